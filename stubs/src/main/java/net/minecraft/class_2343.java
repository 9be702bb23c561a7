// Stand-in for Minecraft's BlockEntityProvider: blocks that come with a block entity (intermediary class_2343).
package net.minecraft;

public interface class_2343 {
    /** The block entity for this block placed at pos. */
    class_2586 method_10123(class_2338 pos, class_2680 state);
}
