// Stand-in for Minecraft's CaveSpiderEntity (intermediary class_1549).
package net.minecraft;

public class class_1549 extends class_1628 {
    public class_1549(class_1937 world) {
        super(class_1299.CAVE_SPIDER, world);
    }
}
