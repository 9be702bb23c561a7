package com.obtelin.addon.modules;

import com.obtelin.addon.AddonTemplate;
import com.obtelin.addon.homovore.PlacementManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import meteordevelopment.meteorclient.events.packets.PacketEvent;
import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.friends.Friends;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.entity.DamageUtils;
import meteordevelopment.meteorclient.utils.player.InvUtils;
import meteordevelopment.meteorclient.utils.player.Rotations;
import meteordevelopment.meteorclient.utils.render.color.Color;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1268;
import net.minecraft.class_1294;
import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1439;
import net.minecraft.class_1456;
import net.minecraft.class_1493;
import net.minecraft.class_1510;
import net.minecraft.class_1511;
import net.minecraft.class_1528;
import net.minecraft.class_1542;
import net.minecraft.class_1549;
import net.minecraft.class_1560;
import net.minecraft.class_1569;
import net.minecraft.class_1590;
import net.minecraft.class_1628;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2604;
import net.minecraft.class_2626;
import net.minecraft.class_2663;
import net.minecraft.class_2680;
import net.minecraft.class_2824;
import net.minecraft.class_3532;
import net.minecraft.class_4466;
import net.minecraft.class_4836;
import net.minecraft.class_5134;
import net.minecraft.class_6053;
import net.minecraft.class_8042;

/**
 * Places and breaks end crystals.
 *
 * <h3>Target selection</h3>
 * Enemies are cached once per scan. A place spot is scored by the summed crystal
 * damage it deals to every target. A base placement is compared against the
 * ready-made crystal spots and wins only when it hits harder. Every candidate is
 * also run through a self-damage cap and a lethal check against our own health.
 *
 * <h3>Anti-chinese</h3>
 * When a player gets close, crystals are placed next to the burrow blocks around
 * us and any crystal already sitting near them is broken, without waiting for a
 * damage score.
 *
 * <h3>Tracking</h3>
 * The last crystal placed is remembered by its block position, and while it is
 * pending or standing there the next placement is locked onto the same spot.
 *
 * <h3>Anti surround</h3>
 * Blocks Speed Mine is already breaking are treated as air by the damage calculation.
 */
public class AutoCrystal extends Module {
    private static final double PLACE_RANGE = 6.0;
    private static final double BASE_PLACE_RANGE = 6.0;
    private static final double BREAK_RANGE = 3.0;

    private static final int BALANCE = 4;
    private static final double HEALTH_BALANCE = 0.2;

    /**
     * When true, a crystal whose self damage comes within 1.5 of our health plus absorption is
     * rejected, even if it is under the max-self-damage cap.
     */
    private static final boolean NO_SELF_POP = true;

    /** Milliseconds before a placed crystal stops counting as pending at its spot. */
    private static final long PLACE_PENDING_MS = 40L;

    /** How long a placed spot stays tracked. */
    private static final long CRYSTAL_TRACK_MS = 1750L;

    /** The six faces of a block. */
    private static final int[][] FACE_OFFSETS = {
        {1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}
    };

    // region setting groups
    private final SettingGroup sgGeneral = settings.getDefaultGroup();
    private final SettingGroup sgTargets = settings.createGroup("Targets");
    private final SettingGroup sgBase = settings.createGroup("Base Place");
    private final SettingGroup sgAntiChinese = settings.createGroup("Anti Chinese");
    private final SettingGroup sgRender = settings.createGroup("Render");
    private final SettingGroup sgExtra = settings.createGroup("Extra");
    // endregion

    // region general
    private final Setting<Boolean> place = sgGeneral.add(new BoolSetting.Builder()
        .name("place").description("Place crystals.").defaultValue(true).build());

    private final Setting<Integer> placeDelay = sgGeneral.add(new IntSetting.Builder()
        .name("place-delay").description("Milliseconds between placements.")
        .defaultValue(0).range(0, 2000).sliderRange(0, 500).build());

    private final Setting<Boolean> breakCrystals = sgGeneral.add(new BoolSetting.Builder()
        .name("break").description("Break crystals.").defaultValue(true).build());

    private final Setting<Integer> breakDelay = sgGeneral.add(new IntSetting.Builder()
        .name("break-delay").description("Milliseconds between breaks. At 0 the spawn-packet break path is used as well.")
        .defaultValue(0).range(0, 2000).sliderRange(0, 500).build());

    private final Setting<Boolean> look = sgGeneral.add(new BoolSetting.Builder()
        .name("look").description("Turn towards the spot before placing or breaking, so nothing depends on where you happen to be aiming.")
        .defaultValue(true).build());

    private final Setting<Boolean> silent = sgGeneral.add(new BoolSetting.Builder()
        .name("silent").description("Only the server sees the turn; your camera stays where you put it.")
        .defaultValue(true).visible(look::get).build());

    private final Setting<Double> minDamage = sgGeneral.add(new DoubleSetting.Builder()
        .name("min-damage").description("Only place or break if the hit does at least this much damage.")
        .defaultValue(4).range(0.0, 36).sliderRange(0.0, 12).build());

    private final Setting<Double> maxSelfDamage = sgGeneral.add(new DoubleSetting.Builder()
        .name("max-self-damage").description("Never take more than this from our own crystal.")
        .defaultValue(4).range(0.0, 36).sliderRange(0.0, 12).build());

    private final Setting<Boolean> damageSync = sgGeneral.add(new BoolSetting.Builder()
        .name("damage-sync").description("Skip targets whose armour is not popped yet, so the break is not eaten by the invulnerability window.")
        .defaultValue(false).build());

    private final Setting<Boolean> antiSurround = sgGeneral.add(new BoolSetting.Builder()
        .name("anti-surround").description("Treat blocks Speed Mine is already breaking as gone when checking exposure.")
        .defaultValue(true).build());

    private final Setting<Integer> antiSurroundCompletion = sgGeneral.add(new IntSetting.Builder()
        .name("anti-surround-completion").description("How far through a break Speed Mine has to be before the block counts as gone, in percent.")
        .defaultValue(70).range(0, 100).sliderRange(0, 100).visible(antiSurround::get).build());
    // endregion

    // region targets
    private final Setting<Boolean> players = sgTargets.add(new BoolSetting.Builder()
        .name("players").description("Target players.").defaultValue(true).build());

    private final Setting<Boolean> ignoreFriends = sgTargets.add(new BoolSetting.Builder()
        .name("ignore-friends").description("Never target Meteor friends.")
        .defaultValue(true).visible(players::get).build());

    private final Setting<Boolean> hostiles = sgTargets.add(new BoolSetting.Builder()
        .name("hostiles").description("Target hostile mobs.").defaultValue(false).build());

    private final Setting<Boolean> neutrals = sgTargets.add(new BoolSetting.Builder()
        .name("neutrals").description("Target neutral mobs (endermen, piglins, spiders, wolves, golems...).").defaultValue(false).build());

    private final Setting<Boolean> passives = sgTargets.add(new BoolSetting.Builder()
        .name("passives").description("Target passive mobs.").defaultValue(false).build());
    // endregion

    // region base place
    private final Setting<Boolean> basePlace = sgBase.add(new BoolSetting.Builder()
        .name("base-place").description("Place the obsidian base ourselves under the target when that hits harder than a ready-made crystal spot.")
        .defaultValue(true).build());

    private final Setting<Double> basePlaceEnemyRange = sgBase.add(new DoubleSetting.Builder()
        .name("base-place-enemy-range").description("Only base place against a target within this distance.")
        .defaultValue(7.0).range(0.1, 15.0).sliderRange(1.0, 15.0).visible(basePlace::get).build());

    private final Setting<Double> basePlaceMinDamage = sgBase.add(new DoubleSetting.Builder()
        .name("base-place-min-damage").description("Minimum bound damage for a base placement.")
        .defaultValue(5).range(0.0, 36).sliderRange(0.0, 12).visible(basePlace::get).build());
    // endregion

    // region anti chinese
    private final Setting<Boolean> antiChinese = sgAntiChinese.add(new BoolSetting.Builder()
        .name("anti-chinese").description("Crystal the burrow blocks around you when a player is close.")
        .defaultValue(false).build());

    private final Setting<Double> antiChineseRange = sgAntiChinese.add(new DoubleSetting.Builder()
        .name("range").description("Only crystal burrow blocks this close to you.")
        .defaultValue(5.0).range(1.0, 5.14).sliderRange(1.0, 5.14).visible(antiChinese::get).build());

    private final Setting<Double> antiChineseEnemyRange = sgAntiChinese.add(new DoubleSetting.Builder()
        .name("enemy-range").description("Only run the anti-chinese path when a target is this close.")
        .defaultValue(8.0).range(1.0, 30.0).sliderRange(1.0, 20.0).visible(antiChinese::get).build());
    // endregion

    // region render
    private final Setting<RenderMode> renderMode = sgRender.add(new EnumSetting.Builder<RenderMode>()
        .name("render").description("How the last placement is drawn.")
        .defaultValue(RenderMode.Gradient).build());

    private final Setting<SettingColor> sideColor = sgRender.add(new ColorSetting.Builder()
        .name("side-color").description("Fill colour.").defaultValue(new SettingColor(130, 80, 255, 45))
        .visible(() -> renderMode.get() != RenderMode.None).build());

    private final Setting<SettingColor> lineColor = sgRender.add(new ColorSetting.Builder()
        .name("line-color").description("Line colour.").defaultValue(new SettingColor(130, 80, 255, 255))
        .visible(() -> renderMode.get() != RenderMode.None).build());

