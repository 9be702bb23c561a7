/*
 * Keeps session kill and death tallies and draws them in a HUD box every frame. Removal events
 * from the event bus reach onEntityRemoved, which is the only place the kills and deaths fields
 * grow. render reads those fields. Before drawing, render zeroes them whenever worldKey returns a
 * string different from the last one seen. It then lays out a title row, a kills row and optional
 * deaths and K/D rows.
 */
package com.obtelin.addon.hud;

import com.obtelin.addon.AddonTemplate;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.events.entity.EntityRemovedEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.friends.Friends;
import meteordevelopment.meteorclient.systems.hud.HudElement;
import meteordevelopment.meteorclient.systems.hud.HudElementInfo;
import meteordevelopment.meteorclient.systems.hud.HudRenderer;
import meteordevelopment.meteorclient.utils.render.color.Color;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_310;

/**
 * Counts the player's kills and deaths for the current session and shows a
 * kills / deaths / K-D readout.
 *
 * <p>Kills are counted by watching for entities killed by the player leaving
 * the world.</p>
 *
 * <p>The counter resets automatically when the world key (dimension plus
 * server) changes.</p>
 */
public class KillCounterHud extends HudElement {

    /**
     * Registration record that ties the id "kill-counter" and its description to this class, with
     * the constructor reference as the factory for new instances.
     */
    public static final HudElementInfo<KillCounterHud> INFO = new HudElementInfo<>(
        AddonTemplate.HUD_GROUP,
        "kill-counter",
        "Session kills, deaths and K/D ratio, tracked from the moment you join a world.",
        KillCounterHud::new
    );

    private static final class_310 mc = class_310.method_1551();

