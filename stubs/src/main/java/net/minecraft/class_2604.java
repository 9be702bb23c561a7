// Stand-in for Minecraft's EntitySpawnS2CPacket (intermediary class_2604).
package net.minecraft;

import java.util.UUID;

public class class_2604 implements class_2596<class_2602> {
    private final int entityId;
    private final UUID uuid;
    private final double x;
    private final double y;
    private final double z;
    private final float pitch;
    private final float yaw;
    private final class_1299<?> entityType;
    private final int entityData;
    private final class_243 velocity;
    private final double headYaw;

    /**
     * Minecraft stores pitch, yaw and head yaw as one-byte angles and clamps velocity to about
     * ±3.9; this stub keeps exact values.
     */
    public class_2604(int entityId, UUID uuid, double x, double y, double z, float pitch, float yaw,
                      class_1299<?> entityType, int entityData, class_243 velocity, double headYaw) {
        this.entityId = entityId;
        this.uuid = uuid;
        this.x = x;
        this.y = y;
        this.z = z;
        this.pitch = pitch;
        this.yaw = yaw;
        this.entityType = entityType;
        this.entityData = entityData;
        this.velocity = velocity;
        this.headYaw = headYaw;
    }

    public int method_11167() {
        return entityId;
    }

    public UUID getUuid() {
        return uuid;
    }

    public class_1299<?> method_11169() {
        return entityType;
    }

    public double method_11175() {
        return x;
    }

    public double method_11174() {
        return y;
    }

    public double method_11176() {
        return z;
    }

    public float getPitch() {
        return pitch;
    }

    public float getYaw() {
        return yaw;
    }

    public int getEntityData() {
        return entityData;
    }

    public class_243 getVelocity() {
        return velocity;
    }

    public double getHeadYaw() {
        return headYaw;
    }
}
