// Stand-in for Minecraft's BedBlock (intermediary class_2244); a bed comes with a bed block entity.
package net.minecraft;

public class class_2244 extends class_2248 implements class_2343 {
    public class_2244(Settings settings) {
        super(settings);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new class_2587(pos, state);
    }
}
