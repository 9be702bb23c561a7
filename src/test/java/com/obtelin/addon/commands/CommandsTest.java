/*
 * Drives the addon's chat commands through the typed-input path and checks the chat lines and
 * world state they leave behind. The packet-limit test walks a probe through each of its states:
 * no result yet, running, ended by a disconnect, and refused while offline. The fake-player test
 * adds, edits, lists and removes fake players, and checks that the world's player list, the lookup
 * by entity id and the connection's player list stay in step.
 */
package com.obtelin.addon.commands;

import java.util.List;

import com.obtelin.addon.AddonTest;
import com.obtelin.addon.modules.PacketFilter;
import com.obtelin.addon.util.MfFakePlayerEntity;

import net.minecraft.class_2828;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CommandsTest extends AddonTest {
    /**
     * Newest chat line; it throws on an empty chat, so it is only called after a command has
     * printed.
     */
    private static String last() {
        List<String> chat = chat();
        return chat.get(chat.size() - 1);
    }

    /**
     * Names of all players in the client world, the local player included, in the world's order.
     */
    private List<String> playerNames() {
        return mc.field_1687.method_18456().stream().map(p -> p.method_7334().name()).toList();
    }

    @Test
    void packetLimitProbesAndReports() {
        // Before any probe has finished, check says so and still shows the live counters.
        type(".mfpacketlimit check");
        // The notice is the first line and the counters are the last line, so check prints them as
        // separate messages.
        assertEquals("[Meteor] No probe has finished yet - run .mfpacketlimit probe first.", chat().get(0));
        assertTrue(last().startsWith("[Meteor] Budget 0/s (CPvP preset): 0 sent and 0 dropped last second, peak "), last());

        type(".mfpacketlimit probe 3");
        assertTrue(module(PacketFilter.class).isActive());
        assertEquals("[Meteor] Probing with 3 packet(s) per tick for up to a minute.", last());
        ticks(2);
        // Three per tick for two ticks gives the 6 packets of that type counted on the connection.
        assertEquals(6, sent(class_2828.class_2831.class).size());
        type(".mfpacketlimit check");
        assertTrue(chat().contains("[Meteor] A probe is still running."));

        // Losing the connection is the answer.
        mc.leaveWorld();
        // Leaving the world ends the probe, and its report carries the count reached before the
        // connection closed.
        assertTrue(last().contains("Disconnected after 6 packets"), last());
        assertTrue(last().endsWith("Run .mfpacketlimit check."), last());
        type(".mfpacketlimit check");
        // The summary is the second-to-last line because check prints another line after it, and
        // the elapsed time varies, hence the regex.
        assertTrue(chat().get(chat().size() - 2).matches("\\[Meteor] Last probe: 6 packets in .* kicked - that is the limit\\."), chat().toString());

        type(".mfpacketlimit probe");
        // With no connection left after leaving the world, probe refuses to start.
        assertEquals("[Meteor] Not connected - join a server first.", last());
    }

    @Test
    void helpExplainsThePlaceholders() {
        type(".mfhelp");
        List<String> chat = chat();
        // The header plus nine more lines; only two of the placeholder lines are checked by
        // content.
        assertEquals(10, chat.size());
        assertEquals("[Meteor] Discord RPC placeholders - they work in line-1, line-2 and image-text:", chat.get(0));
        assertTrue(chat.contains("[Meteor] {cps} - crystals blown up in the last second"));
        assertTrue(chat.contains("[Meteor] {pos} - your block position, x y z"));
    }

    @Test
    void fakePlayersAreAddedListedAndRemoved() {
        type(".mffakeplayer add Bob 30");
        assertEquals("[Meteor] Added Bob.", last());
        MfFakePlayerEntity bob = (MfFakePlayerEntity) mc.field_1687.method_18456().stream()
            .filter(p -> p.method_7334().name().equals("Bob")).findFirst().orElseThrow();
        // Added with 30, the fake player reports 20 and 10 from these two getters, so the amount
        // is split across them.
        assertEquals(List.of(20f, 10f), List.of(bob.method_6032(), bob.method_6067()));
        assertEquals(bob, mc.field_1687.method_8469(bob.method_5628()));
        assertTrue(mc.method_1562().method_2880().contains(bob.entry()));

        // With no arguments, add creates a second fake player under a default name, which list
        // shows below as FluxBot.
        type(".mffakeplayer add");
        type(".mffakeplayer health 5");
        assertEquals("[Meteor] Set the health of 2 fake player(s) to 5.0.", last());
        // Health 5 reaches both fake players and sets Bob's pair to 5 and 0.
        assertEquals(List.of(5f, 0f), List.of(bob.method_6032(), bob.method_6067()));
        type(".mffakeplayer list");
        assertTrue(last().startsWith("[Meteor] FluxBot at "), last());

        // Names match regardless of case, so bOB removes Bob, and the message echoes the name as
        // it was typed.
        type(".mffakeplayer remove bOB");
        assertEquals("[Meteor] Removed 1 fake player(s) called bOB.", last());
        assertEquals(List.of("Player", "FluxBot"), playerNames());
        // After removal, the id no longer resolves in the world and the entry is gone from the
        // connection's list.
        assertEquals(null, mc.field_1687.method_8469(bob.method_5628()));
        assertTrue(!mc.method_1562().method_2880().contains(bob.entry()));

        type(".mffakeplayer remove Nobody");
        assertEquals("[Meteor] No fake player is called Nobody.", last());
        type(".mffakeplayer clear");
        // Only FluxBot is left at this point, so clear reports one removal and leaves just the
        // local player.
        assertEquals("[Meteor] Removed 1 fake player(s).", last());
        assertEquals(List.of("Player"), playerNames());
        type(".mffakeplayer list");
        assertEquals("[Meteor] No fake players.", last());
    }
}