    /** Above 0 the edges are drawn as thin boxes instead of Meteor's one-pixel lines. */
    private final Setting<Double> lineWidth = sgRender.add(new DoubleSetting.Builder()
        .name("line-width")
        .description("Thickness of the edges in blocks. Meteor's line renderer is one pixel, so above 0 the edges are drawn as thin boxes.")
        .defaultValue(0.01).range(0.0, 0.05).sliderRange(0.0, 0.03).visible(() -> renderMode.get() != RenderMode.None).build());

    private final Setting<Double> gradientHeight = sgRender.add(new DoubleSetting.Builder()
        .name("gradient-height").description("How far the gradient walls reach down, in blocks.")
        .defaultValue(0.7).range(0.0, 1.0).sliderRange(0.0, 1.0)
        .visible(() -> renderMode.get() == RenderMode.Gradient || renderMode.get() == RenderMode.GradientSmooth).build());

    private final Setting<Integer> renderTime = sgRender.add(new IntSetting.Builder()
        .name("render-time").description("Ticks the placement stays drawn.")
        .defaultValue(10).range(1, 40).sliderRange(1, 40)
        .visible(() -> renderMode.get() != RenderMode.None).build());

    /** How quickly the smooth modes chase the real box. 1 snaps, higher glides slower. */
    private final Setting<Integer> smoothness = sgRender.add(new IntSetting.Builder()
        .name("smoothness").description("How quickly the drawn box catches up to the real one. 1 = instant.")
        .defaultValue(10).range(1, 50).sliderRange(1, 50)
        .visible(() -> renderMode.get() == RenderMode.BoxSmooth || renderMode.get() == RenderMode.GradientSmooth).build());

    private final Setting<SettingColor> pulseColor = sgRender.add(new ColorSetting.Builder()
        .name("pulse-color").description("Colour the pulse expands in.").defaultValue(new SettingColor(130, 80, 255, 150))
        .visible(() -> renderMode.get() == RenderMode.Pulse).build());

    private final Setting<Double> pulseSpeed = sgRender.add(new DoubleSetting.Builder()
        .name("pulse-speed").description("Pulses per second.")
        .defaultValue(2.0).range(0.2, 6.0).sliderRange(0.2, 6.0)
        .visible(() -> renderMode.get() == RenderMode.Pulse).build());

    private final Setting<Double> pulseExpand = sgRender.add(new DoubleSetting.Builder()
        .name("pulse-expand").description("How far the box grows on a pulse.")
        .defaultValue(0.35).range(0.0, 1.0).sliderRange(0.0, 0.5)
        .visible(() -> renderMode.get() == RenderMode.Pulse).build());
    // endregion

    // region extra
    private final Setting<Boolean> debug = sgExtra.add(new BoolSetting.Builder()
        .name("debug").description("Print the per-tick scan time in chat.").defaultValue(false).build());

    /** Counters for the outgoing packet traffic and the placement attempts. */
    private final Setting<Boolean> packetLog = sgExtra.add(new BoolSetting.Builder()
        .name("packet-log").description("Log outgoing packet counts and placement attempts, for tuning against a server.")
        .defaultValue(false).build());
    // endregion

    private final PlacementManager placements = new PlacementManager();
    /**
     * Kept in a field because each evaluation of this::onPlacementBlockUpdate makes a new object,
     * and onDeactivate has to remove the same instance that onActivate added.
     */
    private final PlacementManager.Listener blockListener = this::onPlacementBlockUpdate;

    private final MsTimer placeTimer = new MsTimer();
    private final MsTimer breakTimer = new MsTimer();

    // region crystal tracking
    /** Placed air spots and the time the place went out. */
    private final Map<class_2338, Long> crystalPlaces = new ConcurrentHashMap<>();
    /**
     * A concurrent set because onReceive adds to it straight from the packet handler, without
     * mc.execute, while the tick reads it.
     */
    private final Set<Integer> deadIds = ConcurrentHashMap.newKeySet();
    // endregion

    // region anti surround
    /** Blocks Speed Mine is already breaking, treated as air while damage is scored. */
    private final Set<class_2338> seeThrough = new HashSet<>();
    // endregion

    /** The best damage of the last scan or placement, shown in the module info. */
    private float lastBestDamage;

    /** The air position of the last crystal this instance placed. */
    private class_2338 lastPlaceAir;

    // region render
    private class_2338 renderPos;
    private long renderStartMs;
    /** Eased box the smooth modes actually draw, chasing renderPos frame by frame. */
    private class_238 smoothBox;
    // endregion

    // region debug + packet log
    private double lastCalcMs;

    private int diagPlaceAttempt;
    private int diagPlaceSent;
    private int diagBreakSent;
    private int diagInstaBreak;

    private long diagWindowStart;
    private int diagWindowSends;
    private int diagPeakWindow;
    private long diagLifetimeSends;
    private long diagLastTickSends;
    private int diagPeakTickSends;
    // endregion

    /** A raycast factory that never reports a hit, for the unoccluded upper bound. */
    private static final DamageUtils.RaycastFactory NO_OCCLUSION = (context, blockPos) -> null;

    public AutoCrystal() {
        super(AddonTemplate.COMBAT_CATEGORY, "auto-crystal", "Places and breaks end crystals, ported from Homovore: base place, anti-chinese, damage sync and crystal tracking.");
    }

    @Override
    public void onActivate() {
        // All tracking is cleared, so a spot from an earlier session cannot lock or count as
        // pending in this one.
        crystalPlaces.clear();
        deadIds.clear();
        seeThrough.clear();
        placeTimer.reset();
        breakTimer.reset();
        lastBestDamage = 0;
        lastPlaceAir = null;
        lastCalcMs = 0;
        renderPos = null;
        smoothBox = null;
        resetDiag();

        // The look mode is pushed before the first tick, so a placement flushed from a block
        // update before then uses the current settings.
        placements.setLook(lookMode());
        placements.addListener(blockListener);
    }

    @Override
    public void onDeactivate() {
        // The listener is removed before the manager is cleared, so no late block update runs
        // against cleared state.
        placements.removeListener(blockListener);
        placements.clear();

        crystalPlaces.clear();
        deadIds.clear();
        seeThrough.clear();
        lastBestDamage = 0;
        lastPlaceAir = null;
        renderPos = null;
        smoothBox = null;
    }

    @Override
    public String getInfoString() {
        // Null hides the info text whenever the last scan scored nothing.
        return lastBestDamage > 0 ? String.format("%.1f", lastBestDamage) : null;
    }

    // region tick

    @EventHandler
    private void onTick(TickEvent.Pre event) {
        if (mc.field_1724 == null || mc.field_1687 == null || mc.field_1724.method_29504()) return;

        // Set every tick so a change to look or silent takes effect without toggling the module.
        placements.setLook(lookMode());
        // Queued placements are released before the deferral is checked.
        placements.flushQueue();

        // While deferring, the info damage is zeroed so a stale figure is not shown.
        if (shouldDefer()) {
            lastBestDamage = 0;
            return;
        }

        // Expired spots are dropped before scoring, so they can no longer count as pending or hold
        // the placement lock.
        ageCrystalPlaces();
        // Refreshed before any damage call, because hitFactory reads seeThrough while scoring.
        updateSeeThrough();

        // Computed once per tick and shared by the anti-chinese break and place paths below.
        boolean antiChineseReady = antiChinese.get() && enemyNearby(antiChineseEnemyRange.get());

        // region break
        boolean broke = false;
        // Breaking runs before placing, so a crystal that is broken this tick no longer blocks its
        // spot for the place scan.
        if (breakCrystals.get() && breakTimer.passed(breakDelay.get())) {
            // Targets up to 15 blocks from us (BREAK_RANGE * 5); each crystal then only counts
            // targets within 12 blocks of itself.
            List<TargetCache> targets = collectTargets(BREAK_RANGE * 5);
            class_1511 best = findBestCrystal(targets);
            if (best != null) {
                breakCrystal(best);
                breakTimer.reset();
                broke = true;
            }
        }

        // Anti-chinese break runs from its own gate, so the crystal sitting on the
        // burrow blocks is broken even when the damage score found nothing to swing at.
        if (!broke && antiChineseReady && breakTimer.passed(breakDelay.get())) {
            class_1511 ac = findAntiChineseCrystal();
            if (ac != null) {
                breakCrystal(ac);
                breakTimer.reset();
            }
        }
        // endregion

        // region place
        boolean canPlace = place.get() && placeTimer.passed(placeDelay.get());
        long calcStart = System.nanoTime();
        // 6 + 6 + 12 = 24 blocks with base place on, 18 with it off, which covers targets 12
        // blocks beyond the farthest spot.
        double scanRadius = PLACE_RANGE + (basePlace.get() ? 6.0 : 0.0) + 12.0;
        List<TargetCache> targets = collectTargets(scanRadius);

        // The ready-made scan is skipped while the place delay runs, but the base scan below still
        // runs so obsidian can be queued in that time.
        PlaceTarget crystalBest = canPlace ? findBestPlace(targets) : null;
        BasePlaceTarget baseBest = basePlace.get() ? findBestBasePlace(targets) : null;

        lastCalcMs = (System.nanoTime() - calcStart) / 1_000_000.0;
        if (debug.get()) info("calc %.3f ms", lastCalcMs);

        boolean placed = false;
        // On equal damage the ready-made spot wins, since the base must hit strictly harder.
        boolean baseWins = baseBest != null && (crystalBest == null || baseBest.damage > crystalBest.damage);

        if (baseWins) {
            // False when no obsidian is in the hotbar or the manager refuses the base; then
            // nothing is placed this tick and the anti-chinese place may still run.
            if (enqueueBase(baseBest)) {
                // The queue is flushed right away so the base goes out before the crystal; doPlace
                // is told the base is not yet confirmed.
                placements.flushQueue();
                if (canPlace) {
                    doPlace(new PlaceTarget(baseBest.base, baseBest.damage), true);
                    placeTimer.reset();
                    placed = true;
                }
            }
        }
        else if (crystalBest != null) {
            doPlace(crystalBest, false);
            placeTimer.reset();
            placed = true;
        }

        // Anti-chinese placement only runs on a tick where no scored placement happened.
        if (!placed && antiChineseReady && canPlace) {
            PlaceTarget ac = findAntiChinesePlace();
            if (ac != null) {
                doPlace(ac, false);
                placeTimer.reset();
            }
        }
        // endregion

        if (packetLog.get()) {
            // Sends during this tick are the growth of the lifetime counter since the last tick.
            int sent = (int) (diagLifetimeSends - diagLastTickSends);
            diagLastTickSends = diagLifetimeSends;
            if (sent > diagPeakTickSends) diagPeakTickSends = sent;

            // The first logged tick opens the window; once 1000 ms have passed, flushDiag prints
            // the counters and opens a new one.
            if (diagWindowStart == 0) diagWindowStart = System.currentTimeMillis();
            else if (System.currentTimeMillis() - diagWindowStart >= 1000) flushDiag();
        }
    }

