// Stand-in for Minecraft's PlayerActionC2SPacket (intermediary class_2846) with its Action (class_2847).
package net.minecraft;

/**
 * Holds an action, an immutable copy of pos, a direction and a sequence; the action enum lacks
 * Minecraft's drop, release-use and hand-swap actions.
 */
public class class_2846 implements class_2596<class_2792> {
    private final class_2847 action;
    private final class_2338 pos;
    private final class_2350 direction;
    private final int sequence;

    public class_2846(class_2847 action, class_2338 pos, class_2350 direction, int sequence) {
        this.action = action;
        this.pos = pos.method_10062();
        this.direction = direction;
        this.sequence = sequence;
    }

    public class_2846(class_2847 action, class_2338 pos, class_2350 direction) {
        this(action, pos, direction, 0);
    }

    public class_2847 method_12366() {
        return action;
    }

    public class_2338 method_12362() {
        return pos;
    }

    public class_2350 method_12360() {
        return direction;
    }

    public int method_42078() {
        return sequence;
    }

    @Override
    public String toString() {
        return "PlayerActionC2SPacket{" + action + " " + pos + " " + direction + "}";
    }

    // Stand-in for PlayerActionC2SPacket.Action: start, abort and stop destroying a block.
    public enum class_2847 {
        field_12968,
        field_12971,
        field_12973
    }
}
