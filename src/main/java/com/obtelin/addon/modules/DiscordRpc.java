/*
 * Publishes a Discord Rich Presence built from user templates through DiscordIPC. onActivate opens
 * the IPC connection and creates the RichPresence object with a start time. onTick then keeps a
 * one-second explosion count for CPS and, on each update interval or right after a text setting
 * changes, reconnects if needed. It also fills the placeholders in every template and sends the
 * activity. A separate packet handler only increments the explosion counter, which onTick reads
 * and resets.
 */
package com.obtelin.addon.modules;

import com.obtelin.addon.AddonTemplate;

import meteordevelopment.discordipc.DiscordIPC;
import meteordevelopment.discordipc.RichPresence;
import meteordevelopment.meteorclient.events.packets.PacketEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.settings.StringSetting;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.orbit.EventHandler;

import net.fabricmc.loader.api.FabricLoader;

/** Fully customizable Discord Rich Presence: you choose line 1 (details) and line 2 (state), images, timer and the application ID. Placeholders resolve server/player/ping/pos/CPS at send time. */
public class DiscordRpc extends Module {
    /** Discord application ID used when the setting isn't a number. */
    private static final long DEFAULT_APP_ID = 0L;

    private final SettingGroup sgLine1 = settings.createGroup("Line 1");
    private final SettingGroup sgLine2 = settings.createGroup("Line 2");
    private final SettingGroup sgImages = settings.createGroup("Images");
    private final SettingGroup sgGeneral = settings.createGroup("General");

    // line 1

    private final Setting<String> line1 = sgLine1.add(new StringSetting.Builder()
        .name("line-1").description("First line. Placeholders: {player} {server} {ping} {pos} {dimension} {cps} {version} {health} (see .mfhelp)")
        .defaultValue("Crystaling on {server}").onChanged(v -> forceUpdate = true).build());

    // line 2

    private final Setting<String> line2 = sgLine2.add(new StringSetting.Builder()
        .name("line-2").description("Second line. Same placeholders as line 1 (see .mfhelp).")
        .defaultValue("{cps} CPS | {ping} ms").onChanged(v -> forceUpdate = true).build());

    // images

    private final Setting<String> largeImageName = sgImages.add(new StringSetting.Builder()
        .name("image-name").description("Key of the large image inside your Discord application's Art Assets tab.")
        .defaultValue("obtelin").onChanged(v -> forceUpdate = true).build());

    /**
     * Hover text for the large image. It goes through the same placeholder filling as both lines,
     * so tokens like {version} resolve.
     */
    private final Setting<String> largeImageText = sgImages.add(new StringSetting.Builder()
        .name("image-text").description("Text shown when hovering the large image (this doubles as an easy custom name). Placeholders work.")
        .defaultValue("ObteLin {version}").onChanged(v -> forceUpdate = true).build());

    private final Setting<Boolean> smallImage = sgImages.add(new BoolSetting.Builder()
        .name("small-image").description("Also draw a small image in the corner of the big one.")
        .defaultValue(true).build());

    private final Setting<String> smallImageName = sgImages.add(new StringSetting.Builder()
        .name("small-image-name").description("Key of the small image inside your Discord application's Art Assets tab.")
        .defaultValue("snail").onChanged(v -> forceUpdate = true).build());

    private final Setting<String> smallImageText = sgImages.add(new StringSetting.Builder()
        .name("small-image-text").description("Text shown when hovering the small image.")
        .defaultValue("ObteLin").onChanged(v -> forceUpdate = true).build());

    // general

    private final Setting<Boolean> showCps = sgGeneral.add(new BoolSetting.Builder()
        .name("crystals-per-second").description("Show a crystals-per-second counter (counts crystals blown up) - appends \" | <n> CPS\" to line 1 and feeds the {cps} placeholder.")
        .defaultValue(true).build());

