// Stand-in for Minecraft's PlayerMoveC2SPacket (intermediary class_2828) and its kinds:
// class_2829 position, class_2830 full (position and look), class_2831 look, class_5911 on-ground only.
package net.minecraft;

/**
 * Each subclass fixes changePosition and changeLook, and these decide whether the getters that
 * take a current value return the packet's own value or the one passed in; a look-only class_2831
 * answers method_12269(5.0) with 5.0, and toString prints only the parts the packet carries.
 */
public abstract class class_2828 implements class_2596<class_2792> {
    protected final double x;
    protected final double y;
    protected final double z;
    protected final float yaw;
    protected final float pitch;
    protected final boolean onGround;
    protected final boolean horizontalCollision;
    protected final boolean changePosition;
    protected final boolean changeLook;

    protected class_2828(double x, double y, double z, float yaw, float pitch, boolean onGround, boolean horizontalCollision, boolean changePosition, boolean changeLook) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
        this.onGround = onGround;
        this.horizontalCollision = horizontalCollision;
        this.changePosition = changePosition;
        this.changeLook = changeLook;
    }

    /** The packet's x when it carries a position, otherwise the current one given. */
    public double method_12269(double currentX) {
        return changePosition ? x : currentX;
    }

    public double method_12268(double currentY) {
        return changePosition ? y : currentY;
    }

    public double method_12274(double currentZ) {
        return changePosition ? z : currentZ;
    }

    /** The packet's yaw when it carries a look, otherwise the current one given. */
    public float method_12271(float currentYaw) {
        return changeLook ? yaw : currentYaw;
    }

    public float method_12270(float currentPitch) {
        return changeLook ? pitch : currentPitch;
    }

    public boolean method_12273() {
        return onGround;
    }

    public boolean method_61225() {
        return horizontalCollision;
    }

    public boolean method_36171() {
        return changePosition;
    }

    public boolean method_36172() {
        return changeLook;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + (changePosition ? "pos=(" + x + ", " + y + ", " + z + ") " : "")
            + (changeLook ? "yaw=" + yaw + " pitch=" + pitch + " " : "") + "onGround=" + onGround + "}";
    }

    // Stand-in for PlayerMoveC2SPacket.PositionAndOnGround.
    public static class class_2829 extends class_2828 {
        public class_2829(double x, double y, double z, boolean onGround, boolean horizontalCollision) {
            super(x, y, z, 0, 0, onGround, horizontalCollision, true, false);
        }
    }

    // Stand-in for PlayerMoveC2SPacket.Full.
    public static class class_2830 extends class_2828 {
        public class_2830(double x, double y, double z, float yaw, float pitch, boolean onGround, boolean horizontalCollision) {
            super(x, y, z, yaw, pitch, onGround, horizontalCollision, true, true);
        }
    }

    // Stand-in for PlayerMoveC2SPacket.LookAndOnGround.
    public static class class_2831 extends class_2828 {
        public class_2831(float yaw, float pitch, boolean onGround, boolean horizontalCollision) {
            super(0, 0, 0, yaw, pitch, onGround, horizontalCollision, false, true);
        }
    }

    // Stand-in for PlayerMoveC2SPacket.OnGroundOnly.
    public static class class_5911 extends class_2828 {
        public class_5911(boolean onGround, boolean horizontalCollision) {
            super(0, 0, 0, 0, 0, onGround, horizontalCollision, false, false);
        }
    }
}
