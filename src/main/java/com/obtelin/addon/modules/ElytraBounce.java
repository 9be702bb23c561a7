/*
 * Drives the player in a bouncing elytra pattern and, when a block holds the player in place,
 * hands movement to Baritone for a short walk before bouncing again. Tick handlers hold the
 * controls, yaw and pitch each tick while checkConditions passes. The packet handlers set and
 * clear the rubberbanded state that pauses that control and schedules a restart. A counter of
 * blocked ticks triggers startNudge, and the nudging flag then makes both tick handlers skip the
 * bounce until tickNudge calls finishNudge.
 */
package com.obtelin.addon.modules;

import com.obtelin.addon.AddonTemplate;
import com.obtelin.addon.mixin.EntityFlagMixin;

import meteordevelopment.meteorclient.events.packets.PacketEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.pathing.BaritoneUtils;
import meteordevelopment.meteorclient.pathing.PathManagers;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.player.Rotation;
import meteordevelopment.meteorclient.utils.Utils;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1294;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2708;
import net.minecraft.class_2848;
import net.minecraft.class_3481;
import net.minecraft.class_746;

/**
 * Meteor's ElytraBounce module, kept as-is where possible, plus a
 * Baritone nudge. When a block stops the bounce (the player is on the ground
 * and pressed against it for a few ticks), Baritone walks the player
 * a few blocks forward and then the normal elytra bounce resumes by itself.
 * Baritone-nudge and how-far are selectable.
 */
public class ElytraBounce extends Module {
    /**
     * Flag index cleared on the player through the EntityFlagMixin accessor when a correction
     * packet arrives.
     */
    private static final int GLIDING_FLAG = 7;

    private final SettingGroup sgGeneral = settings.getDefaultGroup();
    private final SettingGroup sgNudge = settings.createGroup("Nudge");

    // General

    private final Setting<Rotation.LockMode> yawLockMode = sgGeneral.add(new EnumSetting.Builder<Rotation.LockMode>()
        .name("yaw-lock")
        .description("Whether to enable yaw lock or not")
        .defaultValue(Rotation.LockMode.Smart)
        .build()
    );

    /**
     * Read only by getYawDirection in Simple mode, as degrees from 0 to 360.
     */
    private final Setting<Double> yaw = sgGeneral.add(new DoubleSetting.Builder()
        .name("yaw")
        .description("The yaw angle to look at when using simple rotation lock in bounce mode.")
        .defaultValue(0)
        .range(0, 360)
        .sliderRange(0, 360)
        .visible(() -> yawLockMode.get() == Rotation.LockMode.Simple)
        .build()
    );

