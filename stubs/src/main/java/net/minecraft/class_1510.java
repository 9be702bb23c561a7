// Stand-in for Minecraft's EnderDragonEntity (intermediary class_1510).
package net.minecraft;

public class class_1510 extends class_1309 implements class_1569 {
    public class_1510(class_1937 world) {
        super(class_1299.ENDER_DRAGON, world);
    }
}
