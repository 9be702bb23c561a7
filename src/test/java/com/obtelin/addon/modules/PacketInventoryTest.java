package com.obtelin.addon.modules;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.datafixers.util.Pair;
import com.obtelin.addon.AddonTest;

import meteordevelopment.meteorclient.gui.GuiThemes;
import meteordevelopment.meteorclient.gui.widgets.containers.WContainer;
import meteordevelopment.meteorclient.gui.widgets.pressable.WButton;
import meteordevelopment.meteorclient.systems.modules.Module;

import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1533;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2596;
import net.minecraft.class_2616;
import net.minecraft.class_2663;
import net.minecraft.class_2743;
import net.minecraft.class_2744;
import net.minecraft.class_2824;
import net.minecraft.class_2828;
import net.minecraft.class_2848;
import net.minecraft.class_2868;
import net.minecraft.class_2879;
import net.minecraft.class_2960;
import net.minecraft.class_318;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_745;
import net.minecraft.class_7923;
import net.minecraft.class_8143;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Tests six modules by what leaves mc.method_1562().method_52787, read back through sent(), and by
 * chat lines, log files and inventory slots. The helpers parse a setting and assert that it
 * parsed, send packets through the connection, look up items by id, spawn a named player at a
 * given x, and count chat lines holding some text. Every module in USED has its settings reset
 * after each test, so values set here do not carry over.
 */
class PacketInventoryTest extends AddonTest {
    /**
     * A module whose settings a test here changes must be listed, or the changed values outlast
     * the test.
     */
    private static final List<Class<? extends Module>> USED = List.of(PacketFilter.class, PacketStealer.class,
        Screenshot.class, InventoryKeeper.class, AutoMapPart.class, SilentTimerSwitch.class);

    @AfterEach
    void resetSettings() {
        for (Class<? extends Module> type : USED) module(type).settings.reset();
    }

    private static void set(Module module, String setting, String value) {
        // The setting name is the failure message, so a wrong name or a rejected value points
        // straight at the setting.
        assertTrue(module.settings.get(setting).parse(value), setting);
    }

    private static void send(class_2596<?>... packets) {
        // Goes through the same send call the modules hook, so PacketFilter sees these packets
        // like any other.
        for (class_2596<?> packet : packets) mc.method_1562().method_52787(packet);
    }

    private static class_1792 item(String id) {
        return class_7923.field_41178.method_63535(class_2960.method_60656(id));
    }

    private class_745 otherPlayer(String name, double x) {
        // Every spawned player has y 64 and z 0.5, so only x differs between them.
        class_745 other = new class_745(mc.field_1687, new GameProfile(UUID.randomUUID(), name));
        other.method_5814(x, 64, 0.5);
        mc.field_1687.method_53875(other);
        return other;
    }

    private static long lines(String part) {
        return chat().stream().filter(line -> line.contains(part)).count();
    }

    @Test
    void packetFilterDropsLowThenNormalNeverCriticalAndWarnsOncePerSecond() throws Exception {
        set(module(PacketFilter.class), "max-per-second", "4");
        on(PacketFilter.class);
        class_2848 low = new class_2848(player, class_2848.class_2849.field_12982);
        class_2828 normal = new class_2828.class_2831(0, 0, true, false);
        class_2879 critical = new class_2879(class_1268.field_5808);

        // The budget is 4. Low packets 1 to 4 pass and the 5th is dropped. Normal is allowed a
        // quarter more, up to 5, so the first normal passes as the 5th and the second is dropped.
        // Critical packets always pass. That makes 7 out and 2 filtered.
        send(low, low, low, low, low, normal, normal, critical, critical);

        assertEquals(4, sent(class_2848.class).size());
        assertEquals(1, sent(class_2828.class).size());
        assertEquals(2, sent(class_2879.class).size());
        // After a second has passed, the next tick posts one summary of the previous second's
        // counts.
        Thread.sleep(1000);
        ticks(1);
        assertEquals(1, lines("Filtered 2 packet(s) last second - 7 went out."));
    }

