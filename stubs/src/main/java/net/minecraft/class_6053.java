// Stand-in for Minecraft's GoatEntity (intermediary class_6053).
package net.minecraft;

public class class_6053 extends class_1296 {
    public class_6053(class_1937 world) {
        super(class_1299.GOAT, world);
    }
}
