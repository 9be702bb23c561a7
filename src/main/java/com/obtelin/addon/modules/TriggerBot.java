package com.obtelin.addon.modules;

import com.obtelin.addon.AddonTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.EntityTypeListSetting;
import meteordevelopment.meteorclient.settings.ModuleListSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_243;

/**
 * Switches other modules on while the crosshair is on a chosen entity, and off
 * again once it leaves.
 */
public class TriggerBot extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Set<class_1299<?>>> entities = sgGeneral.add(new EntityTypeListSetting.Builder()
        .name("entities")
        .description("Entities that pull the trigger.")
        .defaultValue(class_1299.field_6097)
        .build()
    );

    private final Setting<List<Module>> auras = sgGeneral.add(new ModuleListSetting.Builder()
        .name("aura")
        .description("Modules switched on while your crosshair is on a target.")
        .defaultValue(SilentAura.class)
        .build()
    );

    private final Setting<Double> range = sgGeneral.add(new DoubleSetting.Builder()
        .name("range")
        .description("How far the crosshair ray reaches, in blocks.")
        .defaultValue(3)
        .range(1, 8)
        .sliderRange(1, 6)
        .build()
    );

    private final List<Module> triggered = new ArrayList<>();

    public TriggerBot() {
        super(AddonTemplate.COMBAT_CATEGORY, "mf-trigger-bot", "Switches the chosen aura on while your crosshair is on a selected entity.");
    }

    @Override
    public void onDeactivate() {
        release();
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        if (mc.field_1724 == null || mc.field_1687 == null) return;

        if (lookedAt() != null) engage();
        else release();
    }

    /** Switch on only what we found off, so we never take over a module the user kept on. */
    private void engage() {
        for (Module aura : auras.get()) {
            if (aura == this || aura.isActive()) continue;
            if (triggered.remove(aura)) continue;

            aura.enable();
            triggered.add(aura);
        }
    }

    private void release() {
        // Only the modules we switched on are put back.
        for (Module aura : triggered) aura.disable();
        triggered.clear();
    }

    private class_1297 lookedAt() {
        class_243 eye = mc.field_1724.method_33571();
        class_243 end = eye.method_1019(mc.field_1724.method_5828(1.0f).method_1021(range.get()));
        double bestDistanceSq = range.get() * range.get();
        class_1297 closest = null;

        for (class_1297 entity : mc.field_1687.method_18112()) {
            if (entity == mc.field_1724 || entity.method_31481() || !entity.method_5805()) continue;
            if (entity instanceof class_1657 player && player.method_7325()) continue;
            if (!entities.get().contains(entity.method_5864())) continue;

            class_238 box = entity.method_5829();

            // Standing inside it counts, or the trigger goes dark the moment it hugs you.
            if (box.method_1006(eye)) return entity;

            Optional<class_243> hit = box.method_992(eye, end);
            if (hit.isEmpty()) continue;

            double distanceSq = eye.method_1025(hit.get());
            if (distanceSq < bestDistanceSq) {
                bestDistanceSq = distanceSq;
                closest = entity;
            }
        }

        return closest;
    }
}
