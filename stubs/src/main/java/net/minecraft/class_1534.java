// Stand-in for Minecraft's PaintingEntity (intermediary class_1534): a one-block painting in the
// block at its position, hanging on the neighbour opposite its facing.
package net.minecraft;

public class class_1534 extends class_1297 {
    private final class_2338 attachedPos;
    private final class_2350 facing;

    /** A painting in the block at pos, facing (horizontally) away from its wall. */
    public class_1534(class_1937 world, class_2338 pos, class_2350 facing) {
        super(class_1299.PAINTING, world);
        this.attachedPos = pos;
        this.facing = facing;
        class_238 box = method_5829();
        method_5814((box.field_1323 + box.field_1320) / 2, box.field_1322, (box.field_1321 + box.field_1324) / 2);
    }

    @Override
    public class_2350 method_5735() {
        return facing;
    }

    /** The block position the painting is in. */
    public class_2338 method_59940() {
        return attachedPos;
    }

    @Override
    public class_238 method_5829() {
        return class_1533.decorationBox(attachedPos, facing, 1.0, 1.0);
    }
}