    /** Pauses the module while the main hand is using an item. */
    private boolean shouldDefer() {
        // Only use of the main hand pauses the module; using the offhand does not.
        return mc.field_1724.method_6115() && mc.field_1724.method_6058() == class_1268.field_5808;
    }

    // endregion

    // region look

    private PlacementManager.Look lookMode() {
        if (!look.get()) return PlacementManager.Look.Off;
        return silent.get() ? PlacementManager.Look.Silent : PlacementManager.Look.Visible;
    }

    /** Turns towards the given rotation according to the look mode, then runs the action. */
    private void aim(float yaw, float pitch, Runnable action) {
        if (mc.field_1724 == null) return;

        switch (lookMode()) {
            case Off -> action.run();

            // The rotation is queued at priority 60 and the action runs once it is applied, so the
            // action can run later than this call.
            case Silent -> Rotations.rotate(yaw, pitch, 60, action);

            // Visible mode turns the client view itself and runs the action at once.
            case Visible -> {
                mc.field_1724.method_36456(yaw);
                mc.field_1724.method_36457(pitch);
                action.run();
            }
        }
    }

    // endregion

    // region crystal tracking

    @EventHandler
    private void onReceive(PacketEvent.Receive event) {
        if (mc.field_1687 == null) return;

        if (event.packet instanceof class_2663 sp) {
            // Only entity status 3 marks the id as dead; collectTargets skips such ids until
            // ageCrystalPlaces clears the set.
            if (sp.method_11470() != 3) return;
            class_1297 entity = sp.method_11469(mc.field_1687);
            if (entity != null) deadIds.add(entity.method_5628());
        }
        else if (event.packet instanceof class_2604 sp) {
            // Moved to the client thread, since the handler reads the world and sends packets.
            mc.execute(() -> onCrystalSpawn(sp));
        }
        else if (event.packet instanceof class_2626 sp) {
            handleBlockUpdate(sp);
        }
        else if (event.packet instanceof class_8042 bp) {
            // Each block update carried inside this packet is handled exactly like a lone one.
            for (class_2596<? super class_2602> ep : bp.method_48324())
                if (ep instanceof class_2626 sp) handleBlockUpdate(sp);
        }
    }

    @EventHandler
    private void onSend(PacketEvent.Send event) {
        if (!packetLog.get()) return;

        diagWindowSends++;
        diagLifetimeSends++;
    }

    /**
     * Breaks a crystal as soon as its spawn packet arrives. Gated on breakDelay = 0
     * so a configured delay still means a delay.
     */
    private void onCrystalSpawn(class_2604 packet) {
        // The spawn-packet break only runs with break-delay at 0; any other delay leaves breaking
        // to the tick.
        if (!breakCrystals.get() || breakDelay.get() != 0) return;
        // Only the crystal entity type is handled; every other spawn is ignored.
        if (packet.method_11169() != class_1299.field_6110) return;
        if (mc.field_1724 == null || mc.field_1724.method_29504() || shouldDefer()) return;

        // The box is built from the packet coordinates, so the range and self-damage checks do not
        // depend on the entity already being in the world.
        class_243 pos = new class_243(packet.method_11175(), packet.method_11174(), packet.method_11176());
        class_238 box = class_1299.field_6110.method_18386().method_30757(pos);

        // Measured from the best reachable eye height, not the feet.
        class_243 reachEye = bestReachEye(box);
        if (sqDistToBox(reachEye, box) > BREAK_RANGE * BREAK_RANGE) return;
        // Self damage is checked against current health plus absorption, the same test the tick
        // paths use.
        if (!selfDamageOk(pos, null, playerHealth())) return;

        float[] angles = Angles.of(reachEye, getClosestPointToEye(reachEye, box));
        if (!canBreakCrystal(box, reachEye, angles[0], angles[1])) return;

        diagInstaBreak++;

        // Only the id is captured; if the entity is not in the world when the action runs, nothing
        // is attacked.
        int id = packet.method_11167();
        aim(angles[0], angles[1], () -> {
            if (mc.field_1687 == null) return;
            class_1297 entity = mc.field_1687.method_8469(id);
            if (entity instanceof class_1511 crystal) attack(crystal);
        });
    }

    /**
     * A block appearing at a tracked spot ends its tracking. The listeners are
     * told on the client thread.
     */
    private void handleBlockUpdate(class_2626 packet) {
        class_2338 pos = packet.method_11309().method_10062();
        boolean nowAir = packet.method_11308().method_26215();

        // A solid block at a tracked spot ends its tracking; air arriving there leaves the entry
        // in place.
        if (!nowAir) crystalPlaces.remove(pos);

        // Listeners and the queue flush always run on the client thread, whichever thread
        // delivered the packet.
        mc.execute(() -> {
            for (PlacementManager.Listener l : placements.listeners()) l.onBlockUpdate(pos, nowAir);
            placements.flushQueue();
        });
    }

    private void onPlacementBlockUpdate(class_2338 pos, boolean broken) {
        // Only removals count, and never while dead or while the main hand is in use.
        if (!broken || mc.field_1724 == null || mc.field_1724.method_29504() || shouldDefer()) return;
        // Blocks more than 8 blocks from the eye (64 squared) are ignored.
        if (mc.field_1724.method_33571().method_1025(class_243.method_24953(pos)) > 8 * 8) return;

        updateSeeThrough();
        // An 18-block scan: the place range plus the 12-block target radius.
        List<TargetCache> targets = collectTargets(PLACE_RANGE + 12.0);

        // Reacts right away to a block the server just reported as gone.
        if (breakCrystals.get() && breakTimer.passed(breakDelay.get())) {
            class_1511 crystal = findBestCrystal(targets);
            if (crystal != null) {
                breakCrystal(crystal);
                breakTimer.reset();
                // One action per block update; after a break, placing waits for the tick or the
                // next update.
                return;
            }
        }

        if (place.get() && placeTimer.passed(placeDelay.get())) {
            PlaceTarget best = findBestPlace(targets);
            if (best != null) {
                doPlace(best, false);
                placeTimer.reset();
            }
        }
    }

    // endregion

    // region break

    private class_1511 findBestCrystal(List<TargetCache> targets) {
        // The best damage starts at 0, so a crystal is only chosen when its summed damage is above
        // zero.
        class_1511 best = null;
        float bestDamage = 0;
        double breakRangeSq = BREAK_RANGE * BREAK_RANGE;

        // Only crystals inside our box grown by 5 blocks are looked at; the 3-block break range
        // then narrows them further.
        class_238 queryBox = mc.field_1724.method_5829().method_1014(PLACE_RANGE - 1.0);
        for (class_1297 entity : mc.field_1687.method_8335(null, queryBox)) {
            if (!(entity instanceof class_1511 crystal)) continue;

            class_238 box = crystal.method_5829();
            if (sqDistToBox(bestReachEye(box), box) > breakRangeSq) continue;

            class_243 vec = crystal.method_73189();
            // Cheap checks first: no target within 12 blocks, or too much self damage, skips the
            // per-target damage calls.
            if (!anyTargetWithin(targets, vec, 12 * 12) || !selfDamageOk(vec, null, playerHealth())) continue;

            float totalDamage = 0;
            boolean any = false;

            for (TargetCache target : targets) {
                if (target.pos.method_1025(vec) > 12 * 12) continue;
                // With damage sync on, a held target adds nothing but does not veto the crystal
                // for the other targets.
                if (damageSync.get() && shouldHold(target)) continue;

                float damage = damage(target, vec, null);
                // Damage below the target's own floor is not summed, so weak hits on many targets
                // never add up into a choice.
                if (damage < dynamicMin(target)) continue;

                totalDamage += damage;
                any = true;
            }

            // On equal totals the crystal found first is kept.
            if (!any || totalDamage <= bestDamage) continue;
            bestDamage = totalDamage;
            best = crystal;
        }

        // Written even when nothing qualified, which zeroes the info text.
        lastBestDamage = bestDamage;
        return best;
    }

