// Stand-in for Minecraft's PlayerPositionLookS2CPacket (intermediary class_2708): the server sets the
// local player's position and look (teleport id, the values, the relative flags).
package net.minecraft;

import java.util.Set;

public record class_2708(int comp_3133, class_10182 comp_3228, Set<class_2709> comp_3229) implements class_2596<class_2602> {
    public class_2708 {
        comp_3229 = Set.copyOf(comp_3229);
    }
}
