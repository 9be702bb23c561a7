package com.obtelin.addon.modules;

import com.mojang.authlib.GameProfile;
import com.obtelin.addon.AddonTest;

import java.util.List;
import java.util.UUID;

import meteordevelopment.meteorclient.settings.Setting;

import net.minecraft.class_1511;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2824;
import net.minecraft.class_2885;
import net.minecraft.class_2960;
import net.minecraft.class_642;
import net.minecraft.class_745;
import net.minecraft.class_7923;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BedAuraSurroundTest extends AddonTest {
    @AfterEach
    void resetSettings() {
        module(BedAura.class).settings.reset();
        module(Surround.class).settings.reset();
    }

    /** A target at (0.5, 64, 3.5); an obsidian wall three high at z = 1 shields us from the blasts. */
    private void arena() {
        setBlock(new class_2338(0, 63, 0), class_2246.field_10340);
        setBlock(new class_2338(0, 63, 3), class_2246.field_10340);
        for (int x = -1; x <= 1; x++) for (int y = 64; y <= 66; y++) setBlock(new class_2338(x, y, 1), class_2246.field_10540);
        class_745 target = new class_745(mc.field_1687, new GameProfile(UUID.randomUUID(), "Target"));
        target.method_5814(0.5, 64, 3.5);
        mc.field_1687.method_53875(target);
    }

    /** Each block interaction sent, as "x,y,z hand slot". */
    private static List<String> interactions() {
        return interactions(class_2885::method_12546);
    }

    @SuppressWarnings("unchecked")
    private static <T> void set(Class<? extends meteordevelopment.meteorclient.systems.modules.Module> type, String name, T value) {
        ((Setting<T>) module(type).settings.get(name)).set(value);
    }

    @Test
    void bedAuraPlacesABedBesideTheTargetOutsideTheOverworldAndUsesIt() {
        player = mc.joinWorld(class_1937.field_25180, "Player", new class_243(0.5, 64, 0.5), new class_642("Test Server", "localhost:25565"));
        arena();
        player.method_31548().method_5447(1, new class_1799(class_7923.field_41178.method_63535(class_2960.method_60656("red_bed"))));
        on(BedAura.class);
        ticks(2);

        // The foot goes north of the target's head block, against the wall; then the offhand sets it off.
        assertTrue(mc.field_1687.method_8320(new class_2338(0, 65, 2)).method_27852(class_2246.field_10069));
        assertEquals(List.of("0,65,1 field_5808 1", "0,65,2 field_5810 0"), interactions());
    }

    @Test
    void bedAuraChargesAndSetsOffAnAnchorInTheOverworld() {
        arena();
        player.method_31548().method_5447(1, new class_1799(class_1802.field_23141));
        player.method_31548().method_5447(2, new class_1799(class_1802.field_8801, 16));
        on(BedAura.class);
        ticks(7);

        // Above the target's head (its body blocks the lower spots), two charges three ticks apart, then set off.
        assertEquals(List.of("0,66,3 field_5808 1", "0,66,3 field_5808 2", "0,66,3 field_5808 2", "0,66,3 field_5810 0"), interactions());
        assertTrue(mc.field_1687.method_8320(new class_2338(0, 66, 3)).method_27852(class_2246.field_23152));
    }

    @Test
    void bedAuraPlacesNothingTooWeakOrThatWouldKillUs() {
        arena();
        player.method_31548().method_5447(1, new class_1799(class_1802.field_23141));
        set(BedAura.class, "min-damage", 60.0);
        on(BedAura.class);
        ticks(3);
        assertTrue(interactions().isEmpty());

        set(BedAura.class, "min-damage", 7.0);
        player.method_6033(1);
        ticks(3);
        assertTrue(interactions().isEmpty(), "the blast through the wall still takes our last heart");

        player.method_6033(20);
        ticks(2);
        assertEquals("0,66,3 field_5808 1", interactions().get(0));
    }

    @Test
    void surroundFillsEveryOpenSideOfTheFeetOneAttemptPerCooldown() throws InterruptedException {
        player.method_31548().method_5447(1, new class_1799(class_1802.field_8281, 64));
        setBlock(new class_2338(-1, 64, 0), class_2246.field_10540);
        on(Surround.class);
        ticks(4);

        for (class_2338 side : List.of(new class_2338(1, 64, 0), new class_2338(0, 64, 1), new class_2338(0, 64, -1))) {
            assertTrue(mc.field_1687.method_8320(side).method_27852(class_2246.field_10540), side.toString());
        }
        assertEquals(3, interactions().size());
        assertEquals(0, player.method_31548().method_67532());

        // The server turns a block down: tried again at once, then not within the 100 ms cooldown.
        class_2338 east = new class_2338(1, 64, 0);
        Thread.sleep(120);
        setBlock(east, class_2246.field_10124);
        ticks(1);
        assertEquals(4, interactions().size());
        setBlock(east, class_2246.field_10124);
        ticks(1);
        assertEquals(4, interactions().size());
        Thread.sleep(120);
        ticks(1);
        assertEquals(5, interactions().size());
        assertTrue(module(Surround.class).isActive());
    }

    @Test
    void surroundAttacksACrystalInTheWayFirstAndJumpOrFallSwitchesItOff() {
        player.method_31548().method_5447(1, new class_1799(class_1802.field_8281, 64));
        class_1511 crystal = new class_1511(mc.field_1687, 1.5, 64, 0.5);
        mc.field_1687.method_53875(crystal);
        on(Surround.class);
        ticks(1);

        class_2824 attack = sent(class_2824.class).get(0);
        assertEquals(crystal.method_5628(), attack.getEntityId());
        assertTrue(sent().indexOf(attack) < sent().indexOf(sent(class_2885.class).get(0)));

        mc.field_1690.field_1903.method_23481(true);
        ticks(8);
        assertFalse(module(Surround.class).isActive());

        mc.field_1690.field_1903.method_23481(false);
        ticks(20);
        set(Surround.class, "floor", false);
        on(Surround.class);
        setBlock(new class_2338(0, 63, 0), class_2246.field_10124);
        ticks(4);
        assertFalse(module(Surround.class).isActive());
    }
}