    private final Setting<Boolean> timer = sgGeneral.add(new BoolSetting.Builder()
        .name("show-timer").description("Show elapsed time (mm:ss) next to your presence.")
        .defaultValue(true).build());

    /**
     * Ticks between sends; 0 is treated as every tick.
     */
    private final Setting<Integer> updateInterval = sgGeneral.add(new IntSetting.Builder()
        .name("update-interval").description("Ticks between Discord updates. Lower = fresher numbers, but sends more packets to Discord.")
        .defaultValue(40).range(0, 10000).sliderRange(0, 10000).build());

    /**
     * Parsed with parseAppId on every send. An edit sets appIdChanged so the next update closes
     * and reopens the connection with the new id.
     */
    private final Setting<String> appId = sgGeneral.add(new StringSetting.Builder()
        .name("application-id").description("Discord Application ID (number only). This app's name & icon are what Discord shows as your presence name!")
        .defaultValue(String.valueOf(DEFAULT_APP_ID)).onChanged(v -> appIdChanged = true).build());

    /**
     * Null while the module is inactive; onTick uses that to do nothing.
     */
    private RichPresence rpc;
    /**
     * Set by any text or image setting's change callback and cleared only after a send succeeds. A
     * failed connect therefore keeps it set and retries on the next tick.
     */
    private boolean forceUpdate;
    private boolean appIdChanged;
    private int ticks;

    /**
     * Explosion packets counted in the current 20-tick window.
     */
    private int explosionCount;
    /**
     * Count from the last completed 20-tick window, which is about one second at the normal tick
     * rate.
     */
    private int cps;
    /**
     * Activation time in epoch seconds, used as the presence start so the timer counts from
     * activation.
     */
    private long start;

    public DiscordRpc() {
        super(AddonTemplate.UTILITY_CATEGORY, "discord-rpc", "Fully customizable Discord Rich Presence: custom line 1 / line 2, images, name, and a crystals-per-second counter. Type .mfhelp for a placeholder tutorial.");
        // Lets the module keep running while no world is loaded, which is why every placeholder
        // has a fallback for a null player or world.
        this.runInMainMenu = true;
    }

    @Override
    public void onActivate() {
        explosionCount = 0; cps = 0;
        ticks = 0; forceUpdate = false;
        rpc = new RichPresence();
        start = System.currentTimeMillis() / 1000L;
        rpc.setStart(start);

        // Opens the connection at once. onTick starts it again later if it is not connected.
        DiscordIPC.start(parseAppId(), null);
    }

    @Override
    public void onDeactivate() {
        // Closing the connection and dropping rpc together stops any further ticks from sending.
        DiscordIPC.stop();
        rpc = null;
    }

    /**
     * Falls back to DEFAULT_APP_ID when the trimmed text is not a valid long.
     */
    private long parseAppId() {
        try {
            return Long.parseLong(appId.get().trim());
        } catch (NumberFormatException e) {
            return DEFAULT_APP_ID;
        }
    }

    // placeholders

    private String fill(String template) {
        // Splitting on both braces with limit -1 keeps empty pieces, so placeholder names land at
        // odd indices. For example, "{cps} CPS | {ping} ms" becomes ["", "cps", " CPS | ", "ping",
        // " ms"].
        String[] raw = template.split("[{}]", -1);
        StringBuilder out = new StringBuilder();

        for (int i = 0; i < raw.length; i++) {
            if (i % 2 == 0) {
                out.append(raw[i]);
            } else {
                // Unknown names become an empty string, so a misspelled placeholder disappears
                // from the output and is not shown literally.
                out.append(switch (raw[i]) {
                    case "player" -> mc.field_1724 != null ? mc.field_1724.method_7334().name() : "player";
                    case "server" -> getServerName();
                    case "ping" -> String.valueOf(getPing());
                    case "pos" -> pos();
                    case "dimension" -> mc.field_1687 != null ? mc.field_1687.method_27983().method_29177().method_12832() : "menu";
                    case "cps" -> String.valueOf(cps);
                    case "version" -> modVersion();
                    case "health" -> mc.field_1724 != null ? String.valueOf((int) Math.ceil(mc.field_1724.method_6032())) : "0";
                    default -> "";
                });
            }
        }
        return out.toString();
    }

