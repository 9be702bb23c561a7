// Stand-in for Minecraft's ScreenHandler (intermediary class_1703): sync id, revision and the cursor stack.
package net.minecraft;

public class class_1703 {
    /** The id the server knows this handler by (0 for the player's own inventory). */
    public final int field_7763;
    private int revision;
    private class_1799 cursorStack = class_1799.field_8037;

    public class_1703(int syncId) {
        this.field_7763 = syncId;
    }

    public int method_37422() {
        return revision;
    }

    /** Increments the revision (every change the server confirms does), returning the new one. */
    public int method_37421() {
        revision = (revision + 1) & 32767;
        return revision;
    }

    public class_1799 method_34255() {
        return cursorStack;
    }

    public void method_34254(class_1799 stack) {
        cursorStack = stack == null ? class_1799.field_8037 : stack;
    }
}
