// Stand-in for Minecraft's IronGolemEntity (intermediary class_1439).
package net.minecraft;

public class class_1439 extends class_1309 {
    public class_1439(class_1937 world) {
        super(class_1299.IRON_GOLEM, world);
    }
}
