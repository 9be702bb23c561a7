package com.obtelin.addon.modules;

import com.obtelin.addon.AddonTemplate;

import java.util.Set;

import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.world.BlockUtils;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1268;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2846;
import net.minecraft.class_2879;

// Mines the blocks other modules hand it with start/stop destroy packets alone: the progress is
// counted here, tick by tick, at the speed of the best tool in the hotbar.
public class SpeedMine extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Double> range = sgGeneral.add(new DoubleSetting.Builder()
        .name("range")
        .description("How far from your eyes a block can be mined.")
        .defaultValue(4.5)
        .range(0, 6)
        .build()
    );

    /** The block being mined, or null. */
    private class_2338 mining;
    private double progress;

    public SpeedMine() {
        super(AddonTemplate.PLAYER_CATEGORY, "speed-mine", "Mines blocks that other modules ask for with packets, at the speed of your best hotbar tool.");
    }

    @Override
    public void onDeactivate() {
        if (mining != null) send(class_2846.class_2847.field_12971);
        mining = null;
    }

    /** Starts mining the block; false when busy with another block, or it cannot be mined from here. */
    public boolean requestBreak(class_2338 pos) {
        if (!isActive() || mc.field_1724 == null || mc.field_1687 == null) return false;
        if (pos.equals(mining)) return true;
        if (mining != null) return false;

        class_2680 state = mc.field_1687.method_8320(pos);
        if (state.method_26215() || bestDelta(state) <= 0) return false;
        if (mc.field_1724.method_33571().method_1022(class_243.method_24953(pos)) > range.get()) return false;

        mining = pos.method_10062();
        progress = 0;
        send(class_2846.class_2847.field_12968);
        return true;
    }

    /** Adds the block being mined when it is at least {@code completion} (0-1) of the way through. */
    public void collectMiningPositions(Set<class_2338> positions, double completion) {
        if (mining != null && progress >= completion) positions.add(mining);
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        if (mining == null || mc.field_1724 == null || mc.field_1687 == null) return;

        class_2680 state = mc.field_1687.method_8320(mining);
        // Broken already (or replaced by air), or walked out of range: nothing left to do here.
        if (state.method_26215() || mc.field_1724.method_33571().method_1022(class_243.method_24953(mining)) > range.get()) {
            if (!state.method_26215()) send(class_2846.class_2847.field_12971);
            mining = null;
            return;
        }

        progress += bestDelta(state);
        if (progress >= 1) {
            send(class_2846.class_2847.field_12973);
            mining = null;
        }
    }

    private double bestDelta(class_2680 state) {
        double best = 0;
        for (int i = 0; i < 9; i++) best = Math.max(best, BlockUtils.getBreakDelta(i, state));
        return best;
    }

    private void send(class_2846.class_2847 action) {
        mc.field_1724.field_3944.method_52787(new class_2846(action, mining, class_2350.field_11036));
        mc.field_1724.field_3944.method_52787(new class_2879(class_1268.field_5808));
    }
}
