// Stand-in for Minecraft's BlockEntityType (intermediary class_2591), registered in class_7923.field_41181.
package net.minecraft;

/**
 * Holds no factory or valid blocks, unlike Minecraft's BlockEntityType.
 */
public final class class_2591<T extends class_2586> {
    public static final class_2591<class_2586> field_11914 = register("chest");
    public static final class_2591<class_2587> field_11910 = register("bed");

    private class_2591() {
    }

    private static <T extends class_2586> class_2591<T> register(String path) {
        return class_2378.method_10230(class_7923.field_41181, class_2960.method_60656(path), new class_2591<T>());
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41181.method_10221(this);
        return "BlockEntityType{" + (id == null ? "unregistered" : id) + "}";
    }
}
