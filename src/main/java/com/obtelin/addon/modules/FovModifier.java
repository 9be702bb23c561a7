package com.obtelin.addon.modules;

import com.obtelin.addon.AddonTemplate;

import meteordevelopment.meteorclient.events.render.GetFovEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.orbit.EventHandler;

/**
 * Forces the game's FOV to a value you choose, independent of the vanilla FOV slider, by
 * rewriting the value in {@code GetFovEvent}.
 */
public class FovModifier extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Double> fov = sgGeneral.add(new DoubleSetting.Builder()
        .name("fov")
        .description("The FOV you want to use.")
        .defaultValue(120)
        .range(50, 150)
        .sliderRange(70, 150)
        .build()
    );

    private final Setting<Boolean> items = sgGeneral.add(new BoolSetting.Builder()
        .name("items")
        .description("Modify the FOV of held items as well.")
        .defaultValue(false)
        .build()
    );

    public FovModifier() {
        super(AddonTemplate.CLIENT_SIDE_CATEGORY, "fov-modifier",
            "Forces the game's FOV to a number you pick instead of the vanilla option (port of Harlow's FOVModifier).");
    }

    @EventHandler
    private void onGetFov(GetFovEvent event) {
        // A request for exactly 70° is treated as the held-item FOV and left alone unless "items" is
        // on; with the slider itself at 70 the two can't be told apart, and both are changed.
        if (!items.get() && Math.abs(event.fov - 70f) < 0.001f && mc.field_1690.method_41808().method_41753() != 70) return;

        // Every other request gets the chosen value, so the vanilla slider has no effect while
        // this module is enabled.
        event.fov = fov.get().floatValue();
    }

    @Override
    public String getInfoString() {
        // Shown truncated to whole degrees: 112.7 displays as 112.
        return Integer.toString(fov.get().intValue());
    }
}
