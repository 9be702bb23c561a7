// Stand-in for Minecraft's Registries holder (intermediary class_7923).
package net.minecraft;

/**
 * Four registries, each keyed by its name and given a bootstrap class name.
 */
public final class class_7923 {
    public static final class_2378<class_2248> field_41175 = create("block", "net.minecraft.class_2246");
    public static final class_2378<class_1792> field_41178 = create("item", "net.minecraft.class_1802");
    public static final class_2378<class_2591<?>> field_41181 = create("block_entity_type", "net.minecraft.class_2591");
    public static final class_2378<class_1299<?>> field_41177 = create("entity_type", "net.minecraft.class_1299");

    private class_7923() {
    }

    private static <T> class_2378<T> create(String name, String bootstrapClass) {
        return new class_2378<>(class_5321.method_29180(class_2960.method_60656(name)), bootstrapClass);
    }
}
