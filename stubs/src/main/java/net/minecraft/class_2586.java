// Stand-in for Minecraft's BlockEntity (intermediary class_2586): a type at a block position.
package net.minecraft;

/**
 * Concrete here, unlike Minecraft's abstract BlockEntity, and holds no world link.
 */
public class class_2586 {
    private final class_2591<?> type;
    private final class_2338 pos;
    private final class_2680 cachedState;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.pos = pos.method_10062();
        this.cachedState = state;
    }

    public class_2591<?> method_11017() {
        return type;
    }

    public class_2338 method_11016() {
        return pos;
    }

    public class_2680 method_11010() {
        return cachedState;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + type + " at " + pos + "}";
    }
}
