package com.obtelin.addon.util;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import meteordevelopment.meteorclient.MeteorClient;

import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3965;
import net.minecraft.class_638;
import net.minecraft.class_640;

/**
 * Spawn and despawn {@link MfFakePlayerEntity} actors in the client world.
 *
 * <p>Every spawned actor is tracked here so it can be cleaned up when the world changes or when
 * it is removed on request.
 */
public final class MfFakePlayer {
    /**
     * These are the actors spawned in lastWorld. The list is emptied when the world reference
     * changes.
     */
    private static final List<MfFakePlayerEntity> ENTITIES = new ArrayList<>();
    private static final String[] DEFAULT_NAMES = {"ManasluBot", "FluxBot", "TestPlayer"};
    private static class_638 lastWorld;

    private MfFakePlayer() {
    }

    /** Spawns an actor at a crosshair block, or in front of the player. Null if not in game. */
    public static MfFakePlayerEntity add(String name, float health, boolean copyInventory) {
        if (MeteorClient.mc.field_1724 == null || MeteorClient.mc.field_1687 == null) return null;

        checkWorld();

        // Blank names cycle through the defaults by the current count. The third actor is
        // TestPlayer, and the fourth wraps back to ManasluBot. Duplicate names are allowed.
        String resolved = (name == null || name.isBlank())
                ? DEFAULT_NAMES[ENTITIES.size() % DEFAULT_NAMES.length]
                : name;

        MfFakePlayerEntity fakePlayer = new MfFakePlayerEntity(
                MeteorClient.mc.field_1687,
                profile(resolved),
                MeteorClient.mc.field_1724,
                health,
                copyInventory
        );
        // This overrides the position the constructor copied from the player, and must happen
        // before spawn().
        fakePlayer.method_33574(spawnPosition());
        fakePlayer.spawn();
        ENTITIES.add(fakePlayer);
        return fakePlayer;
    }

    /** Removes every actor with that name (case insensitive). Returns how many were removed. */
    public static int remove(String name) {
        checkWorld();

        int removed = 0;
        // The loop iterates over a copy because matches are removed from ENTITIES inside it. A
        // null name matches nothing.
        for (MfFakePlayerEntity fakePlayer : new ArrayList<>(ENTITIES)) {
            if (!fakePlayer.method_7334().name().equalsIgnoreCase(name)) continue;

            fakePlayer.despawn();
            ENTITIES.remove(fakePlayer);
            removed++;
        }
        return removed;
    }

    /** Removes every tracked actor. Returns how many were removed. */
    public static int clear() {
        checkWorld();

        // The count is taken before the list is cleared. Every actor is despawned first.
        int count = ENTITIES.size();
        for (MfFakePlayerEntity fakePlayer : ENTITIES) {
            fakePlayer.despawn();
        }
        ENTITIES.clear();
        return count;
    }

    public static List<MfFakePlayerEntity> all() {
        checkWorld();
        // This returns the live list, not a copy. Changes made by the caller alter what is
        // tracked.
        return ENTITIES;
    }

    /** Teleports every actor to the current spawn position. Returns how many were moved. */
    public static int teleport() {
        checkWorld();
        if (ENTITIES.isEmpty()) return 0;

        // Every actor is sent to the same spot, which is computed once.
        class_243 position = spawnPosition();
        for (MfFakePlayerEntity fakePlayer : ENTITIES) {
            fakePlayer.method_5808(
                    position.field_1352,
                    position.field_1351,
                    position.field_1350,
                    fakePlayer.method_36454(),
                    fakePlayer.method_36455()
            );
        }
        return ENTITIES.size();
    }

    /** Sets the health of every actor. Returns how many were updated. */
    public static int setHealth(float health) {
        checkWorld();
        for (MfFakePlayerEntity fakePlayer : ENTITIES) {
            // This uses the same split as the constructor. For example, 30 becomes 20 health plus
            // 10 absorption. Values of 20 or less are raised to at least 1, and absorption is
            // reset to 0.
            if (health > 20.0f) {
                fakePlayer.method_6033(20.0f);
                fakePlayer.method_6073(health - 20.0f);
            } else {
                fakePlayer.method_6033(Math.max(1.0f, health));
                fakePlayer.method_6073(0.0f);
            }
        }
        return ENTITIES.size();
    }

    /** Forgets tracked actors after a world change, like a log off or a dimension switch. */
    private static void checkWorld() {
        // This is an identity comparison, run at the start of every public call. On a change,
        // actors are dropped from the list without despawn(), and only the new world's player list
        // is touched.
        if (MeteorClient.mc.field_1687 == lastWorld) return;

        for (MfFakePlayerEntity fakePlayer : ENTITIES) {
            if (MeteorClient.mc.field_1687 != null) {
                MeteorClient.mc.field_1687.method_18456().remove(fakePlayer);
            }
        }
        ENTITIES.clear();
        lastWorld = MeteorClient.mc.field_1687;
    }

    private static GameProfile profile(String name) {
        GameProfile profile = new GameProfile(
                UUID.nameUUIDFromBytes(("ObteLinFake:" + name).getBytes()),
                name
        );

        // Reuse the skin of a listed player with the same name when there is one.
        if (MeteorClient.mc.method_1562() != null && MeteorClient.mc.field_1724 != null) {
            class_640 known = MeteorClient.mc.method_1562().method_2874(name);
            if (known != null) {
                Collection<Property> textures = known.method_2966().properties().get("textures");
                if (!textures.isEmpty()) profile.properties().putAll("textures", textures);
            }
        }
        return profile;
    }

    /** On top of the crosshair's block if there is one, otherwise 2.5 blocks in front of the player. */
    private static class_243 spawnPosition() {
        // Falls back to the zero vector when there is no player.
        if (MeteorClient.mc.field_1724 == null) return class_243.field_1353;

        class_239 hit = MeteorClient.mc.field_1765;
        if (hit instanceof class_3965 blockHit && hit.method_17783() == class_239.class_240.field_1332) {
            // The spawn spot is the block above the hit block, centred on x and z. A hit at
            // (4,64,-3) gives (4.5,65,-2.5).
            class_2338 pos = blockHit.method_17777().method_10084();
            return new class_243(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
        }

        // The look vector is scaled to 2.5 including its vertical part, and only x and z are used.
        // Looking steeply up or down therefore places the actor closer horizontally, and y stays
        // at the player's height.
        class_243 look = MeteorClient.mc.field_1724.method_5828(1.0f).method_1029().method_1021(2.5);
        return new class_243(
                MeteorClient.mc.field_1724.method_23317() + look.field_1352,
                MeteorClient.mc.field_1724.method_23318(),
                MeteorClient.mc.field_1724.method_23321() + look.field_1350
        );
    }
}
