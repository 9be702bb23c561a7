/*
 * Runs one jump with an ender pearl throw. On enabling it records the sneak state and view, then
 * jumps at once or waits for the ground. Each tick it measures the height above takeoff as a
 * percent of a fixed jump height. When that percent reaches the setting, it faces away from the
 * centre of the player's block, looks down at the set pitch, sends that rotation to the server,
 * uses the pearl, restores state and disables itself. If the player lands or 30 ticks pass first,
 * it disables without throwing. stage drives the tick handler, and swapped records a hotbar swap
 * that must be undone.
 */
package com.obtelin.addon.modules;

import com.obtelin.addon.AddonTemplate;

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
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_2828;
import net.minecraft.class_3532;

/**
 * Sneak, jump, and throw the ender pearl at a chosen point of the jump.
 */
public class JumpPearlPhase extends Module {
    // Height a jump is measured against for the percent.
    private static final double VANILLA_JUMP_HEIGHT = 1.2522;

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    /**
     * Compared against height divided by VANILLA_JUMP_HEIGHT: at 55 the throw happens once the
     * player is about 0.69 blocks above takeoff.
     */
    private final Setting<Integer> jumpPercent = sgGeneral.add(new IntSetting.Builder()
        .name("jump-percent")
        .description("Throw when the jump has reached this much of its height. The middle of the arc puts the pearl inside the block; 0 throws on the takeoff tick.")
        .defaultValue(55)
        .range(0, 100)
        .sliderRange(0, 100)
        .build()
    );

    /**
     * throwPearl clamps this again to 0 to 90 before using it.
     */
    private final Setting<Double> pitch = sgGeneral.add(new DoubleSetting.Builder()
        .name("pitch")
        .description("How steeply down to throw. This is what puts the pearl inside the block instead of against its face.")
        .defaultValue(85)
        .range(0, 90)
        .sliderRange(40, 90)
        .build()
    );

