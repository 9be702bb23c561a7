// Stand-in for Minecraft's Screen (intermediary class_437): opened and closed by the client, ticked, given keys.
package net.minecraft;

public class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Opened by the client: remembers it and the size, then builds the screen. */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22789 = width;
        this.field_22790 = height;
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25393() {
    }

    /** Escape (key 256) closes the screen. */
    public boolean method_16803(class_11908 input) {
        if (input.key() != 256) return false;
        method_25419();
        return true;
    }

    public void method_25419() {
        class_310.method_1551().method_1507(null);
    }

    public void method_25432() {
    }

    public class_2561 method_25440() {
        return field_22785;
    }
}
