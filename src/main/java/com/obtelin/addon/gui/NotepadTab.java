/*
 * Adds a Notepad tab whose screen edits the shared GuiNotes pages one page at a time. Each widget
 * build reloads the notes from disk and clamps the page index. It then lays out a minus button, a
 * page counter and a plus button above one text box for the selected page. Adding or removing a
 * page saves and rebuilds through reload. Typing only updates the list in memory, and saving waits
 * until the box loses focus or the method_25432 override runs.
 */
package com.obtelin.addon.gui;

import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.tabs.Tab;
import meteordevelopment.meteorclient.gui.tabs.TabScreen;
import meteordevelopment.meteorclient.gui.tabs.WindowTabScreen;
import meteordevelopment.meteorclient.gui.widgets.containers.WHorizontalList;
import meteordevelopment.meteorclient.gui.widgets.input.WTextBox;
import meteordevelopment.meteorclient.gui.widgets.pressable.WMinus;
import meteordevelopment.meteorclient.gui.widgets.pressable.WPlus;

import net.minecraft.class_437;

public class NotepadTab extends Tab {
    public NotepadTab() {
        super("Notepad");
    }

    @Override
    public TabScreen createScreen(GuiTheme theme) {
        return new NotepadScreen(theme, this);
    }

    @Override
    public boolean isScreen(class_437 screen) {
        return screen instanceof NotepadScreen;
    }

    public static class NotepadScreen extends WindowTabScreen {
        private final GuiNotes notes = GuiNotes.INSTANCE;
        /**
         * This is the zero-based index of the page being shown. It survives reload because the
         * same screen object is reused.
         */
        private int page;

        public NotepadScreen(GuiTheme theme, Tab tab) {
            super(theme, tab);
        }

        @Override
        public void initWidgets() {
            notes.load();
            // The file may hold fewer pages than the index expects. For example, page 3 with two
            // pages loaded becomes 1.
            if (page >= notes.pages.size()) page = Math.max(0, notes.pages.size() - 1);

            WHorizontalList top = add(theme.horizontalList()).expandX().widget();

            WMinus minus = top.add(theme.minus()).widget();
            minus.action = () -> {
                // Deleting the last page is refused, which keeps get(page) valid. Removing index 2
                // of three pages leaves two, so page moves to 1.
                if (notes.pages.size() <= 1) return;
                notes.pages.remove(page);
                if (page >= notes.pages.size()) page = notes.pages.size() - 1;
                notes.save();
                reload();
            };

            top.add(theme.label("Page " + (page + 1) + " / " + notes.pages.size())).expandCellX().center();

            WPlus plus = top.add(theme.plus()).widget();
            plus.action = () -> {
                notes.pages.add("");
                // The new blank page becomes the selected page before the rebuild.
                page = notes.pages.size() - 1;
                notes.save();
                reload();
            };

            add(theme.horizontalSeparator()).expandX();

            WTextBox box = add(theme.textBox(notes.pages.get(page), (text, character) -> true)).expandX().widget();
            // Each edit writes straight into the current slot. This stays correct because every
            // rebuild creates a new box bound to the current index.
            box.action = () -> notes.pages.set(page, box.get());
            box.actionOnUnfocused = notes::save;
        }

        @Override
        public void method_25432() {
            // Saves first, so any typing that never lost focus still reaches the file.
            notes.save();
            super.method_25432();
        }
    }
}
