// Stand-in for Minecraft's Item (intermediary class_1792): stack size, durability and the data components it carries.
package net.minecraft;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class class_1792 {
    private final int maxCount;
    private final int maxDamage;
    private final Set<class_9331<?>> components;

    public class_1792(Settings settings) {
        this.maxCount = settings.maxCount;
        this.maxDamage = settings.maxDamage;
        this.components = Set.copyOf(settings.components);
    }

    public int method_7882() {
        return maxCount;
    }

    /** Durability of a new stack; 0 for items that do not wear out. */
    public int method_7841() {
        return maxDamage;
    }

    boolean hasComponent(class_9331<?> type) {
        return components.contains(type);
    }

    /** The English name, e.g. "Totem Of Undying" for totem_of_undying. */
    public class_2561 method_63680() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        if (id == null) return class_2561.method_43470("Item");
        StringBuilder out = new StringBuilder();
        for (String word : id.method_12832().split("_")) {
            if (!out.isEmpty()) out.append(' ');
            out.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return class_2561.method_43470(out.toString());
    }

    /** The registry id, e.g. "minecraft:stick". */
    @Override
    public String toString() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? "unregistered item" : id.toString();
    }

    /** What an item is made with (intermediary class_1792.class_1793). */
    public static class Settings {
        int maxCount = 64;
        int maxDamage;
        final Set<class_9331<?>> components = new HashSet<>();

        public Settings maxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        /** A durability; such items stack to 1. */
        public Settings maxDamage(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxCount = 1;
            return this;
        }

        public Settings component(class_9331<?> type) {
            components.add(type);
            return this;
        }
    }
}
