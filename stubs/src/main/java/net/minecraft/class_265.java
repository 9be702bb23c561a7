// Stand-in for Minecraft's VoxelShape (intermediary class_265): a union of boxes in block-local coordinates.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_265 {
    private final List<class_238> boxes;

    class_265(List<class_238> boxes) {
        this.boxes = Collections.unmodifiableList(new ArrayList<>(boxes));
    }

    public boolean method_1110() {
        return boxes.isEmpty();
    }

    /** The boxes of the shape, block-local. */
    public List<class_238> method_1090() {
        return boxes;
    }

    /** The smallest box holding the whole shape. */
    public class_238 method_1107() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape");
        double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY, minZ = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY, maxZ = Double.NEGATIVE_INFINITY;
        for (class_238 b : boxes) {
            minX = Math.min(minX, b.field_1323);
            minY = Math.min(minY, b.field_1322);
            minZ = Math.min(minZ, b.field_1321);
            maxX = Math.max(maxX, b.field_1320);
            maxY = Math.max(maxY, b.field_1325);
            maxZ = Math.max(maxZ, b.field_1324);
        }
        return new class_238(minX, minY, minZ, maxX, maxY, maxZ);
    }

    /**
     * Casts the segment from start to end against this shape placed at pos. Returns the first hit,
     * a hit at the start (inside) when the start lies within the shape, or null when it misses.
     */
    public class_3965 method_1092(class_243 start, class_243 end, class_2338 pos) {
        if (boxes.isEmpty()) return null;
        class_243 delta = end.method_1020(start);
        if (delta.method_1027() < 1.0E-7) return null;

        List<class_238> placed = new ArrayList<>(boxes.size());
        for (class_238 b : boxes) placed.add(b.method_996(pos));

        for (class_238 b : placed) {
            if (b.method_1006(start)) {
                class_2350 side = class_2350.method_10142(delta.field_1352, delta.field_1351, delta.field_1350).method_10153();
                return new class_3965(start, side, pos, true);
            }
        }

        class_238.Entry best = null;
        for (class_238 b : placed) {
            class_238.Entry entry = b.enter(start, end);
            if (entry != null && (best == null || entry.t < best.t)) best = entry;
        }
        return best == null ? null : new class_3965(best.point, best.face, pos, false);
    }

    @Override
    public String toString() {
        return "VoxelShape" + boxes;
    }
}
