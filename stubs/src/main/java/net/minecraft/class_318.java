// Stand-in for Minecraft's ScreenshotRecorder (intermediary class_318): captures a framebuffer.
package net.minecraft;

import java.util.function.Consumer;

public class class_318 {
    /** The image handed to the last callback (the callback owns it and must close it). */
    public static class_1011 lastCaptured;

    public static void method_1663(class_276 framebuffer, Consumer<class_1011> callback) {
        lastCaptured = new class_1011(framebuffer.field_1482, framebuffer.field_1481, framebuffer.pixels);
        callback.accept(lastCaptured);
    }
}
