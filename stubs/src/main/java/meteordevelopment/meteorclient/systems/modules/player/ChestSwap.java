// Stand-in for Meteor's ChestSwap module: exchanges the worn chest piece between an elytra and a chestplate.
package meteordevelopment.meteorclient.systems.modules.player;

import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import net.minecraft.class_1304;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_7923;

public class ChestSwap extends Module {
    public ChestSwap() {
        super(Categories.Player, "chest-swap", "Automatically swaps between a chestplate and an elytra.");
    }

    @Override
    public void onActivate() {
        swap();
        toggle();
    }

    /**
     * Wearing an elytra: puts the first chestplate of the inventory on. Otherwise: puts the first
     * elytra on. The piece taken off goes into the slot the new one came from.
     */
    public void swap() {
        if (mc.field_1724 == null) return;
        class_1799 worn = mc.field_1724.method_6118(class_1304.field_6174);
        boolean wearingElytra = worn.method_31574(class_1802.field_8833);

        class_1661 inventory = mc.field_1724.method_31548();
        for (int slot = 0; slot < 36; slot++) {
            class_1799 stack = inventory.method_5438(slot);
            if (stack.method_7960()) continue;
            boolean fits = wearingElytra ? isChestplate(stack.method_7909()) : stack.method_31574(class_1802.field_8833);
            if (!fits) continue;

            inventory.method_5447(slot, worn);
            mc.field_1724.method_5673(class_1304.field_6174, stack);
            return;
        }
    }

    private static boolean isChestplate(class_1792 item) {
        return class_7923.field_41178.method_10221(item).method_12832().endsWith("_chestplate");
    }
}
