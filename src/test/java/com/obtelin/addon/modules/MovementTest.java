package com.obtelin.addon.modules;

import java.util.List;
import java.util.Set;

import com.obtelin.addon.AddonTest;
import com.obtelin.addon.mixin.EntityFlagMixin;

import meteordevelopment.meteorclient.pathing.BaritoneUtils;
import meteordevelopment.meteorclient.pathing.PathManagers;
import meteordevelopment.meteorclient.systems.modules.Module;

import net.minecraft.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static com.obtelin.addon.modules.CombatPearlTest.set;
import static com.obtelin.addon.modules.CombatPearlTest.slots;
import static com.obtelin.addon.modules.CombatPearlTest.stack;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Runs ElytraBounce, FireworkElytraFly and PlaceTravel tick by tick and reads their effects from
 * sent packets, held keys, the player's rotation, velocity and position, and the blocks in the
 * world. The helpers count class_2848 packets of one mode, read whether a key is held, and set
 * entity flag 7 the way the server's entity data would. Clean-up sets BaritoneUtils.IS_AVAILABLE
 * back to true, because one test clears it, and resets all three modules' settings so each test
 * starts from defaults.
 */
class MovementTest extends AddonTest {
    @AfterEach
    void resetSettings() {
        BaritoneUtils.IS_AVAILABLE = true;
        for (Module module : List.of(module(ElytraBounce.class), module(FireworkElytraFly.class), module(PlaceTravel.class))) module.settings.reset();
    }

    private void glide(boolean on) { // what the server's entity data does
        ((EntityFlagMixin) player).mf$setFlag(7, on);
    }

    private static long startGliding() {
        // Counts every sent class_2848 whose method_12365 is field_12982; each one is counted as
        // one takeoff request.
        return sent(class_2848.class).stream().filter(p -> p.method_12365() == class_2848.class_2849.field_12982).count();
    }

    private static boolean held(class_304 key) {
        return key.method_1434();
    }

    @Test
    void elytraBounceTakesOffLocksTheViewAndDropsTheGlideOnACorrection() {
        player.method_36456(30);
        on(ElytraBounce.class);
        // With auto-jump on, two ticks give exactly one takeoff with forward and jump held. The
        // yaw of 30 snaps to 45 and the pitch is locked at 85.
        ticks(2);
        assertEquals(1, startGliding());
        assertTrue(held(mc.field_1690.field_1894) && held(mc.field_1690.field_1903));
        assertEquals(45, player.method_36454()); // Smart: to the nearest 45
        assertEquals(85, player.method_36455());

        glide(true);
        // A class_2708 received while flag 7 is set is treated as a correction, and the module
        // drops the glide, so method_6128 reads false.
        connection().receive(new class_2708(1, new class_10182(new class_243(0.5, 66, 0.5), class_243.field_1353, 0, 0), Set.of()));
        assertFalse(player.method_6128());
    }

    @Test
    void elytraBounceRestartsAfterTheDelayAndIsNudgedPastABlock() {
        Module bounce = module(ElytraBounce.class);
        set(bounce, "manual-takeoff", true);
        set(bounce, "auto-jump", false);
        on(ElytraBounce.class);
        // Puts the player at y 64. With manual-takeoff on and auto-jump off, the restart waits out
        // the delay: no request after 7 ticks, one on the 8th.
        connection().receive(new class_2708(1, new class_10182(new class_243(0.5, 64, 0.5), class_243.field_1353, 0, 0), Set.of()));
        ticks(7);
        assertEquals(0, startGliding());
        ticks(1);
        assertEquals(1, startGliding());

        // Walking into a block on the ground: after blocked-ticks the path manager walks us 4 on.
        setBlock(new class_2338(0, 64, 3), class_2246.field_10340);
        // tick caps the wait at 40 ticks for pathing to start and 80 in total for it to end, so a
        // path that never starts or never ends fails the test instead of hanging it.
        int tick = 0;
        while (!PathManagers.get().isPathing() && tick++ < 40) ticks(1);
        // Forward is let go while the path manager walks.
        assertFalse(held(mc.field_1690.field_1894));
        while (PathManagers.get().isPathing() && tick++ < 80) ticks(1);
        // The player ends at block z 6: starting from z 2.7, over the block at z 3, then 4
        // further.
        assertEquals(6, player.method_24515().method_10260()); // from z 2.7, over the block, 4 on
        ticks(2);
        // Two ticks after pathing ends, forward is held again.
        assertTrue(held(mc.field_1690.field_1894));

        // With Baritone marked unavailable, the next block in the way gives a chat warning instead
        // of a path.
        BaritoneUtils.IS_AVAILABLE = false;
        setBlock(new class_2338(0, 64, 8), class_2246.field_10340);
        ticks(20);
        assertTrue(chat().stream().anyMatch(line -> line.contains("Baritone is not available")));
    }

    private void flyWithRocketsAt(double y) {
        // Puts field_8833 in the field_6174 slot and 64 field_8639 in hotbar slot 4, the slot the
        // rocket checks below expect to be used.
        player.method_5673(class_1304.field_6174, new class_1799(class_1802.field_8833));
        player.method_31548().method_5447(4, new class_1799(class_1802.field_8639, 64));
        player.method_5814(0.5, y, 0.5);
        glide(true);
    }