    @Test
    void packetFilterRules() {
        PacketFilter filter = on(PacketFilter.class);
        for (int i = 0; i < 50; i++) send(new class_2848(player, class_2848.class_2849.field_12982));
        assertEquals(50, sent().size()); // budget 0 never drops

        filter.toggle();
        set(filter, "max-per-second", "4");
        set(filter, "preset", "Generic");
        filter.toggle();
        // Only packets sent after re-enabling with the Generic preset and a budget of 4 are
        // counted.
        sent().clear();
        for (int i = 0; i < 4; i++) send(new class_2848(player, class_2848.class_2849.field_12982));
        // The four start packets have already filled the budget of 4 when these two are sent.
        send(new class_2879(class_1268.field_5808), class_2824.method_34206(player, false));
        assertEquals(0, sent(class_2879.class).size()); // a swing is low under Generic
        assertEquals(1, sent(class_2824.class).size()); // an attack is normal: a quarter more
    }

    @Test
    void packetStealerWritesTheNearestPlayersPacketsAsJsonLines() throws Exception {
        class_745 steve = otherPlayer("Steve", 3);
        class_745 alex = otherPlayer("Alex", 20);
        // The log is named after the target and kept under obtelin/packetstealer in the game
        // directory. It is deleted first so lines from earlier runs do not add to the count.
        File file = new File(mc.field_1697, "obtelin/packetstealer/Steve.json");
        Files.deleteIfExists(file.toPath());
        on(PacketStealer.class);
        // With no target set, Steve at x 3 is picked over Alex at x 20 as the nearest.
        assertEquals(1, lines("Logging Steve to "));

        class_5321<String> type = class_5321.method_29179(class_5321.<String>method_29180(class_2960.method_60656("damage_type")), class_2960.method_60656("player_attack"));
        connection().receive(new class_2616(steve, 0));
        connection().receive(new class_2663(steve, (byte) 35));
        connection().receive(new class_2744(steve.method_5628(), List.of(Pair.of(class_1304.field_6173, new class_1799(item("diamond_sword"))))));
        connection().receive(new class_8143(steve.method_5628(), new class_6880<>(type, "attack"), alex.method_5628(), alex.method_5628(), Optional.empty()));
        // Alex's swing and Steve's velocity are not written: only the picked player's events are
        // logged, and movement is off. That leaves 4 of the 6 packets in the file.
        connection().receive(new class_2616(alex, 0));
        connection().receive(new class_2743(steve.method_5628(), new class_243(0, 1, 0))); // movement is off

        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals(4, lines.size());
        // Each line is one JSON object with a UTC timestamp to the millisecond, an event and a
        // detail. The first line is matched in full, the rest by their endings.
        assertTrue(lines.get(0).matches("\\{\"time\":\"\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}Z\",\"event\":\"animation\",\"detail\":\"swing main hand\"}"), lines.get(0));
        assertTrue(lines.get(1).endsWith("\"event\":\"status\",\"detail\":\"totem of undying popped\"}"), lines.get(1));
        assertTrue(lines.get(2).endsWith("\"event\":\"equipment\",\"detail\":\"mainhand=diamond_sword\"}"), lines.get(2));
        assertTrue(lines.get(3).endsWith("\"detail\":\"source=minecraft:player_attack attacker=" + alex.method_5628() + " direct=" + alex.method_5628() + "\"}"), lines.get(3));
    }

    @Test
    void packetStealerNeedsATargetAndMatchesANamedOneInAnyCase() throws Exception {
        otherPlayer("Far", 40);
        PacketStealer stealer = on(PacketStealer.class);
        // With no target and nobody within 32 blocks, enabling fails: the module switches itself
        // off and says why in chat.
        assertFalse(stealer.isActive());
        assertEquals(1, lines("No player within 32 blocks - set target in the module settings."));

        class_745 far = otherPlayer("Steve", 40);
        set(stealer, "target", "STEVE");
        File file = new File(mc.field_1697, "obtelin/packetstealer/STEVE.json");
        Files.deleteIfExists(file.toPath());
        on(PacketStealer.class);
        // Status byte -1 is logged unsigned, as status 255, while byte 3 has a name, dead.
        connection().receive(new class_2663(far, (byte) -1));
        assertTrue(Files.readString(file.toPath()).contains("\"detail\":\"status 255\""));
        connection().receive(new class_2663(far, (byte) 3));
        assertTrue(Files.readString(file.toPath()).contains("\"detail\":\"dead\""));
    }

