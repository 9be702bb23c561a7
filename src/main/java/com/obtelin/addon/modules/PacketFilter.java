package com.obtelin.addon.modules;

import com.obtelin.addon.AddonTemplate;

import meteordevelopment.meteorclient.events.packets.PacketEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_2799;
import net.minecraft.class_2813;
import net.minecraft.class_2824;
import net.minecraft.class_2827;
import net.minecraft.class_2828;
import net.minecraft.class_2846;
import net.minecraft.class_2851;
import net.minecraft.class_2868;
import net.minecraft.class_2879;
import net.minecraft.class_2885;
import net.minecraft.class_2886;
import net.minecraft.class_6374;
import net.minecraft.class_7472;
import net.minecraft.class_9449;

/**
 * Keeps the client under a packet budget by dropping the LEAST important packets first.
 *
 * <p>Outgoing packets are sorted into tiers; critical packets are never dropped, so
 * whatever gets cancelled comes from the normal and low tiers.
 *
 * <p>A probe can measure how many packets the server actually tolerates before it
 * disconnects you.
 */
public class PacketFilter extends Module {
    public enum Preset {
        CPvP,
        Generic
    }

    private enum Importance { Critical, Normal, Low }

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Integer> budget = sgGeneral.add(new IntSetting.Builder()
        .name("max-per-second")
        .description("Packets per second you are willing to send. 0 turns dropping off (the module still counts).")
        .defaultValue(0)
        .range(0, 10000)
        .sliderRange(0, 1000)
        .build()
    );

    private final Setting<Preset> preset = sgGeneral.add(new EnumSetting.Builder<Preset>()
        .name("preset")
        .description("Which packets count as critical. CPvP ranks placing, crystal breaks and totem swaps top; Generic only keeps inventory and use packets.")
        .defaultValue(Preset.CPvP)
        .build()
    );

    private final Setting<Boolean> notifier = sgGeneral.add(new BoolSetting.Builder()
        .name("notifier")
        .description("Say in chat once per second how many packets were filtered and how many are going out.")
        .defaultValue(true)
        .build()
    );

    // per-second window
    private long windowStart;
    private int sentThisSecond;
    private int droppedThisSecond;
    private int peakPerSecond;
    private long lastNotice;

    // probe state
    private boolean probing;
    private int probePerTick;
    private int probePackets;
    private long probeStart;
    private int lastProbePackets;
    private long lastProbeMillis;
    private boolean lastProbeKicked;
    private boolean haveProbeResult;

    public PacketFilter() {
        super(AddonTemplate.CLIENT_SIDE_CATEGORY, "packet-filter", "Keeps you under a packets-per-second budget by dropping the least important packets first - crystal places and totem swaps never get dropped.");
    }

    @Override
    public void onActivate() {
        resetCounters();
    }

    @Override
    public void onDeactivate() {
        resetCounters();
        // Leaving the game stops the module (still active) before a tick can see the lost connection.
        if (probing && isActive()) finishProbe(true);
        probing = false;
    }

    private void resetCounters() {
        windowStart = System.currentTimeMillis();
        sentThisSecond = 0;
        droppedThisSecond = 0;
        lastNotice = 0L;
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        rotateWindow();
        if (probing) tickProbe();
    }

    private void rotateWindow() {
        long now = System.currentTimeMillis();
        if (now - windowStart < 1000) return;

        if (sentThisSecond > peakPerSecond) peakPerSecond = sentThisSecond;

        if (notifier.get() && droppedThisSecond > 0 && now - lastNotice >= 1000) {
            lastNotice = now;
            warning("Filtered %d packet(s) last second - %d went out.", droppedThisSecond, sentThisSecond);
        }

        windowStart = now;
        sentThisSecond = 0;
        droppedThisSecond = 0;
    }

    @EventHandler
    private void onSend(PacketEvent.Send event) {
        // a probe sends straight through - filtering it would measure the filter, not the server
        if (probing) {
            sentThisSecond++;
            probePackets++;
            return;
        }

        Importance importance = classify(event.packet);
        int limit = budget.get();

        // critical packets always go out. dropping one to stay under a number would defeat the module.
        if (importance == Importance.Critical) {
            sentThisSecond++;
            return;
        }

        // low packets stop at the budget, normal ones get a quarter more headroom
        if (limit > 0) {
            int normalLimit = limit + limit / 4;
            if (importance == Importance.Normal && sentThisSecond >= normalLimit) {
                event.cancel();
                droppedThisSecond++;
                return;
            }
            if (importance == Importance.Low && sentThisSecond >= limit) {
                event.cancel();
                droppedThisSecond++;
                return;
            }
        }

        sentThisSecond++;
    }