    @Test
    void fireworkElytraFlyEasesToSpeedWithRocketsAndAimsMovePackets() {
        flyWithRocketsAt(80);
        player.method_36456(90); // facing -X
        player.method_36457(10);
        mc.field_1690.field_1894.method_23481(true);
        on(FireworkElytraFly.class);
        // On the first tick one rocket goes out from slot 4 and the selection returns to slot 0.
        // Facing -X, velocity x is -0.35: 20 blocks/s is 1 block per tick, and 35% of that is
        // 0.35.
        ticks(1);
        assertEquals(1, sent(class_2886.class).size());
        assertEquals(List.of(4, 0), slots());
        assertEquals(-0.35, player.method_18798().field_1352, 1e-9); // 35% of the way to 20 blocks/s

        ticks(14);
        // Zeroing velocity makes the player slow, but the rocket delay is 16 ticks from the first
        // rocket on tick 1. On tick 16 there is still one rocket; the second goes out on tick 17.
        player.method_18799(class_243.field_1353);
        ticks(1); // slow, but the 16-tick delay is not over
        assertEquals(1, sent(class_2886.class).size());
        ticks(1);
        assertEquals(2, sent(class_2886.class).size());

        mc.field_1690.field_1903.method_23481(true);
        // With jump held, an outgoing class_2828.class_2829 is rewritten to yaw 90 and pitch -45,
        // its first coordinate 1.0 is kept, and the player's own view stays at 90 and 10.
        mc.method_1562().method_52787(new class_2828.class_2829(1, 80, 2, false, false));
        class_2828 move = (class_2828) sent().get(sent().size() - 1);
        assertEquals(List.of(1.0, 90f, -45f), List.of(move.method_12269(0), move.method_12271(0), move.method_12270(0)));
        assertEquals(90, player.method_36454());
        assertEquals(10, player.method_36455());

        mc.field_1690.field_1894.method_23481(false);
        mc.field_1690.field_1903.method_23481(false);
        // With no keys held the module hovers: the position after one tick is the same five ticks
        // later.
        ticks(1);
        class_243 hover = player.method_19538();
        ticks(5);
        assertEquals(hover, player.method_19538());
    }

    @Test
    void fireworkElytraFlyToggleElytraSwapsThroughChestSwap() {
        class_1799 chestplate = stack("diamond_chestplate", 1);
        // With toggle-elytra on, enabling swaps the elytra from slot 5 into the chest slot and
        // leaves the same chestplate instance in slot 5. Disabling swaps it back.
        player.method_5673(class_1304.field_6174, chestplate);
        player.method_31548().method_5447(5, new class_1799(class_1802.field_8833));
        set(module(FireworkElytraFly.class), "toggle-elytra", true);
        on(FireworkElytraFly.class);
        assertTrue(player.method_6118(class_1304.field_6174).method_31574(class_1802.field_8833));
        assertSame(chestplate, player.method_31548().method_5438(5));

        module(FireworkElytraFly.class).toggle();
        assertSame(chestplate, player.method_6118(class_1304.field_6174));

        // Fake fly: the elytra is shown for a start request, then not again until the spoof cooldown runs out.
        set(module(FireworkElytraFly.class), "fake-fly", true);
        player.method_5814(0.5, 80, 0.5);
        on(FireworkElytraFly.class);
        ticks(6);
        assertEquals(2, startGliding());
    }

    @Test
    void placeTravelRunsHopsAndLaysTheLineAhead() {
        // Sets the floor at z 1 to 3 to field_10124. After one tick, z 1 and 2 hold field_10445
        // from the stack in slot 0, with exactly two class_2885 packets, so two blocks are laid
        // ahead in that tick.
        for (int z = 1; z <= 3; z++) setBlock(new class_2338(0, 63, z), class_2246.field_10124);
        player.method_31548().method_5447(0, stack("cobblestone", 64));
        ticks(2); // stand on the floor
        on(PlaceTravel.class);
        // On its first tick the module holds forward, sprints and jumps, so y is already above 64.
        ticks(1);
        assertTrue(held(mc.field_1690.field_1894));
        assertTrue(player.method_5624());
        assertTrue(player.method_23318() > 64);
        assertEquals(2, sent(class_2885.class).size());
        for (int z = 1; z <= 2; z++) assertSame(class_2246.field_10445, mc.field_1687.method_8320(new class_2338(0, 63, z)).method_26204());

        // A tick that starts on the ground and ends above 64 counts as one hop. Over the next 16
        // ticks there is exactly one.
        int hops = 0;
        for (int i = 0; i < 16; i++) {
            boolean down = player.method_24828();
            ticks(1);
            if (down && player.method_23318() > 64) hops++;
        }
        assertEquals(1, hops);

        // Turning the module off releases forward.
        module(PlaceTravel.class).toggle();
        assertFalse(held(mc.field_1690.field_1894));
    }

    @Test
    void placeTravelUsesOnlyTheChosenBlocksAtTheChosenHeight() {
        // The obsidian in slot 0 is never used, so nothing is placed. Once dirt is in slot 1, the
        // Head height puts it at y 65, one above the feet at y 64.
        player.method_31548().method_5447(0, stack("obsidian", 64));
        set(module(PlaceTravel.class), "height", PlaceTravel.LineHeight.Head);
        ticks(2);
        on(PlaceTravel.class);
        ticks(1);
        assertTrue(sent(class_2885.class).isEmpty());

        player.method_31548().method_5447(1, stack("dirt", 64));
        player.method_5814(0.5, 64, 0.5);
        player.method_18799(class_243.field_1353);
        ticks(3);
        assertSame(class_2246.field_10566, mc.field_1687.method_8320(new class_2338(0, 65, 1)).method_26204());
    }
}
