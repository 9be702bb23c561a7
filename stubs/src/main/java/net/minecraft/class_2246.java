// Stand-in for Minecraft's Blocks (intermediary class_2246): the blocks the addon and the stand-in
// world use, registered in class_7923.field_41175. Hardness and blast resistance as in the game.
package net.minecraft;

import net.minecraft.class_2248.Settings;

/**
 * Only these blocks exist in the block registry, and every other block of the game is absent.
 */
public final class class_2246 {
    public static final class_2248 field_10124 = register("air", new class_2248(Settings.create().air()));
    public static final class_2248 field_10340 = register("stone", new class_2248(Settings.create().strength(1.5f, 6.0f).requiresTool().tags(class_3481.field_33715)));
    public static final class_2248 field_10445 = register("cobblestone", new class_2248(Settings.create().strength(2.0f, 6.0f).requiresTool().tags(class_3481.field_33715)));
    public static final class_2248 field_10566 = register("dirt", new class_2248(Settings.create().strength(0.5f, 0.5f).tags(class_3481.field_33716)));
    public static final class_2248 field_10515 = register("netherrack", new class_2248(Settings.create().strength(0.4f, 0.4f).requiresTool().tags(class_3481.field_33715)));
    public static final class_2248 field_10540 = register("obsidian", new class_2248(Settings.create().strength(50.0f, 1200.0f).requiresTool().tags(class_3481.field_33715)));
    public static final class_2248 field_9987 = register("bedrock", new class_2248(Settings.create().strength(-1.0f, 3600000.0f)));
    public static final class_2248 field_10036 = register("fire", new class_2248(Settings.create().replaceable().shape(class_259.method_1073())));
    public static final class_2248 field_10382 = register("water", new class_2248(Settings.create().strength(100.0f, 100.0f).replaceable().shape(class_259.method_1073())));
    /** Cobweb: an outline but no collision; entities inside are slowed down. */
    public static final class_2248 field_10343 = register("cobweb", new class_2248(Settings.create().strength(4.0f, 4.0f).requiresTool().noCollision()));
    /**
     * One fixed north-facing ladder shape, while Minecraft's ladder shape follows its facing.
     */
    public static final class_2248 field_9983 = register("ladder", new class_2248(Settings.create().strength(0.4f, 0.4f).shape(class_259.method_1081(0, 0, 0.8125, 1, 1, 1)).tags(class_3481.field_22414, class_3481.field_33713)));
    /**
     * The outline is a full cube here, while Minecraft's vine outline is a thin plate on each
     * attached face.
     */
    public static final class_2248 field_10597 = register("vine", new class_2248(Settings.create().strength(0.2f, 0.2f).replaceable().noCollision().tags(class_3481.field_22414, class_3481.field_63247, class_3481.field_33713)));
    public static final class_2248 field_10446 = register("white_wool", new class_2248(Settings.create().strength(0.8f, 0.8f).tags(class_3481.field_15481)));
    public static final class_2248 field_10034 = register("chest", new class_2281(Settings.create().strength(2.5f, 2.5f).shape(class_259.method_1081(0.0625, 0, 0.0625, 0.9375, 0.875, 0.9375)).tags(class_3481.field_33713)));
    public static final class_2248 field_10120 = register("white_bed", new class_2244(Settings.create().strength(0.2f, 0.2f).shape(class_259.method_1081(0, 0, 0, 1, 0.5625, 1)).tags(class_3481.field_33713)));
    public static final class_2248 field_10069 = register("red_bed", new class_2244(Settings.create().strength(0.2f, 0.2f).shape(class_259.method_1081(0, 0, 0, 1, 0.5625, 1)).tags(class_3481.field_33713)));
    public static final class_2248 field_23152 = register("respawn_anchor", new class_4969(Settings.create().strength(50.0f, 1200.0f).requiresTool().tags(class_3481.field_33715)));
    // The blocks AutoCrystal counts as burrow blocks.
    public static final class_2248 field_10002 = register("redstone_block", new class_2248(Settings.create().strength(5.0f, 6.0f).requiresTool().tags(class_3481.field_33715)));
    public static final class_2248 field_10560 = register("piston", new class_2248(Settings.create().strength(1.5f, 1.5f).tags(class_3481.field_33715)));
    public static final class_2248 field_10615 = register("sticky_piston", new class_2248(Settings.create().strength(1.5f, 1.5f).tags(class_3481.field_33715)));
    /**
     * A full cube here, while Minecraft's piston head shape is a plate with an arm, turned by its
     * facing.
     */
    public static final class_2248 field_10379 = register("piston_head", new class_2248(Settings.create().strength(1.5f, 1.5f).tags(class_3481.field_33715)));
    public static final class_2248 field_10008 = register("moving_piston", new class_2248(Settings.create().strength(-1.0f, 0.0f).shape(class_259.method_1073())));

    private class_2246() {
    }

    private static class_2248 register(String path, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(path), block);
    }
}