    @Test
    void screenshotReportsTheClipboardErrorHeadlessAndSwitchesOff() throws Exception {
        // Enabling takes one screenshot and switches the module off again, and the captured image
        // is closed by then.
        assertFalse(on(Screenshot.class).isActive());
        assertTrue(class_318.lastCaptured.isClosed());
        // The clipboard copy runs on a thread named ObteLin-Screenshot. Joining it, with a
        // 5-second cap, lets the chat check see its message.
        for (Thread thread : Thread.getAllStackTraces().keySet()) if (thread.getName().equals("ObteLin-Screenshot")) thread.join(5000);
        // A headless test has no clipboard, so the HeadlessException is reported in chat.
        assertEquals(List.of("[Screenshot] Could not copy the screenshot to the clipboard: java.awt.HeadlessException"), chat());

        set(module(Screenshot.class), "copy-to-clipboard", "false");
        // With copying off there is no thread: the chat note is there as soon as enable returns.
        assertFalse(on(Screenshot.class).isActive());
        assertTrue(class_318.lastCaptured.isClosed());
        assertEquals(1, lines("Screenshot captured, but copying to the clipboard is off."));
    }

    @Test
    void inventoryKeeperSavesTheLayoutPutsItemsBackAndKeepsItThroughTags() {
        class_1661 inventory = player.method_31548();
        class_1792 sword = item("diamond_sword");
        inventory.method_5447(0, new class_1799(sword));
        inventory.method_5447(1, new class_1799(class_1802.field_8288));
        InventoryKeeper keeper = module(InventoryKeeper.class);
        set(keeper, "refresh-rate", "0");
        WContainer widget = (WContainer) keeper.getWidget(GuiThemes.get());
        // Finds the save button by its text among the module's widgets and presses it as the GUI
        // would.
        WButton save = widget.findAll(WButton.class).stream().filter(b -> b.getText().equals("Save layout")).findFirst().orElseThrow();
        save.press();
        assertEquals(1, lines("Saved 2 slots."));
        // The tag holds the two-slot layout. Loading it after the second save, which kept only the
        // sword, brings slot 1's field_8288 back into the layout.
        class_2487 tag = keeper.toTag();

        inventory.method_5447(1, class_1799.field_8037);
        save.press(); // now only the sword is kept
        keeper.fromTag(tag);
        on(InventoryKeeper.class);
        // Moves the sword to slot 20 and puts a second field_8288 in slot 30. One tick puts each
        // back in its saved slot and leaves 20 and 30 empty.
        inventory.method_5447(20, inventory.method_5438(0));
        inventory.method_5447(0, class_1799.field_8037);
        inventory.method_5447(30, new class_1799(class_1802.field_8288));
        ticks(1);

        assertTrue(inventory.method_5438(0).method_31574(sword));
        assertTrue(inventory.method_5438(1).method_31574(class_1802.field_8288));
        assertTrue(inventory.method_5438(20).method_7960() && inventory.method_5438(30).method_7960());
    }

    @Test
    void inventoryKeeperLeavesAnOpenContainerAlone() {
        class_1661 inventory = player.method_31548();
        inventory.method_5447(0, new class_1799(class_1802.field_8288));
        InventoryKeeper keeper = module(InventoryKeeper.class);
        set(keeper, "refresh-rate", "0");
        ((WContainer) keeper.getWidget(GuiThemes.get())).findAll(WButton.class).get(0).press();
        on(InventoryKeeper.class);
        inventory.method_5447(9, inventory.method_5438(0));
        inventory.method_5447(0, class_1799.field_8037);
        // While field_7512 is some other handler than field_7498, the keeper moves nothing.
        // Setting it back lets the next tick restore slot 0.
        player.field_7512 = new class_1703(1);
        ticks(1);
        assertTrue(inventory.method_5438(0).method_7960());

        player.field_7512 = player.field_7498;
        ticks(1);
        assertTrue(inventory.method_5438(0).method_31574(class_1802.field_8288));
    }

    private class_1533 placeFrame() {
        // Adds a new frame entity to the world at (1, 64, 0), facing field_11034, for AutoMapPart
        // to pick up on its next tick.
        class_1533 frame = new class_1533(mc.field_1687, new class_2338(1, 64, 0), class_2350.field_11034);
        mc.field_1687.method_53875(frame);
        return frame;
    }