    // --- colours -------------------------------------------------------------
    private static final Color BACKGROUND  = new Color(0, 0, 0, 140);
    private static final Color TITLE_COLOR = new Color(255, 120, 120);
    private static final Color KILL_COLOR  = new Color(140, 225, 130);
    private static final Color DEATH_COLOR = new Color(255, 105, 105);
    private static final Color KD_COLOR    = new Color(250, 210, 120);

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Boolean> countPlayers = sgGeneral.add(new BoolSetting.Builder()
        .name("count-players")
        .description("PlayerEntity kills count towards the total.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> countMobs = sgGeneral.add(new BoolSetting.Builder()
        .name("count-mobs")
        .description("Hostile mob kills count towards the total.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> showDeaths = sgGeneral.add(new BoolSetting.Builder()
        .name("show-deaths")
        .description("Show the deaths line (and K/D).")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> background = sgGeneral.add(new BoolSetting.Builder()
        .name("background")
        .description("Draw a dark box behind the counter.")
        .defaultValue(true)
        .build()
    );

    /**
     * Session tallies. render zeroes both together when the world key changes, and only
     * onEntityRemoved increments them.
     */
    private int kills;
    private int deaths;
    /**
     * Starts as the same empty string that worldKey returns with no world, so rendering before
     * joining causes no reset, while the first render in a world does.
     */
    private String lastWorldKey = "";

    public KillCounterHud() {
        super(INFO);
        // The host does not subscribe HUD elements to the event bus, so the removals come in here.
        MeteorClient.EVENT_BUS.subscribe(this);
    }

    /** Identifies the current world so we can detect server/world changes. */
    private String worldKey() {
        // With no world the key is empty, so leaving a world counts as a key change and clears the
        // tallies on the next render.
        if (mc.field_1687 == null) return "";
        // The key is the text of mc.field_1687.method_27983().method_29177(), then a bar, then
        // "sp" when mc.method_1542() is true, else field_3761 of mc.method_1558(), or "mp" when
        // that entry is null; a change in either half resets the counts.
        return mc.field_1687.method_27983().method_29177().toString()
            + "|" + (mc.method_1542() ? "sp" : mc.method_1558() != null ? mc.method_1558().field_3761 : "mp");
    }

    @Override
    public void render(HudRenderer renderer) {
        // Detect server / world change and reset.
        String key = worldKey();
        // The change is only noticed at draw time, so counts recorded before the first frame in a
        // new key are cleared here as well.
        if (!key.equals(lastWorldKey)) {
            lastWorldKey = key;
            kills = 0;
            deaths = 0;
        }

        final double pad = 6;
        final double rowGap = 3;
        final double th = renderer.textHeight(true);

        String killsLine = "Kills  " + kills;
        String deathsLine = "Deaths " + deaths;
        // With no deaths the ratio is the raw kill count, which avoids dividing by zero: 5 kills
        // and 0 deaths shows 5.00, and 7 kills and 2 deaths shows 3.50.
        double kd = deaths == 0 ? kills : (double) kills / deaths;
        String kdLine = String.format("K/D    %.2f", kd);

        // Width starts from the template "Kills  0" so the box keeps a minimum size, then grows to
        // fit the widest shown row plus padding on both sides.
        double width = pad * 2 + renderer.textWidth("Kills  0", true);
        width = Math.max(width, pad * 2 + renderer.textWidth(killsLine, true));
        if (showDeaths.get()) {
            width = Math.max(width, pad * 2 + renderer.textWidth(deathsLine, true));
            width = Math.max(width, pad * 2 + renderer.textWidth(kdLine, true));
        }

        // With deaths shown the total is 2*pad + 2*(th + rowGap) + 2*th, which matches the four
        // rows drawn below, where the K/D row follows the deaths row by th with no gap.
        double height = pad * 2;
        height += th + rowGap;            // title row
        height += th + rowGap;            // kills
        height += showDeaths.get() ? (th + rowGap + th - rowGap) : 0; // deaths + kd

        setSize(width, height);

        if (background.get()) {
            renderer.quad(x, y, width, height, BACKGROUND);
        }

        double cy = y + pad;
        renderer.text("Combat", x + pad, cy, TITLE_COLOR, true);
        cy += th + rowGap;
        renderer.text(killsLine, x + pad, cy, KILL_COLOR, true);
        cy += th + rowGap;
        if (showDeaths.get()) {
            renderer.text(deathsLine, x + pad, cy, DEATH_COLOR, true);
            // Only th is added here, with no rowGap, to match the th + rowGap + th - rowGap term
            // in the height.
            cy += th;
            renderer.text(kdLine, x + pad, cy, KD_COLOR, true);
        }
    }

    // ---------- kill detection ----------

    @EventHandler
    private void onEntityRemoved(EntityRemovedEvent event) {
        if (mc.field_1724 == null) return;

        // A removed entity that is mc.field_1724 itself counts as a death. This check runs before
        // the class_1309 filter, so it applies whatever that entity's type is.
        if (event.entity == mc.field_1724) {
            deaths++;
            return;
        }

        if (!(event.entity instanceof class_1309 target)) return;
        if (target == mc.field_1724) return;
        // Only targets whose method_6032() is zero or below can count, so removals where that
        // value is still positive are ignored.
        if (target.method_6032() > 0) return;

        class_1309 killer = target.method_6124();
        // Credit goes only when method_6124() returns mc.field_1724 itself, or a class_1657 whose
        // method_5667() equals that of mc.field_1724; a null result fails both tests and returns.
        if (killer != mc.field_1724 && !(killer instanceof class_1657 killerPlayer && killerPlayer.method_5667().equals(mc.field_1724.method_5667())))
            return;

        // class_1657 targets also need countPlayers on and Friends.get().shouldAttack to be true,
        // and class_1588 targets need countMobs on; any other class_1309 type is never counted.
        if (target instanceof class_1657 playerTarget) {
            if (!countPlayers.get()) return;
            if (!Friends.get().shouldAttack(playerTarget)) return;
            kills++;
        } else if (target instanceof class_1588) {
            if (!countMobs.get()) return;
            kills++;
        }
    }
}
