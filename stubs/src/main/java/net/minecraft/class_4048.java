// Stand-in for Minecraft's EntityDimensions (intermediary class_4048): width, height and eye height of an entity.
package net.minecraft;

public final class class_4048 {
    private final float width;
    private final float height;
    private final float eyeHeight;

    public class_4048(float width, float height, float eyeHeight) {
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    /** Dimensions whose eyes are at 85% of the height. */
    public static class_4048 method_18385(float width, float height) {
        return new class_4048(width, height, height * 0.85f);
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    public float eyeHeight() {
        return eyeHeight;
    }

    /** The same width and height with another eye height. */
    public class_4048 withEyeHeight(float eyeHeight) {
        return new class_4048(width, height, eyeHeight);
    }

    /** The same dimensions multiplied by a factor. */
    public class_4048 method_18383(float ratio) {
        return new class_4048(width * ratio, height * ratio, eyeHeight * ratio);
    }

    /** The box of an entity standing at pos: centred on x and z, from y up. */
    public class_238 method_30757(class_243 pos) {
        double half = width / 2.0;
        return new class_238(pos.field_1352 - half, pos.field_1351, pos.field_1350 - half,
            pos.field_1352 + half, pos.field_1351 + height, pos.field_1350 + half);
    }
}
