// Stand-in for Minecraft's NbtList, an ordered list of NBT values (intermediary class_2499).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> values = new ArrayList<>();

    public class_2499() {
    }

    @Override
    public class_2520 get(int index) {
        return values.get(index);
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public class_2520 set(int index, class_2520 element) {
        if (element == null) throw new IllegalArgumentException("Invalid null NBT value");
        return values.set(index, element);
    }

    @Override
    public void add(int index, class_2520 element) {
        if (element == null) throw new IllegalArgumentException("Invalid null NBT value");
        values.add(index, element);
    }

    @Override
    public class_2520 remove(int index) {
        return values.remove(index);
    }

    /** The string at index, or fallback when the index is out of range or holds no string. */
    public String method_68577(int index, String fallback) {
        return index >= 0 && index < values.size() && values.get(index) instanceof class_2519 s ? s.value() : fallback;
    }

    /** The compound at index, or a new empty one. */
    public class_2487 method_68582(int index) {
        return index >= 0 && index < values.size() && values.get(index) instanceof class_2487 c ? c : new class_2487();
    }

    @Override
    public byte method_10711() {
        return LIST_TYPE;
    }

    /** The count, then each value as (type, payload). */
    @Override
    public void method_10713(DataOutput output) throws IOException {
        output.writeInt(values.size());
        for (class_2520 value : values) {
            output.writeByte(value.method_10711());
            value.method_10713(output);
        }
    }

    @Override
    public class_2499 method_10707() {
        class_2499 copy = new class_2499();
        for (class_2520 value : values) copy.values.add(value.method_10707());
        return copy;
    }
}
