// Stand-in for Minecraft's ClientCommandC2SPacket (intermediary class_2848) with its Mode (class_2849).
package net.minecraft;

public class class_2848 implements class_2596<class_2792> {
    private final int entityId;
    private final class_2849 mode;

    public class_2848(class_1297 entity, class_2849 mode) {
        this.entityId = entity.method_5628();
        this.mode = mode;
    }

    public int getEntityId() {
        return entityId;
    }

    public class_2849 method_12365() {
        return mode;
    }

    @Override
    public String toString() {
        return "ClientCommandC2SPacket{entity=" + entityId + ", mode=" + mode + "}";
    }

    // Stand-in for ClientCommandC2SPacket.Mode; field_12982 starts elytra flight.
    public enum class_2849 {
        field_12982
    }
}
