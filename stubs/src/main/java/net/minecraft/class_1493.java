// Stand-in for Minecraft's WolfEntity (intermediary class_1493).
package net.minecraft;

public class class_1493 extends class_1296 {
    public class_1493(class_1937 world) {
        super(class_1299.WOLF, world);
    }
}
