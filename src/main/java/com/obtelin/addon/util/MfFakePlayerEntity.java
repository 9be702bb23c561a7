package com.obtelin.addon.util;

import com.mojang.authlib.GameProfile;

import meteordevelopment.meteorclient.MeteorClient;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_638;
import net.minecraft.class_640;
import net.minecraft.class_745;

/**
 * A fake player that only exists on the client.
 *
 * <p>It is added to the client world and the client's player list only; nothing about it is sent
 * to the server.
 */
public class MfFakePlayerEntity extends class_745 {
    private final class_640 entry;
    private boolean spawned;

    /**
     * Copies the template's position and rotation, zeroes velocity, then applies the health split.
     */
    public MfFakePlayerEntity(class_638 world, GameProfile profile, class_1657 template, float health, boolean copyInventory) {
        super(world, profile);

        // A player needs a player list entry for the skin to resolve; this one only lives on the client.
        entry = new class_640(profile, false);

        method_5814(template.method_23317(), template.method_23318(), template.method_23321());
        method_36456(template.method_36454());
        method_36457(template.method_36455());
        method_5847(template.method_36454());
        method_18799(class_243.field_1353);
        method_5875(true);

        // Health can be asked to go above a full bar; the overflow becomes absorption hearts.
        if (health > 20.0f) {
            method_6033(20.0f);
            method_6073(health - 20.0f);
        } else {
            // Health below 1, including zero and negatives, is raised to 1.
            method_6033(Math.max(1.0f, health));
        }

        if (copyInventory) method_31548().method_7377(template.method_31548());
    }

    @Override
    protected class_640 method_3123() {
        return entry;
    }

    public class_640 entry() {
        return entry;
    }

    public void spawn() {
        // The flag makes spawn and despawn safe to repeat. Without a world, nothing happens and
        // spawned stays false.
        if (spawned || MeteorClient.mc.field_1687 == null) return;
        spawned = true;

        // Adding the entity puts it in the world's player list too.
        MeteorClient.mc.field_1687.method_53875(this);
        if (MeteorClient.mc.method_1562() != null) MeteorClient.mc.method_1562().method_45732().add(entry);
    }

    public void despawn() {
        if (!spawned) return;
        spawned = false;

        // Undoes spawn()'s registrations. The removal reason at the end is applied even when there
        // is no world.
        if (MeteorClient.mc.method_1562() != null) MeteorClient.mc.method_1562().method_45732().remove(entry);
        if (MeteorClient.mc.field_1687 != null) {
            MeteorClient.mc.field_1687.method_18456().remove(this);
            MeteorClient.mc.field_1687.method_2945(method_5628(), class_1297.class_5529.field_26999);
        }
        method_31745(class_1297.class_5529.field_26999);
    }

    public boolean isSpawned() {
        return spawned;
    }
}
