// Stand-in for Minecraft's HandSwingC2SPacket (intermediary class_2879).
package net.minecraft;

/**
 * Holds only the swinging hand.
 */
public class class_2879 implements class_2596<class_2792> {
    private final class_1268 hand;

    public class_2879(class_1268 hand) {
        this.hand = hand;
    }

    public class_1268 method_12512() {
        return hand;
    }

    @Override
    public String toString() {
        return "HandSwingC2SPacket{hand=" + hand + "}";
    }
}
