// Stand-in for Minecraft's PolarBearEntity (intermediary class_1456).
package net.minecraft;

public class class_1456 extends class_1296 {
    public class_1456(class_1937 world) {
        super(class_1299.POLAR_BEAR, world);
    }
}
