// Stand-in for Minecraft's Registry: values by identifier and back (intermediary class_2378).
package net.minecraft;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2378<T> implements Iterable<T> {
    private final class_5321<class_2378<T>> key;
    private final String bootstrapClass;
    private boolean bootstrapped;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> idOf = new IdentityHashMap<>();

    /**
     * @param bootstrapClass the class whose static fields register this registry's values; it is
     *                       loaded on the first lookup so lookups see every value (null for none)
     */
    public class_2378(class_5321<class_2378<T>> key, String bootstrapClass) {
        this.key = key;
        this.bootstrapClass = bootstrapClass;
    }

    /** Registers entry under id and returns it (Registry.register). */
    public static <V, E extends V> E method_10230(class_2378<V> registry, class_2960 id, E entry) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + registry.key.method_29177());
        registry.byId.put(id, entry);
        registry.idOf.put(entry, id);
        return entry;
    }

    public class_5321<class_2378<T>> method_46765() {
        return key;
    }

    /** The id of the value, or null when it is not registered. */
    public class_2960 method_10221(T value) {
        bootstrap();
        return idOf.get(value);
    }

    /** The value under id, or null. */
    public T method_63535(class_2960 id) {
        bootstrap();
        return id == null ? null : byId.get(id);
    }

    /** Every registered id. */
    public Set<class_2960> method_10235() {
        bootstrap();
        return Collections.unmodifiableSet(byId.keySet());
    }

    /** The entry of a registered value (with its key). */
    public class_6880<T> method_47983(T value) {
        class_2960 id = method_10221(value);
        return id == null ? class_6880.method_40223(value) : new class_6880<>(class_5321.method_29179(key, id), value);
    }

    @Override
    public Iterator<T> iterator() {
        bootstrap();
        return Collections.unmodifiableCollection(byId.values()).iterator();
    }

    private void bootstrap() {
        if (bootstrapped || bootstrapClass == null) return;
        bootstrapped = true;
        try {
            Class.forName(bootstrapClass, true, class_2378.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "Registry[" + key.method_29177() + "]";
    }
}
