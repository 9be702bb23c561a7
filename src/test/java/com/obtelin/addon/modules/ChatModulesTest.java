package com.obtelin.addon.modules;

import java.util.List;
import java.util.Set;

import com.obtelin.addon.AddonTest;

import meteordevelopment.meteorclient.systems.modules.Module;

import net.minecraft.class_10182;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2708;
import net.minecraft.class_2709;
import net.minecraft.class_2828;
import net.minecraft.class_7472;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ChatModulesTest extends AddonTest {
    private static final List<Class<? extends Module>> USED = List.of(AntiDropLagBack.class, AutoChatClear.class,
        BreakReminder.class, BritishChat.class, FovModifier.class, UniversalColoredChat.class, NoForceRotation.class);

    @AfterEach
    void resetSettings() {
        for (Class<? extends Module> type : USED) module(type).settings.reset();
        mc.field_1690.method_41808().method_41748(70);
    }

    private static void set(Module module, String setting, String value) {
        assertTrue(module.settings.get(setting).parse(value), setting);
    }

    /** The server puts the player at (x, y, z) looking at (yaw, pitch). */
    private static void correction(double x, double y, double z, float yaw, float pitch, class_2709... relative) {
        connection().receive(new class_2708(1, new class_10182(new class_243(x, y, z), class_243.field_1353, yaw, pitch), Set.of(relative)));
    }

    private static void receiveChat(String line) {
        mc.field_1705.method_1743().method_1812(class_2561.method_43470(line));
    }

    private static long lines(String part) {
        return chat().stream().filter(line -> line.replaceAll("\u00A7.", "").contains(part)).count();
    }

    @Test
    void antiDropLagBackPausesTheOthersAfterThreeCorrections() {
        set(module(AntiDropLagBack.class), "pause-ticks", "3");
        on(AntiDropLagBack.class);
        Module other = on(UniversalColoredChat.class);

        correction(0.5, 64, 1.7, 0, 0); // 1.2 blocks: ignored
        correction(0, 0, 0, 90, 0, class_2709.field_12400, class_2709.field_12398, class_2709.field_12403); // look only
        correction(2.5, 64, 1.7, 0, 0);
        correction(0.5, 64, 1.7, 0, 0);
        assertEquals(2, lines("Rubberband"));
        assertTrue(other.isActive());
        correction(2.5, 64, 1.7, 0, 0);
        assertTrue(other.isActive(), "the pause starts on the next tick");

        ticks(2);
        assertFalse(other.isActive());
        assertTrue(module(AntiDropLagBack.class).isActive());
        assertEquals(1, lines("paused 1 module(s) for 3 ticks"));
        ticks(1);
        assertTrue(other.isActive());
        assertEquals(1, lines("Resumed 1 module(s)."));

        set(module(AntiDropLagBack.class), "pause-ticks", "0");
        correction(0.5, 64, 1.7, 0, 0);
        ticks(1);
        assertTrue(other.isActive(), "a pause of 0 ticks resumes on its start tick");
    }

    @Test
    void antiDropLagBackWithLimitZeroTripsAtOnceAndSwitchingOffResumes() {
        AntiDropLagBack lagBack = module(AntiDropLagBack.class);
        set(lagBack, "rubberbands", "0");
        on(AntiDropLagBack.class);
        Module other = on(UniversalColoredChat.class);

        correction(3, 64, 3, 0, 0);
        ticks(1);
        assertFalse(other.isActive());
        lagBack.toggle();
        assertTrue(other.isActive());
        assertEquals(0, lines("Resumed"));
    }

    @Test
    void autoChatClearClearsOnEveryThirdMessage() {
        set(module(AutoChatClear.class), "every-messages", "3");
        on(AutoChatClear.class);
        for (int i = 1; i <= 5; i++) receiveChat("m" + i);
        assertEquals(List.of("m3", "m4", "m5"), chat());
        receiveChat("m6");
        assertEquals(List.of("m6"), chat());
    }

    @Test
    void autoChatClearDoesNotCountItsOwnLineWithCountOwnOff() {
        AutoChatClear clear = module(AutoChatClear.class);
        set(clear, "every-messages", "3");
        set(clear, "notify", "true");
        set(clear, "count-own", "false");
        on(AutoChatClear.class);

        for (int i = 1; i <= 5; i++) receiveChat("m" + i);
        assertEquals(List.of("[Meteor] Chat cleared.", "m3", "m4", "m5"), chat());
        receiveChat("m6");
        assertEquals(List.of("[Meteor] Chat cleared.", "m6"), chat());
    }

    @Test
    void breakReminderRemindsAfterTheIntervalAndZeroTurnsItOff() throws Exception {
        mc.field_1705.method_1742();
        BreakReminder reminder = on(BreakReminder.class);
        ticks(1);
        assertTrue(chat().isEmpty());

        playedFor(reminder, 45);
        ticks(2);
        assertEquals(List.of("[Break Reminder] You have been playing for 45 minutes - time for a short break."), chat());
        assertEquals("Take a break", mc.field_1705.title.getString());
        assertEquals("You have been playing for 45 min", mc.field_1705.subtitle.getString());

        mc.field_1705.method_1742();
        set(reminder, "interval", "0");
        playedFor(reminder, 600);
        ticks(1);
        assertEquals(1, chat().size());
        assertNull(mc.field_1705.title);
    }

    /** Lets the given minutes pass since the last reminder. */
    private static void playedFor(BreakReminder reminder, int minutes) throws Exception {
        var field = BreakReminder.class.getDeclaredField("lastReminder");
        field.setAccessible(true);
        field.setLong(reminder, System.currentTimeMillis() - minutes * 60_000L);
    }

    @Test
    void britishChatRewritesSentChatButNotCommands() {
        on(BritishChat.class);
        mc.method_1562().method_45729("i dont know teh answer");
        mc.method_1562().method_45729("/home");
        mc.method_1562().method_45729("hello ".repeat(60));

        List<class_7472> out = sent(class_7472.class);
        assertEquals("I don't know the answer.", out.get(0).chatMessage());
        assertEquals("/home", out.get(1).chatMessage());
        assertEquals(256, out.get(2).chatMessage().length());
        assertTrue(out.get(2).chatMessage().startsWith("Hello hello "));
    }

    @Test
    void fovModifierReplacesTheFovAndKeepsSeventyUnlessItems() {
        FovModifier fov = on(FovModifier.class);
        mc.field_1690.method_41808().method_41748(90);
        mc.frame();
        assertEquals(List.of(120f, 70f), List.of(mc.lastFov, mc.lastHandFov));
        mc.field_1690.method_41808().method_41748(70);
        mc.frame();
        assertEquals(120f, mc.lastFov, "the slider's default of 70 is a world request too");

        set(fov, "items", "true");
        set(fov, "fov", "100");
        mc.frame();
        assertEquals(100f, mc.lastHandFov);
    }

    @Test
    void universalColoredChatTurnsAmpersandsIntoColourSignsKeepingStyles() {
        on(UniversalColoredChat.class);
        class_2583 green = class_2583.field_24360.method_36139(0x55FF55);
        class_2583 bold = class_2583.field_24360.method_10982(true);
        mc.field_1705.method_1743().method_1812(class_2561.method_43473()
            .method_10852(class_2561.method_43470("&aHi ").method_10862(green))
            .method_10852(class_2561.method_43470("&lthere").method_10862(bold)));
        class_2561 plain = class_2561.method_43470("no codes");
        mc.field_1705.method_1743().method_1812(plain);

        class_2561 line = mc.field_1705.method_1743().lines().get(0);
        assertEquals("\u00A7aHi \u00A7lthere", line.getString());
        assertEquals(green, line.method_10855().get(0).method_10866());
        assertEquals(bold, line.method_10855().get(1).method_10866());
        assertSame(plain, mc.field_1705.method_1743().lines().get(1));
    }

    @Test
    void noForceRotationKeepsTheAngleWhileThePositionApplies() {
        on(NoForceRotation.class);
        player.method_36456(30);
        player.method_36457(10);

        correction(0.5, 64, 1.2, 90, 45);
        assertEquals(new class_243(0.5, 64, 1.2), player.method_73189());
        assertEquals(30f, player.method_36454());
        assertEquals(10f, player.method_36455());
        class_2828 ack = sent(class_2828.class).get(0);
        assertEquals(30f, ack.method_12271(0));
        assertEquals(1.2, ack.method_12274(0));

        // A turn on the spot sent with relative coordinates (and a relative yaw delta).
        correction(0, 0, 0, 15, 45, class_2709.field_12400, class_2709.field_12398, class_2709.field_12403, class_2709.field_12401);
        assertEquals(new class_243(0.5, 64, 1.2), player.method_73189());
        assertEquals(30f, player.method_36454());
        assertEquals(10f, player.method_36455());

        // A real teleport is left alone.
        correction(5.5, 64, 5.5, 90, 45);
        assertEquals(90f, player.method_36454());
        assertEquals(45f, player.method_36455());
    }
}
