// Stand-in for Minecraft's EntityPositionS2CPacket, an entity teleport (intermediary class_2777).
package net.minecraft;

import java.util.Set;

public record class_2777(int comp_3237, class_10182 comp_3238, Set<class_2709> comp_3239, boolean comp_3240) implements class_2596<class_2602> {
    public class_2777 {
        comp_3239 = Set.copyOf(comp_3239);
    }
}
