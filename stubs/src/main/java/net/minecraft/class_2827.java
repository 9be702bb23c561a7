// Stand-in for Minecraft's KeepAliveC2SPacket (intermediary class_2827).
package net.minecraft;

public class class_2827 implements class_2596<class_2792> {
    private final long id;

    public class_2827(long id) {
        this.id = id;
    }

    public long method_12267() {
        return id;
    }
}
