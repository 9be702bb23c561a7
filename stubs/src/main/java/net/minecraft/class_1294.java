// Stand-in for Minecraft's StatusEffects (intermediary class_1294): the effect kinds the code checks.
package net.minecraft;

public final class class_1294 {
    public static final class_6880<class_1291> field_5909 = of("slowness");
    public static final class_6880<class_1291> field_5907 = of("resistance");
    public static final class_6880<class_1291> field_5902 = of("levitation");

    private class_1294() {
    }

    private static class_6880<class_1291> of(String path) {
        return class_6880.method_40223(new class_1291(path));
    }
}
