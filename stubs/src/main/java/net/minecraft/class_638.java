// Stand-in for Minecraft's ClientWorld (intermediary class_638): the world the client shows, with
// its players and entities; a removed entity is announced with EntityRemovedEvent.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.events.entity.EntityRemovedEvent;

public class class_638 extends class_1937 {
    private final List<class_1657> players = new ArrayList<>();

    public class_638(class_5321<class_1937> dimension) {
        super(dimension);
    }

    public List<class_1657> method_18456() {
        return players;
    }

    public Iterable<class_1297> method_18112() {
        return new ArrayList<>(entities.values());
    }

    /** Adds an entity (a player joins the player list too). */
    public void method_53875(class_1297 entity) {
        entities.put(entity.method_5628(), entity);
        if (entity instanceof class_1657 player) players.add(player);
    }

    public void method_2945(int id, class_1297.class_5529 reason) {
        class_1297 entity = entities.remove(id);
        if (entity == null) return;
        players.remove(entity);
        entity.method_31745(reason);
        MeteorClient.EVENT_BUS.post(EntityRemovedEvent.get(entity));
    }
}
