// Stand-in for Meteor's PlayerUtils.
package meteordevelopment.meteorclient.utils.player;

import net.minecraft.class_1799;
import net.minecraft.class_9334;

import static meteordevelopment.meteorclient.MeteorClient.mc;

public final class PlayerUtils {
    private PlayerUtils() {
    }

    /** Health plus absorption. */
    public static float getTotalHealth() {
        if (mc.field_1724 == null) return 0;
        return mc.field_1724.method_6032() + mc.field_1724.method_6067();
    }

    /**
     * True while the player is breaking a block (ifBreaking), eating food (ifEating) or drinking
     * another consumable (ifDrinking).
     */
    public static boolean shouldPause(boolean ifBreaking, boolean ifEating, boolean ifDrinking) {
        if (mc.field_1724 == null) return false;
        if (ifBreaking && mc.field_1761 != null && mc.field_1761.method_2923()) return true;
        if (!mc.field_1724.method_6115()) return false;

        class_1799 active = mc.field_1724.method_6030();
        boolean food = active.method_57826(class_9334.field_50075);
        boolean consumable = active.method_57826(class_9334.field_49651);
        if (ifEating && food) return true;
        return ifDrinking && consumable && !food;
    }
}
