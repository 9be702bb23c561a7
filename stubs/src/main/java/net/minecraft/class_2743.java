// Stand-in for Minecraft's EntityVelocityUpdateS2CPacket (intermediary class_2743).
package net.minecraft;

/**
 * Holds an entity id and a velocity.
 */
public class class_2743 implements class_2596<class_2602> {
    private final int entityId;
    private final class_243 velocity;

    public class_2743(int entityId, class_243 velocity) {
        this.entityId = entityId;
        this.velocity = velocity;
    }

    public int method_11818() {
        return entityId;
    }

    public class_243 method_73085() {
        return velocity;
    }
}
