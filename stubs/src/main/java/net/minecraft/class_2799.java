// Stand-in for Minecraft's ClientStatusC2SPacket (intermediary class_2799) with its Mode (class_2800).
package net.minecraft;

public class class_2799 implements class_2596<class_2792> {
    private final class_2800 mode;

    public class_2799(class_2800 mode) {
        this.mode = mode;
    }

    public class_2800 method_12119() {
        return mode;
    }

    // Stand-in for ClientStatusC2SPacket.Mode: respawn, request statistics.
    public enum class_2800 {
        field_12774,
        field_12775
    }
}
