// Stand-in for Minecraft's ChestBlock (intermediary class_2281); a chest comes with a chest block entity.
package net.minecraft;

public class class_2281 extends class_2248 implements class_2343 {
    public class_2281(Settings settings) {
        super(settings);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new class_2586(class_2591.field_11914, pos, state);
    }
}
