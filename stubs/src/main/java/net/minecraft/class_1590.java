// Stand-in for Minecraft's ZombifiedPiglinEntity (intermediary class_1590).
package net.minecraft;

public class class_1590 extends class_1588 {
    public class_1590(class_1937 world) {
        super(class_1299.ZOMBIFIED_PIGLIN, world);
    }
}
