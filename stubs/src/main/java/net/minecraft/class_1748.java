// Stand-in for Minecraft's BedItem (intermediary class_1748): the block item of a bed.
package net.minecraft;

public class class_1748 extends class_1747 {
    public class_1748(class_2248 block, Settings settings) {
        super(block, settings);
    }
}
