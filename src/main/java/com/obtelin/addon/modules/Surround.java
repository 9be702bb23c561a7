/*
 * Keeps a ring of blocks around the player's feet. Each pre-tick, onTick rebuilds targets from the
 * player's floored position, plus side cells of any players overlapping it when extension is on.
 * It then picks at most one placeable spot and places a block there, either at once or from a
 * rotation callback. In Sequential timing, onReceive records crystal spawns that overlap a target
 * in pendingCrystals, and pickPlacement serves those spots first. The placing flag, the attempts
 * cooldown map and the group counters are shared between the tick handler and the deferred
 * placement.
 */
package com.obtelin.addon.modules;

import com.obtelin.addon.AddonTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import meteordevelopment.meteorclient.events.packets.PacketEvent;
import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.renderer.ShapeMode;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.systems.modules.movement.Step;
import meteordevelopment.meteorclient.utils.player.InvUtils;
import meteordevelopment.meteorclient.utils.player.Rotations;
import meteordevelopment.meteorclient.utils.render.color.Color;
import meteordevelopment.meteorclient.utils.world.BlockUtils;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1303;
import net.minecraft.class_1511;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2604;
import net.minecraft.class_2824;
import net.minecraft.class_2879;
import net.minecraft.class_3532;
import net.minecraft.class_3965;

public class Surround extends meteordevelopment.meteorclient.systems.modules.Module {

    /**
     * With None, onTick requires the main hand to already hold a class_1747. Silent swaps to the
     * chosen slot and back around each single placement. Normal swaps and stays on that slot.
     */
    public enum SwitchMode { None, Silent, Normal }

    /**
     * Only Sequential makes onReceive record crystal spawns and makes pickPlacement check
     * pendingCrystals before the ordinary targets.
     */
    public enum Timing { Vanilla, Sequential }

    private final SettingGroup sgGeneral = settings.getDefaultGroup();
    private final SettingGroup sgDisable = settings.createGroup("Disable");
    private final SettingGroup sgRender  = settings.createGroup("Render");

    // general settings
    private final Setting<SwitchMode> switchMode = sgGeneral.add(new EnumSetting.Builder<SwitchMode>()
        .name("switch")
        .description("How the block item is taken from your hotbar.")
        .defaultValue(SwitchMode.Silent)
        .build()
    );

    private final Setting<Timing> timing = sgGeneral.add(new EnumSetting.Builder<Timing>()
        .name("timing")
        .description("Vanilla only replaces a spot in the next group, Sequential rebuilds it the moment a crystal spawns into it.")
        .defaultValue(Timing.Sequential)
        .build()
    );

    /**
     * Works with delay in onTick. With limit 4 and delay 2, four ticks place a block, the next two
     * ticks idle, and the tick after resets the counters and places. With delay 0 the reset
     * happens on the very tick after the limit, so no tick is skipped.
     */
    private final Setting<Integer> limit = sgGeneral.add(new IntSetting.Builder()
        .name("limit")
        .description("The maximum number of blocks placed each group (one block per tick).")
        .defaultValue(4)
        .range(1, 20)
        .sliderRange(1, 20)
        .build()
    );

    private final Setting<Integer> delay = sgGeneral.add(new IntSetting.Builder()
        .name("delay")
        .description("Ticks between each group of placements.")
        .defaultValue(0)
        .range(0, 20)
        .sliderRange(0, 20)
        .build()
    );

    /**
     * Checked in inRange as a squared distance against the squared setting, so 5 allows a squared
     * distance of up to 25.
     */
    private final Setting<Double> range = sgGeneral.add(new DoubleSetting.Builder()
        .name("range")
        .description("The maximum range at which blocks are placed.")
        .defaultValue(5)
        .range(0, 12)
        .sliderRange(0, 8)
        .build()
    );

    private final Setting<Boolean> rotate = sgGeneral.add(new BoolSetting.Builder()
        .name("rotate")
        .description("Whether or not you should rotate when you place blocks.")
        .defaultValue(true)
        .build()
    );