    private final Setting<Boolean> lockPitch = sgGeneral.add(new BoolSetting.Builder()
        .name("pitch-lock")
        .description("Whether to lock your pitch angle.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Double> pitch = sgGeneral.add(new DoubleSetting.Builder()
        .name("pitch")
        .description("The pitch angle to look at when using the bounce mode.")
        .defaultValue(85)
        .range(0, 90)
        .sliderRange(0, 90)
        .visible(lockPitch::get)
        .build()
    );

    private final Setting<Boolean> autoJump = sgGeneral.add(new BoolSetting.Builder()
        .name("auto-jump")
        .description("Automatically jumps for you.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> sprint = sgGeneral.add(new BoolSetting.Builder()
        .name("sprint-constantly")
        .description("Sprints all the time. If turned off, it will only sprint when the player is touching the ground.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> restart = sgGeneral.add(new BoolSetting.Builder()
        .name("restart")
        .description("Restarts flying with the elytra when rubberbanding.")
        .defaultValue(true)
        .build()
    );

    /**
     * Counted down once per tick while rubberbanded, so the default of 7 sends the restart packet
     * on the eighth such tick.
     */
    private final Setting<Integer> restartDelay = sgGeneral.add(new IntSetting.Builder()
        .name("restart-delay")
        .description("How many ticks to wait before restarting the elytra again after rubberbanding.")
        .defaultValue(7)
        .min(0)
        .sliderRange(0, 20)
        .visible(restart::get)
        .build()
    );

    private final Setting<Boolean> manualTakeoff = sgGeneral.add(new BoolSetting.Builder()
        .name("manual-takeoff")
        .description("Does not automatically take off.")
        .defaultValue(false)
        .build()
    );

    // Nudge

    private final Setting<Boolean> nudge = sgNudge.add(new BoolSetting.Builder()
        .name("baritone-nudge")
        .description("When a block stops the bounce, lets Baritone walk a few blocks forward and then bounces again.")
        .defaultValue(true)
        .build()
    );

    /**
     * Offset in whole blocks along whichever horizontal axis the look vector leans on most; the
     * other axis keeps the player's coordinate.
     */
    private final Setting<Integer> nudgeBlocks = sgNudge.add(new IntSetting.Builder()
        .name("nudge-blocks")
        .description("How far forward Baritone should walk past the block.")
        .defaultValue(4)
        .range(1, 32)
        .sliderRange(1, 16)
        .visible(nudge::get)
        .build()
    );

    /**
     * Number of consecutive qualifying ticks before startNudge runs; any tick that does not
     * qualify resets the count to zero.
     */
    private final Setting<Integer> blockedTicks = sgNudge.add(new IntSetting.Builder()
        .name("blocked-ticks")
        .description("Ticks pressed against a block before the nudge starts.")
        .defaultValue(5)
        .range(1, 40)
        .sliderRange(1, 20)
        .visible(nudge::get)
        .build()
    );

    // State

    private boolean rubberbanded;
    /**
     * Ticks left before the restart packet is resent; it is refilled from restartDelay after each
     * send and on activation.
     */
    private int tickDelay;
    /**
     * Option value captured on activation; a value of 0 disables both the zeroing in onTick and
     * the restore in onDeactivate.
     */
    private double prevFov;

    /**
     * nudging is true from a successful startNudge until finishNudge; nudgeStarted records that
     * Baritone was seen pathing at least once during it.
     */
    private boolean nudging, nudgeStarted;
    private int nudgeTicks;
    /**
     * Block position handed to Baritone; it is recomputed on every startNudge, even when Baritone
     * is absent.
     */
    private class_2338 nudgeTarget;
    private int blocked;
    /**
     * Key states held before activation, so onDeactivate can hand the keys back as they were
     * rather than leave them forced down.
     */
    private boolean forwardWasPressed, jumpWasPressed;

    public ElytraBounce() {
        super(AddonTemplate.MOVEMENT_CATEGORY, "mf-elytra-bounce", "Meteor's elytra bounce mode, unchanged, plus a Baritone nudge a few blocks forward when a block stops you.");
    }

    @Override
    public void onActivate() {
        prevFov = mc.field_1690.method_42454().method_41753();
        rubberbanded = false;
        tickDelay = restartDelay.get();
        nudging = false;
        nudgeStarted = false;
        nudgeTicks = 0;
        blocked = 0;
        // Saved after the state reset so that a re-activation always captures the current key
        // states.
        forwardWasPressed = mc.field_1690.field_1894.method_1434();
        jumpWasPressed = mc.field_1690.field_1903.method_1434();
    }

    @Override
    public void onDeactivate() {
        // Pathing is stopped only if this module started it, so a Baritone path started elsewhere
        // is left running.
        if (nudging) {
            if (PathManagers.get().isPathing()) PathManagers.get().stop();
            nudging = false;
        }

        mc.field_1690.field_1894.method_23481(forwardWasPressed);
        mc.field_1690.field_1903.method_23481(jumpWasPressed);

        rubberbanded = false;

        // The same prevFov and sprint test as in onTick, so the value is restored only where
        // onTick could have zeroed it.
        if (prevFov != 0 && !sprint.get()) mc.field_1690.method_42454().method_41748(prevFov);
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        if (mc.field_1724 == null || mc.field_1687 == null || !Utils.canUpdate()) return;

        if (nudging) { tickNudge(); return; } // while the nudge walk is running, hands off the controls

        // Holding jump while method_6128 is false sends the takeoff packet every tick, unless
        // manual-takeoff is on; while nudging this is skipped too.
        if (mc.field_1690.field_1903.method_1434() && !mc.field_1724.method_6128() && !manualTakeoff.get()) {
            mc.field_1724.field_3944.method_52787(new class_2848(mc.field_1724, class_2848.class_2849.field_12982));
        }

        // Following code makes the player fly in a bouncing pattern

        if (checkConditions(mc.field_1724)) {
            // While rubberbanded, the keys and angles are left untouched until the restart packet
            // has been sent.
            if (!rubberbanded) {
                if (prevFov != 0 && !sprint.get()) mc.field_1690.method_42454().method_41748(0.0);
                if (autoJump.get()) mc.field_1690.field_1903.method_23481(true);
                mc.field_1690.field_1894.method_23481(true);

                mc.field_1724.method_36456(getYawDirection());
                if (lockPitch.get()) mc.field_1724.method_36457(pitch.get().floatValue());
            }

            // With sprint-constantly off, sprint follows method_24828 while method_6128 holds and
            // is forced on otherwise.
            if (!sprint.get()) {
                if (mc.field_1724.method_6128()) {
                    mc.field_1724.method_5728(mc.field_1724.method_24828());
                } else {
                    mc.field_1724.method_5728(true);
                }
            }

            // If restart is off, rubberbanded stays set until deactivation, so the controls above
            // stay released from the forced state.
            if (rubberbanded && restart.get()) {
                if (tickDelay > 0) tickDelay--;
                else {
                    mc.field_1724.field_3944.method_52787(new class_2848(mc.field_1724, class_2848.class_2849.field_12982));
                    rubberbanded = false;
                    tickDelay = restartDelay.get();
                }
            }

            // Runs after the restart step so that a tick which clears rubberbanded can already
            // count toward a nudge.
            tickBlocked();
        } else {
            // Leaving the bounce conditions, for example by entering water, breaks any streak of
            // blocked ticks.
            blocked = 0;
        }
    }

    @EventHandler
    private void onPreTick(TickEvent.Pre event) {
        // With sprint-constantly on, sprint is set here before the tick, and onTick then leaves it
        // untouched.
        if (mc.field_1724 == null || mc.field_1687 == null || !Utils.canUpdate() || nudging) return;

        if (checkConditions(mc.field_1724)) {
            if (sprint.get()) mc.field_1724.method_5728(true);
        }
    }

    @EventHandler
    private void onPacketReceive(PacketEvent.Receive event) {
        if (mc.field_1724 == null || !(event.packet instanceof class_2708)) return;

        // Any class_2708 packet counts as a rubberband, whether or not the player was flying at
        // the time.
        rubberbanded = true;
        ((EntityFlagMixin) mc.field_1724).mf$setFlag(GLIDING_FLAG, false);
    }

    @EventHandler
    private void onPacketSend(PacketEvent.Send event) {
        if (mc.field_1724 == null || sprint.get()) return;

        // With sprint-constantly off, every outgoing takeoff packet, from onTick or the restart,
        // forces sprint on at that moment.
        if (event.packet instanceof class_2848 packet && packet.method_12365() == class_2848.class_2849.field_12982) {
            mc.field_1724.method_5728(true);
        }
    }

    // Nudge

    private void tickBlocked() {
        // A rubberband resets the count so that the server correction itself is not taken for a
        // blocking wall.
        if (!nudge.get() || rubberbanded) { blocked = 0; return; }

        // Counts ticks the player is on the ground yet pressed against a block
        if (mc.field_1724.field_5976 && mc.field_1724.method_24828()) blocked++;
        else blocked = 0;

        // Example: with blocked-ticks at 5, four ticks against a wall leave the count at 4 and the
        // fifth starts the nudge.
        if (blocked >= blockedTicks.get()) {
            blocked = 0;
            startNudge();
        }
    }

    private void startNudge() {
        class_243 dir = mc.field_1724.method_5828(1.0f);
        // Example: a look vector of (0.3, y, -0.9) gives alongX false and sign -1, so with 4
        // blocks the target is z - 4 at the same x and y.
        boolean alongX = Math.abs(dir.field_1352) >= Math.abs(dir.field_1350);
        int sign = (alongX ? dir.field_1352 : dir.field_1350) >= 0 ? 1 : -1;

        nudgeTarget = class_2338.method_49637(
            mc.field_1724.method_23317() + (alongX ? sign * nudgeBlocks.get() : 0),
            mc.field_1724.method_23318(),
            mc.field_1724.method_23321() + (alongX ? 0 : sign * nudgeBlocks.get())
        );

        // The counter is already zero and nudging stays false, so after blocked-ticks more ticks
        // against the wall this message can appear again.
        if (!BaritoneUtils.IS_AVAILABLE) {
            info("Baritone is not available - can't nudge past the block.");
            return;
        }

        // Both keys are released before the path starts so that the forced jump and forward do not
        // fight Baritone's own input.
        mc.field_1690.field_1903.method_23481(false);
        mc.field_1690.field_1894.method_23481(false);
        PathManagers.get().moveTo(nudgeTarget, true);

        nudging = true;
        nudgeStarted = false;
        nudgeTicks = 0;
    }

    private void tickNudge() {
        nudgeTicks++;
        // isPathing can still be false on the first ticks after moveTo, so an idle Baritone only
        // ends the nudge after it has been seen pathing.
        if (PathManagers.get().isPathing()) nudgeStarted = true;
        else if (nudgeStarted) { finishNudge(); return; } // pathing started and has stopped -> resume

        // If pathing never starts, or never ends, the nudge is given up after 200 ticks.
        if (nudgeTicks > 200) {
            info("Baritone could not get past the block.");
            finishNudge();
        }
    }

    private void finishNudge() {
        if (PathManagers.get().isPathing()) PathManagers.get().stop();
        nudging = false;
        nudgeStarted = false;
        blocked = 0;
        // Next tick the normal bounce resumes.
    }

    private float getYawDirection() {
        return switch (yawLockMode.get()) {
            case None -> mc.field_1724.method_36454();
            // Smart rounds yaw+1 to the nearest multiple of 45, for example 100 gives 101/45 =
            // 2.24, which rounds to 2 and yields 90, while 112 gives 2.51, which rounds to 3 and
            // yields 135.
            case Smart -> Math.round((mc.field_1724.method_36454() + 1) / 45f) * 45f;
            case Simple -> yaw.get().floatValue();
        };
    }

    private boolean checkConditions(class_746 player) {
        class_2680 blockState = player.method_25936();

        // Climbing counts only for a block state in the first tag that is not also in the second.
        boolean isClimbing = blockState.method_26164(class_3481.field_22414) && !blockState.method_26164(class_3481.field_63247);

        // The bounce and the nudge counting run only when every one of the five checks is false.
        return !player.method_31549().field_7479 &&
            !player.method_5765() &&
            !isClimbing &&
            !player.method_5799() &&
            !player.method_6059(class_1294.field_5902);
    }
}
