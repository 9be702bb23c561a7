// Stand-in for authlib's PropertyMap: properties of a profile, several per name.
package com.mojang.authlib.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PropertyMap {
    private final Map<String, List<Property>> map = new LinkedHashMap<>();

    /** The properties under this name (a copy; empty when none). */
    public Collection<Property> get(String name) {
        List<Property> list = map.get(name);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public boolean put(String name, Property property) {
        return map.computeIfAbsent(name, k -> new ArrayList<>()).add(property);
    }

    public boolean putAll(String name, Iterable<? extends Property> properties) {
        boolean changed = false;
        for (Property property : properties) changed |= put(name, property);
        return changed;
    }

    public boolean containsKey(String name) {
        return map.containsKey(name) && !map.get(name).isEmpty();
    }

    public Set<String> keySet() {
        return map.keySet();
    }

    public Collection<Property> values() {
        List<Property> out = new ArrayList<>();
        for (List<Property> list : map.values()) out.addAll(list);
        return out;
    }

    public int size() {
        return values().size();
    }

    public boolean isEmpty() {
        return size() == 0;
    }
}
