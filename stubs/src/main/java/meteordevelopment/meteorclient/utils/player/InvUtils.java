// Stand-in for Meteor's InvUtils: finds items in the local player's inventory, selects hotbar slots and moves stacks.
package meteordevelopment.meteorclient.utils.player;

import java.util.function.Predicate;

import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2868;

import static meteordevelopment.meteorclient.MeteorClient.mc;

/**
 * Slots are Meteor's numbers: 0-8 hotbar, 9-35 main inventory, 36-39 armor (feet to head),
 * 45 offhand. The player inventory keeps the offhand at index 40.
 */
public final class InvUtils {
    private static final int OFFHAND_INDEX = 40;
    /** The hotbar slot to return to on swapBack(), or -1. */
    public static int previousSlot = -1;

    private InvUtils() {
    }

    private static Predicate<class_1799> isItem(class_1792... items) {
        return stack -> {
            for (class_1792 item : items) if (stack.method_31574(item)) return true;
            return false;
        };
    }

    private static int index(int slot) {
        return slot == FindItemResult.OFFHAND ? OFFHAND_INDEX : slot;
    }

    private static class_1799 stack(int slot) {
        return mc.field_1724.method_31548().method_5438(index(slot));
    }

    /** The first matching slot in start..end (inclusive), with the count of all matches there. */
    public static FindItemResult find(Predicate<class_1799> isGood, int start, int end) {
        if (mc.field_1724 == null) return new FindItemResult(-1, 0);
        int slot = -1, count = 0;
        for (int i = start; i <= end; i++) {
            class_1799 stack = stack(i);
            if (!isGood.test(stack)) continue;
            if (slot == -1) slot = i;
            count += stack.method_7947();
        }
        return new FindItemResult(slot, count);
    }

    /** Hotbar and main inventory (0-35). */
    public static FindItemResult find(Predicate<class_1799> isGood) {
        return find(isGood, 0, 35);
    }

    public static FindItemResult find(class_1792... items) {
        return find(isItem(items));
    }

    /** The offhand when it matches, else the hotbar (0-8). */
    public static FindItemResult findInHotbar(Predicate<class_1799> isGood) {
        if (mc.field_1724 == null) return new FindItemResult(-1, 0);
        class_1799 offhand = stack(FindItemResult.OFFHAND);
        if (isGood.test(offhand)) return new FindItemResult(FindItemResult.OFFHAND, offhand.method_7947());
        return find(isGood, 0, 8);
    }

    public static FindItemResult findInHotbar(class_1792... items) {
        return findInHotbar(isItem(items));
    }

    /** The first empty slot of the hotbar and main inventory. */
    public static FindItemResult findEmpty() {
        return find(class_1799::method_7960);
    }

    /**
     * Selects a hotbar slot and tells the server. With swapBack the slot held before the first
     * swap is remembered for swapBack(). The offhand needs no swap (true); other slots are refused.
     */
    public static boolean swap(int slot, boolean swapBack) {
        if (slot == FindItemResult.OFFHAND) return true;
        if (slot < 0 || slot > 8 || mc.field_1724 == null) return false;

        class_1661 inventory = mc.field_1724.method_31548();
        if (swapBack && previousSlot == -1) previousSlot = inventory.method_67532();
        else if (!swapBack) previousSlot = -1;

        select(slot);
        return true;
    }

    public static boolean swapBack() {
        if (previousSlot == -1) return false;
        int slot = previousSlot;
        previousSlot = -1;
        return swap(slot, false);
    }

    private static void select(int slot) {
        class_1661 inventory = mc.field_1724.method_31548();
        if (inventory.method_67532() == slot) return;
        inventory.method_61496(slot);
        if (mc.field_1761 != null) mc.field_1761.syncSelectedSlot();
        else if (mc.method_1562() != null) mc.method_1562().method_52787(new class_2868(slot));
    }

    public static Action move() {
        return new Action();
    }

    /** Exchanges the stacks of two slots when the destination is given. */
    public static class Action {
        private int from = -1;

        private Action() {
        }

        public Action from(int slot) {
            this.from = slot;
            return this;
        }

        public Action fromHotbar(int slot) {
            return from(slot);
        }

        public Action fromMain(int slot) {
            return from(slot + 9);
        }

        public Action fromOffhand() {
            return from(FindItemResult.OFFHAND);
        }

        public void to(int slot) {
            if (from == -1 || slot == from || mc.field_1724 == null) return;
            class_1661 inventory = mc.field_1724.method_31548();
            class_1799 a = inventory.method_5438(index(from));
            class_1799 b = inventory.method_5438(index(slot));
            inventory.method_5447(index(slot), a);
            inventory.method_5447(index(from), b);
        }

        public void toHotbar(int slot) {
            to(slot);
        }

        public void toMain(int slot) {
            to(slot + 9);
        }

        public void toOffhand() {
            to(FindItemResult.OFFHAND);
        }

        /** Armor: 0 feet, 1 legs, 2 chest, 3 head. */
        public void toArmor(int armorSlot) {
            to(36 + armorSlot);
        }
    }
}
