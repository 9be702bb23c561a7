package com.obtelin.addon.modules;

import com.obtelin.addon.AddonTemplate;
import com.obtelin.addon.commands.Msg;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import meteordevelopment.meteorclient.events.packets.PacketEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_243;
import net.minecraft.class_2708;

/**
 * Lagback watcher, done entirely client-side.
 * <p>
 * Watches incoming position correction packets (rubberbands). If the server yanks you back
 * {@link #maxRubberbands} times inside {@link #windowSeconds}, every other active module is
 * paused for {@link #pauseTicks} ticks, then everything resumes. This module itself stays active.
 */
public class AntiDropLagBack extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Integer> maxRubberbands = sgGeneral.add(new IntSetting.Builder()
            .name("rubberbands")
            .description("How many correction teleports inside the window it takes before modules are paused.")
            .defaultValue(3).range(0, 10000).sliderRange(0, 10000).build());

    private final Setting<Integer> windowSeconds = sgGeneral.add(new IntSetting.Builder()
            .name("window-seconds")
            .description("Sliding window in real seconds that the rubberband count is measured in.")
            .defaultValue(5).range(0, 10000).sliderRange(0, 10000).build());

    private final Setting<Integer> pauseTicks = sgGeneral.add(new IntSetting.Builder()
            .name("pause-ticks")
            .description("How many ticks the other modules stay paused once the limit triggers.")
            .defaultValue(40).range(0, 10000).sliderRange(0, 10000).build());

    private final Setting<Double> minDistance = sgGeneral.add(new DoubleSetting.Builder()
            .name("min-distance")
            .description("Minimum displacement (blocks) between your client position and the server's position for a sync to count as a rubberband — filters harmless small corrections.")
            .defaultValue(1.5).range(0, 10000).sliderRange(0, 10000).build());

    private final Setting<Boolean> notifier = sgGeneral.add(new BoolSetting.Builder()
            .name("chat-notifier")
            .description("Announce every detected rubberband and every pause/resume in local chat (client-side only).")
            .defaultValue(true).build());

    // Real-time timestamps of recent rubberbands (one entry per correction packet).
    private final Deque<Long> hits = new ArrayDeque<>();
    // >0 while the lock-out is running; counts down per tick in onTick.
    private volatile int pauseLeft;
    // Set when the threshold trips; the pause itself starts on the next tick.
    private volatile boolean pausePending;

    /**
     * Module toggling happens only in the tick handler and in deactivation, never in the packet
     * handler. A trip in onPacket only raises pausePending.
     */
    public AntiDropLagBack() {
        super(AddonTemplate.CLIENT_SIDE_CATEGORY, "anti-drop-lagback",
                "Hazey-style lagback watcher: counts rubberband corrections in a time window and pauses everything for a set amount of ticks when you're getting rubberbanded too hard. Purely client-side.");
    }

    @Override
    public void onActivate() {
        synchronized (hits) { hits.clear(); }
        pauseLeft = 0;
        pausePending = false;
    }

    @Override
    public void onDeactivate() {
        // Deactivating restores any paused modules without the resume chat line.
        endPause(true);
    }

    @EventHandler
    private void onPacket(PacketEvent.Receive event) {
        if (!(event.packet instanceof class_2708 packet)) return;

        class_243 clientPos = mc.field_1724 != null ? mc.field_1724.method_73189() : null;
        // Corrections that arrive with no local player are ignored and not counted.
        if (clientPos == null) return;

        double dist = NoForceRotation.moved(packet, clientPos);
        // With the default 1.5, a correction moving you 1.2 blocks is ignored and one moving you
        // 2.0 blocks is counted.
        if (dist < minDistance.get()) return;

        long now = System.currentTimeMillis();
        int recent;
        // Every access to hits holds its monitor, because onActivate clears it and onPacket prunes
        // and appends to it.
        synchronized (hits) {
            // prune hits older than the window
            while (!hits.isEmpty() && now - hits.peekFirst() > windowSeconds.get() * 1000L) hits.pollFirst();
            hits.addLast(now);
            recent = hits.size();
        }

        if (notifier.get()) {
            Msg.info("§eRubberband§7: server pulled you §b%.1f§7 block(s) back (§b%d§7 in window).", dist, recent);
        }

        // With the default of 3, the third counted correction within the window schedules a pause.
        // A limit of 0 trips on the first one. While a pause is running or pending, hits are still
        // recorded, but no second pause is scheduled.
        if (recent >= maxRubberbands.get() && pauseLeft <= 0 && !pausePending) {
            pausePending = true; // pausing starts on the next tick
        }
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        if (pausePending && pauseLeft <= 0) {
            pausePending = false;
            startPause();
        }
        // The start tick already counts down once, so with 40 pause ticks the modules resume on
        // the 40th tick handler including the start tick.
        if (pauseLeft > 0 && --pauseLeft == 0) endPause(false);
    }

    private final List<Module> pausedModules = new ArrayList<>();

    private void startPause() {
        pausedModules.clear();
        for (Module m : Modules.get().getActive()) {
            if (m == this) continue; // never pause ourselves — we need to keep watching
            // The contains check keeps a module that appears twice in the active list from being
            // toggled twice, which would leave it on.
            if (pausedModules.contains(m)) continue;
            pausedModules.add(m);
        }
        // Toggling happens only after the list is built, so the loop over the active modules never
        // sees them switching off mid-iteration.
        for (Module m : pausedModules) m.toggle();
        // A pause of 0 ticks still counts down once, so the modules resume on the start tick.
        pauseLeft = Math.max(1, pauseTicks.get());

        if (notifier.get()) {
            Msg.info("§cLagback storm — paused §b%d§7 module(s) for §b%d§7 ticks.", pausedModules.size(), pauseLeft);
        }
    }

    private void endPause(boolean fromDeactivate) {
        // pausedModules is what ties a resume to an earlier pause. After it is cleared, a later
        // endPause toggles nothing.
        if (!pausedModules.isEmpty()) {
            for (Module m : pausedModules) {
                if (m.isActive()) continue; // user re-enabled by hand in the meantime
                m.toggle();
            }
            if (notifier.get() && !fromDeactivate) {
                Msg.info("§aResumed §b%d§7 module(s).", pausedModules.size());
            }
            pausedModules.clear();
        }
        pauseLeft = 0;
        pausePending = false;
    }
}
