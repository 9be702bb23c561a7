// Stand-in for Meteor's FindItemResult: where an item search found its match (slot -1 = nothing).
package meteordevelopment.meteorclient.utils.player;

import net.minecraft.class_1268;

import static meteordevelopment.meteorclient.MeteorClient.mc;

public record FindItemResult(int slot, int count) {
    /** Meteor's slot number for the offhand. */
    public static final int OFFHAND = 45;

    public boolean found() {
        return slot != -1;
    }

    public boolean isHotbar() {
        return slot >= 0 && slot <= 8;
    }

    public boolean isMain() {
        return slot >= 9 && slot <= 35;
    }

    public boolean isOffhand() {
        return slot == OFFHAND;
    }

    public boolean isMainHand() {
        return mc.field_1724 != null && slot == mc.field_1724.method_31548().method_67532();
    }

    /** The hand already holding the item, or null when it has to be swapped in. */
    public class_1268 getHand() {
        if (isOffhand()) return class_1268.field_5810;
        if (isMainHand()) return class_1268.field_5808;
        return null;
    }
}
