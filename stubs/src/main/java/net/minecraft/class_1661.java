// Stand-in for Minecraft's PlayerInventory (intermediary class_1661): 36 main slots (0-8 hotbar),
// armor 36-39 (feet to head), offhand 40, and the selected hotbar slot.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    static final int MAIN_SIZE = 36;
    static final int ARMOR_START = 36;
    static final int OFFHAND_SLOT = 40;

    private final class_1657 player;
    private final class_1799[] stacks = new class_1799[41];
    private int selectedSlot;

    public class_1661(class_1657 player) {
        this.player = player;
        Arrays.fill(stacks, class_1799.field_8037);
    }

    public class_1657 player() {
        return player;
    }

    public int method_5439() {
        return stacks.length;
    }

    /** The stack in a slot; empty for a slot out of range. */
    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < stacks.length ? stacks[slot] : class_1799.field_8037;
    }

    public void method_5447(int slot, class_1799 stack) {
        if (slot >= 0 && slot < stacks.length) stacks[slot] = stack == null ? class_1799.field_8037 : stack;
    }

    public int method_67532() {
        return selectedSlot;
    }

    /** Selects a hotbar slot (0-8); others are refused. */
    public void method_61496(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Invalid selected slot " + slot);
        selectedSlot = slot;
    }

    public class_1799 method_7391() {
        return stacks[selectedSlot];
    }

    /** Copies every stack (as copies) and the selected slot of another inventory. */
    public void method_7377(class_1661 other) {
        for (int i = 0; i < stacks.length; i++) stacks[i] = other.stacks[i].method_7972();
        selectedSlot = other.selectedSlot;
    }

    public boolean method_5442() {
        for (class_1799 stack : stacks) if (!stack.method_7960()) return false;
        return true;
    }
}