    private final Setting<Boolean> sneak = sgGeneral.add(new BoolSetting.Builder()
        .name("sneak")
        .description("Hold sneak from the jump until the pearl is thrown.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> stableCam = sgGeneral.add(new BoolSetting.Builder()
        .name("stable-cam")
        .description("Keep your camera where it is: the phase rotation goes out as a look packet and your view is put straight back, so the screen never jumps. Off: the camera stays turned at the throw.")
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
        .description("Report the throw, or why there wasn't one.")
        .defaultValue(true)
        .build()
    );

    /**
     * Idle ignores ticks; WaitingForGround jumps on the first tick on the ground; Jumping measures
     * the height and either throws or gives up.
     */
    private enum Stage { Idle, WaitingForGround, Jumping }

    private Stage stage = Stage.Idle;
    /**
     * Ticks since takeoff, used for the 30-tick timeout and to ignore ground contact in the first
     * two ticks.
     */
    private int ticks;
    /**
     * startY is the Y at takeoff; reached is the highest height above it seen so far, reported
     * when no throw happens.
     */
    private double startY, reached;
    /**
     * True only while a hotbar swap for the pearl is in effect, so the swap is undone exactly
     * once.
     */
    private boolean swapped;
    private boolean sneakingBefore;       // the player's sneak state on activation, so it can be put back
    private float yawBefore, pitchBefore; // the view on activation, restored when stable-cam is on

    public JumpPearlPhase() {
        super(AddonTemplate.BYPASS_CATEGORY, "universal-jump-pearl",
            "Sneak, jump, and throw the pearl at a set percent of the jump - the phase timing, without the rest.");
    }

    @Override
    public void onActivate() {
        if (mc.field_1724 == null || mc.field_1687 == null || mc.field_1761 == null) {
            error("Join a world first.");
            // toggle switches the module off again, so a failed start leaves nothing running.
            toggle();
            return;
        }

        if (!hasPearl()) {
            error("No ender pearls in your hand or hotbar.");
            toggle();
            return;
        }

        stage = Stage.Idle;
        ticks = 0;
        reached = 0;
        swapped = false;
        // Recorded before any jump or sneak, so restoring returns the player to their own state.
        sneakingBefore = mc.field_1724.method_5715();
        yawBefore = mc.field_1724.method_36454();
        pitchBefore = mc.field_1724.method_36455();

        // Activated mid-air: wait for the ground before jumping.
        if (mc.field_1724.method_24828()) beginJump();
        else stage = Stage.WaitingForGround;
    }

    @Override
    public void onDeactivate() {
        stage = Stage.Idle;

        // Put the sneak state and the held item back as they were.
        if (mc.field_1724 != null) mc.field_1724.method_5660(sneakingBefore);

        // throwPearl clears swapped before it toggles, so this runs only when the module is
        // switched off some other way after a swap.
        if (swapped) {
            InvUtils.swapBack();
            swapped = false;
        }
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        // Losing the player or world mid-jump disables the module, which also runs the restore in
        // onDeactivate.
        if (mc.field_1724 == null || mc.field_1687 == null) {
            toggle();
            return;
        }

        switch (stage) {
            case WaitingForGround -> { if (mc.field_1724.method_24828()) beginJump(); }
            case Jumping -> tickJump();
        }
    }

    private void beginJump() {
        if (sneak.get()) mc.field_1724.method_5660(true);

        // startY is read right after the jump call, so height is measured from the takeoff
        // position.
        mc.field_1724.method_6043();
        startY = mc.field_1724.method_23318();
        ticks = 0;
        stage = Stage.Jumping;
    }

    private void tickJump() {
        ticks++;
        double height = mc.field_1724.method_23318() - startY;
        if (height > reached) reached = height;

        // Capped at 100, so a jump higher than the reference still reads 100; for example, 0.5
        // blocks up gives about 39.9%.
        double percent = Math.min(100, height / VANILLA_JUMP_HEIGHT * 100);

        if (percent >= jumpPercent.get()) {
            throwPearl(percent);
            return;
        }

        // Landed or timed out without reaching the percent: give up without throwing.
        boolean landed = mc.field_1724.method_24828() && ticks > 2;
        if (landed || ticks > 30) {
            // reached is the peak, not the current height, so the message shows the best percent
            // the jump got to.
            if (chatFeedback.get()) warning("The jump only reached %.0f%% of its height (wanted %d%%) - nothing thrown.", reached / VANILLA_JUMP_HEIGHT * 100, jumpPercent.get());
            toggle();
        }
    }

    private void throwPearl(double percent) {
        class_1268 hand = handFor();
        if (hand == null) {
            error("No pearl in hand.");
            toggle();
            return;
        }

        // Face away from the centre of the block the player stands in, looking down at the set pitch.
        float yaw = (float) class_3532.method_15338(Rotations.getYaw(class_243.method_24953(mc.field_1724.method_24515())) + 180);
        float throwPitch = (float) class_3532.method_15350(pitch.get(), 0, 90);

        // Turn the player and send the rotation to the server before using the pearl.
        mc.field_1724.method_36456(yaw);
        mc.field_1724.method_36457(throwPitch);
        // The look packet carries the same yaw and pitch, so the server gets the rotation before
        // the pearl use that follows; it is skipped when there is no network handler.
        if (mc.method_1562() != null) mc.method_1562().method_52787(new class_2828.class_2831(yaw, throwPitch, mc.field_1724.method_24828(), false));

        // Uses the pearl in the chosen hand, which is the main hand after a hotbar swap.
        mc.field_1761.method_2919(mc.field_1724, hand);
        if (swing.get()) mc.field_1724.method_6104(hand);

        // Put the camera back where it was before the throw.
        if (stableCam.get()) {
            mc.field_1724.method_36456(yawBefore);
            mc.field_1724.method_36457(pitchBefore);
        }

        if (chatFeedback.get()) info("Pearl thrown at %.0f%% of the jump (%.2f blocks up).", percent, mc.field_1724.method_23318() - startY);
        // Restored here before toggle; onDeactivate then sets the same sneak state once more.
        if (sneak.get()) mc.field_1724.method_5660(sneakingBefore);
        if (swapped) {
            InvUtils.swapBack();
            swapped = false;
        }
        // Setting Idle before toggle keeps any later tick from running the jump stage again.
        stage = Stage.Idle;
        toggle();
    }

    private class_1268 handFor() {
        // The main hand is preferred over the offhand when both hold pearls.
        if (mc.field_1724.method_6047().method_7909() == class_1802.field_8634) return class_1268.field_5808;
        if (mc.field_1724.method_6079().method_7909() == class_1802.field_8634) return class_1268.field_5810;

        // Held in a hotbar slot - bring it out for the throw and swap it back behind.
        FindItemResult pearl = InvUtils.findInHotbar(class_1802.field_8634);
        if (!pearl.found()) return null;
        // Only a swap that leaves a pearl in the main hand returns a hand, but any successful swap
        // sets swapped so it is undone.
        if (InvUtils.swap(pearl.slot(), true)) {
            swapped = true;
            if (mc.field_1724.method_6047().method_7909() == class_1802.field_8634) return class_1268.field_5808;
        }
        return null;
    }

    /**
     * Checked only at activation; handFor checks again at throw time, because held items may
     * change during the jump.
     */
    private boolean hasPearl() {
        if (mc.field_1724.method_6047().method_7909() == class_1802.field_8634) return true;
        if (mc.field_1724.method_6079().method_7909() == class_1802.field_8634) return true;
        return InvUtils.findInHotbar(class_1802.field_8634).found();
    }

    @Override
    public String getInfoString() {
        return jumpPercent.get() + "%";
    }
}
