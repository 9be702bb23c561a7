// Stand-in for Minecraft's PlayerPosition record: position, movement delta, yaw and pitch (intermediary class_10182).
package net.minecraft;

public record class_10182(class_243 comp_3148, class_243 comp_3149, float comp_3150, float comp_3151) {
    /** The same position and movement with another rotation. */
    public class_10182 method_73096(float yaw, float pitch) {
        return new class_10182(comp_3148, comp_3149, yaw, pitch);
    }
}
