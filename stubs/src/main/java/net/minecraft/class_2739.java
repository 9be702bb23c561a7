// Stand-in for Minecraft's EntityTrackerUpdateS2CPacket (intermediary class_2739): an entity id and
// the tracked data entries that changed.
package net.minecraft;

import java.util.List;

public record class_2739(int comp_1127, List<?> comp_1128) implements class_2596<class_2602> {
    public class_2739 {
        comp_1128 = List.copyOf(comp_1128);
    }
}
