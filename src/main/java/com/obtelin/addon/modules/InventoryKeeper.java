/*
 * Saves which item sits in each of the 36 player inventory slots and, while enabled, moves
 * matching items back into any kept slot whose item has changed. The settings-screen button calls
 * saveLayout, which fills saved and sets hasLayout. onTick then runs check once enough
 * milliseconds have passed, and check walks the kept slots, using find to pick a source slot and
 * InvUtils to move the item. The layout is written into and read back from the module's tag, so it
 * is stored with the module's settings.
 */
package com.obtelin.addon.modules;

import com.obtelin.addon.AddonTemplate;

import java.util.Arrays;

import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.widgets.WWidget;
import meteordevelopment.meteorclient.gui.widgets.containers.WVerticalList;
import meteordevelopment.meteorclient.gui.widgets.pressable.WButton;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.player.InvUtils;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class InventoryKeeper extends Module {
    private static final int SLOTS = 36;          // hotbar + main inventory
    /**
     * Caps the moves one check makes: with 20 displaced slots, the first check fixes the first 8
     * in slot order and later checks handle the rest.
     */
    private static final int MAX_MOVES_PER_CHECK = 8;

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Integer> refreshRate = sgGeneral.add(new IntSetting.Builder()
        .name("refresh-rate")
        .description("Milliseconds between inventory checks. 0 checks every tick.")
        .defaultValue(200)
        .range(0, 10000)
        .sliderRange(0, 10000)
        .build()
    );

    private final Setting<Boolean> onlyHotbar = sgGeneral.add(new BoolSetting.Builder()
        .name("only-hotbar")
        .description("Only put the nine hotbar slots back in place. A missing item is still searched for in the whole inventory, so a sword that ended up in a backpack slot comes back.")
        .defaultValue(false)
        .build()
    );

    // One item per slot, not per stack; null means the slot is not kept.
    private final class_1792[] saved = new class_1792[SLOTS];
    /**
     * Set only by saveLayout or fromTag; while false, onTick does nothing and the info string
     * reads "no layout".
     */
    private boolean hasLayout;
    /**
     * Wall-clock time of the last check in milliseconds; zero lets the next tick check at once.
     */
    private long lastCheck;

    public InventoryKeeper() {
        super(AddonTemplate.PLAYER_CATEGORY, "inventory-keeper", "Keeps your inventory in the layout you saved - checks on a refresh interval and puts anything that moved back.");
    }

    @Override
    public void onActivate() {
        // Resetting to zero forces a check on the first tick after enabling, whatever the refresh
        // rate is.
        lastCheck = 0;
        if (!hasLayout) info("No layout saved yet - open this module and press \"Save layout\".");
    }

    @Override
    public String getInfoString() {
        if (!hasLayout) return "no layout";
        int kept = 0;
        for (class_1792 item : saved) if (item != null) kept++;
        return kept + " slots";
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        if (!hasLayout) return;

        // Gated on wall-clock time, so the refresh rate is in milliseconds rather than ticks.
        long now = System.currentTimeMillis();
        // With refresh-rate 200 and a check at 1000 ms, a tick at 1100 is skipped and the first
        // tick at or after 1200 runs check; with 0 every tick passes.
        if (now - lastCheck < refreshRate.get()) return;
        lastCheck = now;

        check();
    }

    // ---- Saving ----

    private void saveLayout() {
        if (mc.field_1724 == null) {
            error("Join a world first.");
            return;
        }

        class_1661 inventory = mc.field_1724.method_31548();
        // Clearing first drops any earlier layout, so slots outside the chosen range or empty
        // right now are not kept.
        Arrays.fill(saved, null);

        // Slots 0 to 8 are the hotbar; 35 is the last of the 36 slots.
        int end = onlyHotbar.get() ? 8 : 35;
        int kept = 0;
        for (int slot = 0; slot <= end; slot++) {
            class_1799 stack = inventory.method_5438(slot);
            if (stack.method_7960()) continue;
            saved[slot] = stack.method_7909();
            kept++;
        }

        hasLayout = true;
        // Stamping the time delays the first check by a full refresh interval after saving.
        lastCheck = System.currentTimeMillis();

        if (kept == 0) warning("Saved an empty inventory - there is nothing to keep yet.");
        else info("Saved %d slot%s%s.", kept, kept == 1 ? "" : "s", onlyHotbar.get() ? " of your hotbar" : "");
    }

    // ---- Keeping ----

    private void check() {
        if (mc.field_1724 == null || mc.field_1761 == null) return;
        if (!mc.field_1724.method_5805()) return; // dead - nothing to put back
        if (mc.field_1755 != null) return; // a screen is open
        class_1703 handler = mc.field_1724.field_7512;
        if (handler != mc.field_1724.field_7498) return; // a chest or anvil is open - hands off
        if (!handler.method_34255().method_7960()) return; // mid-drag, don't steal the item off the cursor

        class_1661 inventory = mc.field_1724.method_31548();
        int end = onlyHotbar.get() ? 8 : 35;

        int moves = 0;
        // Slots are visited in ascending order, and the loop stops early once the move cap is
        // reached.
        for (int slot = 0; slot <= end && moves < MAX_MOVES_PER_CHECK; slot++) {
            class_1792 want = saved[slot];
            if (want == null || want == class_1802.field_8162) continue;
            // A slot that already holds the wanted item, in any count, needs no move.
            if (inventory.method_5438(slot).method_31574(want)) continue;

            int from = find(want, inventory);
            // If the item is nowhere else in the inventory, the slot is left as it is.
            if (from == -1) continue;

            InvUtils.move().from(from).to(slot);
            moves++;
        }
    }

    // Looks for the item anywhere in the inventory, skipping slots where the layout itself keeps that
    // item, so one saved slot is never filled by emptying another.
    private int find(class_1792 want, class_1661 inventory) {
        // The search always covers all 36 slots, even in hotbar-only mode, so an item in the main
        // inventory can return to the hotbar.
        for (int i = 0; i <= 35; i++) {
            // Example: with swords saved in slots 0 and 1 and swords now in slots 1 and 5, filling
            // slot 0 skips slot 1 because it is saved as a sword, and returns 5.
            if (inventory.method_5438(i).method_31574(want) && saved[i] != want) return i;
        }
        return -1;
    }

    // ---- Settings screen ----

    @Override
    public WWidget getWidget(GuiTheme theme) {
        WVerticalList list = theme.verticalList();

        WButton save = list.add(theme.button("Save layout")).expandX().widget();
        // The layout is saved only on this button press, never automatically.
        save.action = this::saveLayout;
        save.tooltip = "Use the slots you have now as the layout to keep.";

        // The text reflects only-hotbar as it is when the widget is built.
        list.add(theme.label("Takes a snapshot of " + (onlyHotbar.get() ? "your hotbar" : "your whole inventory") + " and swaps items back into their saved slots.")).widget();

        return list;
    }

    // ---- Persistence ----

    @Override
    public class_2487 toTag() {
        // The base tag is extended, so the settings and the layout are stored together; a null
        // base tag stores nothing.
        class_2487 tag = super.toTag();
        if (tag == null) return null;

        class_2487 keeper = new class_2487();
        keeper.method_10556("saved", hasLayout);
        // Each kept slot is stored under its number as a string key, with the item's registry id
        // as the value.
        for (int slot = 0; slot < SLOTS; slot++) {
            class_1792 item = saved[slot];
            if (item == null || item == class_1802.field_8162) continue;
            keeper.method_10582(Integer.toString(slot), class_7923.field_41178.method_10221(item).toString());
        }
        tag.method_10566("keeper", keeper);
        return tag;
    }

    @Override
    public Module fromTag(class_2487 tag) {
        super.fromTag(tag);

        class_2487 keeper = tag.method_68568("keeper");
        Arrays.fill(saved, null);

        // A tag without the flag loads as no layout and leaves saved empty.
        hasLayout = keeper.method_68566("saved", false);
        if (!hasLayout) return this;

        for (String key : keeper.method_10541()) {
            int slot = parseSlot(key);
            // Keys that are not numbers, or fall outside 0 to 35, are ignored.
            if (slot < 0 || slot >= SLOTS) continue;

            // A key with no string value is read as an empty string; items that come back null, or
            // as the excluded constant, are not kept.
            class_1792 item = class_7923.field_41178.method_63535(class_2960.method_60654(keeper.method_68564(key, "")));
            if (item != null && item != class_1802.field_8162) saved[slot] = item;
        }
        return this;
    }

    private static int parseSlot(String key) {
        try {
            return Integer.parseInt(key);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
