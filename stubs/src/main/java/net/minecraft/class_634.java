// Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary class_634): sends through the
// connection, keeps the player list, and applies the received packets plainly.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.events.game.SendMessageEvent;

public class class_634 {
    private final class_310 client;
    private final class_2535 connection;
    private final Map<UUID, class_640> entries = new LinkedHashMap<>();
    private final Set<class_640> listed = new LinkedHashSet<>();

    public class_634(class_310 client, class_2535 connection) {
        this.client = client;
        this.connection = connection;
        connection.setHandler(this);
    }

    public class_2535 method_48296() {
        return connection;
    }

    public void method_52787(class_2596<?> packet) {
        connection.method_10743(packet);
    }

    /** Sends a chat message, after SendMessageEvent may have rewritten or cancelled it. */
    public void method_45729(String message) {
        SendMessageEvent event = MeteorClient.EVENT_BUS.post(SendMessageEvent.get(message));
        // This sends a bare class_7472 holding only the text, while Minecraft's version also
        // attaches a timestamp, a salt, acknowledgements of seen messages and a signature when one
        // can be made.
        if (!event.isCancelled()) method_52787(new class_7472(event.message));
    }

    /** Adds a player to the tab list. */
    public class_640 addPlayer(com.mojang.authlib.GameProfile profile, int latency) {
        class_640 entry = new class_640(profile, false);
        entry.setLatency(latency);
        entries.put(profile.id(), entry);
        listed.add(entry);
        return entry;
    }

    public class_640 method_2871(UUID id) {
        return entries.get(id);
    }

    public class_640 method_2874(String name) {
        for (class_640 entry : entries.values()) {
            if (entry.method_2966().name().equals(name)) return entry;
        }
        return null;
    }

    /**
     * This returns the listed set, as method_45732 does, while Minecraft returns every known entry
     * here, listed or not.
     */
    public Collection<class_640> method_2880() {
        return listed;
    }

    public Collection<class_640> method_45732() {
        return listed;
    }

    void apply(class_2596<?> packet) {
        class_638 world = client.field_1687;
        if (packet instanceof class_2708 positionLook) method_11157(positionLook);
        else if (packet instanceof class_8042 bundle) {
            for (class_2596<? super class_2602> inner : bundle.method_48324()) apply(inner);
        }
        else if (world == null) return;
        else if (packet instanceof class_2626 update) world.method_8501(update.method_11309(), update.method_11308());
        else if (packet instanceof class_2716 removal) {
            for (int id : removal.method_36548()) world.method_2945(id, class_1297.class_5529.field_26998);
        }
        else if (packet instanceof class_2743 velocity) {
            class_1297 entity = world.method_8469(velocity.method_11818());
            if (entity != null) entity.method_18799(velocity.method_73085());
        }
    }

    /** A server correction: moves and turns the player (relative parts are added), and confirms it. */
    public void method_11157(class_2708 packet) {
        class_746 player = client.field_1724;
        if (player == null) return;
        class_10182 change = packet.comp_3228();
        Set<class_2709> flags = packet.comp_3229();
        class_243 pos = player.method_19538();
        double x = change.comp_3148().field_1352 + (flags.contains(class_2709.field_12400) ? pos.field_1352 : 0);
        double y = change.comp_3148().field_1351 + (flags.contains(class_2709.field_12398) ? pos.field_1351 : 0);
        double z = change.comp_3148().field_1350 + (flags.contains(class_2709.field_12403) ? pos.field_1350 : 0);
        float yaw = change.comp_3150() + (flags.contains(class_2709.field_12401) ? player.method_36454() : 0);
        float pitch = change.comp_3151() + (flags.contains(class_2709.field_12397) ? player.method_36455() : 0);
        player.method_5808(x, y, z, yaw, pitch);
        // This always zeroes the velocity and sends only the move packet, while Minecraft also
        // sends a teleport confirmation carrying the packet's id and keeps or changes velocity
        // according to the relative flags.
        player.method_18799(class_243.field_1353);
        method_52787(new class_2828.class_2830(x, y, z, yaw, pitch, false, false));
    }
}
