// Stand-in for Minecraft's ItemFrameEntity (intermediary class_1533): a frame in the block at its
// position, hanging on the neighbour opposite its facing, holding a stack.
package net.minecraft;

public class class_1533 extends class_1297 {
    private final class_2338 attachedPos;
    private final class_2350 facing;
    private class_1799 heldStack = class_1799.field_8037;

    /** A frame in the block at pos, facing away from the block it hangs on. */
    public class_1533(class_1937 world, class_2338 pos, class_2350 facing) {
        super(class_1299.ITEM_FRAME, world);
        this.attachedPos = pos;
        this.facing = facing;
        class_238 box = method_5829();
        method_5814((box.field_1323 + box.field_1320) / 2, box.field_1322, (box.field_1321 + box.field_1324) / 2);
    }

    /** The direction the frame faces (may be up or down). */
    public class_2350 method_58149() {
        return facing;
    }

    @Override
    public class_2350 method_5735() {
        return facing.method_10166().method_10178() ? class_2350.field_11043 : facing;
    }

    /** The block position the frame is in. */
    public class_2338 method_59940() {
        return attachedPos;
    }

    public class_1799 method_6940() {
        return heldStack;
    }

    public void method_6935(class_1799 stack) {
        heldStack = stack == null ? class_1799.field_8037 : stack;
    }

    /** A 12/16 square, 1/16 thick, against the face of the block it hangs on. */
    @Override
    public class_238 method_5829() {
        return decorationBox(attachedPos, facing, 0.75, 0.75);
    }

    static class_238 decorationBox(class_2338 pos, class_2350 facing, double width, double height) {
        class_243 c = class_243.method_24953(pos);
        double depth = 1.0 / 16.0;
        double cx = c.field_1352 - facing.method_10148() * (0.5 - depth / 2);
        double cy = c.field_1351 - facing.method_10164() * (0.5 - depth / 2);
        double cz = c.field_1350 - facing.method_10165() * (0.5 - depth / 2);
        double sx, sy, sz;
        switch (facing.method_10166()) {
            case field_11048 -> { sx = depth; sy = height; sz = width; }
            case field_11052 -> { sx = width; sy = depth; sz = height; }
            default -> { sx = width; sy = height; sz = depth; }
        }
        return new class_238(cx - sx / 2, cy - sy / 2, cz - sz / 2, cx + sx / 2, cy + sy / 2, cz + sz / 2);
    }
}
