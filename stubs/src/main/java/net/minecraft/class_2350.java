// Stand-in for Minecraft's Direction enum with its Axis (intermediary class_2350, class_2350.class_2351).
package net.minecraft;

/**
 * For the zero vector, method_10142 answers differently from Minecraft's Direction.
 */
public enum class_2350 {
    field_11033(0, -1, 0),
    field_11036(0, 1, 0),
    field_11043(0, 0, -1),
    field_11035(0, 0, 1),
    field_11039(-1, 0, 0),
    field_11034(1, 0, 0);

    private final int dx;
    private final int dy;
    private final int dz;

    class_2350(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    public int method_10148() {
        return dx;
    }

    public int method_10164() {
        return dy;
    }

    public int method_10165() {
        return dz;
    }

    /** The unit step of this direction. */
    public class_2382 method_62675() {
        return new class_2382(dx, dy, dz);
    }

    public class_2350 method_10153() {
        for (class_2350 d : values()) {
            if (d.dx == -dx && d.dy == -dy && d.dz == -dz) return d;
        }
        throw new IllegalStateException();
    }

    public class_2351 method_10166() {
        return dx != 0 ? class_2351.field_11048 : dy != 0 ? class_2351.field_11052 : class_2351.field_11051;
    }

    /** The horizontal direction a yaw (degrees) faces: 0 south, 90 west, 180 north, 270 east. */
    public static class_2350 method_10150(double yaw) {
        int quarter = Math.floorMod((int) Math.floor(yaw / 90.0 + 0.5), 4);
        switch (quarter) {
            case 0: return field_11035;
            case 1: return field_11039;
            case 2: return field_11043;
            default: return field_11034;
        }
    }

    /** The direction closest to the given vector. */
    public static class_2350 method_10142(double x, double y, double z) {
        class_2350 best = field_11043;
        // Starting below every dot product lets the zero vector yield field_11033, while Minecraft
        // starts at the smallest positive float, so it keeps north there.
        double bestDot = Double.NEGATIVE_INFINITY;
        for (class_2350 d : values()) {
            double dot = x * d.dx + y * d.dy + z * d.dz;
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }

    // Stand-in for Direction.Axis (intermediary class_2350.class_2351).
    public enum class_2351 {
        field_11048,
        field_11052,
        field_11051;

        public boolean method_10178() {
            return this == field_11052;
        }

        public boolean method_10179() {
            return this != field_11052;
        }
    }
}