    private Importance classify(Object packet) {
        // these are critical regardless of the preset
        if (packet instanceof class_2827 || packet instanceof class_6374) {
            return Importance.Critical;
        }

        if (packet instanceof class_7472 || packet instanceof class_9449) {
            return Importance.Critical;
        }

        return preset.get() == Preset.CPvP ? classifyCpvp(packet) : classifyGeneric(packet);
    }

    private Importance classifyCpvp(Object packet) {
        if (packet instanceof class_2885
            || packet instanceof class_2824
            || packet instanceof class_2886
            || packet instanceof class_2813
            || packet instanceof class_2868
            || packet instanceof class_2879
            || packet instanceof class_2846
            || packet instanceof class_2799) {
            return Importance.Critical;
        }

        if (packet instanceof class_2828
            || packet instanceof class_2851) {
            return Importance.Normal;
        }

        return Importance.Low;
    }

    private Importance classifyGeneric(Object packet) {
        if (packet instanceof class_2813
            || packet instanceof class_2885
            || packet instanceof class_2886
            || packet instanceof class_2799) {
            return Importance.Critical;
        }

        if (packet instanceof class_2828
            || packet instanceof class_2846
            || packet instanceof class_2824
            || packet instanceof class_2851) {
            return Importance.Normal;
        }

        return Importance.Low;
    }

    // ---------- probe ----------

    /**
     * Empirically finds the real packet-per-tick allowance instead of assuming one.
     * Sends rotation-only movement packets every tick for up to a minute; a disconnect
     * during that time is taken as hitting the limit.
     *
     * @param perTick packets to send each tick, at least 1.
     * @return false when not connected.
     */
    public boolean startProbe(int perTick) {
        if (mc.method_1562() == null || mc.field_1724 == null) return false;
        probing = true;
        probePerTick = Math.max(1, perTick);
        probePackets = 0;
        probeStart = System.currentTimeMillis();
        return true;
    }

    public boolean isProbing() {
        return probing;
    }

    private void tickProbe() {
        if (mc.method_1562() == null || mc.field_1724 == null) {
            // losing the connection IS the answer
            finishProbe(true);
            return;
        }

        if (System.currentTimeMillis() - probeStart > 60_000L) {
            finishProbe(false);
            return;
        }

        for (int i = 0; i < probePerTick; i++) {
            mc.method_1562().method_52787(new class_2828.class_2831(
                mc.field_1724.method_36454(), mc.field_1724.method_36455(), mc.field_1724.method_24828(), false
            ));
        }
    }

    private void finishProbe(boolean kicked) {
        probing = false;
        lastProbePackets = probePackets;
        lastProbeMillis = Math.max(1L, System.currentTimeMillis() - probeStart);
        lastProbeKicked = kicked;
        haveProbeResult = true;

        double perSecond = lastProbePackets * 1000.0 / lastProbeMillis;
        if (kicked) {
            error("Disconnected after %d packets in %.1fs (%.0f/s) - that is the limit. Run .mfpacketlimit check.", lastProbePackets, lastProbeMillis / 1000.0, perSecond);
        } else {
            info("No kick after %d packets in %.1fs (%.0f/s) - the server tolerates at least this much.", lastProbePackets, lastProbeMillis / 1000.0, perSecond);
        }
    }

    // ---------- accessors ----------

    public int budgetValue() {
        return budget.get();
    }

    public Preset presetValue() {
        return preset.get();
    }

    public int sentLastSecond() {
        return sentThisSecond;
    }

    public int droppedLastSecond() {
        return droppedThisSecond;
    }

    public int peakPerSecond() {
        return peakPerSecond;
    }

    public boolean haveProbeResult() {
        return haveProbeResult;
    }

    public int probePackets() {
        return lastProbePackets;
    }

    public long probeMillis() {
        return lastProbeMillis;
    }

    public boolean probeKicked() {
        return lastProbeKicked;
    }

    @Override
    public String getInfoString() {
        int limit = budget.get();
        return limit <= 0 ? sentThisSecond + "/s" : sentThisSecond + "/" + limit;
    }
}
