// Stand-in for Minecraft's PlayerInteractBlockC2SPacket, using a hand on a block (intermediary class_2885).
package net.minecraft;

/**
 * Holds a hand, a block hit result and a sequence number.
 */
public class class_2885 implements class_2596<class_2792> {
    private final class_1268 hand;
    private final class_3965 blockHitResult;
    private final int sequence;

    public class_2885(class_1268 hand, class_3965 blockHitResult, int sequence) {
        this.hand = hand;
        this.blockHitResult = blockHitResult;
        this.sequence = sequence;
    }

    public class_1268 method_12546() {
        return hand;
    }

    public class_3965 method_12543() {
        return blockHitResult;
    }

    public int method_42079() {
        return sequence;
    }

    @Override
    public String toString() {
        return "PlayerInteractBlockC2SPacket{hand=" + hand + " " + blockHitResult + "}";
    }
}
