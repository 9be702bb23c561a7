// Stand-in for Minecraft's Box, an axis-aligned bounding box (intermediary class_238).
package net.minecraft;

import java.util.Optional;

/**
 * For a ray that starts exactly on a face it approaches, entry testing differs from Minecraft's
 * Box, as noted at the face tests.
 */
public class class_238 {
    private static final double EPSILON = 1.0E-7;

    public final double field_1323;
    public final double field_1322;
    public final double field_1321;
    public final double field_1320;
    public final double field_1325;
    public final double field_1324;

    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.field_1323 = Math.min(x1, x2);
        this.field_1322 = Math.min(y1, y2);
        this.field_1321 = Math.min(z1, z2);
        this.field_1320 = Math.max(x1, x2);
        this.field_1325 = Math.max(y1, y2);
        this.field_1324 = Math.max(z1, z2);
    }

    /** The unit cube of the block. */
    public class_238(class_2338 pos) {
        this(pos.method_10263(), pos.method_10264(), pos.method_10260(),
            pos.method_10263() + 1, pos.method_10264() + 1, pos.method_10260() + 1);
    }

    /** Grown by the value on every side. */
    public class_238 method_1014(double value) {
        return new class_238(field_1323 - value, field_1322 - value, field_1321 - value,
            field_1320 + value, field_1325 + value, field_1324 + value);
    }

    public class_238 method_989(double x, double y, double z) {
        return new class_238(field_1323 + x, field_1322 + y, field_1321 + z, field_1320 + x, field_1325 + y, field_1324 + z);
    }

    public class_238 method_996(class_2338 pos) {
        return method_989(pos.method_10263(), pos.method_10264(), pos.method_10260());
    }

    public boolean method_994(class_238 o) {
        return field_1323 < o.field_1320 && field_1320 > o.field_1323
            && field_1322 < o.field_1325 && field_1325 > o.field_1322
            && field_1321 < o.field_1324 && field_1324 > o.field_1321;
    }

    public boolean method_1006(class_243 p) {
        return p.field_1352 >= field_1323 && p.field_1352 < field_1320
            && p.field_1351 >= field_1322 && p.field_1351 < field_1325
            && p.field_1350 >= field_1321 && p.field_1350 < field_1324;
    }

    public class_243 method_1005() {
        return new class_243((field_1323 + field_1320) / 2, (field_1322 + field_1325) / 2, (field_1321 + field_1324) / 2);
    }

    /**
     * Where the segment from start to end first enters the box, or empty when it does not
     * (including when it starts inside).
     */
    public Optional<class_243> method_992(class_243 start, class_243 end) {
        Entry entry = enter(start, end);
        if (entry == null) return Optional.empty();
        return Optional.of(entry.point);
    }

    /** The entry point and the face it goes through, or null. Shared with the shape ray cast. */
    Entry enter(class_243 start, class_243 end) {
        double dx = end.field_1352 - start.field_1352;
        double dy = end.field_1351 - start.field_1351;
        double dz = end.field_1350 - start.field_1350;

        double bestT = 1.0;
        class_2350 face = null;

        // Only the faces that the ray approaches from outside can be entered.
        if (Math.abs(dx) > EPSILON) {
            double plane = dx > 0 ? field_1323 : field_1320;
            double t = (plane - start.field_1352) / dx;
            // A hit at t equal to 0 counts here, so a segment starting on the face it enters
            // returns its own start point, while Minecraft requires t above 0 and skips that face.
            // For example, box 0..1 with start (0, 0.5, 0.5) and end (1, 0.5, 0.5) gives dx 1,
            // plane 0 and t 0, so this box returns (0, 0.5, 0.5) through field_11039, while
            // Minecraft reports no hit. The y and z tests below differ in the same way.
            if (t >= 0 && t < bestT && within(start.field_1351 + t * dy, field_1322, field_1325) && within(start.field_1350 + t * dz, field_1321, field_1324)) {
                bestT = t;
                face = dx > 0 ? class_2350.field_11039 : class_2350.field_11034;
            }
        }
        if (Math.abs(dy) > EPSILON) {
            double plane = dy > 0 ? field_1322 : field_1325;
            double t = (plane - start.field_1351) / dy;
            if (t >= 0 && t < bestT && within(start.field_1352 + t * dx, field_1323, field_1320) && within(start.field_1350 + t * dz, field_1321, field_1324)) {
                bestT = t;
                face = dy > 0 ? class_2350.field_11033 : class_2350.field_11036;
            }
        }
        if (Math.abs(dz) > EPSILON) {
            double plane = dz > 0 ? field_1321 : field_1324;
            double t = (plane - start.field_1350) / dz;
            if (t >= 0 && t < bestT && within(start.field_1352 + t * dx, field_1323, field_1320) && within(start.field_1351 + t * dy, field_1322, field_1325)) {
                bestT = t;
                face = dz > 0 ? class_2350.field_11043 : class_2350.field_11035;
            }
        }

        if (face == null) return null;
        return new Entry(new class_243(start.field_1352 + bestT * dx, start.field_1351 + bestT * dy, start.field_1350 + bestT * dz), face, bestT);
    }

    private static boolean within(double v, double min, double max) {
        return v > min - EPSILON && v < max + EPSILON;
    }

    static final class Entry {
        final class_243 point;
        final class_2350 face;
        final double t;

        Entry(class_243 point, class_2350 face, double t) {
            this.point = point;
            this.face = face;
            this.t = t;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof class_238 b)) return false;
        return Double.compare(field_1323, b.field_1323) == 0 && Double.compare(field_1322, b.field_1322) == 0
            && Double.compare(field_1321, b.field_1321) == 0 && Double.compare(field_1320, b.field_1320) == 0
            && Double.compare(field_1325, b.field_1325) == 0 && Double.compare(field_1324, b.field_1324) == 0;
    }

    @Override
    public int hashCode() {
        int h = Double.hashCode(field_1323);
        h = 31 * h + Double.hashCode(field_1322);
        h = 31 * h + Double.hashCode(field_1321);
        h = 31 * h + Double.hashCode(field_1320);
        h = 31 * h + Double.hashCode(field_1325);
        return 31 * h + Double.hashCode(field_1324);
    }

    @Override
    public String toString() {
        return "Box[" + field_1323 + ", " + field_1322 + ", " + field_1321 + "] -> [" + field_1320 + ", " + field_1325 + ", " + field_1324 + "]";
    }
}
