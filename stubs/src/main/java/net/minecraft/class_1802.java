// Stand-in for Minecraft's Items (intermediary class_1802): the items the code names, a few tools,
// armor and food for tests, and the block item of every placeable block.
package net.minecraft;

import java.util.Set;

/**
 * Ender pearls, end crystals, rockets, maps and potions are plain items here rather than
 * Minecraft's item subclasses.
 */
public final class class_1802 {
    public static final class_1792 field_8162 = register("air", new class_1792(new class_1792.Settings()));
    public static final class_1792 field_8281 = register("obsidian", new class_1747(class_2246.field_10540, new class_1792.Settings()));
    public static final class_1792 field_23141 = register("respawn_anchor", new class_1747(class_2246.field_23152, new class_1792.Settings()));
    /**
     * Glowstone is a plain item here, while in Minecraft it is the block item of the glowstone
     * block, which this block registry does not hold.
     */
    public static final class_1792 field_8801 = register("glowstone", new class_1792(new class_1792.Settings()));
    public static final class_1792 field_8301 = register("end_crystal", new class_1792(new class_1792.Settings()));
    public static final class_1792 field_8634 = register("ender_pearl", new class_1792(new class_1792.Settings().maxCount(16)));
    public static final class_1792 field_8639 = register("firework_rocket", new class_1792(new class_1792.Settings()));
    public static final class_1792 field_8833 = register("elytra", new class_1792(new class_1792.Settings().maxDamage(432)));
    public static final class_1792 field_8288 = register("totem_of_undying", new class_1792(new class_1792.Settings().maxCount(1)));
    public static final class_1792 field_8204 = register("filled_map", new class_1792(new class_1792.Settings()));

    /** Blocks that have no item of their own. */
    private static final Set<String> NO_ITEM = Set.of("air", "fire", "water", "piston_head", "moving_piston");

    static {
        register("stick", new class_1792(new class_1792.Settings()));
        // Tools and armor hold only their durability here, without Minecraft's mining speed,
        // attack damage or armor values.
        register("iron_pickaxe", new class_1792(new class_1792.Settings().maxDamage(250)));
        register("diamond_pickaxe", new class_1792(new class_1792.Settings().maxDamage(1561)));
        register("netherite_pickaxe", new class_1792(new class_1792.Settings().maxDamage(2031)));
        register("diamond_axe", new class_1792(new class_1792.Settings().maxDamage(1561)));
        register("diamond_shovel", new class_1792(new class_1792.Settings().maxDamage(1561)));
        register("diamond_sword", new class_1792(new class_1792.Settings().maxDamage(1561)));
        register("diamond_helmet", new class_1792(new class_1792.Settings().maxDamage(363)));
        register("diamond_chestplate", new class_1792(new class_1792.Settings().maxDamage(528)));
        register("diamond_leggings", new class_1792(new class_1792.Settings().maxDamage(495)));
        register("diamond_boots", new class_1792(new class_1792.Settings().maxDamage(429)));
        register("golden_apple", new class_1792(new class_1792.Settings().component(class_9334.field_50075)));
        register("cooked_beef", new class_1792(new class_1792.Settings().component(class_9334.field_50075)));
        register("potion", new class_1792(new class_1792.Settings().maxCount(1).component(class_9334.field_49651)));

        for (class_2248 block : class_7923.field_41175) {
            class_2960 id = class_7923.field_41175.method_10221(block);
            if (NO_ITEM.contains(id.method_12832()) || class_7923.field_41178.method_63535(id) != null) continue;
            class_1792.Settings settings = new class_1792.Settings();
            if (block instanceof class_2244) register(id.method_12832(), new class_1748(block, settings.maxCount(1)));
            else register(id.method_12832(), new class_1747(block, settings));
        }
    }

    private class_1802() {
    }

    private static class_1792 register(String path, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(path), item);
    }
}
