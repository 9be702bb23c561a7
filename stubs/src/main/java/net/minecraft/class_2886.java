// Stand-in for Minecraft's PlayerInteractItemC2SPacket, using the item in a hand (intermediary class_2886).
package net.minecraft;

/**
 * Holds a hand, a sequence number, and the yaw and pitch.
 */
public class class_2886 implements class_2596<class_2792> {
    private final class_1268 hand;
    private final int sequence;
    private final float yaw;
    private final float pitch;

    public class_2886(class_1268 hand, int sequence, float yaw, float pitch) {
        this.hand = hand;
        this.sequence = sequence;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public class_1268 method_12551() {
        return hand;
    }

    public int method_42081() {
        return sequence;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    @Override
    public String toString() {
        return "PlayerInteractItemC2SPacket{hand=" + hand + " yaw=" + yaw + " pitch=" + pitch + "}";
    }
}
