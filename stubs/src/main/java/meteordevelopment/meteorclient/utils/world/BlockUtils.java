// Stand-in for Meteor's BlockUtils: placement checks, placing against a neighbour, and break speed.
package meteordevelopment.meteorclient.utils.world;

import meteordevelopment.meteorclient.utils.player.FindItemResult;
import meteordevelopment.meteorclient.utils.player.InvUtils;
import meteordevelopment.meteorclient.utils.player.Rotations;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2879;
import net.minecraft.class_3481;
import net.minecraft.class_3965;
import net.minecraft.class_7923;

import static meteordevelopment.meteorclient.MeteorClient.mc;

public final class BlockUtils {
    private BlockUtils() {
    }

    public static boolean canPlace(class_2338 pos) {
        return canPlace(pos, true);
    }

    /** The block there can be replaced and, with checkEntities, no entity but a dropped item is inside the block. */
    public static boolean canPlace(class_2338 pos, boolean checkEntities) {
        if (pos == null || mc.field_1687 == null) return false;
        if (!mc.field_1687.method_8320(pos).method_45474()) return false;
        if (!checkEntities) return true;
        for (class_1297 entity : mc.field_1687.method_8335(null, new class_238(pos))) {
            if (!(entity instanceof class_1542)) return false;
        }
        return true;
    }

    /** The side of a solid neighbour to click so a block lands at pos, or null (then the block is placed against itself). */
    public static class_2350 getPlaceSide(class_2338 pos) {
        for (class_2350 side : class_2350.values()) {
            class_2680 neighbour = mc.field_1687.method_8320(pos.method_10093(side));
            if (!neighbour.method_45474()) return side;
        }
        return null;
    }

    /**
     * Places the found item at pos: clicks the face of a solid neighbour (or pos itself when there is
     * none), swapping the item into the hand first when needed and optionally rotating silently
     * first (the click then happens when the rotation is sent). False when it cannot be placed.
     */
    public static boolean place(class_2338 pos, FindItemResult item, boolean rotate, int rotationPriority, boolean swingHand,
                                boolean checkEntities, boolean swapBack) {
        if (item == null || !item.found() || mc.field_1724 == null) return false;
        if (!canPlace(pos, checkEntities)) return false;

        class_2350 side = getPlaceSide(pos);
        class_2338 neighbour = side == null ? pos : pos.method_10093(side);
        class_2350 face = side == null ? class_2350.field_11036 : side.method_10153();
        class_243 hitPos = class_243.method_24953(neighbour).method_1031(face.method_10148() * 0.5, face.method_10164() * 0.5, face.method_10165() * 0.5);
        class_3965 hit = new class_3965(hitPos, face, neighbour, false);

        Runnable action = () -> {
            class_1268 hand = item.getHand();
            boolean swapped = false;
            if (hand == null) {
                if (!InvUtils.swap(item.slot(), swapBack)) return;
                hand = class_1268.field_5808;
                swapped = true;
            }
            interact(hit, hand, swingHand);
            if (swapped && swapBack) InvUtils.swapBack();
        };

        if (rotate) Rotations.rotate(Rotations.getYaw(hitPos), Rotations.getPitch(hitPos), rotationPriority, action);
        else action.run();
        return true;
    }

    public static boolean place(class_2338 pos, FindItemResult item, boolean rotate, int rotationPriority, boolean checkEntities) {
        return place(pos, item, rotate, rotationPriority, true, checkEntities, true);
    }

    /** Uses the hand on the block face through the interaction manager; swings the hand or only tells the server. */
    public static void interact(class_3965 hit, class_1268 hand, boolean swing) {
        if (mc.field_1724 == null || mc.field_1761 == null) return;
        mc.field_1761.method_2896(mc.field_1724, hand, hit);
        if (swing) mc.field_1724.method_6104(hand);
        else if (mc.method_1562() != null) mc.method_1562().method_52787(new class_2879(hand));
    }

    /**
     * Break progress per tick of the block with the stack in that inventory slot: mining speed
     * divided by hardness and by 30 (the stack is the right tool, or the block needs none) or 100;
     * 0 for unbreakable blocks, 1 for instantly broken ones. The right tool is a pickaxe, axe or
     * shovel whose mineable tag the block has; its speed follows the material (wooden 2, stone 4,
     * copper 5, iron 6, diamond 8, netherite 9, golden 12), anything else mines at 1. Tool tiers are
     * not checked.
     */
    public static double getBreakDelta(int slot, class_2680 state) {
        if (mc.field_1724 == null) return 0;
        float hardness = state.method_26204().method_36555();
        if (hardness < 0) return 0;
        if (hardness == 0) return 1;
        class_1799 stack = mc.field_1724.method_31548().method_5438(slot);
        boolean rightTool = !stack.method_7960() && isRightTool(stack, state);
        double speed = rightTool ? toolSpeed(stack) : 1;
        boolean canHarvest = !state.method_29291() || rightTool;
        return speed / hardness / (canHarvest ? 30 : 100);
    }

    private static String itemPath(class_1799 stack) {
        return class_7923.field_41178.method_10221(stack.method_7909()).method_12832();
    }

    private static boolean isRightTool(class_1799 stack, class_2680 state) {
        String path = itemPath(stack);
        if (path.endsWith("_pickaxe")) return state.method_26164(class_3481.field_33715);
        if (path.endsWith("_axe")) return state.method_26164(class_3481.field_33713);
        if (path.endsWith("_shovel")) return state.method_26164(class_3481.field_33716);
        return false;
    }

    private static double toolSpeed(class_1799 stack) {
        String path = itemPath(stack);
        if (path.startsWith("wooden_")) return 2;
        if (path.startsWith("stone_")) return 4;
        if (path.startsWith("copper_")) return 5;
        if (path.startsWith("iron_")) return 6;
        if (path.startsWith("diamond_")) return 8;
        if (path.startsWith("netherite_")) return 9;
        if (path.startsWith("golden_")) return 12;
        return 1;
    }
}
