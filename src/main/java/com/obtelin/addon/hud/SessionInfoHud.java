/*
 * Draws a HUD box showing the in-game day, then optional clock, weather and biome rows, each of
 * which can be switched off in the settings. Each render call reads the world time, weather flags
 * and the player's biome from mc, builds every row's text, and sizes the element from the rows
 * that are switched on. Only then does it draw the background and the text. The day row is always
 * shown, so the box never has zero rows.
 */
package com.obtelin.addon.hud;

import com.obtelin.addon.AddonTemplate;

import java.util.Optional;

import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.hud.HudElement;
import meteordevelopment.meteorclient.systems.hud.HudElementInfo;
import meteordevelopment.meteorclient.systems.hud.HudRenderer;
import meteordevelopment.meteorclient.utils.render.color.Color;

import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_5321;
import net.minecraft.class_6880;

public class SessionInfoHud extends HudElement {
    public static final HudElementInfo<SessionInfoHud> INFO = new HudElementInfo<>(AddonTemplate.HUD_GROUP,
            "session-info", "Shows the in-game day, clock time, weather and the biome you are standing in.",
            SessionInfoHud::new);

    private static final class_310 mc = class_310.method_1551();

    private static final Color BACKGROUND = new Color(0, 0, 0, 140);
    private static final Color TITLE_COLOR = new Color(255, 210, 120);
    private static final Color LABEL = new Color(185, 185, 185);
    private static final Color VALUE = Color.WHITE;

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Boolean> showTime = sgGeneral.add(new BoolSetting.Builder()
            .name("show-time").description("Show the in-game clock (HH:MM).").defaultValue(true).build());

    private final Setting<Boolean> showWeather = sgGeneral.add(new BoolSetting.Builder()
            .name("show-weather").description("Show current weather (Clear / Rain / Thunder).").defaultValue(true).build());

    private final Setting<Boolean> showBiome = sgGeneral.add(new BoolSetting.Builder()
            .name("show-biome").description("Show the biome at your position.").defaultValue(true).build());

    private final Setting<Boolean> background = sgGeneral.add(new BoolSetting.Builder()
            .name("background").description("Draw a dark box behind the info.").defaultValue(true).build());

    public SessionInfoHud() {
        super(INFO);
    }

    @Override
    public void render(HudRenderer renderer) {
        double pad = 6;
        double rowGap = 3;
        double th = renderer.textHeight(true);

        // With no world loaded the time falls back to 0, which shows as Day 1, 06:00. Example:
        // 30500 gives day 30500/24000+1 = 2 and ticks 6500, so hours (6+6)%24 = 12 and minutes
        // 500*60/1000 = 30, which reads "12:30".
        long dayTime = mc.field_1687 != null ? mc.field_1687.method_75260() : 0L;
        long day = (dayTime / 24000L) + 1L;
        long ticks = dayTime % 24000L;
        int hours = (int) ((ticks / 1000L + 6L) % 24L);
        int minutes = (int) ((ticks % 1000L) * 60L / 1000L);
        String clock = String.format("%02d:%02d", hours, minutes);

        String weather;
        // Thunder is checked before rain, so when both flags are true the row shows "Thunder".
        if (mc.field_1687 == null) weather = "-";
        else if (mc.field_1687.method_8546()) weather = "Thunder";
        else if (mc.field_1687.method_8419()) weather = "Rain";
        else weather = "Clear";

        String biome = "-";
        // Both the player and the world must be present; otherwise the biome stays "-". When the
        // biome entry has no key, it also stays "-".
        if (mc.field_1724 != null && mc.field_1687 != null) {
            class_2338 pos = mc.field_1724.method_24515();
            class_6880<class_1959> entry = mc.field_1687.method_23753(pos);
            Optional<class_5321<class_1959>> key = entry.method_40230();
            if (key.isPresent()) {
                String path = key.get().method_29177().method_12832();
                // Only the key's path is shown, without its namespace, and underscores become
                // spaces: "a_b" shows as "a b".
                biome = path.replace('_', ' ');
            }
        }

        // Each row's text is built even when that row is hidden, but only the rows that are
        // switched on widen the box.
        double width = pad * 2 + renderer.textWidth("Day " + day, true);
        String timeRow = label("Time", clock);
        if (showTime.get()) width = Math.max(width, pad * 2 + renderer.textWidth(timeRow, true));
        String weatherRow = label("Weather", weather);
        if (showWeather.get()) width = Math.max(width, pad * 2 + renderer.textWidth(weatherRow, true));
        String biomeRow = label("Biome", biome);
        if (showBiome.get()) width = Math.max(width, pad * 2 + renderer.textWidth(biomeRow, true));

        // Every shown row adds one text height plus one gap, and one gap is then taken off because
        // the last row needs none. With th = 9 and all rows on, that is 12 + 4*12 - 3 = 57.
        double height = pad * 2;
        height += th + rowGap; // day
        if (showTime.get()) height += th + rowGap;
        if (showWeather.get()) height += th + rowGap;
        if (showBiome.get()) height += th + rowGap;
        height -= rowGap;
        // The size is set before anything is drawn, so the background quad and the element bounds
        // cover the same area.
        setSize(width, height);

        if (background.get()) renderer.quad(x, y, width, height, BACKGROUND);

        double cy = y + pad;
        renderer.text("Day " + day, x + pad, cy, TITLE_COLOR, true);
        cy += th + rowGap;
        if (showTime.get()) {
            renderer.text(timeRow, x + pad, cy, VALUE, true);
            cy += th + rowGap;
        }
        if (showWeather.get()) {
            renderer.text(weatherRow, x + pad, cy, VALUE, true);
            cy += th + rowGap;
        }
        if (showBiome.get()) {
            // The last row does not advance cy, which matches the gap removed from the height.
            renderer.text(biomeRow, x + pad, cy, VALUE, true);
        }
    }

    /**
     * Two spaces separate the label from its value.
     */
    private static String label(String label, String value) {
        return label + "  " + value;
    }
}
