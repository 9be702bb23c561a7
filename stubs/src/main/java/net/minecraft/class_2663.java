// Stand-in for Minecraft's EntityStatusS2CPacket (intermediary class_2663): a status byte for an
// entity (3 death, 35 totem pop, ...).
package net.minecraft;

public class class_2663 implements class_2596<class_2602> {
    private final int entityId;
    private final byte status;

    public class_2663(class_1297 entity, byte status) {
        this.entityId = entity.method_5628();
        this.status = status;
    }

    public int getEntityId() {
        return entityId;
    }

    /** The entity in the world, or null. */
    public class_1297 method_11469(class_1937 world) {
        return world.method_8469(entityId);
    }

    public byte method_11470() {
        return status;
    }
}
