package com.obtelin.addon.modules;

import com.obtelin.addon.AddonTemplate;

import it.unimi.dsi.fastutil.ints.Int2ObjectMaps;

import meteordevelopment.meteorclient.events.packets.PacketEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.systems.modules.player.ChestSwap;
import meteordevelopment.meteorclient.utils.Utils;
import meteordevelopment.meteorclient.utils.player.FindItemResult;
import meteordevelopment.meteorclient.utils.player.InvUtils;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_10938;
import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_2813;
import net.minecraft.class_2828;
import net.minecraft.class_2848;
import net.minecraft.class_9334;

/**
 * Rocket-fed elytra flight: W/S/A/D steer, jump climbs straight up, sneak descends straight down
 * and letting go hovers. Firework rockets from the hotbar are used whenever the speed falls below
 * the target, and the velocity is eased toward the target speed every tick.
 *
 * The flight rotation is written into outgoing move packets only, so the camera never turns.
 * Auto-takeoff jumps and then starts gliding while airborne.
 *
 * With toggle-elytra the module swaps between chestplate and elytra when it is toggled.
 */
public class FireworkElytraFly extends Module {
    // Player screen handler slot of the chest armor piece, used for the spoofed swap.
    private static final int CHEST_SLOT = 6;
    /**
     * Speed settings are in blocks per second, while velocity is per tick. For example, the
     * default 20 horizontal becomes 1.0 per tick and the default 8 vertical becomes 0.4.
     */
    private static final double TICKS_PER_SECOND = 20.0;

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final SettingGroup sgFakeFly = settings.createGroup("Fake Fly");

    private final Setting<Double> horizontalSpeed = sgGeneral.add(new DoubleSetting.Builder()
        .name("horizontal-speed")
        .description("Blocks per second to travel horizontally.")
        .defaultValue(20.0)
        .range(0, 100)
        .sliderRange(1, 60)
        .build()
    );

    private final Setting<Double> verticalSpeed = sgGeneral.add(new DoubleSetting.Builder()
        .name("vertical-speed")
        .description("Blocks per second to climb or descend with jump / sneak.")
        .defaultValue(8.0)
        .range(0, 50)
        .sliderRange(1, 25)
        .build()
    );

    private final Setting<Double> responsiveness = sgGeneral.add(new DoubleSetting.Builder()
        .name("responsiveness")
        .description("How quickly the speed moves toward the target each tick. Higher is snappier, lower glides into it.")
        .defaultValue(0.35)
        .range(0.05, 1)
        .sliderRange(0.05, 1)
        .build()
    );

