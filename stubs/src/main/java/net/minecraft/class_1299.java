// Stand-in for Minecraft's EntityType (intermediary class_1299): an entity kind with its size, registered by id.
package net.minecraft;

import java.util.Locale;

/**
 * Keeps only each entity type's registry path and size, unlike Minecraft's EntityType, which also
 * holds a spawn factory, a spawn group and other settings; each constant registers itself under
 * its path as this class loads.
 */
public final class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> field_6097 = register("player", class_4048.method_18385(0.6f, 1.8f).withEyeHeight(1.62f));
    public static final class_1299<class_1511> field_6110 = register("end_crystal", class_4048.method_18385(2.0f, 2.0f));

    // Types of the other entity classes; the code does not name them, tests reach them through the
    // entity classes or the registry.
    static final class_1299<class_1533> ITEM_FRAME = register("item_frame", class_4048.method_18385(0.5f, 0.5f));
    static final class_1299<class_1534> PAINTING = register("painting", class_4048.method_18385(0.5f, 0.5f));
    static final class_1299<class_1542> ITEM = register("item", class_4048.method_18385(0.25f, 0.25f));
    static final class_1299<class_1303> EXPERIENCE_ORB = register("experience_orb", class_4048.method_18385(0.5f, 0.5f));
    static final class_1299<class_1439> IRON_GOLEM = register("iron_golem", class_4048.method_18385(1.4f, 2.7f));
    static final class_1299<class_1456> POLAR_BEAR = register("polar_bear", class_4048.method_18385(1.4f, 1.4f));
    static final class_1299<class_1493> WOLF = register("wolf", class_4048.method_18385(0.6f, 0.85f));
    static final class_1299<class_1510> ENDER_DRAGON = register("ender_dragon", class_4048.method_18385(16.0f, 8.0f));
    static final class_1299<class_1528> WITHER = register("wither", class_4048.method_18385(0.9f, 3.5f));
    static final class_1299<class_1549> CAVE_SPIDER = register("cave_spider", class_4048.method_18385(0.7f, 0.5f));
    static final class_1299<class_1560> ENDERMAN = register("enderman", class_4048.method_18385(0.6f, 2.9f));
    static final class_1299<class_1590> ZOMBIFIED_PIGLIN = register("zombified_piglin", class_4048.method_18385(0.6f, 1.95f));
    static final class_1299<class_1628> SPIDER = register("spider", class_4048.method_18385(1.4f, 0.9f));
    static final class_1299<class_4466> BEE = register("bee", class_4048.method_18385(0.7f, 0.6f));
    static final class_1299<class_4836> PIGLIN = register("piglin", class_4048.method_18385(0.6f, 1.95f));
    static final class_1299<class_6053> GOAT = register("goat", class_4048.method_18385(0.9f, 1.3f));

    private final String path;
    private final class_4048 dimensions;

    private class_1299(String path, class_4048 dimensions) {
        this.path = path;
        this.dimensions = dimensions;
    }

    private static <T extends class_1297> class_1299<T> register(String path, class_4048 dimensions) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60656(path), new class_1299<>(path, dimensions));
    }

    public class_4048 method_18386() {
        return dimensions;
    }

    public float method_17685() {
        return dimensions.width();
    }

    public float method_17686() {
        return dimensions.height();
    }

    /** The English name, e.g. "End Crystal" for end_crystal. */
    String displayName() {
        // Minecraft's EntityType has no such method; its name comes from translating the key that
        // toString gives.
        StringBuilder out = new StringBuilder();
        for (String word : path.split("_")) {
            if (!out.isEmpty()) out.append(' ');
            out.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return out.toString();
    }

    @Override
    public String toString() {
        return "entity.minecraft." + path;
    }
}
