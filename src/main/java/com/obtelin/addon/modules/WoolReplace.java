package com.obtelin.addon.modules;

import com.obtelin.addon.AddonTemplate;

import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.player.FindItemResult;
import meteordevelopment.meteorclient.utils.player.InvUtils;

import net.minecraft.class_1268;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_2596;
import net.minecraft.class_2868;
import net.minecraft.class_2885;
import net.minecraft.class_3481;

// Every block you place goes out as wool: just before the place packet the server is told the
// wool's hotbar slot, and just after it the real slot again, so your hotbar never moves.
public class WoolReplace extends Module {
    /** Set while our own slot packets go out, so they do not come back through beforeSend/afterSend. */
    private boolean sending;
    private boolean swapped;

    public WoolReplace() {
        super(AddonTemplate.WORLD_CATEGORY, "wool-replace", "Places wool from your hotbar instead of the block you are placing.");
    }

    public void beforeSend(class_2596<?> packet) {
        if (!isActive() || sending || mc.field_1724 == null) return;
        if (!(packet instanceof class_2885 place) || place.method_12546() != class_1268.field_5808) return;

        class_1799 held = mc.field_1724.method_6047();
        // Only block placements are replaced, and wool in hand needs nothing.
        if (!(held.method_7909() instanceof class_1747) || isWool(held)) return;

        FindItemResult wool = InvUtils.find(this::isWool, 0, 8);
        if (!wool.found()) return;

        selectSlot(wool.slot());
        swapped = true;
    }

    public void afterSend(class_2596<?> packet) {
        if (!swapped || sending) return;
        swapped = false;
        selectSlot(mc.field_1724.method_31548().method_67532());
    }

    private void selectSlot(int slot) {
        sending = true;
        try {
            mc.field_1724.field_3944.method_52787(new class_2868(slot));
        }
        finally {
            sending = false;
        }
    }

    private boolean isWool(class_1799 stack) {
        return stack.method_7909() instanceof class_1747 blockItem
            && blockItem.method_7711().method_9564().method_26164(class_3481.field_15481);
    }
}
