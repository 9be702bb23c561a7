// Stand-in for Minecraft's EntityS2CPacket (intermediary class_2684), a relative entity move and/or
// rotation: deltas in 1/4096 block, and its kinds class_2685 move, class_2686 move and rotate,
// class_2687 rotate.
package net.minecraft;

/**
 * Each of the three subclasses fixes the rotate and positionChanged flags and passes zero for what
 * it does not carry, so a move-only packet reports yaw and pitch 0 and a rotate-only one reports
 * deltas of 0.
 */
public abstract class class_2684 implements class_2596<class_2602> {
    protected final int id;
    protected final short deltaX;
    protected final short deltaY;
    protected final short deltaZ;
    protected final float yaw;
    protected final float pitch;
    protected final boolean onGround;
    protected final boolean rotate;
    protected final boolean positionChanged;

    protected class_2684(int id, short deltaX, short deltaY, short deltaZ, float yaw, float pitch, boolean onGround, boolean rotate, boolean positionChanged) {
        this.id = id;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.deltaZ = deltaZ;
        this.yaw = yaw;
        this.pitch = pitch;
        this.onGround = onGround;
        this.rotate = rotate;
        this.positionChanged = positionChanged;
    }

    /** The entity in the world, or null. */
    public class_1297 method_11645(class_1937 world) {
        return world.method_8469(id);
    }

    public short method_36150() {
        return deltaX;
    }

    public short method_36151() {
        return deltaY;
    }

    public short method_36152() {
        return deltaZ;
    }

    public float method_11649() {
        return yaw;
    }

    public float method_11650() {
        return pitch;
    }

    public boolean method_11653() {
        return onGround;
    }

    public boolean method_22826() {
        return rotate;
    }

    public boolean method_22827() {
        return positionChanged;
    }

    // Stand-in for EntityS2CPacket.MoveRelative.
    public static class class_2685 extends class_2684 {
        public class_2685(int id, short deltaX, short deltaY, short deltaZ, boolean onGround) {
            super(id, deltaX, deltaY, deltaZ, 0, 0, onGround, false, true);
        }
    }

    // Stand-in for EntityS2CPacket.RotateAndMoveRelative.
    public static class class_2686 extends class_2684 {
        public class_2686(int id, short deltaX, short deltaY, short deltaZ, float yaw, float pitch, boolean onGround) {
            super(id, deltaX, deltaY, deltaZ, yaw, pitch, onGround, true, true);
        }
    }

    // Stand-in for EntityS2CPacket.Rotate.
    public static class class_2687 extends class_2684 {
        public class_2687(int id, float yaw, float pitch, boolean onGround) {
            super(id, (short) 0, (short) 0, (short) 0, yaw, pitch, onGround, true, false);
        }
    }
}
