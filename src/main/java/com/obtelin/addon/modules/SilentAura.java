package com.obtelin.addon.modules;

import com.obtelin.addon.AddonTemplate;

import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.player.Rotations;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2824;
import net.minecraft.class_2879;

// Attacks the nearest player in range, turning towards them only server-side.
public class SilentAura extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Double> range = sgGeneral.add(new DoubleSetting.Builder()
        .name("range")
        .description("How far away a player can be attacked.")
        .defaultValue(4.5)
        .range(0, 6)
        .build()
    );

    private final Setting<Integer> delay = sgGeneral.add(new IntSetting.Builder()
        .name("delay")
        .description("Ticks between attacks.")
        .defaultValue(10)
        .range(0, 40)
        .build()
    );

    private int wait;

    public SilentAura() {
        super(AddonTemplate.COMBAT_CATEGORY, "silent-aura", "Attacks the nearest player in range with a silent rotation.");
    }

    @Override
    public void onActivate() {
        wait = 0;
    }

    @EventHandler
    private void onTick(TickEvent.Pre event) {
        if (wait > 0) {
            wait--;
            return;
        }

        class_1657 target = CombatTargets.findTarget(range.get());
        if (target == null) return;

        class_243 aim = target.method_5829().method_1005();
        wait = delay.get();
        Rotations.rotate(Rotations.getYaw(aim), Rotations.getPitch(aim), 50, () -> {
            if (mc.field_1724 == null || target.method_29504()) return;
            mc.field_1724.field_3944.method_52787(class_2824.method_34206(target, mc.field_1724.method_5715()));
            mc.field_1724.field_3944.method_52787(new class_2879(class_1268.field_5808));
        });
    }
}
