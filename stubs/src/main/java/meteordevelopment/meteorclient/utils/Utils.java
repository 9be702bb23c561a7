// Stand-in for Meteor's Utils: whether a world is loaded, and the loaded block entities.
package meteordevelopment.meteorclient.utils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2586;
import net.minecraft.class_2818;

import static meteordevelopment.meteorclient.MeteorClient.mc;

public final class Utils {
    private Utils() {
    }

    /** "line-thickness" becomes "Line Thickness". */
    public static String nameToTitle(String name) {
        StringBuilder out = new StringBuilder();
        for (String part : name.split("-")) {
            if (part.isEmpty()) continue;
            if (out.length() > 0) out.append(' ');
            out.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return out.toString();
    }

    /** True while a world and the local player exist. */
    public static boolean canUpdate() {
        return mc != null && mc.field_1687 != null && mc.field_1724 != null;
    }

    /** The block entities of the loaded chunks within view distance of the player. */
    public static Iterable<class_2586> blockEntities() {
        List<class_2586> out = new ArrayList<>();
        if (mc.field_1687 == null) return out;
        int viewDist = mc.field_1690.method_38521();
        int pcx = mc.field_1724 != null ? mc.field_1724.method_31476().field_9181 : 0;
        int pcz = mc.field_1724 != null ? mc.field_1724.method_31476().field_9180 : 0;
        for (int cx = pcx - viewDist; cx <= pcx + viewDist; cx++) {
            for (int cz = pcz - viewDist; cz <= pcz + viewDist; cz++) {
                class_2818 chunk = mc.field_1687.method_8497(cx, cz);
                if (chunk != null) out.addAll(chunk.method_12214().values());
            }
        }
        return out;
    }
}
