// Stand-in for Minecraft's Block (intermediary class_2248): hardness, blast resistance, shapes,
// replaceability and tags, set through its Settings.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Shapes and tags are fixed per block through its settings, while Minecraft computes shapes per
 * block state in the block class and loads tags from data.
 */
public class class_2248 {
    private final Settings settings;
    private class_2680 defaultState;

    public class_2248(Settings settings) {
        this.settings = settings;
        this.defaultState = new class_2680(this, new LinkedHashMap<>());
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    /** Starts the default state with a property at a value. */
    protected final <T extends Comparable<T>> void addProperty(class_2769<T> property, T value) {
        Map<class_2769<?>, Comparable<?>> values = new LinkedHashMap<>(defaultState.values());
        values.put(property, value);
        this.defaultState = new class_2680(this, values);
    }

    /** Hardness; -1 means unbreakable. */
    public float method_36555() {
        return settings.hardness;
    }

    public float method_9520() {
        return settings.resistance;
    }

    Settings settings() {
        return settings;
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        return "Block{" + (id == null ? "unregistered" : id) + "}";
    }

    /** Stand-in for AbstractBlock.Settings: what a block is made of. */
    public static final class Settings {
        float hardness;
        float resistance;
        boolean air;
        boolean replaceable;
        boolean requiresTool;
        class_265 outline = class_259.method_1077();
        class_265 collision = class_259.method_1077();
        Set<class_6862<class_2248>> tags = Set.of();

        public static Settings create() {
            return new Settings();
        }

        public Settings strength(float hardness, float resistance) {
            this.hardness = hardness;
            this.resistance = Math.max(0.0f, resistance);
            return this;
        }

        /** Air: replaceable, with no outline and no collision. */
        public Settings air() {
            this.air = true;
            this.replaceable = true;
            return shape(class_259.method_1073()).noCollision();
        }

        public Settings replaceable() {
            this.replaceable = true;
            return this;
        }

        public Settings requiresTool() {
            this.requiresTool = true;
            return this;
        }

        /** Outline and collision shape. */
        public Settings shape(class_265 shape) {
            this.outline = shape;
            this.collision = shape;
            return this;
        }

        public Settings noCollision() {
            this.collision = class_259.method_1073();
            return this;
        }

        @SafeVarargs
        public final Settings tags(class_6862<class_2248>... tags) {
            this.tags = Set.of(tags);
            return this;
        }
    }
}
