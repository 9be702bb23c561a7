package com.obtelin.addon.modules;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.systems.friends.Friends;

import net.minecraft.class_1297;
import net.minecraft.class_1657;

/**
 * Shared "who should this aim at" filter: keeps the crosshair off yourself, off the
 * dead and dying, off spectators, and off friends.
 */
final class CombatTargets {
    private CombatTargets() {}

    /**
     * The nearest player within {@code range} blocks who isn't the local player, dead,
     * filtered out by the game-mode checks, or someone Friends says not to attack;
     * {@code null} if there isn't one.
     */
    static class_1657 findTarget(double range) {
        if (MeteorClient.mc.field_1724 == null || MeteorClient.mc.field_1687 == null) return null;

        class_1657 best = null;
        double bestDist = Double.MAX_VALUE;
        // The two sources can list the same player twice. That is harmless, because the strict <
        // below keeps the first one seen.
        List<class_1657> candidates = new ArrayList<>(MeteorClient.mc.field_1687.method_18456());
        // also pick up players from the world's entity list
        for (class_1297 entity : MeteorClient.mc.field_1687.method_18112()) {
            if (entity instanceof class_1657 player) candidates.add(player);
        }

        for (class_1657 player : candidates) {
            if (player == MeteorClient.mc.field_1724) continue;
            if (player.method_29504()) continue;                              // dead, or dying
            if (player.method_7325() || player.method_68878()) continue;      // spectator / game-mode checks
            if (!Friends.get().shouldAttack(player)) continue;

            double dist = MeteorClient.mc.field_1724.method_5739(player);
            // A player exactly at range is still a candidate.
            if (dist > range) continue;
            // When two players are equally close, the one found first wins.
            if (dist < bestDist) {
                best = player;
                bestDist = dist;
            }
        }

        return best;
    }
}
