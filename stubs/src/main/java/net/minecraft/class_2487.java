// Stand-in for Minecraft's NbtCompound, named NBT values (intermediary class_2487).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public class_2487() {
    }

    /** Puts the element under key, returning what was there before (or null). */
    public class_2520 method_10566(String key, class_2520 element) {
        if (element == null) throw new IllegalArgumentException("Invalid null NBT value with key " + key);
        return entries.put(key, element);
    }

    public void method_10582(String key, String value) {
        method_10566(key, class_2519.method_23256(value));
    }

    public void method_10556(String key, boolean value) {
        method_10566(key, class_2481.method_23234(value));
    }

    public class_2520 method_10580(String key) {
        return entries.get(key);
    }

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    public Set<String> method_10541() {
        return Collections.unmodifiableSet(entries.keySet());
    }

    public int method_10546() {
        return entries.size();
    }

    /** The string under key, or fallback when there is no string there. */
    public String method_68564(String key, String fallback) {
        return entries.get(key) instanceof class_2519 s ? s.value() : fallback;
    }

    /** The boolean (byte) under key, or fallback when there is no byte there. */
    public boolean method_68566(String key, boolean fallback) {
        return entries.get(key) instanceof class_2481 b ? b.value() != 0 : fallback;
    }

    /** The compound under key, or a new empty one. */
    public class_2487 method_68568(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    public Optional<class_2499> method_10554(String key) {
        return entries.get(key) instanceof class_2499 list ? Optional.of(list) : Optional.empty();
    }

    @Override
    public byte method_10711() {
        return COMPOUND_TYPE;
    }

    /** Entries as (type, name, payload), closed by a 0 type. */
    @Override
    public void method_10713(DataOutput output) throws IOException {
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            output.writeByte(e.getValue().method_10711());
            output.writeUTF(e.getKey());
            e.getValue().method_10713(output);
        }
        output.writeByte(0);
    }

    @Override
    public class_2487 method_10707() {
        class_2487 copy = new class_2487();
        for (Map.Entry<String, class_2520> e : entries.entrySet()) copy.entries.put(e.getKey(), e.getValue().method_10707());
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof class_2487 other && entries.equals(other.entries));
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            if (out.length() > 1) out.append(',');
            out.append(e.getKey()).append(':').append(e.getValue());
        }
        return out.append('}').toString();
    }
}
