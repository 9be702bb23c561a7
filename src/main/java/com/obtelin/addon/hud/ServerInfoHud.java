/*
 * Draws a box each frame with the server name, an optional address, the player count and a ping
 * row. Every value is read fresh from the client on each render call, and no state is kept apart
 * from the settings. render gathers the data, then measures the widths and a height that must
 * match the rows it draws afterwards. pingColor picks the ping row's colour, and label joins a
 * label and a value with one space.
 */
package com.obtelin.addon.hud;

import com.obtelin.addon.AddonTemplate;

import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.hud.HudElement;
import meteordevelopment.meteorclient.systems.hud.HudElementInfo;
import meteordevelopment.meteorclient.systems.hud.HudRenderer;
import meteordevelopment.meteorclient.utils.render.color.Color;

import net.minecraft.class_310;
import net.minecraft.class_640;
import net.minecraft.class_642;

/**
 * Shows the server you're on, players online, and your live ping.
 */
public class ServerInfoHud extends HudElement {

    public static final HudElementInfo<ServerInfoHud> INFO = new HudElementInfo<>(
        AddonTemplate.HUD_GROUP,
        "server-info",
        "Shows the server you are on, online players and your live ping.",
        ServerInfoHud::new
    );

    private static final class_310 mc = class_310.method_1551();

    // --- colours -------------------------------------------------------------
    private static final Color BACKGROUND = new Color(0, 0, 0, 140);
    private static final Color TITLE_COLOR = new Color(140, 220, 255);
    private static final Color LABEL = new Color(185, 185, 185);
    private static final Color VALUE = Color.WHITE;
    private static final Color PING_GOOD  = new Color(140, 225, 130);
    private static final Color PING_OK    = new Color(250, 210, 120);
    private static final Color PING_BAD   = new Color(255, 105, 105);
    private static final Color GRAY       = new Color(140, 140, 140);

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Boolean> showIp = sgGeneral.add(new BoolSetting.Builder()
        .name("show-address")
        .description("Show the server address (IP:port) under the title.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> showPing = sgGeneral.add(new BoolSetting.Builder()
        .name("show-ping")
        .description("Show your live latency with color coding (green < 100, yellow < 250, red above).")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> background = sgGeneral.add(new BoolSetting.Builder()
        .name("background")
        .description("Draw a dark box behind the info.")
        .defaultValue(true)
        .build()
    );

    public ServerInfoHud() {
        super(INFO);
    }

    @Override
    public void render(HudRenderer renderer) {
        final double pad = 6;
        final double rowGap = 3;
        final double th = renderer.textHeight(true);

        // ---- gather data (works in singleplayer too) ----
        boolean singlePlayer = mc.method_1542();
        class_642 serverEntry = mc.method_1558();
        // In singleplayer, fixed text is used. Otherwise field_3752 and field_3761 of
        // mc.method_1558() are shown, falling back to "Unknown" and "unknown" when the entry or
        // that field is null.
        String serverName = singlePlayer ? "Singleplayer" : (serverEntry != null && serverEntry.field_3752 != null) ? serverEntry.field_3752 : "Unknown";
        String serverIp   = singlePlayer ? "localhost" : (serverEntry != null && serverEntry.field_3761 != null) ? serverEntry.field_3761 : "unknown";

        // The player count is the size of mc.method_1562().method_2880(), or 0 when
        // mc.method_1562() returns null.
        int playerCount = mc.method_1562() != null ? mc.method_1562().method_2880().size() : 0;

        // Ping stays 0 in singleplayer, when mc.field_1724 or mc.method_1562() is null, or when
        // method_2871 finds no entry for the method_5667() of mc.field_1724.
        int ping = 0;
        if (!singlePlayer && mc.field_1724 != null && mc.method_1562() != null) {
            class_640 entry = mc.method_1562().method_2871(mc.field_1724.method_5667());
            if (entry != null) ping = entry.method_2959();
        }

        // ---- compute size ----
        double width = pad * 2 + renderer.textWidth(serverName, true);
        if (showIp.get()) width = Math.max(width, pad * 2 + renderer.textWidth(serverIp, true));
        String labelPlayers = label(VALUE, "Players", String.valueOf(playerCount));
        width = Math.max(width, pad * 2 + renderer.textWidth(labelPlayers, true));
        // The ping text takes the form label, space, value, for example "Ping 85ms" when ping is
        // 85.
        String labelPing = label(pingColor(ping), "Ping", ping + "ms");
        if (showPing.get()) width = Math.max(width, pad * 2 + renderer.textWidth(labelPing, true));

        // With both toggles on in multiplayer, the total is 2*pad + 3*(th + rowGap) + th: one term
        // per drawn row, with no gap after the last row.
        double height = pad * 2;
        height += th + rowGap;                 // server name
        height += showIp.get() ? (th + rowGap) : 0;
        height += th + rowGap;                 // players row
        height += showPing.get() && !singlePlayer ? th : 0; // ping row

        // placeholder row when ping is hidden or in singleplayer
        if (!showPing.get() || singlePlayer) height += th;

        // The size is set again every frame because the toggles, names and counts change the box.
        setSize(width, height);

        if (background.get()) {
            renderer.quad(x, y, width, height, BACKGROUND);
        }

        double cy = y + pad;
        renderer.text(serverName, x + pad, cy, TITLE_COLOR, true);
        cy += th + rowGap;

        if (showIp.get()) {
            renderer.text(serverIp, x + pad, cy, LABEL, true);
            cy += th + rowGap;
        }

        renderer.text(labelPlayers, x + pad, cy, VALUE, true);
        cy += th + rowGap;

        // This uses the same condition as the height terms, so the row drawn here matches the
        // space reserved for it. The gray text names singleplayer, or shows a dash when ping is
        // hidden.
        if (showPing.get() && !singlePlayer) {
            renderer.text(labelPing, x + pad, cy, pingColor(ping), true);
        } else {
            renderer.text(singlePlayer ? "no ping in singleplayer" : "-", x + pad, cy, GRAY, true);
        }
    }

    private static String label(Color unusedColor, String label, String value) {
        return label + " " + value;
    }

    /**
     * The bounds are exclusive: below 100 gives PING_GOOD, 100 to 249 gives PING_OK, and 250 and
     * up gives PING_BAD. A ping of 0, used when no entry is found, falls in the first band.
     */
    private static Color pingColor(int ms) {
        if (ms < 100)  return PING_GOOD;
        if (ms < 250)  return PING_OK;
        return PING_BAD;
    }
}
