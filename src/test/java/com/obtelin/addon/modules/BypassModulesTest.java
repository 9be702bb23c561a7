package com.obtelin.addon.modules;

import com.mojang.authlib.GameProfile;
import com.obtelin.addon.AddonTest;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import meteordevelopment.meteorclient.systems.modules.world.Timer;
import meteordevelopment.meteorclient.utils.player.Rotations;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2596;
import net.minecraft.class_2824;
import net.minecraft.class_2846;
import net.minecraft.class_2868;
import net.minecraft.class_2879;
import net.minecraft.class_2885;
import net.minecraft.class_2960;
import net.minecraft.class_3965;
import net.minecraft.class_745;
import net.minecraft.class_7923;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class BypassModulesTest extends AddonTest {
    private static final class_2338 WEB = new class_2338(0, 64, 0);

    @AfterEach
    void resetSettings() {
        module(CobwebBypass.class).settings.reset();
    }

    private static void set(String name, String value) {
        assertTrue(module(CobwebBypass.class).settings.get(name).parse(value), name);
    }

    private static double timer() {
        return module(Timer.class).getMultiplier();
    }

    private double stepZ() {
        double z = player.method_19538().field_1350;
        ticks(1);
        return player.method_19538().field_1350 - z;
    }

    @Test
    void cobwebBypassSoftensTheWebThroughTheMixinAndDrivesTheTimer() {
        setBlock(WEB, class_2246.field_10343);
        mc.field_1690.field_1894.method_23481(true);
        ticks(2);
        assertEquals(0.1 * 0.25, stepZ(), 1e-9); // the web's own slow-down
        assertEquals(1, timer());

        CobwebBypass bypass = on(CobwebBypass.class);
        assertEquals(0.1 * 0.625, stepZ(), 1e-9); // web-speed 0.5 takes half of it away
        assertEquals(2, timer());
        assertEquals(2, bypass.webTimerValue());

        class_243 multiplier = new class_243(0.25, 0.05, 0.25);
        assertSame(multiplier, CobwebBypass.modifyMultiplier(new class_745(mc.field_1687, new GameProfile(UUID.randomUUID(), "Other")), multiplier));

        setBlock(WEB, class_2246.field_10124);
        ticks(1);
        assertEquals(1, timer());
        assertEquals(1, bypass.webTimerValue());
        module(Timer.class).setOverride(3); // another module's, left alone outside a web
        ticks(1);
        assertEquals(3, timer());
        bypass.toggle();
        assertSame(multiplier, CobwebBypass.modifyMultiplier(player, multiplier));
    }

    @Test
    void cobwebGraphModeFollowsTheFormulaAndABrokenOneLeavesOneX() {
        set("timer-mode", "Graph");
        set("formula", "t");
        set("scale", "2");
        CobwebBypass bypass = on(CobwebBypass.class);
        assertEquals(4, bypass.timerSpeedAt(1.5), 1e-9);

        setBlock(WEB, class_2246.field_10343);
        ticks(21);
        assertEquals(3, timer(), 1e-9); // t = 1 s after 20 more ticks in the web
        setBlock(WEB, class_2246.field_10124);
        ticks(1);
        setBlock(WEB, class_2246.field_10343);
        ticks(2);
        assertEquals(1.1, timer(), 1e-9); // t starts again at 0 in the new web

        set("max-timer", "1.5");
        assertEquals(1.5, bypass.timerSpeedAt(10), 1e-9);

        set("formula", "2 +");
        assertTrue(Double.isNaN(bypass.timerSpeedAt(1)));
        ticks(1);
        assertEquals(1, timer());
        assertEquals(1, bypass.webTimerValue());
    }

    @Test
    void woolReplaceTellsTheServerTheWoolSlotAroundThePlacePacket() {
        player.method_31548().method_5447(0, new class_1799(item("stone")));
        player.method_31548().method_5447(3, new class_1799(item("white_wool")));
        on(WoolReplace.class);

        place(2);
        List<class_2596<?>> sent = sent();
        assertEquals(3, sent.size(), sent::toString);
        assertEquals(3, ((class_2868) sent.get(0)).method_12442());
        assertInstanceOf(class_2885.class, sent.get(1));
        assertEquals(0, ((class_2868) sent.get(2)).method_12442());

        sent.clear();
        player.method_31548().method_61496(3); // wool in hand needs no swap
        place(3);
        assertEquals(1, sent.size(), sent::toString);

        sent.clear();
        player.method_31548().method_61496(0);
        player.method_31548().method_5447(3, class_1799.field_8037);
        player.method_6122(class_1268.field_5810, new class_1799(item("white_wool"))); // the offhand is no hotbar slot
        place(4);
        assertEquals(1, sent.size(), sent::toString);
    }

    private static void place(int x) {
        mc.field_1761.method_2896(mc.field_1724, class_1268.field_5808, new class_3965(new class_243(x + 0.5, 64, 0.5), class_2350.field_11036, new class_2338(x, 63, 0), false));
    }

    @Test
    void speedMineBreaksWithStartAndStopPacketsAtTheBestToolsSpeed() {
        player.method_31548().method_5447(2, new class_1799(item("diamond_pickaxe")));
        class_2338 stone = new class_2338(1, 63, 0);
        SpeedMine mine = module(SpeedMine.class);
        assertFalse(mine.requestBreak(stone)); // off
        on(SpeedMine.class);
        assertFalse(mine.requestBreak(new class_2338(1, 64, 0))); // air
        assertFalse(mine.requestBreak(new class_2338(8, 63, 8))); // out of range
        assertTrue(mine.requestBreak(stone));
        assertTrue(mine.requestBreak(stone));
        assertFalse(mine.requestBreak(new class_2338(-1, 63, 0))); // busy

        Set<class_2338> positions = new HashSet<>();
        mine.collectMiningPositions(positions, 0.5);
        assertTrue(positions.isEmpty());
        ticks(3); // 8 / 1.5 / 30 per tick: 6 ticks to break
        mine.collectMiningPositions(positions, 0.5);
        assertEquals(Set.of(stone), positions);
        ticks(2);
        assertEquals(1, sent(class_2846.class).size());
        ticks(1);
        List<class_2846> actions = sent(class_2846.class);
        assertEquals(List.of(class_2846.class_2847.field_12968, class_2846.class_2847.field_12973), actions.stream().map(class_2846::method_12366).toList());
        assertEquals(stone, actions.get(1).method_12362());
        assertTrue(mine.requestBreak(new class_2338(-1, 63, 0))); // free again
    }

    @Test
    void silentAuraAttacksATargetInRangeWithASilentRotation() {
        class_745 target = new class_745(mc.field_1687, new GameProfile(UUID.randomUUID(), "Target"));
        target.method_5814(2.5, 64, 0.5);
        mc.field_1687.method_53875(target);
        on(SilentAura.class);
        ticks(1);

        List<class_2824> attacks = sent(class_2824.class);
        assertEquals(1, attacks.size());
        assertEquals(target.method_5628(), attacks.get(0).getEntityId());
        assertEquals(class_2824.InteractType.ATTACK, attacks.get(0).getType());
        assertEquals(1, sent(class_2879.class).size());
        assertEquals(-90, Rotations.serverYaw, 1e-3);
        assertEquals(0, player.method_36454());

        target.method_5814(8.5, 64, 0.5); // out of range
        ticks(12);
        assertEquals(1, sent(class_2824.class).size());
    }

    private static net.minecraft.class_1792 item(String path) {
        return class_7923.field_41178.method_63535(class_2960.method_60656(path));
    }
}