    private void breakCrystal(class_1511 crystal) {
        class_243 eye = mc.field_1724.method_33571();
        class_238 box = crystal.method_5829();
        // The aim is taken from the current eye, while reach is tested from the best reachable eye
        // height.
        float[] angles = Angles.of(eye, getClosestPointToEye(eye, box));

        // The crystal is skipped when the ray along the aim does not meet its box.
        if (!canBreakCrystal(box, bestReachEye(box), angles[0], angles[1])) return;

        diagBreakSent++;
        attack(crystal, angles[0], angles[1]);
    }

    /**
     * The crystal's id is captured instead of the entity, because the break can
     * fire a frame after the scan that found it and by then the crystal may be gone.
     */
    private void attack(class_1511 crystal, float yaw, float pitch) {
        int id = crystal.method_5628();
        aim(yaw, pitch, () -> {
            if (mc.field_1687 == null) return;
            class_1297 entity = mc.field_1687.method_8469(id);
            if (entity instanceof class_1511 live) attack(live);
        });
    }

    private void attack(class_1511 crystal) {
        if (crystal == null || crystal.method_31481() || mc.field_1724 == null || mc.field_1724.field_3944 == null) return;

        // Re-checked against the live world: the target can have despawned in the
        // tick since it was found.
        if (mc.field_1687 == null || mc.field_1687.method_8469(crystal.method_5628()) != crystal) return;

        // The attack packet carries the current sneaking flag, and the main hand swing is sent
        // after it.
        mc.field_1724.field_3944.method_52787(class_2824.method_34206(crystal, mc.field_1724.method_5715()));
        mc.field_1724.method_6104(class_1268.field_5808);
    }

    /** Whether the crystal is reachable at the view that is actually being sent. */
    private boolean canBreakCrystal(class_238 box, class_243 eye, float yaw, float pitch) {
        // An eye already inside the box counts as reaching it, whatever the rotation.
        if (box.method_1006(eye)) return true;

        // A ray along the sent rotation, out to the break range.
        class_243 reachEnd = eye.method_1019(lookVector(yaw, pitch).method_1021(BREAK_RANGE));
        return box.method_992(eye, reachEnd).isPresent();
    }

    /**
     * Holds off a player that has both turtle master effects, wears all four
     * armour pieces and is still inside its hurt invulnerability window.
     */
    private boolean shouldHold(TargetCache target) {
        if (!(target.entity instanceof class_1657 player)) return false;

        boolean turtleMaster = player.method_6059(class_1294.field_5907) && player.method_6059(class_1294.field_5909);
        return turtleMaster && !hasArmorGap(player) && player.field_6008 > 10;
    }

    private boolean hasArmorGap(class_1657 player) {
        for (class_1304 slot : new class_1304[]{class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166}) {
            // An empty slot is a gap; only a full set of four pieces can cause a hold.
            if (player.method_6118(slot).method_7960()) return true;
        }
        return false;
    }

    // endregion

    // region place

    // Two phases: phase one collects every spot with its unoccluded damage bound,
    // phase two scores the spots exactly, best bound first, and stops once no
    // remaining bound can beat the best exact score.

    /** Phase one output. */
    private record PlaceCandidate(class_2338 base, class_2338 airPos, class_243 crystalCenter, float bound) {
    }

    private PlaceTarget findBestPlace(List<TargetCache> targets) {
        class_243 eye = mc.field_1724.method_33571();
        class_2338 playerPos = mc.field_1724.method_24515();
        // r = 6, so the loops scan the cube from -6 to 6 and keep offsets with x² + y² + z² <= 36.
        int r = (int) Math.ceil(PLACE_RANGE);
        long now = System.currentTimeMillis();
        boolean inEnd = mc.field_1687.method_27983().equals(class_1937.field_25181);
        double placeRangeSq = PLACE_RANGE * PLACE_RANGE;
        double breakRangeSq = BREAK_RANGE * BREAK_RANGE;
        float health = playerHealth();

        // ---- phase one: the position cache -------------------------------------------------------

        class_2338.class_2339 pos = new class_2338.class_2339();
        int rr = r * r;
        List<PlaceCandidate> candidates = new ArrayList<>();

        for (int x = -r; x <= r; x++) {
            int xx = x * x;
            for (int y = -r; y <= r; y++) {
                int xxyy = xx + y * y;
                for (int z = -r; z <= r; z++) {
                    if (xxyy + z * z > rr) continue;

                    pos.method_10103(playerPos.method_10263() + x, playerPos.method_10264() + y, playerPos.method_10260() + z);
                    class_2680 baseState = mc.field_1687.method_8320(pos);

                    if (!baseState.method_27852(class_2246.field_10540) && !baseState.method_27852(class_2246.field_9987)) continue;

                    // The base coordinates are read out first, because the shared mutable pos is
                    // moved to the spot above on the next lines.
                    int bx = pos.method_10263();
                    int by = pos.method_10264();
                    int bz = pos.method_10260();

                    int ay = by + 1;

                    pos.method_10103(bx, ay, bz);
                    class_2680 space = mc.field_1687.method_8320(pos);
                    // && binds tighter than ||, so inEnd only applies to the field_10036 test; air
                    // is always accepted.
                    if (!(space.method_26215() || space.method_27852(class_2246.field_10036) && inEnd)) continue;

                    if (sqDistToBox(eye, bx, ay, bz, bx + 1, ay + 1, bz + 1) > placeRangeSq) continue;

                    double cx = bx + 0.5;
                    double cy = by + 1.0;
                    double cz = bz + 0.5;

                    class_243 center = new class_243(cx, cy, cz);
                    // Base at (10, 64, 10) gives center (10.5, 65, 10.5) and box (9.5, 65, 9.5) to
                    // (11.5, 67, 11.5).
                    class_238 crystalBox = new class_238(cx - 1, cy, cz - 1, cx + 1, cy + 2, cz + 1);

                    // Spots we could not break from any eye height are dropped before scoring, so
                    // they never reach phase two.
                    if (sqDistToBox(bestReachEye(crystalBox), crystalBox) > breakRangeSq) continue;

                    float bound = 0;
                    boolean any = false;

                    for (TargetCache target : targets) {
                        // Targets more than 12 blocks from the spot (144 squared) add nothing.
                        if (target.pos.method_1025(center) > 12 * 12) continue;

                        float damage = boundDamage(target, center);
                        // The bound is tested against the same floor as the exact damage, so the
                        // bound alone can drop a spot.
                        if (damage < dynamicMin(target)) continue;

                        bound += damage;
                        any = true;
                    }

                    if (!any) continue;
                    // Fresh positions are stored because pos is a mutable position that keeps
                    // moving.
                    candidates.add(new PlaceCandidate(new class_2338(bx, by, bz), new class_2338(bx, ay, bz), center, bound));
                }
            }
        }

        if (candidates.isEmpty()) return null;
        // Highest bound first, which the early exit in phase two depends on.
        candidates.sort((a, b) -> Float.compare(b.bound, a.bound));

        // ---- phase two: exact scoring, best upper bound first ------------------------------------

        class_2338 locked = lockedPlacement(now, breakRangeSq);
        PlaceTarget best = null;

        for (PlaceCandidate c : candidates) {
            // No later candidate can exceed a bound that is already below it.
            if (best != null && c.bound <= best.damage) break;

            // While a lock holds, every other spot is skipped; while the locked spot is still
            // pending, the loop finds nothing and no crystal is placed.
            if (locked != null && !c.airPos.equals(locked)) continue;

            if (isBlocked(c.airPos) || isPending(c.airPos, now)) continue;
            // Self damage is a full calculation, so it only runs for spots that reach phase two.
            if (!selfDamageOk(c.crystalCenter, null, health)) continue;

            float total = 0;
            boolean any = false;

            for (TargetCache target : targets) {
                if (target.pos.method_1025(c.crystalCenter) > 12 * 12) continue;

                float damage = damage(target, c.crystalCenter, null);
                if (damage < dynamicMin(target)) continue;

                total += damage;
                any = true;
            }

            // On equal totals the spot with the higher bound, met first, is kept.
            if (!any || (best != null && total <= best.damage)) continue;
            best = new PlaceTarget(c.base, total);
        }

        return best;
    }

    /**
     * While the last placed crystal is pending or standing at its spot, and that
     * spot is still within break range, the next placement is locked onto it.
     */
    private class_2338 lockedPlacement(long now, double breakRangeSq) {
        if (lastPlaceAir == null) return null;

        // The lock only holds while the spot is pending or a crystal stands on that exact block.
        if (isPending(lastPlaceAir, now) || hasLiveCrystalAt(lastPlaceAir)) {
            double cx = lastPlaceAir.method_10263() + 0.5;
            // cy is the spot's own y, the crystal's foot, the same height findBestPlace uses for a
            // candidate center.
            double cy = lastPlaceAir.method_10264();
            double cz = lastPlaceAir.method_10260() + 0.5;
            class_238 crystalBox = new class_238(cx - 1, cy, cz - 1, cx + 1, cy + 2, cz + 1);

            if (sqDistToBox(bestReachEye(crystalBox), crystalBox) <= breakRangeSq) return lastPlaceAir;
        }

        // Otherwise the spot is handed back to the scan.
        lastPlaceAir = null;
        return null;
    }

    private static final class Angles {

        static float[] of(class_243 from, class_243 to) {
            double difX = to.field_1352 - from.field_1352;
            // Y is negated so that a point below the eye gives a positive pitch.
            double difY = (to.field_1351 - from.field_1351) * -1.0;
            double difZ = to.field_1350 - from.field_1350;
            double dist = Math.sqrt(difX * difX + difZ * difZ);

            // A target straight along +Z gives atan2(1, 0) = 90°, minus 90, so yaw 0.
            return new float[]{
                (float) class_3532.method_15338(Math.toDegrees(Math.atan2(difZ, difX)) - 90.0),
                (float) class_3532.method_15338(Math.toDegrees(Math.atan2(difY, dist)))
            };
        }
    }

