// Stand-in for Minecraft's EntitiesDestroyS2CPacket, entities removed from the client world (intermediary class_2716).
package net.minecraft;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;
import it.unimi.dsi.fastutil.ints.IntLists;

public class class_2716 implements class_2596<class_2602> {
    private final IntList entityIds;

    public class_2716(int... entityIds) {
        this.entityIds = IntLists.unmodifiable(new IntArrayList(entityIds));
    }

    public IntList method_36548() {
        return entityIds;
    }
}