    private final Setting<Boolean> hover = sgGeneral.add(new BoolSetting.Builder()
        .name("hover")
        .description("With no movement key held, stop the glide and stay exactly where you are.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> autoTakeoff = sgGeneral.add(new BoolSetting.Builder()
        .name("auto-takeoff")
        .description("Jumps and starts gliding for you.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Double> fireworkDelay = sgGeneral.add(new DoubleSetting.Builder()
        .name("firework-delay")
        .description("Seconds between rockets while you still need speed.")
        .defaultValue(0.8)
        .range(0.2, 10)
        .sliderRange(0.2, 5)
        .build()
    );

    private final Setting<Boolean> stopInWater = sgGeneral.add(new BoolSetting.Builder()
        .name("stop-in-water")
        .description("Does nothing while you are in water.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> pauseOnEat = sgGeneral.add(new BoolSetting.Builder()
        .name("pause-on-eat")
        .description("Lets go while you are eating or drinking: no rotation, no rockets and no speed control, so you can eat mid-flight.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> fakeFly = sgFakeFly.add(new BoolSetting.Builder()
        .name("fake-fly")
        .description("Fly with a chestplate: the hotbar elytra is shown to the server only for the start-gliding packet, so the elytra takes no durability.")
        .defaultValue(false)
        .build()
    );

    private final Setting<Boolean> toggleElytra = sgFakeFly.add(new BoolSetting.Builder()
        .name("toggle-elytra")
        .description("Puts the elytra on when the module is enabled, and the chestplate back on when it is disabled.")
        .defaultValue(false)
        .visible(() -> !fakeFly.get())
        .build()
    );

    /**
     * Ticks left before another rocket may fire. It counts down once per tick in onTick, even
     * while eating or in water.
     */
    private int cooldown;
    private int spoofCooldown;
    private boolean warnedRocket;
    private boolean warnedElytra;
    private boolean sprintBefore;
    /**
     * Position pinned while hovering. Null means no anchor; it is cleared on (de)activation and
     * whenever a movement key is held.
     */
    private class_243 hoverPos;

    public FireworkElytraFly() {
        super(AddonTemplate.MOVEMENT_CATEGORY, "firework-elytra-fly",
            "Rocket-fed elytra flight: jump climbs straight up, sneak descends straight down, WASD steers, " +
                "letting go hovers. The rotation goes to the server only, your first-person view never turns.");
    }

    @Override
    public void onActivate() {
        if (mc.field_1724 == null) return;
        // Saved so onDeactivate can restore the sprint state this module may change.
        sprintBefore = mc.field_1724.method_5624();
        hoverPos = null;
        cooldown = 0;
        spoofCooldown = 0;
        warnedRocket = false;
        warnedElytra = false;

        // Swaps only when the elytra is not already worn. Fake fly keeps the chestplate on, so no
        // swap happens in that mode.
        if (toggleElytra.get() && !fakeFly.get() && !isElytraEquipped()) chestSwap();
    }

    @Override
    public void onDeactivate() {
        if (mc.field_1724 == null) return;
        hoverPos = null;
        mc.field_1724.method_5728(sprintBefore);

        // Mirror of onActivate: the chestplate goes back on only if the elytra is currently worn.
        if (toggleElytra.get() && !fakeFly.get() && isElytraEquipped()) chestSwap();
    }

    @EventHandler
    private void onSend(PacketEvent.Send event) {
        if (!(event.packet instanceof class_2828 packet)) return;
        if (mc.field_1724 == null || mc.field_1687 == null || !Utils.canUpdate() || mc.method_1562() == null) return;

        // While eating, move packets are left untouched so eating is not interrupted.
        if (pauseOnEat.get() && isEating()) return;

        if (!mc.field_1724.method_6128() || mc.field_1724.method_31549().field_7479) return;
        if (stopInWater.get() && mc.field_1724.method_5799()) return;

        class_243 direction = inputDirection(mc.field_1724.method_36454());
        // With no key held the packet goes out unchanged, so hovering keeps the real rotation.
        if (direction.method_1027() < 1.0E-4) return;

        class_2828 aimed = aim(packet, direction);
        // Packet types that aim does not rebuild are sent as they are.
        if (aimed == null) return;

        // The original is cancelled and the rebuilt one is sent silently, so this handler does not
        // process it a second time.
        event.cancel();
        event.sendSilently(aimed);
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        if (mc.field_1724 == null || mc.field_1687 == null || !Utils.canUpdate()) return;

        if (mc.field_1724.method_31549().field_7479) return;

        // Cooldowns run down before the pause checks, so time spent eating or in water still
        // counts toward the next rocket.
        if (cooldown > 0) cooldown--;
        if (spoofCooldown > 0) spoofCooldown--;

        if (pauseOnEat.get() && isEating()) return;

        if (stopInWater.get() && mc.field_1724.method_5799()) return;

        // Retried every tick until the elytra is on; flight control waits for it.
        if (toggleElytra.get() && !fakeFly.get() && !isElytraEquipped()) {
            chestSwap();
            return;
        }

        // Not gliding yet. On the ground, only a held jump key makes the player jump. Once
        // airborne, gliding is requested every tick, spoofed in fake-fly mode once the spoof
        // cooldown has run out.
        if (!mc.field_1724.method_6128()) {
            if (!autoTakeoff.get()) return;
            if (mc.field_1724.method_24828()) {
                if (mc.field_1690.field_1903.method_1434()) mc.field_1724.method_6043();
            } else if (fakeFly.get()) {
                if (spoofCooldown == 0) spoofStartGliding();
            } else startGliding();
            return;
        }

        fly();
    }

    private void fly() {
        class_243 direction = inputDirection(mc.field_1724.method_36454());
        // No input. Hover zeroes velocity and pins the player to where the keys were released.
        // Without hover the glide carries on untouched.
        if (direction.method_1027() < 1.0E-4) {
            if (hover.get()) {
                if (hoverPos == null) hoverPos = new class_243(mc.field_1724.method_23317(), mc.field_1724.method_23318(), mc.field_1724.method_23321());
                mc.field_1724.method_18799(class_243.field_1353);
                mc.field_1724.method_5814(hoverPos.field_1352, hoverPos.field_1351, hoverPos.field_1350);
            }
            return;
        }
        // Any input drops the anchor, so the next release pins a fresh spot.
        hoverPos = null;

        double maxHorizontal = horizontalSpeed.get() / TICKS_PER_SECOND;
        double maxVertical = verticalSpeed.get() / TICKS_PER_SECOND;
        // Only jump or sneak held: horizontal speed is zeroed below, so the climb or descent is
        // straight.
        boolean straightVertical = Math.hypot(direction.field_1352, direction.field_1350) < 1.0E-4;

        // Fire a rocket first, then re-read the velocity before easing it toward the target.
        if (cooldown == 0) fireThrust(direction);

        class_243 velocity = mc.field_1724.method_18798();
        double targetX = direction.field_1352 * maxHorizontal;
        double targetY = direction.field_1351 * maxVertical;
        double targetZ = direction.field_1350 * maxHorizontal;
        double factor = responsiveness.get();
        // Exponential easing closes a fixed fraction of the gap each tick. For example, factor
        // 0.35 going from 0 toward 1.0 gives 0.35, then 0.5775, then about 0.725.
        double x = velocity.field_1352 + (targetX - velocity.field_1352) * factor;
        double y = velocity.field_1351 + (targetY - velocity.field_1351) * factor;
        double z = velocity.field_1350 + (targetZ - velocity.field_1350) * factor;

        if (straightVertical) {
            x = 0;
            z = 0;
        }

        double horizontal = Math.hypot(x, z);
        // Horizontal speed is clamped as a vector, so diagonals keep the same top speed. A zero
        // setting stops horizontal motion outright.
        if (maxHorizontal <= 0) {
            x = 0;
            z = 0;
        } else if (horizontal > maxHorizontal) {
            double scale = maxHorizontal / horizontal;
            x *= scale;
            z *= scale;
        }
        // The clamp keeps the sign: -0.6 against a max of 0.4 becomes -0.4.
        if (Math.abs(y) > maxVertical) y = Math.signum(y) * maxVertical;

        mc.field_1724.method_18799(new class_243(x, y, z));
    }

    private void fireThrust(class_243 direction) {
        double maxHorizontal = horizontalSpeed.get() / TICKS_PER_SECOND;
        double maxVertical = verticalSpeed.get() / TICKS_PER_SECOND;
        boolean straightVertical = Math.hypot(direction.field_1352, direction.field_1350) < 1.0E-4;
        class_243 velocity = mc.field_1724.method_18798();
        // The 90% margin skips rockets for small dips. With the default 1.0 per tick, a rocket
        // fires only below 0.9.
        boolean horizontalSlow = Math.hypot(velocity.field_1352, velocity.field_1350) < maxHorizontal * 0.9;
        boolean verticalSlow = Math.abs(velocity.field_1351) < maxVertical * 0.9;

        // Rocket when steering horizontally below 90% of the horizontal target, or when moving
        // vertically below 90% of the vertical target speed.
        if ((!straightVertical && horizontalSlow) || (direction.field_1351 != 0 && verticalSlow)) {
            if (fireRocket()) {
                // Delay is rounded to whole ticks and is at least 1; 0.8 s gives 16 ticks. It is
                // set only when a rocket was actually used, so a failed attempt retries next tick.
                cooldown = (int) Math.max(1, Math.round(fireworkDelay.get() * TICKS_PER_SECOND));
            }
        }
    }


    private boolean isEating() {
        if (!mc.field_1724.method_6115()) return false;
        class_1799 active = mc.field_1724.method_6030();
        // Counts as eating only while an item is in use and that item carries one of these two
        // components.
        return active.method_57826(class_9334.field_50075) || active.method_57826(class_9334.field_49651);
    }

    /**
     * W/S/A/D plus jump/sneak as a direction in Minecraft's yaw convention (0° = +Z, 90° = -X):
     * the horizontal part is normalized, the vertical part is -1, 0 or 1.
     */
    private class_243 inputDirection(float baseYaw) {
        double forward = (mc.field_1690.field_1894.method_1434() ? 1 : 0) - (mc.field_1690.field_1881.method_1434() ? 1 : 0);
        double strafe = (mc.field_1690.field_1849.method_1434() ? 1 : 0) - (mc.field_1690.field_1913.method_1434() ? 1 : 0);
        double up = (mc.field_1690.field_1903.method_1434() ? 1 : 0) - (mc.field_1690.field_1832.method_1434() ? 1 : 0);

        double yaw = Math.toRadians(baseYaw);
        // At yaw 0, look is +Z and right is -X. At yaw 90, look is -X and right is -Z.
        class_243 look = new class_243(-Math.sin(yaw), 0, Math.cos(yaw));
        class_243 right = new class_243(-Math.cos(yaw), 0, -Math.sin(yaw));
        double x = look.field_1352 * forward + right.field_1352 * strafe;
        double z = look.field_1350 * forward + right.field_1350 * strafe;
        double length = Math.hypot(x, z);
        // Normalized so diagonals are not faster: forward plus strafe gives about 0.707 on each
        // axis. Opposite keys cancel to zero.
        if (length > 1.0E-4) {
            x /= length;
            z /= length;
        } else {
            x = 0;
            z = 0;
        }
        // Callers treat a squared length below 1.0E-4 as no input.
        if (x == 0 && z == 0 && up == 0) return class_243.field_1353;
        return new class_243(x, up, z);
    }

    /**
     * Rebuilds a move packet with yaw and pitch pointing along the flight direction, keeping the
     * packet's position, on-ground and horizontal-collision values. Position-only packets become
     * full packets; any other packet type yields null.
     */
    private class_2828 aim(class_2828 packet, class_243 direction) {
        double horizontal = Math.hypot(direction.field_1352, direction.field_1350);

        // Inverse of the look vector in inputDirection. For pure vertical input, the player's own
        // yaw is kept.
        float yaw = horizontal > 1.0E-4
            ? (float) Math.toDegrees(Math.atan2(-direction.field_1352, direction.field_1350))
            : mc.field_1724.method_36454();

        float pitch;
        // Pitch is negative when climbing. Forward plus jump gives -45, and jump alone gives -90.
        if (direction.field_1351 != 0) {
            pitch = horizontal > 1.0E-4
                ? (float) -Math.toDegrees(Math.atan2(direction.field_1351, horizontal))
                : (float) Math.copySign(90, -direction.field_1351);
        } else {
            pitch = 0;
        }

        if (packet instanceof class_2828.class_2831 look) {
            return new class_2828.class_2831(yaw, pitch, look.method_12273(), look.method_61225());
        }
        if (packet instanceof class_2828.class_2830 full) {
            return new class_2828.class_2830(
                full.method_12269(mc.field_1724.method_23317()), full.method_12268(mc.field_1724.method_23318()), full.method_12274(mc.field_1724.method_23321()),
                yaw, pitch, full.method_12273(), full.method_61225());
        }
        if (packet instanceof class_2828.class_2829 position) {
            return new class_2828.class_2830(
                position.method_12269(mc.field_1724.method_23317()), position.method_12268(mc.field_1724.method_23318()), position.method_12274(mc.field_1724.method_23321()),
                yaw, pitch, position.method_12273(), position.method_61225());
        }
        return null;
    }

    private boolean fireRocket() {
        FindItemResult rocket = InvUtils.findInHotbar(class_1802.field_8639);
        if (!rocket.found()) {
            if (!warnedRocket) {
                info("No firework rocket in the hotbar - out of thrust.");
                warnedRocket = true;
            }
            return false;
        }

        warnedRocket = false;
        // If the swap fails, no rocket is used and the cooldown stays unset.
        if (!InvUtils.swap(rocket.slot(), true)) return false;

        // Use the rocket from the swapped-in slot, then swap back.
        mc.field_1761.method_2919(mc.field_1724, class_1268.field_5808);
        mc.field_1724.method_6104(class_1268.field_5808);

        InvUtils.swapBack();
        return true;
    }

    private void startGliding() {
        // Never requests gliding unless an elytra is worn.
        if (!isElytraEquipped()) return;
        mc.field_1724.field_3944.method_52787(new class_2848(mc.field_1724, class_2848.class_2849.field_12982));
    }

    private void spoofStartGliding() {
        FindItemResult elytra = InvUtils.findInHotbar(class_1802.field_8833);
        if (!elytra.found()) {
            if (!warnedElytra) {
                info("Fake fly needs an elytra in the hotbar.");
                warnedElytra = true;
            }
            return;
        }

        warnedElytra = false;
        // The same swap click runs twice: the elytra goes on, the start request is sent, then the
        // chestplate returns. If the first swap is refused, nothing is sent.
        if (!swapChestWithHotbar(elytra.slot())) return;
        mc.field_1724.field_3944.method_52787(new class_2848(mc.field_1724, class_2848.class_2849.field_12982));
        swapChestWithHotbar(elytra.slot());
        spoofCooldown = 5;
    }

    /**
     * Exchanges the chest armor piece with a hotbar stack by sending a swap click straight to the
     * server. Only works while the player's own inventory handler is the current one.
     */
    private boolean swapChestWithHotbar(int hotbarSlot) {
        class_1703 handler = mc.field_1724.field_7512;
        if (handler != mc.field_1724.field_7498) return false;

        mc.field_1724.field_3944.method_52787(new class_2813(
            handler.field_7763,
            handler.method_37422(),
            (short) CHEST_SLOT,
            (byte) hotbarSlot,
            class_1713.field_7791,
            Int2ObjectMaps.emptyMap(),
            class_10938.field_58176
        ));
        return true;
    }

    private void chestSwap() {
        ChestSwap chestSwap = Modules.get().get(ChestSwap.class);
        // Does nothing if no ChestSwap module is registered.
        if (chestSwap != null) chestSwap.swap();
    }

    private boolean isElytraEquipped() {
        return mc.field_1724.method_6118(class_1304.field_6174).method_31574(class_1802.field_8833);
    }
}