    /**
     * Upper bound: what the spot could deal if nothing occluded it. Phase-one
     * pruning compares against this instead of the occluded figure.
     */
    private float boundDamage(TargetCache target, class_243 crystalPos) {
        class_238 box = target.box;
        // NO_OCCLUSION never reports a hit, so no block lowers the exposure; this is what makes
        // the figure an upper bound.
        return DamageUtils.crystalDamage(target.entity, box.method_1005(), box, crystalPos, NO_OCCLUSION);
    }

    private float damage(TargetCache target, class_243 crystalPos, class_2338 phantomBase) {
        class_238 box = target.box;
        return DamageUtils.crystalDamage(target.entity, box.method_1005(), box, crystalPos, hitFactory(phantomBase));
    }

    private float selfDamage(class_243 crystalPos, class_2338 phantomBase) {
        class_238 box = mc.field_1724.method_5829();
        return DamageUtils.crystalDamage(mc.field_1724, box.method_1005(), box, crystalPos, hitFactory(phantomBase));
    }

    /**
     * The occlusion calc. A phantom base does not exist on the server yet, so it
     * is treated as obsidian; blocks in seeThrough are treated as air.
     */
    private DamageUtils.RaycastFactory hitFactory(class_2338 phantomBase) {
        // With nothing to override, the library's own hit factory is used unchanged.
        if (seeThrough.isEmpty() && phantomBase == null) return DamageUtils.HIT_FACTORY;

        return (context, blockPos) -> {
            // The phantom base is tested as a full obsidian shape, even though the world still
            // holds whatever was there.
            if (phantomBase != null && blockPos.equals(phantomBase)) {
                class_2680 obsidian = class_2246.field_10540.method_9564();
                return obsidian.method_26220(mc.field_1687, blockPos).method_1092(context.start(), context.end(), blockPos);
            }

            // seeThrough blocks always let the ray through, however resistant they are.
            if (!seeThrough.isEmpty() && seeThrough.contains(blockPos)) return null;

            class_2680 state = mc.field_1687.method_8320(blockPos);
            if (state.method_26215()) return null;

            // Blocks below 600 blast resistance do not count as cover.
            if (state.method_26204().method_9520() < 600) return null;

            return state.method_26220(mc.field_1687, blockPos).method_1092(context.start(), context.end(), blockPos);
        };
    }

    // endregion

    // region base place

    private BasePlaceTarget findBestBasePlace(List<TargetCache> targets) {
        // Only the closest player within base-place-enemy-range sets the search height; damage is
        // still summed over every target.
        class_1309 primary = findClosestBaseTarget();
        if (primary == null) return null;

        class_243 eye = mc.field_1724.method_33571();
        class_243 playerCenter = mc.field_1724.method_73189();
        float health = playerHealth();
        double baseMin = basePlaceMinDamage.get();
        class_2338 playerPos = mc.field_1724.method_24515();
        int r = (int) Math.ceil(BASE_PLACE_RANGE);
        int rr = r * r;
        double rangeSq = BASE_PLACE_RANGE * BASE_PLACE_RANGE;

        // Layers are searched from just under the target downwards; the first layer
        // with a valid spot wins.
        int topLayerY = primary.method_24515().method_10264() - 1;
        int bottomLayerY = playerPos.method_10264() - r;

        for (int by = topLayerY; by >= bottomLayerY; by--) {
            class_2338 layerBest = null;
            float layerDamage = 0;

            int dy = by - playerPos.method_10264();
            int dyy = dy * dy;
            // Layers more than r blocks above or below us are skipped whole.
            if (dyy > rr) continue;

            for (int dx = -r; dx <= r; dx++) {
                int dxxdyy = dx * dx + dyy;
                for (int dz = -r; dz <= r; dz++) {
                    if (dxxdyy + dz * dz > rr) continue;

                    class_2338 base = new class_2338(playerPos.method_10263() + dx, by, playerPos.method_10260() + dz);
                    class_2338 crystalPos = base.method_10084();
                    class_2680 crystalState = mc.field_1687.method_8320(crystalPos);

                    // The crystal spot has to be air or pass method_45474.
                    if (!(crystalState.method_26215() || crystalState.method_45474())) continue;
                    if (isBlocked(crystalPos)) continue;
                    // The base range is measured from our position, not from the eye.
                    if (playerCenter.method_1028(base.method_10263() + 0.5, base.method_10264() + 0.5, base.method_10260() + 0.5) > rangeSq) continue;
                    if (!canPlaceBase(base)) continue;
                    if (sqDistToBox(eye, crystalPos.method_10263(), crystalPos.method_10264(), crystalPos.method_10260(),
                        crystalPos.method_10263() + 1, crystalPos.method_10264() + 1, crystalPos.method_10260() + 1) > PLACE_RANGE * PLACE_RANGE) continue;

                    class_243 center = new class_243(crystalPos.method_10263() + 0.5, crystalPos.method_10264(), crystalPos.method_10260() + 0.5);
                    class_238 crystalBox = new class_238(center.field_1352 - 1, center.field_1351, center.field_1350 - 1,
                        center.field_1352 + 1, center.field_1351 + 2, center.field_1350 + 1);

                    if (sqDistToBox(bestReachEye(crystalBox), crystalBox) > BREAK_RANGE * BREAK_RANGE) continue;
                    if (!anyTargetWithin(targets, center, 12 * 12)) continue;

                    float bound = 0;
                    boolean any = false;

                    for (TargetCache target : targets) {
                        if (target.pos.method_1025(center) > 12 * 12) continue;

                        float damage = boundDamage(target, center);
                        if (damage < dynamicMin(target)) continue;

                        bound += damage;
                        any = true;
                    }

                    // The unoccluded bound is checked first; a spot whose bound cannot reach
                    // base-place-min-damage or beat the layer's best skips the exact pass.
                    if (!any || bound < baseMin || bound <= layerDamage) continue;
                    if (!selfDamageOk(center, base, health)) continue;

                    float total = 0;
                    boolean anyHit = false;

                    for (TargetCache target : targets) {
                        if (target.pos.method_1025(center) > 12 * 12) continue;

                        // The base is passed as a phantom, so rays through the not yet placed
                        // block are scored as if obsidian stood there.
                        float damage = damage(target, center, base);
                        if (damage < dynamicMin(target)) continue;

                        total += damage;
                        anyHit = true;
                    }

                    if (!anyHit || total < baseMin || total <= layerDamage) continue;
                    layerDamage = total;
                    layerBest = base;
                }
            }

            // The first layer that has any valid spot returns; deeper layers are never scored,
            // even if one of them would hit harder.
            if (layerBest != null) return new BasePlaceTarget(layerBest, layerDamage);
        }

        return null;
    }

    private boolean enqueueBase(BasePlaceTarget target) {
        if (mc.field_1724 == null) return false;
        // Only the hotbar is searched for obsidian.
        if (!InvUtils.findInHotbar(class_1802.field_8281).found()) return false;
        return placements.enqueue(target.base, class_1802.field_8281);
    }

    private class_1309 findClosestBaseTarget() {
        double range = basePlaceEnemyRange.get();
        double rangeSq = range * range;
        class_1309 best = null;
        double bestDistSq = Double.MAX_VALUE;

        class_238 box = mc.field_1724.method_5829().method_1014(range);
        for (class_1297 entity : mc.field_1687.method_8335(mc.field_1724, box)) {
            // Only players can set the base target, whatever the mob settings say.
            if (!(entity instanceof class_1657 player) || !isTarget(player)) continue;

            double distSq = mc.field_1724.method_5858(player);
            // Only a strictly closer player replaces the current one, so a tie keeps the first
            // found.
            if (distSq > rangeSq || distSq >= bestDistSq) continue;

            bestDistSq = distSq;
            best = player;
        }

        return best;
    }

    private boolean canPlaceBase(class_2338 blockPos) {
        if (mc.field_1687.method_31606(blockPos)) return false;

        class_2680 state = mc.field_1687.method_8320(blockPos);
        if (!state.method_45474()) return false;

        if (class_243.method_24953(blockPos).method_1022(mc.field_1724.method_33571()) > 5.154) return false;

        class_238 searchBox = new class_238(blockPos);
        // A base that would overlap our own box is rejected.
        if (mc.field_1724.method_5829().method_994(searchBox)) return false;

        for (class_1297 entity : mc.field_1687.method_8335(mc.field_1724, searchBox)) {
            // Item entities and crystals do not stop a base; any other entity in the block does.
            if (entity instanceof class_1542 || entity instanceof class_1511) continue;
            return false;
        }

        return true;
    }

    // endregion

    // region placement

    private void doPlace(PlaceTarget target, boolean baseWasNotReady) {
        // The info damage and attempt counter are updated even when the place packet is not sent.
        this.lastBestDamage = target.damage;
        this.diagPlaceAttempt++;

        // Only a placement the manager accepted is tracked, locked and drawn.
        if (placements.placeCrystal(target.base, baseWasNotReady)) {
            diagPlaceSent++;
            // The tracked spot is the air block above the base, where the crystal stands.
            recordPlace(target.base.method_10084());
        }
    }

    private void recordPlace(class_2338 crystalPos) {
        crystalPlaces.put(crystalPos, System.currentTimeMillis());
        lastPlaceAir = crystalPos;
        markRender(crystalPos);
    }

