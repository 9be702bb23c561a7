// Stand-in for Minecraft's EntityAttributes (intermediary class_5134): the attributes entities read.
package net.minecraft;

public final class class_5134 {
    /** Maximum health, 20 by default. */
    public static final class_6880<class_1320> field_23716 = of("max_health", 20.0);
    /** Reach for blocks, 4.5 by default. */
    public static final class_6880<class_1320> field_47758 = of("block_interaction_range", 4.5);
    /** Size multiplier, 1 by default. */
    public static final class_6880<class_1320> field_47760 = of("scale", 1.0);

    private class_5134() {
    }

    private static class_6880<class_1320> of(String path, double defaultValue) {
        return class_6880.method_40223(new class_1320(path, defaultValue));
    }
}