    /**
     * When on, getDirection only accepts faces returned by getStrictDirections for the player's
     * eye position.
     */
    private final Setting<Boolean> strictDirection = sgGeneral.add(new BoolSetting.Builder()
        .name("strict-direction")
        .description("Only places using directions that face you.")
        .defaultValue(false)
        .build()
    );

    private final Setting<Boolean> crystalDestruction = sgGeneral.add(new BoolSetting.Builder()
        .name("crystal-destruction")
        .description("Destroys any crystals that interfere with block placement.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> center = sgGeneral.add(new BoolSetting.Builder()
        .name("center")
        .description("Puts you in the centre of the block when you surround.")
        .defaultValue(false)
        .build()
    );

    private final Setting<Boolean> floor = sgGeneral.add(new BoolSetting.Builder()
        .name("floor")
        .description("Places blocks under your feet as well.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> extension = sgGeneral.add(new BoolSetting.Builder()
        .name("extension")
        .description("Extends the surround if there are entities obstructing block placement.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> whileEating = sgGeneral.add(new BoolSetting.Builder()
        .name("while-eating")
        .description("Places blocks normally while eating.")
        .defaultValue(true)
        .build()
    );

    // disable settings
    private final Setting<Boolean> selfDisable = sgDisable.add(new BoolSetting.Builder()
        .name("self-disable")
        .description("Turns the module off once it has finished placing.")
        .defaultValue(false)
        .build()
    );

    private final Setting<Boolean> jumpDisable = sgDisable.add(new BoolSetting.Builder()
        .name("jump-disable")
        .description("Turns the module off whenever your Y level changes.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> itemDisable = sgDisable.add(new BoolSetting.Builder()
        .name("item-disable")
        .description("Turns the module off whenever you run out of blocks to place with.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> stepToggle = sgDisable.add(new BoolSetting.Builder()
        .name("step-toggle")
        .description("Turns Meteor's Step off when you surround.")
        .defaultValue(false)
        .build()
    );

    // render settings
    private final Setting<Boolean> render = sgRender.add(new BoolSetting.Builder()
        .name("render")
        .description("Renders the positions it is placing at.")
        .defaultValue(true)
        .build()
    );

    // private variables
    private Set<class_2338> targets = ConcurrentHashMap.newKeySet();

    // crystal id -> the surround block position it spawned into, so the
    // block for that exact spot can be replaced the instant the crystal lands.
    private final Map<Integer, class_2338> pendingCrystals = new ConcurrentHashMap<>();
    /**
     * Captured once on activation and never updated, so with jump-disable any change in floored Y
     * toggles the module off. A null value, from activating without a world, toggles it off on the
     * first tick.
     */
    private class_2338 lastPosition;
    /**
     * Counts idle ticks between groups; only advanced once groupPlaced has reached limit.
     */
    private int ticks;
    /**
     * Counts placements started in the current group, including rotated ones that have not run
     * yet.
     */
    private int groupPlaced;

    // set while a rotated placement is pending; cleared when it runs or
    // after PLACE_TIMEOUT_TICKS ticks have passed.
    private boolean placing;
    /**
     * Ticks waited for a pending rotated placement. Values 1 to 4 make onTick return; on the fifth
     * tick placing is cleared and work resumes, so a lost callback stalls at most four ticks.
     */
    private int placingTicks;
    /**
     * Time in milliseconds of the last placement that actually ran at each position. It is written
     * inside doPlace, so a deferred placement only starts the cooldown once it executes.
     */
    private final Map<class_2338, Long> attempts  = new HashMap<>();

    /**
     * A position is skipped by pickPlacement for 100 ms after an attempt, about two ticks at 20
     * ticks per second.
     */
    private static final long ATTEMPT_COOLDOWN_MS = 100L;
    private static final int PLACE_TIMEOUT_TICKS = 4;

    public Surround() {
        super(AddonTemplate.COMBAT_CATEGORY, "mf-surround", "Places blocks around your feet to stop crystal damage (port of Corvin's Surround).");
    }

    @Override
    public void onActivate() {
        // Returning here leaves lastPosition null, which jump-disable treats as a change in Y on
        // the next tick.
        if (mc.field_1724 == null || mc.field_1687 == null) return;

        lastPosition = flooredPosition(mc.field_1724);
        targets.clear();
        pendingCrystals.clear();
        attempts.clear();
        ticks = 0;
        groupPlaced = 0;
        placing = false;
        placingTicks = 0;

        // Only turns Step off, never back on when this module is deactivated.
        Step step = Modules.get().get(Step.class);
        if (stepToggle.get() && step != null && step.isActive()) step.toggle();

        // Passes the centre of the floored column (x + 0.5, floored y, z + 0.5) to method_5814.
        // Because flooredPosition rounds up above a 0.8 fraction, a Y of 63.85 is passed as 64.
        if (center.get()) {
            mc.field_1724.method_5814(lastPosition.method_10263() + 0.5, lastPosition.method_10264(), lastPosition.method_10260() + 0.5);
        }
    }

    @Override
    public void onDeactivate() {
        // Clears every piece of shared state, so a pending rotation callback that fires later only
        // touches empty collections.
        lastPosition = null;
        targets.clear();
        pendingCrystals.clear();
        attempts.clear();
        ticks = 0;
        groupPlaced = 0;
        placing = false;
        placingTicks = 0;
    }

    @Override
    public String getInfoString() {
        // The count includes targets that already hold a block, since targets is not filtered by
        // isPlaceable.
        return String.valueOf(targets.size());
    }

    @EventHandler
    private void onTick(TickEvent.Pre event) {
        if (mc.field_1724 == null || mc.field_1687 == null) return;

        if (jumpDisable.get()) {
            // Any field_6017 value above 2 disables the module before the Y comparison is made.
            if (mc.field_1724.field_6017 > 2) {
                toggle();
                return;
            }

            // Compares floored Y values, so moving from 63.7 to 63.9 counts as a change (63 to 64)
            // while moving from 63.1 to 63.7 does not.
            if (lastPosition == null || lastPosition.method_10264() != flooredPosition(mc.field_1724).method_10264()) {
                toggle();
                return;
            }
        }

        // This check comes before the placing wait, so placingTicks does not advance while it
        // returns early.
        if (!whileEating.get() && mc.field_1724.method_6115()) return;

        // wait a few ticks for an outstanding placement before starting the next one.
        if (placing) {
            if (++placingTicks <= PLACE_TIMEOUT_TICKS) return;
            placing = false;
        }

        // After limit placements, onTick holds here until delay idle ticks have passed, then
        // resets both counters and falls through to place on the same tick.
        if (groupPlaced >= limit.get()) {
            if (ticks < delay.get()) {
                ticks++;
                return;
            }

            ticks = 0;
            groupPlaced = 0;
        }

        // In None mode nothing is swapped, so a non-block main hand ends this tick and empties
        // targets, which also clears the render.
        if (switchMode.get() == SwitchMode.None && !(mc.field_1724.method_6047().method_7909() instanceof class_1747)) {
            if (itemDisable.get()) {
                error("You are currently not holding any blocks.");
                toggle();
            }

            targets.clear();
            return;
        }

        // Searches hotbar slots 0 through 8 inclusive. In None mode the slot stays -1, which
        // placeBlock treats as no swap.
        int slot = switchMode.get() == SwitchMode.None ? -1 : findHardestBlock(0, 8);
        if (switchMode.get() != SwitchMode.None && slot == -1) {
            if (itemDisable.get()) {
                error("No blocks could be found in your hotbar.");
                toggle();
            }

            targets.clear();
            return;
        }

        // Targets are rebuilt every tick before picking, so pickPlacement and hasWorkLeft always
        // see the current position.
        calculateTargets();

        Placement p = pickPlacement();
        if (p == null) {
            // A null pick can also come from cooldowns or spots without support. hasWorkLeft
            // ignores those, so the module only self-disables when no in-range target is placeable
            // at all.
            if (selfDisable.get() && !hasWorkLeft()) toggle();
            return;
        }

        placeBlock(p.pos(), p.dir(), p.crystalId(), slot);
        // Counted when the placement is started, even if placeBlock deferred it to a rotation
        // callback.
        groupPlaced++;
    }

    /**
     * crystalId is -1 when the placement is not tied to an entry in pendingCrystals.
     */
    private record Placement(class_2338 pos, class_2350 dir, int crystalId) {}

    // returns the next block we're allowed to place, prioritizing spots where
    // a crystal just landed. null means there's nothing to do right now and
    // the "finished" state can be evaluated.
    private Placement pickPlacement() {
        // spots a crystal just spawned into come first
        if (timing.get() == Timing.Sequential && !pendingCrystals.isEmpty()) {
            // Iterates a snapshot, so removals here and additions from onReceive during the loop
            // do not affect this pass.
            for (Map.Entry<Integer, class_2338> entry : new ArrayList<>(pendingCrystals.entrySet())) {
                class_2338 pos = entry.getValue();

                // If the id no longer resolves to a class_1511, the entry is dropped rather than
                // retried.
                class_1297 crystal = mc.field_1687.method_8469(entry.getKey());
                if (!(crystal instanceof class_1511)) {
                    pendingCrystals.remove(entry.getKey());
                    continue;
                }

                // A target set rebuilt after the player moved no longer holds the spot, so the
                // entry is dropped.
                if (!targets.contains(pos)) {
                    pendingCrystals.remove(entry.getKey());
                    continue;
                }

                // Entries failing only range, placeability or cooldown stay queued and are retried
                // on a later tick.
                if (!inRange(pos) || !isPlaceable(pos) || recentlyAttempted(pos)) continue;

                class_2350 dir = getDirection(pos, strictDirection.get());
                if (dir == null) continue;

                return new Placement(pos, dir, crystal.method_5628());
            }
        }

        // normal surround handling
        for (class_2338 pos : targets) {
            // Iteration order of the concurrent key set is unspecified, so which target is placed
            // first is not fixed.
            if (!inRange(pos) || !isPlaceable(pos) || recentlyAttempted(pos)) continue;

            class_2350 dir = getDirection(pos, strictDirection.get());
            if (dir == null) {
                // no solid neighbour to place against, so place a
                // supporting block below the spot first.
                class_2338 below = pos.method_10074();
                // The support block must itself have a usable face. Otherwise the spot is skipped
                // this tick and the loop moves on.
                if (inRange(below) && isPlaceable(below) && !recentlyAttempted(below)) {
                    class_2350 belowDir = getDirection(below, strictDirection.get());
                    if (belowDir != null) return new Placement(below, belowDir, -1);
                }
                continue;
            }

            return new Placement(pos, dir, -1);
        }

        return null;
    }

    /**
     * Ignores cooldown and face availability on purpose so that those temporary conditions do not
     * count as finished.
     */
    private boolean hasWorkLeft() {
        for (class_2338 pos : targets) {
            if (inRange(pos) && isPlaceable(pos)) return true;
        }
        return false;
    }

    private boolean inRange(class_2338 pos) {
        // Distance is measured to the point method_24953 builds from pos, the same point
        // placeBlock shifts half a block toward the chosen face.
        return mc.field_1724.method_5707(class_243.method_24953(pos)) <= class_3532.method_33723(range.get());
    }

    private boolean recentlyAttempted(class_2338 pos) {
        Long last = attempts.get(pos);
        // Positions never attempted return false. Old entries are not removed, they simply stop
        // matching after 100 ms.
        return last != null && System.currentTimeMillis() - last < ATTEMPT_COOLDOWN_MS;
    }

    @EventHandler
    private void onReceive(PacketEvent.Receive event) {
        if (mc.field_1724 == null || mc.field_1687 == null || timing.get() != Timing.Sequential) return;

        if (event.packet instanceof class_2604 packet) {
            // Only spawns of entity type field_6110 are tracked; every other spawn packet is
            // ignored.
            if (packet.method_11169() != class_1299.field_6110) return;

            class_243 vec = new class_243(packet.method_11175(), packet.method_11174(), packet.method_11176());
            // Builds that entity type's bounding box at the spawn coordinates, so the overlap test
            // uses the crystal's real size rather than a single point.
            class_238 crystalBox = class_1299.field_6110.method_18386().method_30757(vec);
            for (class_2338 pos : targets) {
                // Only the first intersecting target is recorded, so a crystal overlapping two
                // cells maps to whichever the set yields first.
                if (new class_238(pos).method_994(crystalBox)) {
                    pendingCrystals.put(packet.method_11167(), pos);
                    break;
                }
            }
        }
    }

    // places one block against the given face, swapping to the block slot
    // first and back afterwards in silent mode.
    private void placeBlock(class_2338 pos, class_2350 dir, int crystalId, int slot) {
        // For a dir with offsets (0, -1, 0), the hit point moves from (x+0.5, y+0.5, z+0.5) to
        // (x+0.5, y, z+0.5), the face shared with the neighbour below.
        class_243 hitPos = class_243.method_24953(pos);
        class_2338 neighbour = pos;
        if (dir != null) {
            neighbour = pos.method_10093(dir);
            hitPos = hitPos.method_1031(dir.method_10148() * 0.5, dir.method_10164() * 0.5, dir.method_10165() * 0.5);
        }

        // Placements from pickPlacement always carry a dir, so the field_11036 fallback with
        // neighbour equal to pos only applies to other callers.
        class_2350 side = dir == null ? class_2350.field_11036 : dir;
        class_3965 hit = new class_3965(hitPos, side.method_10153(), neighbour, false);

        // No swap is made when the chosen slot is already selected, and Silent then also skips
        // swapBack.
        boolean swap = switchMode.get() != SwitchMode.None && slot != -1 && mc.field_1724.method_31548().method_67532() != slot;
        // Runs now or later from the rotation callback. Clearing placing here is what lets onTick
        // resume before the timeout.
        Runnable doPlace = () -> {
            placing = false;
            placingTicks = 0;

            attempts.put(pos, System.currentTimeMillis());

            // Removing the crystal entry stops pickPlacement from choosing the same spawn again.
            if (crystalId != -1) pendingCrystals.remove(crystalId);

            if (swap) InvUtils.swap(slot, switchMode.get() == SwitchMode.Silent);
            // The crystal is attacked after the swap but before interact, so the interaction
            // targets a spot being cleared in the same step.
            if (crystalDestruction.get()) destroyCrystals(pos);

            BlockUtils.interact(hit, class_1268.field_5808, true);

            if (swap && switchMode.get() == SwitchMode.Silent) InvUtils.swapBack();
        };

        // Without rotation the placement completes within this call, and placing is never set.
        if (!rotate.get()) {
            doPlace.run();
            return;
        }

        // placing is set before Rotations.rotate, so onTick waits for the callback that runs
        // doPlace, which Rotations is given with priority 50.
        placing = true;
        placingTicks = 0;
        float[] angles = rotationsTo(hitPos);
        Rotations.rotate(angles[0], angles[1], 50, doPlace);
    }

    // attacks whatever crystal is sat in the surround spot so we can build there.
    private void destroyCrystals(class_2338 pos) {
        // Attacks at most one crystal per call, re-checking by id that the entity is still the one
        // the world holds.
        for (class_1297 entity : mc.field_1687.method_8335(null, new class_238(pos))) {
            if (entity instanceof class_1511 crystal && mc.field_1687.method_8469(crystal.method_5628()) == crystal) {
                attackCrystal(crystal);
                break;
            }
        }
    }

    private void attackCrystal(class_1511 crystal) {
        if (mc.field_1724 == null || mc.field_1724.field_3944 == null) return;
        // Guards again because this runs later, inside doPlace, when the world or entity may have
        // changed.
        if (mc.field_1687 == null || mc.field_1687.method_8469(crystal.method_5628()) != crystal) return;

        // sends the attack and swing packets directly
        mc.field_1724.field_3944.method_52787(class_2824.method_34206(crystal, mc.field_1724.method_5715()));
        mc.field_1724.field_3944.method_52787(new class_2879(class_1268.field_5808));
    }

    private float[] rotationsTo(class_243 vec) {
        class_243 eyes = mc.field_1724.method_33571();

        double diffX = vec.field_1352 - eyes.field_1352;
        double diffY = (vec.field_1351 - eyes.field_1351) * -1.0;
        double diffZ = vec.field_1350 - eyes.field_1350;

        // Horizontal distance only, so the pitch angle below is measured from the horizontal
        // plane.
        double dist = class_3532.method_15355((float) (diffX * diffX + diffZ * diffZ));
        // A target along +z gives atan2(dz, 0) = 90 degrees, so the yaw becomes 0. The result is
        // wrapped by method_15338.
        float yaw   = (float) class_3532.method_15338(Math.toDegrees(Math.atan2(diffZ, diffX)) - 90);
        // diffY is negated, so a target below the eyes at equal horizontal distance gives a pitch
        // of +45. The value is clamped to -90..90 before jitter.
        float pitch = (float) class_3532.method_15350(class_3532.method_15338(Math.toDegrees(Math.atan2(diffY, dist))), -90, 90);

        // adds a small random jitter of up to two degrees either way.
        return new float[]{yaw + ((float) Math.random() - 0.5f) * 4, pitch + ((float) Math.random() - 0.5f) * 4};
    }

    // target generation.
    private void calculateTargets() {
        // Built in a fresh set and assigned to targets only at the end, so other readers never see
        // a half-built set.
        Set<class_2338> placement = ConcurrentHashMap.newKeySet();
        Set<class_2338> blacklist = new HashSet<>();

        class_2338 feet = flooredPosition(mc.field_1724);
        // The feet cell is never a target itself; every blacklisted cell contributes its own
        // neighbours and optional floor.
        blacklist.add(feet);

        if (extension.get()) {
            for (class_2350 dir : class_2350.values()) {
                if (dir.method_10166().method_10178()) continue;

                class_2338 offset = feet.method_10093(dir);
                // collisions checks every living player, which can include the player itself when
                // its box reaches into the side cell.
                List<class_1657> collisions = collisions(offset);
                if (!collisions.isEmpty()) {
                    for (class_1657 player : collisions) {
                        class_238 box = player.method_5829();
                        // Covers every block column the box overlaps at feet Y. A box from x 10.7
                        // to 11.3 gives x = 10 and x = 11.
                        for (int x = (int) Math.floor(box.field_1323); x < Math.ceil(box.field_1320); x++) {
                            for (int z = (int) Math.floor(box.field_1321); z < Math.ceil(box.field_1324); z++) {
                                blacklist.add(new class_2338(x, feet.method_10264(), z));
                            }
                        }
                    }
                }
            }
        }

        // Side neighbours that are themselves blacklisted are skipped and duplicates collapse in
        // the set. A lone, centred player gets four sides plus one floor block.
        for (class_2338 pos : blacklist) {
            if (floor.get()) placement.add(pos.method_10074());

            for (class_2350 dir : class_2350.values()) {
                if (!dir.method_10166().method_10179()) continue;

                class_2338 offset = pos.method_10093(dir);
                if (!blacklist.contains(offset)) {
                    placement.add(offset);
                }
            }
        }

        targets = placement;
    }

    /**
     * A fraction above 0.8 rounds Y up: 63.85 becomes 64, while 63.5 stays 63.
     */
    private static class_2338 flooredPosition(class_1297 entity) {
        double y = entity.method_23318();

        double decimal = y - Math.floor(y);
        double floorY = Math.floor(y) + (decimal > 0.8 ? 1 : 0);

        return new class_2338(class_3532.method_15357(entity.method_23317()), class_3532.method_15357(floorY), class_3532.method_15357(entity.method_23321()));
    }

    private List<class_1657> collisions(class_2338 pos) {
        List<class_1657> output = new ArrayList<>();
        for (class_1657 player : mc.field_1687.method_18456()) {
            // Players for which method_29504 is true are skipped, and others count only if their
            // box intersects the full cell.
            if (player != null && !player.method_29504() && player.method_5829().method_994(new class_238(pos))) {
                output.add(player);
            }
        }

        return output;
    }

    private boolean isPlaceable(class_2338 pos) {
        // The block state must pass method_45474 before entities are checked.
        if (!mc.field_1687.method_8320(pos).method_45474()) return false;

        for (class_1297 entity : mc.field_1687.method_8335(null, new class_238(pos))) {
            // class_1511, class_1303 and class_1542 entities do not make a cell unplaceable; any
            // other intersecting entity does.
            if (!(entity instanceof class_1511) && !(entity instanceof class_1303) && !(entity instanceof class_1542)) {
                return false;
            }
        }

        return true;
    }

    // first face with a non-replaceable neighbour (restricted to faces towards
    // the player when strict), or null if there is none.
    private class_2350 getDirection(class_2338 pos, boolean strict) {
        // Returns the first face, in class_2350.values() order, whose neighbour fails
        // method_45474. Strict mode keeps only faces whose opposite appears in the facing list.
        List<class_2350> facing = strict ? getStrictDirections(mc.field_1724.method_33571(), class_243.method_24953(pos)) : List.of();

        for (class_2350 dir : class_2350.values()) {
            class_2338 offset = pos.method_10093(dir);
            if (strict && !facing.contains(dir.method_10153())) continue;

            if (!mc.field_1687.method_8320(offset).method_45474()) return dir;
        }

        return null;
    }

    /**
     * Per axis, an eye offset beyond 0.5 from the block centre allows one side and anything within
     * allows both, so the list holds three to six entries.
     */
    private static List<class_2350> getStrictDirections(class_243 eyePos, class_243 blockPos) {
        List<class_2350> directions = new ArrayList<>();

        double diffX = eyePos.method_10216() - blockPos.method_10216();
        double diffY = eyePos.method_10214() - blockPos.method_10214();
        double diffZ = eyePos.method_10215() - blockPos.method_10215();

        // An eye 1.2 above the centre allows only field_11036 on this axis.
        if (diffY > 0.5) directions.add(class_2350.field_11036);
        else if (diffY < -0.5) directions.add(class_2350.field_11033);
        else {
            directions.add(class_2350.field_11036);
            directions.add(class_2350.field_11033);
        }

        if (diffX > 0.5) directions.add(class_2350.field_11034);
        else if (diffX < -0.5) directions.add(class_2350.field_11039);
        else {
            directions.add(class_2350.field_11034);
            directions.add(class_2350.field_11039);
        }

        if (diffZ > 0.5) directions.add(class_2350.field_11035);
        else if (diffZ < -0.5) directions.add(class_2350.field_11043);
        else {
            directions.add(class_2350.field_11035);
            directions.add(class_2350.field_11043);
        }

        return directions;
    }

    // slot of the hardest block item in the given range; an unbreakable block (hardness -1) is returned immediately.
    private int findHardestBlock(int min, int max) {
        // Any real hardness of 0 or more beats the starting -1. Ties keep the lowest slot because
        // only a strictly greater value replaces it.
        float hardness = -1;
        int slot = -1;

        for (int i = min; i <= max; i++) {
            class_1799 itemStack = mc.field_1724.method_31548().method_5438(i);

            if (itemStack.method_7909() instanceof class_1747 item) {
                float itemHardness = item.method_7711().method_36555();

                // An item with hardness -1 wins at once over anything found later in the range.
                if (itemHardness == -1) return i;

                if (itemHardness > hardness) {
                    slot = i;
                    hardness = itemHardness;
                }
            }
        }

        // -1 means no class_1747 was found in the range, which onTick treats as having no blocks.
        return slot;
    }

    @EventHandler
    private void onRender3D(Render3DEvent event) {
        // Each target is drawn with a fill at alpha 45 and an opaque outline, including targets
        // that already hold a block.
        if (!render.get() || mc.field_1724 == null || targets.isEmpty()) return;

        for (class_2338 pos : targets) {
            class_238 box = new class_238(pos);
            event.renderer.box(box, new Color(130, 80, 255, 45), new Color(130, 80, 255, 255), ShapeMode.Both, 0);
        }
    }
}
