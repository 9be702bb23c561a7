/*
 * Renders one addon HUD element at a time and reads back the strings it drew, covering the kill
 * counter, server info and session info. Entities are spawned into the client world and then
 * killed or removed through packets received on the connection, and world changes go through
 * joinWorld. The HUD is cleared after each test, so each test starts with no elements.
 */
package com.obtelin.addon.hud;

import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.obtelin.addon.AddonTest;

import meteordevelopment.meteorclient.systems.hud.Hud;
import meteordevelopment.meteorclient.systems.hud.HudElementInfo;
import meteordevelopment.meteorclient.utils.render.color.Color;

import net.minecraft.class_1309;
import net.minecraft.class_1560;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2716;
import net.minecraft.class_745;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class HudTest extends AddonTest {
    @AfterEach
    void clearHud() {
        Hud.get().clear();
    }

    private static List<String> shown(HudElementInfo<?> info) {
        // Adds the element only while the HUD is empty, so repeated calls within a test reuse one
        // element and its counters.
        if (Hud.get().getElements().isEmpty()) Hud.get().add(info);
        // One frame draws the HUD, and lastHud holds what that frame drew.
        mc.frame();
        return mc.lastHud.strings();
    }

    private <T extends class_1309> T spawn(T entity) {
        // Every spawned entity stands at (2, 64, 0), beside the player.
        entity.method_5814(2, 64, 0);
        mc.field_1687.method_53875(entity);
        return entity;
    }

    private static void kill(class_1309 entity, class_1309 by) {
        // A kill is two steps: damage dealt by the given entity, then the server packet carrying
        // the victim's id.
        entity.hurt(1000, by);
        connection().receive(new class_2716(entity.method_5628()));
    }

    @Test
    void killCounterCountsKillsAndDeathsAndResetsOnWorldChange() {
        assertEquals(List.of("Combat", "Kills  0", "Deaths 0", "K/D    0.00"), shown(KillCounterHud.INFO));

        kill(spawn(new class_745(mc.field_1687, new GameProfile(UUID.randomUUID(), "Bob"))), player);
        kill(spawn(new class_1560(mc.field_1687)), player);
        // Two kills and no deaths: K/D shows the kill count, 2.00.
        assertEquals(List.of("Combat", "Kills  2", "Deaths 0", "K/D    2.00"), shown(KillCounterHud.INFO));

        // Not ours, or not dead: no kill. Our own removal: a death.
        class_745 other = spawn(new class_745(mc.field_1687, new GameProfile(UUID.randomUUID(), "Other")));
        // Killed by another player, so it is not counted as a kill.
        kill(spawn(new class_1560(mc.field_1687)), other);
        // Removed without any damage, so it is not counted as a kill.
        connection().receive(new class_2716(spawn(new class_1560(mc.field_1687)).method_5628()));
        // The packet for the player's own id counts as a death, and 2 kills over 1 death is still
        // 2.00.
        connection().receive(new class_2716(player.method_5628()));
        assertEquals(List.of("Combat", "Kills  2", "Deaths 1", "K/D    2.00"), shown(KillCounterHud.INFO));

        // Joining another world resets all three counters.
        mc.joinWorld(class_1937.field_25180, "Player", new class_243(0.5, 64, 0.5), mc.method_1558());
        assertEquals(List.of("Combat", "Kills  0", "Deaths 0", "K/D    0.00"), shown(KillCounterHud.INFO));
    }

    @Test
    void serverInfoShowsServerPlayersAndPing() {
        // Latency 120 on the player's own entry plus one more listed player gives "Players 2" and
        // "Ping 120ms", drawn in the colour checked next.
        mc.method_1562().method_2871(player.method_5667()).setLatency(120);
        mc.method_1562().addPlayer(new GameProfile(UUID.randomUUID(), "Bob"), 30);
        assertEquals(List.of("Test Server", "localhost:25565", "Players 2", "Ping 120ms"), shown(ServerInfoHud.INFO));
        assertEquals(new Color(250, 210, 120), mc.lastHud.texts.get(3).color());

        // A null server entry makes the element show singleplayer, localhost and no ping.
        mc.joinWorld(class_1937.field_25179, "Player", new class_243(0.5, 64, 0.5), null);
        assertEquals(List.of("Singleplayer", "localhost", "Players 1", "no ping in singleplayer"), shown(ServerInfoHud.INFO));
    }

    @Test
    void sessionInfoShowsDayClockWeatherAndBiome() {
        // A fresh world shows day 1 at 06:00.
        assertEquals(List.of("Day 1", "Time  06:00", "Weather  Clear", "Biome  plains"), shown(SessionInfoHud.INFO));

        // 30,500 is one 24,000-tick day plus 6,500; at 1,000 per hour counted from 06:00 that is
        // 12:30 on Day 2.
        mc.field_1687.setTimeOfDay(30_500);
        mc.field_1687.setWeather(true, false);
        // The underscore in the biome id shows as a space.
        mc.field_1687.setBiome("dark_forest");
        assertEquals(List.of("Day 2", "Time  12:30", "Weather  Rain", "Biome  dark forest"), shown(SessionInfoHud.INFO));

        // Rain with thunder shows Thunder instead of Rain.
        mc.field_1687.setWeather(true, true);
        assertEquals("Weather  Thunder", shown(SessionInfoHud.INFO).get(2));
    }
}
