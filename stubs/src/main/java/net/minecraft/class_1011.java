// Stand-in for Minecraft's NativeImage (intermediary class_1011): a picture, ARGB, that must be closed.
package net.minecraft;

public class class_1011 implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    public class_1011(int width, int height, int[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels.clone();
    }

    public int method_4307() {
        return width;
    }

    public int method_4323() {
        return height;
    }

    public int method_61940(int x, int y) {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        // Minecraft throws for coordinates outside the image; here an x beyond the width reads the
        // next row.
        return pixels[y * width + x];
    }

    public boolean isClosed() {
        return pixels == null;
    }

    @Override
    public void close() {
        pixels = null;
    }
}
