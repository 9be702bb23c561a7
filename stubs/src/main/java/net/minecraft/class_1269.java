// Stand-in for Minecraft's ActionResult (intermediary class_1269): whether an interaction went through.
package net.minecraft;

public class class_1269 {
    public static final class_1269 field_5812 = new class_1269(true);
    public static final class_1269 field_5811 = new class_1269(false);

    private final boolean accepted;

    private class_1269(boolean accepted) {
        this.accepted = accepted;
    }

    public boolean method_23665() {
        return accepted;
    }
}