    private String pos() {
        // Returns block coordinates as "x y z", or "0 0 0" when there is no player.
        if (mc.field_1724 == null) return "0 0 0";
        net.minecraft.class_2338 pos = mc.field_1724.method_24515();
        return pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260();
    }

    private String getServerName() {
        // Singleplayer is checked first. Otherwise the name comes from the current server entry,
        // or "the menu" when there is none.
        if (mc.method_1542()) return "Singleplayer";
        net.minecraft.class_642 server = mc.method_1558();
        return server != null ? server.field_3761 : "the menu";
    }

    private int getPing() {
        if (mc.field_1724 == null || mc.method_1562() == null) return 0;
        // Looks up the local player's entry by the id from method_5667; the result is 0 when there
        // is no entry.
        net.minecraft.class_640 entry = mc.method_1562().method_2871(mc.field_1724.method_5667());
        return entry == null ? 0 : entry.method_2959();
    }

    private String modVersion() {
        // Reads the version of the mod whose id is "obtelin" from Fabric Loader metadata.
        return FabricLoader.getInstance()
            .getModContainer("obtelin")
            .map(c -> c.getMetadata().getVersion().getFriendlyString())
            .orElse(" ");
    }

    // events

    @EventHandler
    private void onPacketReceive(PacketEvent.Receive event) {
        // each received packet of this type counts as a blown-up crystal for the CPS display
        if (event.packet instanceof net.minecraft.class_2664 && showCps.get()) {
            // Counts only while the CPS option is on, so turning it off makes later windows report
            // 0.
            explosionCount++;
        }
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        // Also keeps ticking from changing while the module is inactive.
        if (rpc == null) return;

        // roll the CPS window over every 20 ticks, regardless of the update interval
        if (++ticks % 20 == 0) { cps = explosionCount; explosionCount = 0; }

        // An interval of 0 is treated as 1, meaning every tick. The default of 40 sends every 40
        // ticks; an edited line or image is sent on the next tick.
        if (!forceUpdate && ticks % Math.max(1, updateInterval.get()) != 0) return;

        // Parsed on each send, so the current setting is used when a reconnect happens below.
        long id = parseAppId();

        // (re)connect if needed
        if (appIdChanged) {
            // Stopping here makes isConnected report false just below, so the connection is
            // restarted with the new id.
            appIdChanged = false;
            DiscordIPC.stop();
        }
        // If the connection cannot be started, the whole send is skipped and forceUpdate stays
        // set.
        if (!DiscordIPC.isConnected())
            if (!DiscordIPC.start(id, null)) return;

        String raw1 = line1.get();
        // Append CPS while the counter is on, unless line 1 already mentions cps.
        if (showCps.get() && cps > 0 && !raw1.toLowerCase().contains("{cps}") && !raw1.toLowerCase().contains("cps")) raw1 = raw1 + " | " + cps + " CPS";

        rpc.setDetails(fill(raw1));
        rpc.setState(fill(line2.get()));
        // Image keys are trimmed before sending; the hover text is filled with placeholders.
        rpc.setLargeImage(largeImageName.get().trim(), fill(largeImageText.get()));

        // Turning the small image off sends nulls so it is removed from the presence.
        if (smallImage.get()) {
            rpc.setSmallImage(smallImageName.get().trim(), fill(smallImageText.get()));
        } else rpc.setSmallImage(null, null);

        // With the timer off, the start is cleared to 0 on every update; back on, it counts from
        // the activation again.
        rpc.setStart(timer.get() ? start : 0L);

        DiscordIPC.setActivity(rpc);
        // Cleared only after setActivity, so a change made while disconnected is still sent once a
        // connection succeeds.
        forceUpdate = false;
    }
}
