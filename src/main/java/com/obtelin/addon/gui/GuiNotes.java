/*
 * Keeps the notepad text, the editor pages and the to-do tasks in one shared instance, and moves
 * them to and from a single tag file in the Meteor folder. load replaces the in-memory fields with
 * the file's contents when the file exists, and save writes every field back. Both tab screens in
 * this package call load whenever they build their widgets and call save after each edit, so the
 * file is where their state meets. An IOException in either direction is logged and not rethrown.
 */
package com.obtelin.addon.gui;

import com.obtelin.addon.AddonTemplate;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.MeteorClient;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2507;
import net.minecraft.class_2519;

/**
 * Persistent store for the custom GUI's Notepad pages and To Do list. Saved
 * as one NBT file under the Meteor folder.
 */
public final class GuiNotes {
    /**
     * This is the only instance, because the constructor is private, so both screens edit the same
     * lists.
     */
    public static final GuiNotes INSTANCE = new GuiNotes();

    private static final Path FILE = MeteorClient.FOLDER.toPath().resolve("obtelin-gui-notes.nbt");

    /** Backs the file's {@code notepad} string. */
    public String notepad = "";
    /** All editor pages backing the file's {@code pages} list - at least one entry. */
    public final List<String> pages = new ArrayList<>(List.of(""));
    public final List<Task> tasks = new ArrayList<>();

    private GuiNotes() {
    }

    /**
     * One to-do entry with mutable fields. The To Do screen changes done directly on the object
     * held in the tasks list.
     */
    public static class Task {
        public String text = "";
        public boolean done;

        public Task() {
        }

        public Task(String text, boolean done) {
            this.text = text;
            this.done = done;
        }
    }

    /**
     * A missing file leaves the current fields as they are. Each key is read with a default, so a
     * file without notepad, pages or tasks gives an empty string or an empty list instead of an
     * error.
     */
    public void load() {
        if (Files.notExists(FILE)) return;
        try {
            class_2487 tag = class_2507.method_10633(FILE);
            notepad = tag.method_68564("notepad", "");

            pages.clear();
            class_2499 pagesList = tag.method_10554("pages").orElseGet(class_2499::new);
            for (int i = 0; i < pagesList.size(); i++) pages.add(pagesList.method_68577(i, ""));
            // Restores the at-least-one-page rule after an empty or absent list, because the
            // Notepad screen reads pages.get(page) unconditionally.
            if (pages.isEmpty()) pages.add("");

            tasks.clear();
            class_2499 tasksList = tag.method_10554("tasks").orElseGet(class_2499::new);
            for (int i = 0; i < tasksList.size(); i++) {
                class_2487 t = tasksList.method_68582(i);
                tasks.add(new Task(t.method_68564("text", ""), t.method_68566("done", false)));
            }
        } catch (IOException e) {
            AddonTemplate.LOG.warn("Failed to read ObteLin GUI notes", e);
        }
    }

    /**
     * Rebuilds the whole tag from the current fields and overwrites the file, so removed pages or
     * tasks also disappear from disk. Tasks are written in list order, each as a compound holding
     * text and done.
     */
    public void save() {
        try {
            // Creates the folder if it is absent, so even the very first save can write the file.
            Files.createDirectories(FILE.getParent());
            class_2487 tag = new class_2487();
            tag.method_10582("notepad", notepad);

            class_2499 pagesList = new class_2499();
            for (String p : pages) pagesList.add(class_2519.method_23256(p));
            tag.method_10566("pages", pagesList);

            class_2499 tasksList = new class_2499();
            for (Task t : tasks) {
                class_2487 tTag = new class_2487();
                tTag.method_10582("text", t.text);
                tTag.method_10556("done", t.done);
                tasksList.add(tTag);
            }
            tag.method_10566("tasks", tasksList);
            class_2507.method_10630(tag, FILE);
        } catch (IOException e) {
            AddonTemplate.LOG.warn("Failed to save ObteLin GUI notes", e);
        }
    }
}
