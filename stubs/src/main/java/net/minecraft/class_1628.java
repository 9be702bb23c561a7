// Stand-in for Minecraft's SpiderEntity (intermediary class_1628).
package net.minecraft;

/**
 * Carries no spider behaviour, only its type.
 */
public class class_1628 extends class_1588 {
    public class_1628(class_1937 world) {
        this(class_1299.SPIDER, world);
    }

    protected class_1628(class_1299<? extends class_1628> type, class_1937 world) {
        super(type, world);
    }
}
