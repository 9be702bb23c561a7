// Stand-in for Meteor's EntityUtils.
package meteordevelopment.meteorclient.utils.entity;

import net.minecraft.class_1297;
import net.minecraft.class_1657;

public final class EntityUtils {
    private EntityUtils() {
    }

    /** A player's profile name, another entity's display name, or null for no entity. */
    public static String getName(class_1297 entity) {
        if (entity == null) return null;
        if (entity instanceof class_1657 player) return player.method_7334().name();
        return entity.method_5477().getString();
    }
}
