// Stand-in for Minecraft's hashed item stack that a click-slot packet carries (intermediary
// class_10938): the item and count of a stack, field_58176 for an empty one.
package net.minecraft;

import java.util.Objects;

public final class class_10938 {
    public static final class_10938 field_58176 = new class_10938(null, 0);

    private final class_1792 item;
    private final int count;

    private class_10938(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public static class_10938 of(class_1799 stack) {
        return stack == null || stack.method_7960() ? field_58176 : new class_10938(stack.method_7909(), stack.method_7947());
    }

    public class_1792 item() {
        return item;
    }

    public int count() {
        return count;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof class_10938 other && item == other.item && count == other.count);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(item) * 31 + count;
    }

    @Override
    public String toString() {
        return item == null ? "empty" : count + " " + item;
    }
}
