package com.obtelin.addon.modules;

import com.mojang.authlib.GameProfile;
import com.obtelin.addon.AddonTest;

import java.util.List;
import java.util.UUID;

import meteordevelopment.meteorclient.settings.Setting;

import net.minecraft.class_1511;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2824;
import net.minecraft.class_2868;
import net.minecraft.class_2879;
import net.minecraft.class_745;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AutoCrystalTest extends AddonTest {
    @AfterEach
    void resetSettings() {
        module(AutoCrystal.class).settings.reset();
    }

    /**
     * A target at (0.35, 64, 4.5) on an obsidian floor (x -2..2, z 2..6); a wall at z = 1 shields us
     * from the blasts. Obsidian in hotbar slot 1, crystals in slot 2, slot 0 held.
     */
    private void scene(boolean wall) {
        for (int x = -2; x <= 2; x++) {
            for (int z = 2; z <= 6; z++) setBlock(new class_2338(x, 63, z), class_2246.field_10540);
            if (wall) shield(x);
        }
        player.method_31548().method_5447(1, new class_1799(class_1802.field_8281, 64));
        player.method_31548().method_5447(2, new class_1799(class_1802.field_8301, 64));
        class_745 target = new class_745(mc.field_1687, new GameProfile(UUID.randomUUID(), "Target"));
        target.method_5814(0.35, 64, 4.5);
        mc.field_1687.method_53875(target);
    }

    /** A column of the wall: two obsidian, capped with stone so that no crystal goes on top. */
    private static void shield(int x) {
        setBlock(new class_2338(x, 64, 1), class_2246.field_10540);
        setBlock(new class_2338(x, 65, 1), class_2246.field_10540);
        setBlock(new class_2338(x, 66, 1), class_2246.field_10340);
    }

    /** Each block interaction sent, as "x,y,z side slot". */
    private static List<String> interactions() {
        return interactions(use -> use.method_12543().method_17780());
    }

    @SuppressWarnings("unchecked")
    private static <T> void set(String name, T value) {
        ((Setting<T>) module(AutoCrystal.class).settings.get(name)).set(value);
    }

    @Test
    void placesACrystalOnTheBestBaseFromTheCrystalSlot() {
        scene(true);
        on(AutoCrystal.class);
        ticks(1);

        // (-1, 63, 4) is the base nearest the target's middle; the swap goes back to slot 0.
        assertEquals("-1,63,4 field_11036 2", interactions().get(0));
        assertEquals(0, ((class_2868) sent().get(sent().size() - 1)).method_12442());
        assertEquals(0, player.method_31548().method_67532());
    }

    @Test
    void breaksACrystalThatHurtsTheTargetButNotOneThatWouldPopUs() {
        scene(false);
        set("place", false);
        class_1511 crystal = new class_1511(mc.field_1687, 0.5, 64, 3.5);
        mc.field_1687.method_53875(crystal);
        on(AutoCrystal.class);
        ticks(2);
        assertTrue(sent(class_2824.class).isEmpty(), "unshielded, it would hit us for far more than max-self-damage");

        for (int x = -2; x <= 2; x++) shield(x);
        ticks(1);
        class_2824 attack = sent(class_2824.class).get(0);
        assertEquals(class_2824.InteractType.ATTACK, attack.getType());
        assertEquals(crystal.method_5628(), attack.getEntityId());
        assertInstanceOf(class_2879.class, sent().get(sent().indexOf(attack) + 1));
    }

    @Test
    void basePlacesObsidianWhenThatHitsHarderThanAnyReadySpot() {
        scene(true);
        setBlock(new class_2338(-1, 63, 4), class_2246.field_10124);
        on(AutoCrystal.class);
        ticks(1);

        // The obsidian goes against its northern neighbour from slot 1, then the crystal on top of it.
        assertEquals(List.of("-1,63,3 field_11035 1", "-1,63,4 field_11036 2"), interactions().subList(0, 2));
        assertTrue(mc.field_1687.method_8320(new class_2338(-1, 63, 4)).method_27852(class_2246.field_10540));
    }

    @Test
    void basePlaceSkipsASpotWhoseCrystalWouldHitUsTooHard() {
        scene(false);
        setBlock(new class_2338(-1, 63, 4), class_2246.field_10124);
        on(AutoCrystal.class);
        ticks(1);
        assertTrue(interactions().isEmpty(), interactions().toString());
    }

    @Test
    void antiSurroundSeesThroughTheBlockSpeedMineIsMining() {
        scene(true);
        // The only free base is (0, 63, 2); the surround block at (0, 64, 3) hides the target from it.
        for (int x = -2; x <= 2; x++) for (int z = 2; z <= 6; z++) if (z != 2 || x != 0) setBlock(new class_2338(x, 63, z), class_2246.field_10340);
        class_2338 surround = new class_2338(0, 64, 3);
        setBlock(surround, class_2246.field_10540);
        setBlock(surround.method_10084(), class_2246.field_10340);
        set("anti-surround-completion", 1);
        set("base-place", false);
        on(AutoCrystal.class);
        ticks(2);
        assertTrue(interactions().isEmpty());

        // Without a tool obsidian goes 1/5000 a tick, so 1% takes 50 ticks.
        assertTrue(on(SpeedMine.class).requestBreak(surround));
        ticks(45);
        assertTrue(interactions().isEmpty());
        ticks(10);
        assertEquals("0,63,2 field_11036 2", interactions().get(0));
    }
}
