// Stand-in for Minecraft's EntityAnimationS2CPacket (intermediary class_2616): an entity plays an
// animation (0 swing main hand, 2 wake up, 3 swing off hand, 4 crit, 5 enchanted hit).
package net.minecraft;

public class class_2616 implements class_2596<class_2602> {
    private final int entityId;
    private final int animationId;

    public class_2616(class_1297 entity, int animationId) {
        this.entityId = entity.method_5628();
        this.animationId = animationId;
    }

    public int method_11269() {
        return entityId;
    }

    public int method_11267() {
        return animationId;
    }
}