    @Test
    void autoMapPartPutsAHotbarMapIntoANewFrame() {
        // Slots 3 and 6 both hold the item, so either may be chosen and the test accepts both.
        player.method_31548().method_5447(3, new class_1799(class_1802.field_8204));
        player.method_31548().method_5447(6, new class_1799(class_1802.field_8204));
        on(AutoMapPart.class);
        class_1533 frame = placeFrame();
        ticks(1);

        List<?> packets = sent();
        // In silent mode one tick sends four packets: select the item's slot, INTERACT_AT and
        // INTERACT on the frame, then select slot 0. The client's own selected slot stays 0
        // throughout.
        assertEquals(4, packets.size());
        int slot = ((class_2868) packets.get(0)).method_12442();
        assertTrue(slot == 3 || slot == 6);
        class_2824 interact = (class_2824) packets.get(1);
        assertEquals(frame.method_5628(), interact.getEntityId());
        assertEquals(class_2824.InteractType.INTERACT_AT, interact.getType());
        // The frame takes the item on the plain interact that follows, as a right click sends both.
        assertEquals(class_2824.InteractType.INTERACT, ((class_2824) packets.get(2)).getType());
        assertEquals(0, ((class_2868) packets.get(3)).method_12442());
        assertEquals(0, player.method_31548().method_67532());
        ticks(3);
        // Nothing more in three further ticks, so the frame is tried only once.
        assertEquals(4, sent().size()); // tried once
    }

    @Test
    void autoMapPartVisibleAndDelayed() {
        player.method_31548().method_5447(3, new class_1799(class_1802.field_8204));
        AutoMapPart part = module(AutoMapPart.class);
        set(part, "silent", "false");
        set(part, "delay", "3");
        on(AutoMapPart.class);
        class_1533 frame = placeFrame();
        ticks(2);
        assertEquals(0, sent().size());
        ticks(1);

        assertEquals(List.of("UpdateSelectedSlotC2SPacket{slot=3}", "PlayerInteractEntityC2SPacket{INTERACT_AT entity=" + frame.method_5628() + " hand=field_5808}",
            "PlayerInteractEntityC2SPacket{INTERACT entity=" + frame.method_5628() + " hand=field_5808}", "UpdateSelectedSlotC2SPacket{slot=0}"), sent().stream().map(Object::toString).toList());
        // With silent off, the selected slot still ends back at 0.
        assertEquals(0, player.method_31548().method_67532());
    }

    @Test
    void silentSwitchSelectsTheItemsSlotEveryNTicksForMTicks() {
        player.method_31548().method_5447(5, new class_1799(class_1802.field_8288));
        SilentTimerSwitch sw = module(SilentTimerSwitch.class);
        set(sw, "every", "4");
        set(sw, "hold", "2");
        on(SilentTimerSwitch.class);
        ticks(3);
        assertEquals(0, sent().size());
        ticks(1);
        assertEquals(5, sent(class_2868.class).get(0).method_12442());
        ticks(1);
        assertEquals(1, sent().size());
        ticks(1);
        assertEquals(0, sent(class_2868.class).get(1).method_12442());
        ticks(2);
        assertEquals(List.of(5, 0, 5), sent(class_2868.class).stream().map(class_2868::method_12442).toList());
        assertEquals(0, player.method_31548().method_67532());
    }

    @Test
    void visibleSwitchMovesTheRealSlotAndBack() {
        player.method_31548().method_5447(5, new class_1799(class_1802.field_8288));
        SilentTimerSwitch sw = module(SilentTimerSwitch.class);
        set(sw, "every", "2");
        set(sw, "hold", "2");
        set(sw, "mode", "Visible");
        // In Visible mode the real selected slot becomes 5 on tick 2 and returns to 0 on tick 4.
        // Tick 5 sends nothing more, so only 5 and 0 went out.
        on(SilentTimerSwitch.class);
        ticks(2);
        assertEquals(5, player.method_31548().method_67532());
        ticks(2);
        assertEquals(0, player.method_31548().method_67532());
        ticks(1);
        assertEquals(List.of(5, 0), sent(class_2868.class).stream().map(class_2868::method_12442).toList());
    }
}
