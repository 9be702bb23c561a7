package com.obtelin.addon.modules;

import com.obtelin.addon.AddonTemplate;

import meteordevelopment.meteorclient.events.packets.PacketEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.player.FindItemResult;
import meteordevelopment.meteorclient.utils.player.InvUtils;
import meteordevelopment.meteorclient.utils.player.Rotations;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1533;
import net.minecraft.class_1534;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2663;
import net.minecraft.class_2828;
import net.minecraft.class_3532;

/**
 * Throws an Ender Pearl a set number of ticks after your own totem pops. When an
 * item frame or painting is inside you, the throw is aimed at the part of the
 * block face it does not cover; otherwise it is a plain, steep pearl phase.
 */
public class TotemPopPearlPhase extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Integer> delay = sgGeneral.add(new IntSetting.Builder()
        .name("delay")
        .description("Ticks between the totem popping and the pearl leaving your hand. 0 throws on the same tick.")
        .defaultValue(2)
        .range(0, 40)
        .sliderRange(0, 20)
        .build()
    );

    private final Setting<Boolean> frameBypass = sgGeneral.add(new BoolSetting.Builder()
        .name("frame-bypass")
        .description("When a frame or painting is inside you, aim at the clear band around it instead of throwing at the block centre.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Double> offset = sgGeneral.add(new DoubleSetting.Builder()
        .name("offset")
        .description("Frame aim: how far from the centre of the face to aim. A frame covers the middle 0.375, the face ends at 0.5, so stay near the edge.")
        .defaultValue(0.46)
        .range(0, 0.499)
        .sliderRange(0.375, 0.499)
        .visible(frameBypass::get)
        .build()
    );

    private final Setting<Double> pitch = sgGeneral.add(new DoubleSetting.Builder()
        .name("pitch")
        .description("How steeply down to throw. This is what puts the pearl inside the block instead of against its face.")
        .defaultValue(85.0)
        .range(0, 90)
        .sliderRange(40, 90)
        .build()
    );

    private final Setting<Boolean> stableCam = sgGeneral.add(new BoolSetting.Builder()
        .name("stable-cam")
        .description("Keep your camera where it is: the phase rotation goes out as a look packet and your view is put straight back, so the pop does not also spin the screen.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> swing = sgGeneral.add(new BoolSetting.Builder()
        .name("swing")
        .description("Animate your hand when the pearl is thrown.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> chatFeedback = sgGeneral.add(new BoolSetting.Builder()
        .name("chat-feedback")
        .description("Report each pop and where the pearl was thrown.")
        .defaultValue(true)
        .build()
    );

    /** Ticks until the throw. -1 is idle. */
    private int countdown = -1;
    /** Whether we swapped a pearl into the main hand and owe an InvUtils.swapBack. */
    private boolean swapped;

    public TotemPopPearlPhase() {
        super(AddonTemplate.BYPASS_CATEGORY, "totempoppearlphase", "After your own totem pops, pearls you back in - aiming around an item frame when one is inside you, plain pearl phase when not.");
    }

    @Override
    public void onActivate() {
        countdown = -1;
        swapped = false;
    }

    @Override
    public void onDeactivate() {
        countdown = -1;
        if (swapped) {
            InvUtils.swapBack();
            swapped = false;
        }
    }

    @EventHandler
    private void onReceive(PacketEvent.Receive event) {
        if (mc.field_1724 == null || mc.field_1687 == null) return;
        if (!(event.packet instanceof class_2663 status)) return;
        if (status.method_11470() != 35) return;
        if (!mc.field_1724.equals(status.method_11469(mc.field_1687))) return;

        // Entity status 35 is the totem pop; only our own pop starts the countdown.
        countdown = delay.get();
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        if (mc.field_1724 == null || mc.field_1687 == null || mc.field_1761 == null) return;
        if (countdown < 0) return;
        if (countdown > 0) {
            countdown--;
            return;
        }
        countdown = -1;
        phase();
    }

    private void phase() {
        class_1268 hand = handFor();
        if (hand == null) {
            if (chatFeedback.get()) warning("Popped, but there is no pearl to throw.");
            return;
        }

        float yawBefore = mc.field_1724.method_36454();
        float pitchBefore = mc.field_1724.method_36455();

        class_243 framePoint = frameBypass.get() ? frameAimPoint() : null;
        float yaw = framePoint != null
            ? (float) class_3532.method_15338(Rotations.getYaw(framePoint))
            // Plain pearl phase: face directly away from the centre of your own block.
            : (float) class_3532.method_15338(Rotations.getYaw(class_243.method_24953(mc.field_1724.method_24515())) + 180);
        float throwPitch = (float) class_3532.method_15350(pitch.get(), 0, 90);

        // Rotate locally and send the look packet so the throw uses this rotation.
        mc.field_1724.method_36456(yaw);
        mc.field_1724.method_36457(throwPitch);
        if (mc.method_1562() != null) {
            mc.method_1562().method_52787(new class_2828.class_2831(yaw, throwPitch, mc.field_1724.method_24828(), false));
        }

        mc.field_1761.method_2919(mc.field_1724, hand);
        if (swing.get()) mc.field_1724.method_6104(hand);

        if (stableCam.get()) {
            mc.field_1724.method_36456(yawBefore);
            mc.field_1724.method_36457(pitchBefore);
        }

        if (swapped) {
            // Only put it back when we moved it.
            InvUtils.swapBack();
            swapped = false;
        }

        if (chatFeedback.get()) {
            info("Totem popped - pearl thrown %s.", framePoint != null ? "around the item frame" : "normally (nothing inside you)");
        }
    }

    /**
     * The point to aim the pearl at, or null to throw plainly.
     *
     * Finds a frame or painting you are inside and aims at the part of its face it
     * does not cover.
     */
    private class_243 frameAimPoint() {
        class_238 self = mc.field_1724.method_5829().method_1014(0.3);

        for (class_1297 entity : mc.field_1687.method_18112()) {
            class_2350 facing;
            class_2338 attached;

            if (entity instanceof class_1533 frame) {
                facing = frame.method_58149();
                attached = frame.method_59940();
            } else if (entity instanceof class_1534 painting) {
                facing = painting.method_5735();
                attached = painting.method_59940();
            } else {
                continue;
            }

            if (!entity.method_5829().method_994(self)) continue;
            if (facing == null || facing.method_10166().method_10178()) continue;

            // The decoration stands in its own block; the face it hangs on is the wall's, one step back.
            class_243 point = bandPoint(attached.method_10093(facing.method_10153()), facing);
            if (point != null) return point;
        }

        return null;
    }

    /**
     * A point on the given face, near its edge, that is within reach and that no
     * decoration covers. Corners are tried first, then edge midpoints.
     */
    private class_243 bandPoint(class_2338 block, class_2350 facing) {
        class_243 normal = class_243.method_24954(facing.method_62675());
        class_243 faceCentre = class_243.method_24953(block).method_1019(normal.method_1021(0.5));

        // Two axes spanning the face: one horizontal, one vertical.
        class_243 lateral = normal.method_1036(new class_243(0, 1, 0));
        if (lateral.method_1027() < 1.0e-6) return null; // facing straight up or down
        lateral = lateral.method_1029();
        class_243 vertical = normal.method_1036(lateral).method_1029();

        double o = offset.get();
        double[][] candidates = {
            {o, o}, {o, -o}, {-o, o}, {-o, -o},
            {0, o}, {0, -o}, {o, 0}, {-o, 0}
        };

        class_243 eye = mc.field_1724.method_33571();

        for (double[] c : candidates) {
            class_243 point = faceCentre.method_1019(lateral.method_1021(c[0])).method_1019(vertical.method_1021(c[1]));
            // Skip points further than 4 blocks from the eye.
            if (eye.method_1022(point) > 4) continue;
            if (coveredByDecoration(point)) continue;
            return point;
        }

        return null;
    }

    /**
     * Does a frame or painting occupy this point or block the line to it?
     *
     * Boxes are grown a touch so a ray that clips a corner still counts, and a
     * decoration you are inside (your eye in its box, or touching you as in
     * frameAimPoint) is ignored.
     */
    private boolean coveredByDecoration(class_243 point) {
        class_243 eye = mc.field_1724.method_33571();
        class_238 self = mc.field_1724.method_5829().method_1014(0.3);

        for (class_1297 entity : mc.field_1687.method_18112()) {
            if (!(entity instanceof class_1533) && !(entity instanceof class_1534)) continue;

            class_238 box = entity.method_5829().method_1014(0.125);
            if (box.method_1006(eye) || entity.method_5829().method_994(self)) continue;

            if (box.method_1006(point)) return true;

            // The line from the eye to the point passes through this decoration.
            if (box.method_992(eye, point).isPresent()) return true;
        }

        return false;
    }

    /** The hand holding a pearl, swapping one from the hotbar into the main hand if needed. */
    private class_1268 handFor() {
        if (mc.field_1724.method_6047().method_7909() == class_1802.field_8634) return class_1268.field_5808;
        if (mc.field_1724.method_6079().method_7909() == class_1802.field_8634) return class_1268.field_5810;

        FindItemResult pearl = InvUtils.findInHotbar(class_1802.field_8634);
        if (!pearl.found()) return null;

        if (InvUtils.swap(pearl.slot(), true)) {
            swapped = true;
            if (mc.field_1724.method_6047().method_7909() == class_1802.field_8634) {
                return class_1268.field_5808;
            }
        }

        return null;
    }

    @Override
    public String getInfoString() {
        return countdown >= 0 ? "in " + countdown : null;
    }
}
