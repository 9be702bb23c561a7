// Stand-in for Minecraft's DataComponentTypes (intermediary class_9334): the components the addon asks items about.
package net.minecraft;

public final class class_9334 {
    /** Food: the item is eaten. */
    public static final class_9331<Object> field_50075 = new class_9331<>(class_2960.method_60656("food"));
    /** Potion contents: the item is drunk. */
    public static final class_9331<Object> field_49651 = new class_9331<>(class_2960.method_60656("potion_contents"));

    private class_9334() {
    }
}
