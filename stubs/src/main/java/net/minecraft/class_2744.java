// Stand-in for Minecraft's EntityEquipmentUpdateS2CPacket (intermediary class_2744).
package net.minecraft;

import com.mojang.datafixers.util.Pair;

import java.util.List;

/**
 * Holds an entity id and an unmodifiable copy of the equipment list.
 */
public class class_2744 implements class_2596<class_2602> {
    private final int entityId;
    private final List<Pair<class_1304, class_1799>> equipmentList;

    public class_2744(int entityId, List<Pair<class_1304, class_1799>> equipmentList) {
        this.entityId = entityId;
        this.equipmentList = List.copyOf(equipmentList);
    }

    public int method_11820() {
        return entityId;
    }

    public List<Pair<class_1304, class_1799>> method_30145() {
        return equipmentList;
    }
}
