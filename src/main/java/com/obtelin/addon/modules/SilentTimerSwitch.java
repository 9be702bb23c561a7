package com.obtelin.addon.modules;

import com.obtelin.addon.AddonTemplate;

import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.ItemSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2868;

// On a timer: switch your held item to the one you pick, hold it for a bit, then switch back.
//
// Silent only sends the selected-slot packet to the server, so your hotbar never moves.
// Visible changes the real selected slot and puts it back afterwards.
public class SilentTimerSwitch extends Module {
    public enum Mode {
        /** Tell the server we switched; your hotbar never moves. */
        Silent,
        /** Select the slot properly, and put it back afterwards. */
        Visible
    }

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<class_1792> item = sgGeneral.add(new ItemSetting.Builder()
        .name("item")
        .description("The item to switch to. It has to be in your hotbar (slots 1-9).")
        .defaultValue(class_1802.field_8288)
        .build()
    );

    private final Setting<Integer> every = sgGeneral.add(new IntSetting.Builder()
        .name("every")
        .description("How often the switch happens, in ticks (20 ticks = 1 second).")
        .defaultValue(60)
        .range(1, 2400)
        .sliderRange(1, 200)
        .build()
    );

    private final Setting<Integer> hold = sgGeneral.add(new IntSetting.Builder()
        .name("hold")
        .description("How long you hold the item before switching back, in ticks (20 ticks = 1 second).")
        .defaultValue(10)
        .range(1, 1200)
        .sliderRange(1, 100)
        .build()
    );

    private final Setting<Mode> mode = sgGeneral.add(new EnumSetting.Builder<Mode>()
        .name("mode")
        .description("Silent keeps the switch server-side only so your hotbar never moves; Visible also moves your real slot for the hold time.")
        .defaultValue(Mode.Silent)
        .build()
    );

    /** Ticks until the next switch. Only runs while we are NOT currently switched away. */
    private int ticksUntilSwitch;

    /** Ticks until we switch back. Only runs while we ARE switched away. */
    private int holdTicks;

    /**
     * True from a switch until its restore. While it is set, only holdTicks runs.
     */
    private boolean switched;

    /** The slot we are away from, for Visible. */
    private int previousSlot = -1;

    public SilentTimerSwitch() {
        super(AddonTemplate.BYPASS_CATEGORY, "mf-silent-switch", "Switches your held item to the one you pick on a timer: every N ticks it switches, holds for M ticks, then goes back. Silent only tells the server, so your hotbar never moves.");
    }

    @Override
    public void onActivate() {
        // The decrement comes before the test, so with every = 60 the first switch fires on the
        // 60th tick after enabling.
        ticksUntilSwitch = every.get();
        holdTicks = 0;
        switched = false;
        previousSlot = -1;
    }

    @Override
    public void onDeactivate() {
        restore();
        ticksUntilSwitch = 0;
        holdTicks = 0;
    }

    @Override
    public String getInfoString() {
        class_1792 wanted = item.get();
        return wanted == null ? null : wanted.method_63680().getString();
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        if (mc.field_1724 == null || mc.field_1687 == null) return;

        if (switched) {
            // Away from our item. Stay away until the hold is up.
            if (--holdTicks <= 0) {
                restore();
                // The hold counts toward the period. With every 60 and hold 10, the next switch
                // comes 50 ticks later, so one switch per 60 ticks. When hold is at least every,
                // the floor of 1 makes the next switch fire on the tick after the restore.
                ticksUntilSwitch = Math.max(1, every.get() - hold.get());
            }
            return;
        }

        if (--ticksUntilSwitch > 0) return;
        // Re-arm before anything that can bail out below, or one miss kills the timer for good.
        ticksUntilSwitch = every.get();

        int slot = findSlot();
        // With the item in no other hotbar slot, nothing happens this round. The timer is already
        // re-armed, so the next try is a full period away.
        if (slot == -1) return;

        if (mode.get() == Mode.Silent) {
            // Only the server is told; the client keeps the slot you actually have out.
            mc.field_1724.field_3944.method_52787(new class_2868(slot));
        } else {
            // Move the real slot, and remember where it was to put it back.
            previousSlot = mc.field_1724.method_31548().method_67532();
            mc.field_1724.method_31548().method_61496(slot);
        }

        holdTicks = hold.get();
        switched = true;
    }

    /** The hotbar slot holding our item, other than the selected one, else -1. */
    private int findSlot() {
        class_1792 wanted = item.get();
        if (wanted == null) return -1;

        // Switching to the slot that is already selected would do nothing.
        int current = mc.field_1724.method_31548().method_67532();

        for (int i = 0; i < 9; i++) {
            if (i == current) continue;
            // The leftmost matching slot wins. An item held only in the selected slot never
            // triggers a switch.
            if (mc.field_1724.method_31548().method_5438(i).method_31574(wanted)) return i;
        }

        return -1;
    }

    /**
     * Switch back, so the server is not left believing we hold a slot we do not.
     */
    private void restore() {
        if (!switched) {
            previousSlot = -1;
            return;
        }

        switched = false;
        // With no player, nothing is sent and only the state is cleared.
        if (mc.field_1724 != null) {
            if (previousSlot != -1) {
                // Visible: select the remembered slot again.
                mc.field_1724.method_31548().method_61496(previousSlot);
            } else {
                // Silent: resend the real slot to the server.
                mc.field_1724.field_3944.method_52787(new class_2868(mc.field_1724.method_31548().method_67532()));
            }
        }

        previousSlot = -1;
    }
}
