package com.obtelin.addon.modules;

import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.obtelin.addon.AddonTest;

import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.systems.modules.Module;

import net.minecraft.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CombatPearlTest extends AddonTest {
    private static final class_2338 HEAD = new class_2338(0, 65, 0), FEET = new class_2338(0, 64, 0);

    @AfterEach
    void resetSettings() {
        module(SelfMineOut.class).settings.reset();
    }

    @SuppressWarnings("unchecked")
    static <T> void set(Module module, String name, T value) {
        ((Setting<T>) module.settings.get(name)).set(value);
    }

    static class_1799 stack(String id, int count) {
        return new class_1799(class_7923.field_41178.method_63535(class_2960.method_60656(id)), count);
    }

    private void give(int slot, String id) {
        player.method_31548().method_5447(slot, stack(id, 16));
    }

    private static class_745 otherPlayer(double x, double z) {
        class_745 other = new class_745(mc.field_1687, new GameProfile(UUID.randomUUID(), "Target"));
        other.method_5814(x, 64, z);
        mc.field_1687.method_53875(other);
        return other;
    }

    /** The hotbar slots the server was told of. */
    static List<Integer> slots() {
        return sent(class_2868.class).stream().map(class_2868::method_12442).toList();
    }

    private static List<class_2338> startedBreaking() {
        return sent(class_2846.class).stream().filter(p -> p.method_12366() == class_2846.class_2847.field_12968).map(class_2846::method_12362).toList();
    }

    private static long lines(String text) {
        return chat().stream().filter(line -> line.contains(text)).count();
    }

    @Test
    void triggerBotSwitchesTheAuraOnWhileTheCrosshairMeetsAPlayer() {
        otherPlayer(0.5, 2.5); // yaw 0 looks along +Z, straight at it
        on(TriggerBot.class);
        ticks(1);
        assertTrue(module(SilentAura.class).isActive());

        player.method_36456(180);
        ticks(1);
        assertFalse(module(SilentAura.class).isActive());
    }

    @Test
    void triggerBotIgnoresOtherTypesAndLeavesAnAuraAlreadyOnAlone() {
        class_1511 crystal = new class_1511(mc.field_1687, 0.5, 64, 2.5);
        mc.field_1687.method_53875(crystal);
        on(TriggerBot.class);
        ticks(2);
        assertFalse(module(SilentAura.class).isActive());

        mc.field_1687.method_2945(crystal.method_5628(), class_1297.class_5529.field_26998);
        otherPlayer(0.5, 2.5);
        on(SilentAura.class);
        ticks(1);
        player.method_36456(180);
        ticks(1);
        assertTrue(module(SilentAura.class).isActive());
    }

    @Test
    void selfMineOutHandsHeadThenFeetToSpeedMineWithTheBestToolSilently() {
        setBlock(HEAD, class_2246.field_10340);
        setBlock(FEET, class_2246.field_10340);
        give(3, "diamond_pickaxe");
        on(SpeedMine.class);
        on(SelfMineOut.class);
        ticks(1);
        assertEquals(List.of(HEAD), startedBreaking());
        assertEquals(List.of(3), slots());
        assertEquals(0, player.method_31548().method_67532());
        assertEquals(1, lines("Mining out 0, 65, 0 (head)."));

        connection().receive(new class_2626(HEAD, class_2246.field_10124.method_9564())); // the server breaks it
        ticks(3);
        assertEquals(List.of(HEAD, FEET), startedBreaking());
        connection().receive(new class_2626(FEET, class_2246.field_10124.method_9564()));
        ticks(3);
        assertEquals(List.of(3, 0), slots());
    }

    @Test
    void selfMineOutWarnsOnceWithoutSpeedMineAndPutsAVisibleSlotBack() {
        setBlock(FEET, class_2246.field_10340);
        give(3, "diamond_pickaxe");
        set(module(SelfMineOut.class), "tool-switch", SelfMineOut.ToolSwitch.Visible);
        on(SelfMineOut.class);
        ticks(3);
        assertEquals(1, lines("Speed Mine is not enabled"));
        assertTrue(startedBreaking().isEmpty());

        on(SpeedMine.class);
        ticks(1);
        assertEquals(List.of(FEET), startedBreaking());
        assertEquals(3, player.method_31548().method_67532());
        connection().receive(new class_2626(FEET, class_2246.field_10124.method_9564()));
        ticks(3);
        assertEquals(0, player.method_31548().method_67532());
    }

    @Test
    void totemPopPearlPhaseThrowsAtTheBandAroundTheFrameAfterTheDelay() {
        give(2, "ender_pearl");
        // Phased into the wall south of us, eye inside the frame that hangs on it at head height.
        player.method_5814(0.5, 64, 0.9);
        class_1533 frame = new class_1533(mc.field_1687, HEAD, class_2350.field_11043);
        mc.field_1687.method_53875(frame);
        on(TotemPopPearlPhase.class);
        connection().receive(new class_2663(player, (byte) 35));
        ticks(2);
        assertTrue(sent(class_2886.class).isEmpty());

        ticks(1);
        class_2886 thrown = sent(class_2886.class).get(0);
        // Aimed at the corner (0.96, 65.04, 1) of the wall's face, beside the frame, steeply down.
        assertEquals(-77.7, thrown.getYaw(), 0.1);
        assertEquals(85, thrown.getPitch(), 1e-4);
        assertEquals(List.of(2, 0), slots());
        assertEquals(0, player.method_36454());
        assertEquals(1, lines("pearl thrown around the item frame"));

        // A frame at our feet, below the eye, is one we are inside too.
        mc.field_1687.method_2945(frame.method_5628(), class_1297.class_5529.field_26998);
        mc.field_1687.method_53875(new class_1533(mc.field_1687, FEET, class_2350.field_11043));
        connection().receive(new class_2663(player, (byte) 35));
        ticks(3);
        assertEquals(2, lines("pearl thrown around the item frame"));
    }

    @Test
    void totemPopPearlPhaseIgnoresOthersPopsAndThrowsPlainlyWithoutAFrame() {
        give(0, "ender_pearl");
        on(TotemPopPearlPhase.class);
        connection().receive(new class_2663(otherPlayer(3.5, 0.5), (byte) 35));
        ticks(5);
        assertTrue(sent(class_2886.class).isEmpty());

        connection().receive(new class_2663(player, (byte) 35));
        ticks(3);
        assertEquals(90, sent(class_2886.class).get(0).getYaw(), 1e-4); // away from our block's centre
        assertEquals(1, lines("thrown normally"));
    }

    @Test
    void jumpPearlThrowsAtTheJumpPercentSwapsBackAndSwitchesOff() {
        give(1, "ender_pearl");
        ticks(2); // stand on the floor
        JumpPearlPhase jump = on(JumpPearlPhase.class);
        assertTrue(player.method_5715());
        ticks(1); // 0.42 up: 34%
        assertTrue(sent(class_2886.class).isEmpty());

        ticks(1); // 0.75 up: 60%
        assertEquals(85, sent(class_2886.class).get(0).getPitch(), 1e-4);
        assertEquals(List.of(1, 0), slots());
        assertFalse(jump.isActive());
        assertFalse(player.method_5715());
        assertEquals(1, lines("Pearl thrown at 60% of the jump"));
    }

    @Test
    void jumpPearlReportsNoPearlAndAJumpThatStaysLow() {
        on(JumpPearlPhase.class);
        assertFalse(module(JumpPearlPhase.class).isActive());
        assertEquals(1, lines("No ender pearls in your hand or hotbar."));

        give(0, "ender_pearl");
        setBlock(new class_2338(0, 66, 0), class_2246.field_10340); // a ceiling 0.5 above the sneaking head
        ticks(2);
        on(JumpPearlPhase.class);
        ticks(10);
        assertFalse(module(JumpPearlPhase.class).isActive());
        assertTrue(sent(class_2886.class).isEmpty());
        assertEquals(1, lines("The jump only reached 40% of its height (wanted 55%)"));
    }
}
