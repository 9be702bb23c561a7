// Stand-in for Minecraft's BlockState: a block with property values (intermediary class_2680).
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each with call builds a new object, so two equal states can differ under ==, unlike Minecraft,
 * which hands out one shared instance per state.
 */
public final class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    Map<class_2769<?>, Comparable<?>> values() {
        return values;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_27852(class_2248 other) {
        return block == other;
    }

    public boolean method_26215() {
        return block.settings().air;
    }

    public boolean method_45474() {
        return block.settings().replaceable;
    }

    public boolean method_29291() {
        return block.settings().requiresTool;
    }

    public boolean method_26164(class_6862<class_2248> tag) {
        return block.settings().tags.contains(tag);
    }

    public float method_26214(class_1937 world, class_2338 pos) {
        return block.method_36555();
    }

    /**
     * Outline and collision shapes come from fixed block settings and ignore property values,
     * unlike Minecraft, where the block can pick a shape for each state.
     */
    public class_265 method_26218(class_1937 world, class_2338 pos) {
        return block.settings().outline;
    }

    public class_265 method_26220(class_1937 world, class_2338 pos) {
        return block.settings().collision;
    }

    public boolean method_28498(class_2769<?> property) {
        return values.containsKey(property);
    }

    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return property.getType().cast(value);
    }

    /** This state with the property set to value. */
    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        if (!property.getValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        Map<class_2769<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new class_2680(block, changed);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof class_2680 other)) return false;
        return block == other.block && values.equals(other.values);
    }

    @Override
    public int hashCode() {
        return 31 * System.identityHashCode(block) + values.hashCode();
    }

    @Override
    public String toString() {
        if (values.isEmpty()) return block.toString();
        StringBuilder out = new StringBuilder(block.toString()).append('[');
        boolean first = true;
        for (Map.Entry<class_2769<?>, Comparable<?>> e : values.entrySet()) {
            if (!first) out.append(',');
            out.append(e.getKey().getName()).append('=').append(e.getValue());
            first = false;
        }
        return out.append(']').toString();
    }
}