    private boolean isPending(class_2338 crystalPos, long now) {
        Long placedAt = crystalPlaces.get(crystalPos);
        // A spot counts as pending for 40 ms after its place was sent; with no entry it is never
        // pending.
        return placedAt != null && now - placedAt < PLACE_PENDING_MS;
    }

    /** Whether a crystal entity stands on the exact spot. */
    private boolean hasLiveCrystalAt(class_2338 crystalPos) {
        for (class_1297 entity : mc.field_1687.method_8335(null, new class_238(crystalPos))) {
            // The crystal must stand on this exact block; one whose box only overlaps it does not
            // count.
            if (entity instanceof class_1511 crystal && crystal.method_24515().equals(crystalPos)) return true;
        }

        return false;
    }

    /** Whether something occupies the crystal spot well enough that another one cannot go there. */
    private boolean isBlocked(class_2338 crystalPos) {
        for (class_1297 entity : mc.field_1687.method_8335(null, new class_238(crystalPos))) {
            // Item entities never block a spot.
            if (entity instanceof class_1542) continue;

            // A crystal younger than five ticks, or one standing on this very spot, does not block.
            if (entity instanceof class_1511 crystal && (crystal.field_6012 < 5 || crystal.method_24515().equals(crystalPos))) continue;

            return true;
        }

        return false;
    }

    private void ageCrystalPlaces() {
        long now = System.currentTimeMillis();
        // Entries older than 1750 ms are dropped, which also frees any lock they held.
        crystalPlaces.entrySet().removeIf(entry -> now - entry.getValue() > CRYSTAL_TRACK_MS);

        // deadIds is emptied whenever the player's field_6012 is a multiple of 100, so no id stays
        // excluded for good.
        if (mc.field_1724.field_6012 % 100 == 0) deadIds.clear();
    }

    private boolean enemyNearby(double range) {
        double rangeSq = range * range;
        class_238 box = mc.field_1724.method_5829().method_1014(range);

        for (class_1297 entity : mc.field_1687.method_8335(mc.field_1724, box)) {
            // Only players that pass isTarget count, and only within the true distance, not just
            // the grown box.
            if (entity instanceof class_1657 player && isTarget(player) && mc.field_1724.method_5858(player) <= rangeSq) return true;
        }

        return false;
    }

    /**
     * Uses the same sphere and spot filters as phase one of findBestPlace, but picks the spot
     * nearest the eye that touches a burrow block, with no damage score.
     */
    private PlaceTarget findAntiChinesePlace() {
        class_243 eye = mc.field_1724.method_33571();
        class_2338 playerPos = mc.field_1724.method_24515();
        int r = (int) Math.ceil(PLACE_RANGE);
        long now = System.currentTimeMillis();
        boolean inEnd = mc.field_1687.method_27983().equals(class_1937.field_25181);
        double placeRangeSq = PLACE_RANGE * PLACE_RANGE;
        double breakRangeSq = BREAK_RANGE * BREAK_RANGE;
        float health = playerHealth();

        class_2338.class_2339 pos = new class_2338.class_2339();
        int rr = r * r;
        PlaceTarget best = null;
        double bestDistSq = Double.MAX_VALUE;

        for (int x = -r; x <= r; x++) {
            int xx = x * x;
            for (int y = -r; y <= r; y++) {
                int xxyy = xx + y * y;
                for (int z = -r; z <= r; z++) {
                    if (xxyy + z * z > rr) continue;

                    pos.method_10103(playerPos.method_10263() + x, playerPos.method_10264() + y, playerPos.method_10260() + z);
                    class_2680 baseState = mc.field_1687.method_8320(pos);

                    if (!baseState.method_27852(class_2246.field_10540) && !baseState.method_27852(class_2246.field_9987)) continue;

                    int bx = pos.method_10263();
                    int by = pos.method_10264();
                    int bz = pos.method_10260();

                    int ay = by + 1;

                    pos.method_10103(bx, ay, bz);
                    class_2680 space = mc.field_1687.method_8320(pos);
                    if (!(space.method_26215() || space.method_27852(class_2246.field_10036) && inEnd)) continue;

                    if (sqDistToBox(eye, bx, ay, bz, bx + 1, ay + 1, bz + 1) > placeRangeSq) continue;

                    double cx = bx + 0.5;
                    double cy = by + 1.0;
                    double cz = bz + 0.5;

                    class_243 center = new class_243(cx, cy, cz);
                    class_238 crystalBox = new class_238(cx - 1, cy, cz - 1, cx + 1, cy + 2, cz + 1);

                    if (sqDistToBox(bestReachEye(crystalBox), crystalBox) > breakRangeSq) continue;

                    class_2338 airPos = new class_2338(bx, ay, bz);
                    double distSq = eye.method_1025(center);

                    // The distance test runs first, being the cheapest, so farther spots skip the
                    // burrow and entity checks.
                    if (distSq >= bestDistSq) continue;
                    if (!adjacentToBurrowBlock(airPos)) continue;
                    if (isBlocked(airPos) || isPending(airPos, now)) continue;
                    if (!selfDamageOk(center, null, health)) continue;

                    bestDistSq = distSq;
                    // Damage 0 here means doPlace zeroes the info text.
                    best = new PlaceTarget(new class_2338(bx, by, bz), 0);
                }
            }
        }

        return best;
    }

    /**
     * Picks the nearest breakable crystal near a burrow block; damage to targets plays no part.
     */
    private class_1511 findAntiChineseCrystal() {
        double breakRangeSq = BREAK_RANGE * BREAK_RANGE;
        class_1511 best = null;
        double bestDistSq = Double.MAX_VALUE;

        class_238 queryBox = mc.field_1724.method_5829().method_1014(PLACE_RANGE - 1.0);
        for (class_1297 entity : mc.field_1687.method_8335(null, queryBox)) {
            if (!(entity instanceof class_1511 crystal)) continue;

            class_238 box = crystal.method_5829();
            if (sqDistToBox(bestReachEye(box), box) > breakRangeSq) continue;

            class_243 vec = crystal.method_73189();
            if (!nearBurrowBlock(vec) || !selfDamageOk(vec, null, playerHealth())) continue;

            double distSq = mc.field_1724.method_5858(crystal);
            if (distSq < bestDistSq) {
                bestDistSq = distSq;
                best = crystal;
            }
        }

        return best;
    }

    private boolean isBurrowBlock(class_2680 state) {
        return state.method_27852(class_2246.field_10002)
            || state.method_27852(class_2246.field_10560)
            || state.method_27852(class_2246.field_10615)
            || state.method_27852(class_2246.field_10379)
            || state.method_27852(class_2246.field_10008);
    }

