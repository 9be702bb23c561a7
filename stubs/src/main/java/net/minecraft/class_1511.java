// Stand-in for Minecraft's EndCrystalEntity (intermediary class_1511).
package net.minecraft;

public class class_1511 extends class_1297 {
    public class_1511(class_1937 world, double x, double y, double z) {
        super(class_1299.field_6110, world);
        method_5814(x, y, z);
    }
}
