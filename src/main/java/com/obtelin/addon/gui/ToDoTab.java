/*
 * Adds a To Do tab whose screen lists the shared GuiNotes tasks below an entry row for new ones.
 * Each widget build reloads from disk and shows pending tasks before done ones. It ends with
 * either an empty-list hint or a done count. Adding, removing or ticking a task changes the shared
 * list, saves it and calls reload, so the layout is always rebuilt from the new state. The screen
 * also saves on every method_16803 call and in its method_25432 override.
 */
package com.obtelin.addon.gui;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.tabs.Tab;
import meteordevelopment.meteorclient.gui.tabs.TabScreen;
import meteordevelopment.meteorclient.gui.tabs.WindowTabScreen;
import meteordevelopment.meteorclient.gui.widgets.WLabel;
import meteordevelopment.meteorclient.gui.widgets.containers.WHorizontalList;
import meteordevelopment.meteorclient.gui.widgets.containers.WTable;
import meteordevelopment.meteorclient.gui.widgets.input.WTextBox;
import meteordevelopment.meteorclient.gui.widgets.pressable.WCheckbox;
import meteordevelopment.meteorclient.gui.widgets.pressable.WMinus;
import meteordevelopment.meteorclient.gui.widgets.pressable.WPlus;
import meteordevelopment.meteorclient.utils.render.color.Color;

import net.minecraft.class_11908;
import net.minecraft.class_437;

public class ToDoTab extends Tab {
    public ToDoTab() {
        super("To Do");
    }

    @Override
    public TabScreen createScreen(GuiTheme theme) {
        return new ToDoScreen(theme, this);
    }

    @Override
    public boolean isScreen(class_437 screen) {
        return screen instanceof ToDoScreen;
    }

    public static class ToDoScreen extends WindowTabScreen {
        private final GuiNotes notes = GuiNotes.INSTANCE;

        public ToDoScreen(GuiTheme theme, Tab tab) {
            super(theme, tab);
        }

        @Override
        public void initWidgets() {
            notes.load();

            WHorizontalList addRow = add(theme.horizontalList()).expandX().widget();
            WTextBox box = addRow.add(theme.textBox("", (text, character) -> true)).expandX().widget();
            WPlus plus = addRow.add(theme.plus()).widget();
            plus.action = () -> {
                // Blank or whitespace-only text is ignored, and the stored text is trimmed, so "
                // milk " becomes "milk". The box is not cleared here; the rebuild creates a fresh
                // empty box.
                if (!box.get().trim().isEmpty()) {
                    notes.tasks.add(new GuiNotes.Task(box.get().trim(), false));
                    notes.save();
                    reload();
                }
            };

            add(theme.horizontalSeparator()).expandX();

            // Partition pending tasks first, done tasks last - row order follows widget add order.
            List<GuiNotes.Task> pending = new ArrayList<>();
            List<GuiNotes.Task> done = new ArrayList<>();
            // Only the display order changes here. notes.tasks keeps its insertion order, and that
            // order is what save writes.
            for (GuiNotes.Task t : notes.tasks) (t.done ? done : pending).add(t);

            WTable table = add(theme.table()).expandX().widget();
            table.horizontalSpacing = 8;
            table.verticalSpacing = 4;

            for (GuiNotes.Task t : pending) addTaskRow(table, t);
            for (GuiNotes.Task t : done) addTaskRow(table, t);

            // With no tasks, the table shows a grey hint instead of any rows.
            if (notes.tasks.isEmpty()) {
                WLabel empty = table.add(theme.label("No tasks yet - type above and press +")).widget();
                empty.color(new Color(140, 140, 140));
                table.row();
            }

            if (!notes.tasks.isEmpty()) {
                // Counts done tasks over the whole list. For example, 2 ticked out of 5 shows "2/5
                // done".
                long doneCount = notes.tasks.stream().filter(t -> t.done).count();
                WHorizontalList bottom = add(theme.horizontalList()).expandX().widget();
                WLabel summary = bottom.add(theme.label(doneCount + "/" + notes.tasks.size() + " done")).expandX().widget();
                summary.color(new Color(150, 150, 150));
            }
        }

        /**
         * Adds one table row for the task: remove button, label and checkbox. The handlers capture
         * the Task object itself, and Task does not override equals. So remove(t) drops this exact
         * entry even when another task has the same text.
         */
        private void addTaskRow(WTable table, GuiNotes.Task t) {
            WMinus remove = table.add(theme.minus()).widget();
            remove.action = () -> {
                notes.tasks.remove(t);
                notes.save();
                reload();
            };

            WLabel label = table.add(theme.label(t.text)).expandCellX().widget();
            // Done tasks are shown in green.
            if (t.done) label.color(new Color(120, 200, 120));

            WCheckbox checkbox = table.add(theme.checkbox(t.done)).widget();
            checkbox.action = () -> {
                // Copies the checkbox state onto the shared task, then rebuilds. This moves the
                // row between the pending and done groups and updates its colour.
                t.done = checkbox.checked;
                notes.save();
                reload();
            };

            table.row();
        }

        @Override
        public boolean method_16803(class_11908 input) {
            // Saves before passing the input on.
            notes.save();
            return super.method_16803(input);
        }

        @Override
        public void method_25432() {
            notes.save();
            super.method_25432();
        }
    }
}
