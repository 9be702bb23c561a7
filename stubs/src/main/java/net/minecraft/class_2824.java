// Stand-in for Minecraft's PlayerInteractEntityC2SPacket (intermediary class_2824): attack,
// interact or interact-at an entity.
package net.minecraft;

public class class_2824 implements class_2596<class_2792> {
    public enum InteractType {
        INTERACT,
        ATTACK,
        INTERACT_AT
    }

    private final int entityId;
    private final InteractType type;
    private final class_1268 hand;
    private final class_243 hitPos;
    private final boolean playerSneaking;

    private class_2824(int entityId, InteractType type, class_1268 hand, class_243 hitPos, boolean playerSneaking) {
        this.entityId = entityId;
        this.type = type;
        this.hand = hand;
        this.hitPos = hitPos;
        this.playerSneaking = playerSneaking;
    }

    /** Attack the entity. */
    public static class_2824 method_34206(class_1297 entity, boolean playerSneaking) {
        return new class_2824(entity.method_5628(), InteractType.ATTACK, null, null, playerSneaking);
    }

    /** Use the hand on the entity. */
    public static class_2824 method_34207(class_1297 entity, boolean playerSneaking, class_1268 hand) {
        return new class_2824(entity.method_5628(), InteractType.INTERACT, hand, null, playerSneaking);
    }

    /** Use the hand on the entity at a point relative to it. */
    public static class_2824 method_34208(class_1297 entity, boolean playerSneaking, class_1268 hand, class_243 hitPos) {
        return new class_2824(entity.method_5628(), InteractType.INTERACT_AT, hand, hitPos, playerSneaking);
    }

    public int getEntityId() {
        return entityId;
    }

    public InteractType getType() {
        return type;
    }

    /** The hand, null for an attack. */
    public class_1268 getHand() {
        return hand;
    }

    /** The point for INTERACT_AT, otherwise null. */
    public class_243 getHitPos() {
        return hitPos;
    }

    public boolean isPlayerSneaking() {
        return playerSneaking;
    }

    @Override
    public String toString() {
        return "PlayerInteractEntityC2SPacket{" + type + " entity=" + entityId + (hand != null ? " hand=" + hand : "") + "}";
    }
}
