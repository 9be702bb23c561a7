/*
 * Exercises the Notepad and To Do tabs through their widgets, and the update checker against a
 * local release server. The tab tests check both the labels on screen and the NBT file the notes
 * are saved to. They reopen tabs after clearing GuiNotes' in-memory lists, so the contents have to
 * come back from that file. The update tests point the checker at the server through a system
 * property, wait on its background work, and then check the dialog's labels, its buttons and the
 * jar written into the mods folder. The property is cleared after each test, so a later check has
 * no source.
 */
package com.obtelin.addon.gui;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.obtelin.addon.AddonTest;
import com.obtelin.addon.update.UpdateChecker;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.gui.GuiThemes;
import meteordevelopment.meteorclient.gui.WidgetScreen;
import meteordevelopment.meteorclient.gui.tabs.Tabs;
import meteordevelopment.meteorclient.gui.widgets.WLabel;
import meteordevelopment.meteorclient.gui.widgets.input.WTextBox;
import meteordevelopment.meteorclient.gui.widgets.pressable.WButton;
import meteordevelopment.meteorclient.gui.widgets.pressable.WCheckbox;
import meteordevelopment.meteorclient.gui.widgets.pressable.WMinus;
import meteordevelopment.meteorclient.gui.widgets.pressable.WPlus;
import meteordevelopment.meteorclient.utils.render.color.Color;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.ReleaseServer;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2507;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TabsUpdateTest extends AddonTest {
    /**
     * File the notes are saved to and loaded from; each tab test deletes it first so it starts
     * empty.
     */
    private static final Path NOTES = MeteorClient.FOLDER.toPath().resolve("obtelin-gui-notes.nbt");
    private static final UpdateChecker UPDATER = UpdateChecker.INSTANCE;

    @AfterEach
    void noSource() {
        System.clearProperty(UpdateChecker.SOURCE_PROPERTY);
    }

    private static WidgetScreen open(String tab) {
        // Returns whatever the client now shows, cast to WidgetScreen, so the tab's screen must be
        // one.
        mc.method_1507(Tabs.get(tab).createScreen(GuiThemes.get()));
        return (WidgetScreen) mc.field_1755;
    }

    /** Closes the screen (which saves), forgets what is in memory, and opens the tab again from the file. */
    private static WidgetScreen reopen(String tab) {
        mc.method_1507(null);
        // Pages go back to a single empty page and tasks to none, so anything shown after
        // reopening has to come from NOTES.
        GuiNotes.INSTANCE.pages.clear();
        GuiNotes.INSTANCE.pages.add("");
        GuiNotes.INSTANCE.tasks.clear();
        return open(tab);
    }

    private static List<String> labels(WidgetScreen screen) {
        return screen.findAll(WLabel.class).stream().map(WLabel::get).toList();
    }

    private static class_2499 saved(String key) throws IOException {
        // Reads the whole file and takes the list under key; orElseThrow fails the test if the key
        // is absent.
        return class_2507.method_10633(NOTES).method_10554(key).orElseThrow();
    }

    private static List<String> savedPages() throws IOException {
        List<String> pages = new ArrayList<>();
        // The file is read again on every call, with "?" passed as the fallback for each entry.
        for (int i = 0; i < saved("pages").size(); i++) pages.add(saved("pages").method_68577(i, "?"));
        return pages;
    }

    @Test
    void notepadPagesAreAddedEditedRemovedAndSaved() throws IOException {
        Files.deleteIfExists(NOTES);
        WidgetScreen screen = reopen("Notepad");
        assertEquals(List.of("Page 1 / 1"), labels(screen));

        // Plus adds a page and moves to it, so the label reads 2 / 2.
        screen.findAll(WPlus.class).get(0).press();
        assertEquals(List.of("Page 2 / 2"), labels(screen));
        WTextBox box = screen.findAll(WTextBox.class).get(0);
        box.type("milk");
        // The save is checked right after the box loses focus: the new second page holds milk, and
        // the first page stays empty.
        box.setFocused(false);
        assertEquals(List.of("", "milk"), savedPages());

        screen = reopen("Notepad");
        // Reopening starts on page 1 of the two pages loaded from the file.
        assertEquals(List.of("Page 1 / 2"), labels(screen));
        screen.findAll(WMinus.class).get(0).press();
        // On page 1 of 2 the first press removes the empty page, leaving milk; the second press,
        // with one page left, removes nothing.
        screen.findAll(WMinus.class).get(0).press();
        assertEquals(List.of("Page 1 / 1"), labels(screen));
        assertEquals("milk", screen.findAll(WTextBox.class).get(0).get());
        assertEquals(List.of("milk"), savedPages());
    }

    @Test
    void toDoTasksAreAddedTickedRemovedAndSaved() throws IOException {
        Files.deleteIfExists(NOTES);
        WidgetScreen screen = reopen("To Do");
        assertEquals(List.of("No tasks yet - type above and press +"), labels(screen));

        // The padded text is stored trimmed, and the blank entry adds no task, so two tasks
        // result.
        for (String text : List.of("  milk ", "   ", "eggs")) {
            screen.findAll(WTextBox.class).get(0).type(text);
            screen.findAll(WPlus.class).get(0).press();
        }
        assertEquals(List.of("milk", "eggs", "0/2 done"), labels(screen));

        // Ticking milk moves it below the open task, and its label, now at index 1, turns green.
        screen.findAll(WCheckbox.class).get(0).press();
        assertEquals(List.of("eggs", "milk", "1/2 done"), labels(screen));
        assertEquals(new Color(120, 200, 120), screen.findAll(WLabel.class).get(1).color);

        // The first minus now belongs to eggs at the top, which leaves milk stored in the file
        // with its text and a true done flag.
        screen.findAll(WMinus.class).get(0).press();
        assertEquals(List.of("milk", "1/1 done"), labels(screen));
        class_2487 task = saved("tasks").method_68582(0);
        assertEquals(List.of("milk", true), List.of(task.method_68564("text", ""), task.method_68566("done", false)));

        // Reopening reads the single ticked task back from the file.
        assertEquals(List.of("milk", "1/1 done"), labels(reopen("To Do")));
    }

    /**
     * Polls for up to ten seconds while the status line ends in "...", then ticks once so the
     * client applies the result.
     */
    private static void awaitUpdater() throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (UPDATER.statusLine().endsWith("...") && System.currentTimeMillis() < end) Thread.sleep(10);
        mc.tick();
    }

    @Test
    void aNewerReleaseOpensTheDialogAndInstallsIntoMods() throws Exception {
        byte[] jar = "the new jar".getBytes();
        Path installed = FabricLoader.getInstance().getGameDir().resolve("mods/obtelin-9.1.0.jar");
        Files.deleteIfExists(installed);
        // Serves release 9.1.0, which is newer than the installed 1.0.0, and closes the server
        // when the block ends.
        try (ReleaseServer server = ReleaseServer.start("9.1.0", "obtelin-9.1.0.jar", jar)) {
            System.setProperty(UpdateChecker.SOURCE_PROPERTY, server.url());
            UPDATER.checkNow();
            // The check's thread hands the dialog to the client, which opens it on a tick.
            long end = System.currentTimeMillis() + 10_000;
            // The dialog only opens on a client tick, so the loop ticks between sleeps; after ten
            // seconds it gives up and the instance check fails.
            while (mc.field_1755 == null && System.currentTimeMillis() < end) {
                Thread.sleep(10);
                mc.tick();
            }
            UpdateScreen screen = assertInstanceOf(UpdateScreen.class, mc.field_1755);
            assertEquals(List.of("Installed v1.0.0  ->  v9.1.0", "Version 9.1.0 is available."), labels(screen));
            List<WButton> buttons = screen.findAll(WButton.class);
            assertEquals(List.of("Update to v9.1.0", "Check now", "Later"), buttons.stream().map(WButton::getText).toList());

            // The first button downloads the release; after that the second label and that same
            // button's text change, and the file holds exactly the served bytes.
            buttons.get(0).press();
            awaitUpdater();
            assertEquals("Downloaded v9.1.0 - restart the game to use it.", labels(screen).get(1));
            assertEquals("Restart to finish", buttons.get(0).getText());
            assertArrayEquals(jar, Files.readAllBytes(installed));

            // The third button, Later, closes the dialog.
            buttons.get(2).press();
            assertNull(mc.field_1755);
        }
    }

    @Test
    void theSameVersionCanBeCheckedAgainAndFailuresAreShown() throws Exception {
        UpdateScreen screen;
        WButton button;
        // Serving the installed version, so the check finds nothing newer and opens no dialog on
        // its own.
        try (ReleaseServer server = ReleaseServer.start("1.0.0", "obtelin-1.0.0.jar", new byte[0])) {
            System.setProperty(UpdateChecker.SOURCE_PROPERTY, server.url());
            UPDATER.checkNow();
            awaitUpdater();
            assertNull(mc.field_1755);
            // The dialog is opened by hand so that its up-to-date state can be read.
            mc.method_1507(screen = new UpdateScreen());
            assertEquals(List.of("Installed v1.0.0 - latest v1.0.0", "You are on the latest version."), labels(screen));
            button = screen.findAll(WButton.class).get(0);
            assertEquals("Check again", button.getText());
        }

        // The source is gone now: checking again fails and says so.
        button.press();
        awaitUpdater();
        assertTrue(labels(screen).get(1).startsWith("Update failed: "), labels(screen).get(1));

        System.clearProperty(UpdateChecker.SOURCE_PROPERTY);
        // With no source property the check fails at once, so the status line is read without
        // waiting.
        UPDATER.checkNow();
        assertEquals("Update failed: no update source is set (obtelin.updateUrl)", UPDATER.statusLine());
    }
}