    /**
     * Whether a burrow block lies within break range of the crystal and within
     * the anti-chinese range of the player.
     */
    private boolean nearBurrowBlock(class_243 center) {
        // r = 3, so a 7 × 7 × 7 cube around the crystal's block, cut down to block centers within
        // 3 blocks of the crystal.
        int r = (int) Math.ceil(BREAK_RANGE);
        double radiusSq = BREAK_RANGE * BREAK_RANGE;
        double playerRangeSq = antiChineseRange.get() * antiChineseRange.get();

        class_243 playerPos = mc.field_1724.method_73189();
        int cx = class_3532.method_15357(center.field_1352);
        int cy = class_3532.method_15357(center.field_1351);
        int cz = class_3532.method_15357(center.field_1350);
        class_2338.class_2339 pos = new class_2338.class_2339();

        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    int bx = cx + dx;
                    int by = cy + dy;
                    int bz = cz + dz;

                    double ox = bx + 0.5 - center.field_1352;
                    double oy = by + 0.5 - center.field_1351;
                    double oz = bz + 0.5 - center.field_1350;

                    if (ox * ox + oy * oy + oz * oz > radiusSq) continue;
                    // The block must also lie within the anti-chinese range of our position.
                    if (playerPos.method_1028(bx + 0.5, by + 0.5, bz + 0.5) > playerRangeSq) continue;

                    pos.method_10103(bx, by, bz);
                    if (isBurrowBlock(mc.field_1687.method_8320(pos))) return true;
                }
            }
        }

        return false;
    }

    /**
     * Whether a burrow block touches the spot on one of its faces, within the
     * anti-chinese range of the player.
     */
    private boolean adjacentToBurrowBlock(class_2338 airPos) {
        double playerRangeSq = antiChineseRange.get() * antiChineseRange.get();
        class_243 playerPos = mc.field_1724.method_73189();
        class_2338.class_2339 pos = new class_2338.class_2339();

        // Only the six face neighbours count; a burrow block touching diagonally does not.
        for (int[] offset : FACE_OFFSETS) {
            int bx = airPos.method_10263() + offset[0];
            int by = airPos.method_10264() + offset[1];
            int bz = airPos.method_10260() + offset[2];

            if (playerPos.method_1028(bx + 0.5, by + 0.5, bz + 0.5) > playerRangeSq) continue;

            pos.method_10103(bx, by, bz);
            if (isBurrowBlock(mc.field_1687.method_8320(pos))) return true;
        }

        return false;
    }

    // endregion

    // region timer

    private static final class MsTimer {
        /**
         * The timer starts at construction, and passed(0) is always true.
         */
        private long last = System.currentTimeMillis();

        void reset() {
            last = System.currentTimeMillis();
        }

        /**
         * Example: reset at 1000 ms, passed(500) turns true from 1500 ms on.
         */
        boolean passed(long ms) {
            return System.currentTimeMillis() - last >= ms;
        }
    }

    // endregion

    // region targets

    private record TargetCache(
        class_1309 entity,
        class_243 pos,
        class_238 box,
        float hp,
        float abs,
        boolean armorBroken
    ) {
    }

    /**
     * Each entry is a snapshot taken at scan time; health and absorption are not updated by hits
     * later in the same scan.
     */
    private List<TargetCache> collectTargets(double scanRadius) {
        List<TargetCache> out = new ArrayList<>();
        class_238 box = mc.field_1724.method_5829().method_1014(scanRadius);

        for (class_1297 entity : mc.field_1687.method_8335(mc.field_1724, box)) {
            // Dead entities and ids reported by status 3 are skipped.
            if (!(entity instanceof class_1309 living) || living.method_29504() || deadIds.contains(entity.method_5628())) continue;
            if (!isTarget(living)) continue;

            boolean armorBroken = living instanceof class_1657 player && isAnyArmorBroken(player);
            out.add(new TargetCache(living, living.method_73189(), living.method_5829(), living.method_6032(), living.method_6067(), armorBroken));
        }

        return out;
    }

    private boolean isTarget(class_1297 entity) {
        // We are never a target.
        if (!(entity instanceof class_1309 living) || living == mc.field_1724 || living.method_29504()) return false;

        if (entity instanceof class_1657 player) {
            // Players are decided only by the players and friend settings; the mob categories
            // never apply to them.
            return players.get() && (!ignoreFriends.get() || !Friends.get().isFriend(player));
        }

        // An entity in several categories is targeted when any enabled category matches.
        if (hostiles.get() && isHostile(entity)) return true;
        if (neutrals.get() && isNeutral(entity)) return true;
        return passives.get() && isPassive(entity);
    }

    private static boolean isHostile(class_1297 entity) {
        return entity instanceof class_1569
            || entity instanceof class_1528
            || entity instanceof class_1510;
    }

    private static boolean isNeutral(class_1297 entity) {
        return entity instanceof class_1560
            || entity instanceof class_4836
            || entity instanceof class_1590
            || entity instanceof class_1628
            || entity instanceof class_1549
            || entity instanceof class_1456
            || entity instanceof class_1493
            || entity instanceof class_4466
            || entity instanceof class_6053
            || entity instanceof class_1439;
    }

    private static boolean isPassive(class_1297 entity) {
        return entity instanceof class_1296;
    }

    private boolean isAnyArmorBroken(class_1657 player) {
        int threshold = 20;

        for (class_1304 slot : new class_1304[]{class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166}) {
            class_1799 armor = player.method_6118(slot);
            // Empty stacks and stacks whose method_7936 is not positive are skipped, which also
            // keeps the division below from dividing by zero.
            if (armor.method_7960() || armor.method_7936() <= 0) continue;

            // Integer math: max 400 and damage 340 give 100 - 85 = 15, under 20, so broken; damage
            // 320 gives exactly 20, which is not.
            int durabilityPct = 100 - (armor.method_7919() * 100 / armor.method_7936());
            if (durabilityPct < threshold) return true;
        }

        return false;
    }

    // endregion

    // region anti surround

    private void updateSeeThrough() {
        // Cleared on every call, so it stays empty when anti-surround is off or Speed Mine is not
        // active.
        seeThrough.clear();
        if (!antiSurround.get()) return;

        SpeedMine speedMine = Modules.get().get(SpeedMine.class);
        if (speedMine != null && speedMine.isActive()) {
            // The percent setting becomes a fraction, so 70 becomes 0.7.
            speedMine.collectMiningPositions(seeThrough, antiSurroundCompletion.get() / 100.0);
        }
    }

    // endregion

    // region damage

    private static boolean anyTargetWithin(List<TargetCache> targets, class_243 center, double maxDistSq) {
        for (TargetCache target : targets) {
            if (target.pos.method_1025(center) <= maxDistSq) return true;
        }
        return false;
    }

    /** Dynamic floor: thin targets and armor-broken ones need less damage. */
    private double dynamicMin(TargetCache target) {
        double min = minDamage.get();

        float hp = target.hp + target.abs;
        // hp / 36 <= 0.2 means health plus absorption of 7.2 or less; the floor is then quartered.
        if (hp / 36.0f <= 0.2) min /= 4.0;

        // The quarterings stack: min 4 against a 6 hp target with broken armour gives 4 / 4 / 4 =
        // 0.25.
        if (target.armorBroken) min /= 4.0;
        return min;
    }

    /** Rejects a crystal that deals more than the self damage cap or would pop us. */
    private boolean selfDamageOk(class_243 crystalPos, class_2338 phantomBase, float playerHealth) {
        float real = selfDamage(crystalPos, phantomBase);
        if (real > maxSelfDamage.get()) return false;
        // Example: health plus absorption 6 and self damage 4.6 gives 6.1 >= 6, so the spot is
        // rejected.
        if (NO_SELF_POP && real + 1.5f >= playerHealth) return false;
        return true;
    }

    private float playerHealth() {
        // Absorption is counted as health in every self-damage check.
        return mc.field_1724.method_6032() + mc.field_1724.method_6067();
    }

    // endregion

    // region render

    public enum RenderMode {
        None,
        Gradient,
        GradientSmooth,
        BoxSmooth,
        Pulse
    }

    private void markRender(class_2338 crystalPos) {
        if (renderMode.get() == RenderMode.None) return;
        this.renderPos = crystalPos;
        this.renderStartMs = System.currentTimeMillis();
    }

    @EventHandler
    private void onRender3D(Render3DEvent event) {
        if (mc.field_1724 == null || renderPos == null || renderMode.get() == RenderMode.None) return;

        long elapsed = System.currentTimeMillis() - renderStartMs;
        // Render time is in ticks at 50 ms each, so 10 lasts 500 ms.
        long life = renderTime.get() * 50L;
        if (elapsed > life) {
            renderPos = null;
            smoothBox = null;
            return;
        }

        // The fade runs linearly from 1 at placement to 0 at the end of render-time.
        double fade = 1.0 - (double) elapsed / life;

        switch (renderMode.get()) {
            case Gradient -> drawGradient(event, false, fade);
            case GradientSmooth -> drawGradient(event, true, fade);
            case BoxSmooth -> drawBoxSmooth(event, fade);
            case Pulse -> drawPulse(event, elapsed, fade);
            default -> {
            }
        }
    }

    /** Eases the drawn box toward a target once per rendered frame, corner by corner. */
    private void updateSmoothBox(class_238 target) {
        if (smoothBox == null) {
            smoothBox = target;
            return;
        }

        // f = 1 / smoothness: at 10 each frame covers a tenth of the remaining gap, and at 1 the
        // box snaps.
        double f = 1.0 / smoothness.get();

        smoothBox = new class_238(
            lerp(smoothBox.field_1323, target.field_1323, f),
            lerp(smoothBox.field_1322, target.field_1322, f),
            lerp(smoothBox.field_1321, target.field_1321, f),
            lerp(smoothBox.field_1320, target.field_1320, f),
            lerp(smoothBox.field_1325, target.field_1325, f),
            lerp(smoothBox.field_1324, target.field_1324, f)
        );
    }

    private void drawBoxSmooth(Render3DEvent event, double fade) {
        // The box that is drawn is the base block below the crystal spot.
        updateSmoothBox(new class_238(renderPos.method_10074()));

        class_238 b = smoothBox;
        event.renderer.boxSides(b.field_1323, b.field_1322, b.field_1321, b.field_1320, b.field_1325, b.field_1324, fade(sideColor.get(), fade), 0);
        drawEdges(event, b, lineColor.get(), fade);
    }

    private void drawGradient(Render3DEvent event, boolean smooth, double fade) {
        Color side = fade(sideColor.get(), fade);
        // The gradient's bottom uses the same colour at alpha 0.
        Color clear = new Color(side.r, side.g, side.b, 0);
        class_2338 base = renderPos.method_10074();

        double x1, y, z1, x2, z2;

        if (smooth) {
            updateSmoothBox(new class_238(base));
            x1 = smoothBox.field_1323;
            z1 = smoothBox.field_1321;
            x2 = smoothBox.field_1320;
            z2 = smoothBox.field_1324;
            y = smoothBox.field_1325;
        } else {
            x1 = base.method_10263();
            z1 = base.method_10260();
            x2 = x1 + 1;
            z2 = z1 + 1;
            y = base.method_10264() + 1.0;
        }

        // The walls run from the top of the base down by gradient-height blocks.
        double bottom = y - gradientHeight.get();

        // top face, solid
        event.renderer.quad(x1, y, z1, x2, y, z1, x2, y, z2, x1, y, z2, side);

        // four walls, solid on top fading to nothing at the bottom
        wall(event, x1, z1, x2, z1, y, bottom, side, clear);
        wall(event, x2, z1, x2, z2, y, bottom, side, clear);
        wall(event, x2, z2, x1, z2, y, bottom, side, clear);
        wall(event, x1, z2, x1, z1, y, bottom, side, clear);

        Color line = fade(lineColor.get(), fade);

        // top rim
        edge(event, x1, y, z1, x2, y, z1, line);
        edge(event, x2, y, z1, x2, y, z2, line);
        edge(event, x2, y, z2, x1, y, z2, line);
        edge(event, x1, y, z2, x1, y, z1, line);

        // vertical corners
        edge(event, x1, y, z1, x1, bottom, z1, line);
        edge(event, x2, y, z1, x2, bottom, z1, line);
        edge(event, x2, y, z2, x2, bottom, z2, line);
        edge(event, x1, y, z2, x1, bottom, z2, line);
    }

    /** One wall as a quad with a vertical gradient: topColor at the top edge, bottomColor at the bottom. */
    private void wall(Render3DEvent event, double ax, double az, double bx, double bz, double top, double bottom, Color topColor, Color bottomColor) {
        event.renderer.quad(ax, bottom, az, ax, top, az, bx, top, bz, bx, bottom, bz, topColor, topColor, bottomColor, bottomColor);
    }

    private void drawPulse(Render3DEvent event, long elapsed, double fade) {
        double phase = (elapsed / 1000.0) * pulseSpeed.get();
        // The pulse runs from 0 to 1; at speed 2 it completes two cycles per second.
        double pulse = (Math.sin(phase * Math.PI * 2.0) + 1.0) * 0.5;

        // The pulse box is the crystal spot itself, not the base below it.
        class_238 b = new class_238(renderPos).method_1014(pulse * pulseExpand.get());

        // Pulse edges use pulse-color instead of line-color.
        Color color = pulseColor.get();
        event.renderer.boxSides(b.field_1323, b.field_1322, b.field_1321, b.field_1320, b.field_1325, b.field_1324, fade(color, fade), 0);
        drawEdges(event, b, color, fade);
    }

    /** The twelve edges of a box. */
    private void drawEdges(Render3DEvent event, class_238 b, Color color, double fade) {
        Color line = fade(color, fade);

        // bottom face
        edge(event, b.field_1323, b.field_1322, b.field_1321, b.field_1320, b.field_1322, b.field_1321, line);
        edge(event, b.field_1320, b.field_1322, b.field_1321, b.field_1320, b.field_1322, b.field_1324, line);
        edge(event, b.field_1320, b.field_1322, b.field_1324, b.field_1323, b.field_1322, b.field_1324, line);
        edge(event, b.field_1323, b.field_1322, b.field_1324, b.field_1323, b.field_1322, b.field_1321, line);

        // top face
        edge(event, b.field_1323, b.field_1325, b.field_1321, b.field_1320, b.field_1325, b.field_1321, line);
        edge(event, b.field_1320, b.field_1325, b.field_1321, b.field_1320, b.field_1325, b.field_1324, line);
        edge(event, b.field_1320, b.field_1325, b.field_1324, b.field_1323, b.field_1325, b.field_1324, line);
        edge(event, b.field_1323, b.field_1325, b.field_1324, b.field_1323, b.field_1325, b.field_1321, line);

        // corners
        edge(event, b.field_1323, b.field_1322, b.field_1321, b.field_1323, b.field_1325, b.field_1321, line);
        edge(event, b.field_1320, b.field_1322, b.field_1321, b.field_1320, b.field_1325, b.field_1321, line);
        edge(event, b.field_1320, b.field_1322, b.field_1324, b.field_1320, b.field_1325, b.field_1324, line);
        edge(event, b.field_1323, b.field_1322, b.field_1324, b.field_1323, b.field_1325, b.field_1324, line);
    }

    /**
     * A positive {@code line-width} turns the edge into a box of that thickness;
     * otherwise a plain line is drawn.
     */
    private void edge(Render3DEvent event, double ax, double ay, double az, double bx, double by, double bz, Color color) {
        double t = lineWidth.get();
        if (t <= 0) {
            event.renderer.line(ax, ay, az, bx, by, bz, color);
            return;
        }

        // Half the width goes on each side, so 0.01 gives an edge box 0.01 thick.
        double h = t / 2.0;
        event.renderer.boxSides(
            Math.min(ax, bx) - h,
            Math.min(ay, by) - h,
            Math.min(az, bz) - h,
            Math.max(ax, bx) + h,
            Math.max(ay, by) + h,
            Math.max(az, bz) + h,
            color, 0
        );
    }

    private static Color fade(Color color, double fade) {
        // Alpha is clamped to 0..255 after the fade.
        return new Color(color.r, color.g, color.b, (int) class_3532.method_15350(color.a * fade, 0.0, 255.0));
    }

    private static double lerp(double a, double b, double f) {
        return a + (b - a) * f;
    }

    // endregion

    // region eye heights

    /** The eye position, across the current eye and the pose eye heights, that is closest to the box. */
    private class_243 bestReachEye(class_238 box) {
        class_243 base = mc.field_1724.method_33571();

        // Eye heights are scaled by the player's class_5134.field_47760 attribute; at scale 1 they
        // are 1.62, 1.27 and 0.4.
        float scale = (float) mc.field_1724.method_45325(class_5134.field_47760);
        double standing = 1.62 * scale;
        double sneaking = 1.27 * scale;
        double swimming = 0.4 * scale;

        class_243 pos = mc.field_1724.method_73189();
        // The order only matters on exact ties, since only a strictly smaller distance replaces
        // the current best.
        double[] heights = switch (mc.field_1724.method_18376()) {
            case field_18077, field_18080, field_18079 -> new double[]{swimming, standing, sneaking};
            case field_18081 -> new double[]{sneaking, standing, swimming};
            default -> new double[]{standing, sneaking, swimming};
        };

        class_243 bestEye = base;
        // The current eye is the starting best, so on a tie it is kept.
        double bestSq = sqDistToBox(base, box);
        for (double h : heights) {
            class_243 eye = new class_243(pos.field_1352, pos.field_1351 + h, pos.field_1350);
            double sq = sqDistToBox(eye, box);
            if (sq < bestSq) {
                bestSq = sq;
                bestEye = eye;
            }
        }

        return bestEye;
    }

    /** Squared distance from a point to a box. */
    private static double sqDistToBox(class_243 p, class_238 box) {
        return sqDistToBox(p, box.field_1323, box.field_1322, box.field_1321, box.field_1320, box.field_1325, box.field_1324);
    }

    /** The same measure for a box given by its corners, e.g. a crystal at a candidate spot. */
    private static double sqDistToBox(class_243 p, double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        // On any axis where the point lies inside the box's range the gap is 0, so a point inside
        // the box gives 0.
        double dx = p.field_1352 < minX ? minX - p.field_1352 : p.field_1352 > maxX ? p.field_1352 - maxX : 0;
        double dy = p.field_1351 < minY ? minY - p.field_1351 : p.field_1351 > maxY ? p.field_1351 - maxY : 0;
        double dz = p.field_1350 < minZ ? minZ - p.field_1350 : p.field_1350 > maxZ ? p.field_1350 - maxZ : 0;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * The point of the box nearest the eye, nudged off the X and Z faces so the
     * aim lands inside the box rather than on its edge.
     */
    private class_243 getClosestPointToEye(class_243 eye, class_238 box) {
        // The nudge is 0.0625 blocks; eps keeps the point inside when the box is thinner than
        // that. Y is never nudged.
        final double nudge = 0.0625;
        final double eps = 1e-9;

        double x = class_3532.method_15350(eye.field_1352, box.field_1323, box.field_1320);
        double y = class_3532.method_15350(eye.field_1351, box.field_1322, box.field_1325);
        double z = class_3532.method_15350(eye.field_1350, box.field_1321, box.field_1324);

        // A point on a face is moved inwards by nudge, but never past the opposite face.
        if (Math.abs(x - box.field_1323) < eps) {
            x = Math.min(box.field_1323 + nudge, box.field_1320 - eps);
        } else if (Math.abs(x - box.field_1320) < eps) {
            x = Math.max(box.field_1320 - nudge, box.field_1323 + eps);
        }

        if (Math.abs(z - box.field_1321) < eps) {
            z = Math.min(box.field_1321 + nudge, box.field_1324 - eps);
        } else if (Math.abs(z - box.field_1324) < eps) {
            z = Math.max(box.field_1324 - nudge, box.field_1321 + eps);
        }

        return new class_243(x, y, z);
    }

    /**
     * Unit vector for a yaw and pitch in degrees (0.017453292 ≈ π/180): yaw 0, pitch 0 gives (0,
     * 0, 1), matching the +Z convention of Angles.of.
     */
    private static class_243 lookVector(float yaw, float pitch) {
        float dirZ = (float) Math.cos(-yaw * 0.017453292F - Math.PI);
        float dirX = (float) Math.sin(-yaw * 0.017453292F - Math.PI);
        float horizontal = -(float) Math.cos(-pitch * 0.017453292F);
        float dirY = (float) Math.sin(-pitch * 0.017453292F);
        return new class_243(dirX * horizontal, dirY, dirZ * horizontal);
    }

    // endregion

    // region diag

    private void flushDiag() {
        // The per-second peak is kept across windows and is only reset by resetDiag.
        if (diagWindowSends > diagPeakWindow) diagPeakWindow = diagWindowSends;

        info("sends=%d peakTick=%d peakSec=%d place=%d/%d break=%d insta=%d",
            diagWindowSends, diagPeakTickSends, diagPeakWindow,
            diagPlaceAttempt, diagPlaceSent, diagBreakSent, diagInstaBreak);

        // Only the per-window counters are reset; the lifetime and last-tick totals carry on so
        // the per-tick difference stays correct.
        diagWindowSends = 0;
        diagPeakTickSends = 0;
        diagInstaBreak = 0;
        diagBreakSent = 0;
        diagPlaceSent = 0;
        diagPlaceAttempt = 0;
        diagWindowStart = System.currentTimeMillis();
    }

    private void resetDiag() {
        diagWindowStart = 0;
        diagWindowSends = 0;
        diagPeakWindow = 0;
        diagLifetimeSends = 0;
        diagLastTickSends = 0;
        diagPeakTickSends = 0;
        diagInstaBreak = 0;
        diagBreakSent = 0;
        diagPlaceSent = 0;
        diagPlaceAttempt = 0;
    }

    // endregion

    private record PlaceTarget(class_2338 base, float damage) {
    }

    private record BasePlaceTarget(class_2338 base, float damage) {
    }

}
