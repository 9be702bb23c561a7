// Stand-in for Minecraft's ItemStack (intermediary class_1799): an item, a count and the damage taken.
package net.minecraft;

/**
 * Damage is a plain field here, not a data component as in Minecraft.
 */
public final class class_1799 {
    /** The empty stack. */
    public static final class_1799 field_8037 = new class_1799((class_1792) null, 0);

    private final class_1792 item;
    private int count;
    private int damage;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** The item, or air for an empty stack. */
    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public boolean method_7960() {
        return item == null || item == class_1802.field_8162 || count <= 0;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        if (this != field_8037) this.count = count;
    }

    public void method_7934(int amount) {
        method_7939(count - amount);
    }

    public int method_7914() {
        return method_7909().method_7882();
    }

    public boolean method_31574(class_1792 item) {
        return method_7909() == item;
    }

    /** Whether the stack's item carries the data component. */
    public boolean method_57826(class_9331<?> type) {
        // Only the item's registered components count, while a Minecraft stack has its own
        // component map that can differ from stack to stack.
        return !method_7960() && item.hasComponent(type);
    }

    public int method_7919() {
        return damage;
    }

    public void method_7974(int damage) {
        if (this != field_8037) this.damage = Math.max(0, Math.min(method_7936(), damage));
    }

    public int method_7936() {
        return method_7909().method_7841();
    }

    public boolean method_7963() {
        return method_7936() > 0;
    }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.damage = damage;
        return copy;
    }

    /** Same item and same count and damage. */
    public static boolean method_7973(class_1799 a, class_1799 b) {
        if (a.method_7960() || b.method_7960()) return a.method_7960() && b.method_7960();
        return a.item == b.item && a.count == b.count && a.damage == b.damage;
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}
