/*
 * Each pre-tick the module holds the forward key, optionally sprints, jumps whenever grounded and
 * not sneaking, then places up to blocks-per-tick blocks along a straight line ahead. Whenever the
 * player stands on the ground, that block level is stored in groundY, so placements made mid-hop
 * keep the same height; after activation nothing is placed until the first grounded tick. The line
 * follows yaw only and runs from one block ahead out to min(distance, 8). Each position must be
 * within 4.5 blocks of the eyes and placeable. Deactivating releases the forward key that travel()
 * holds down.
 */
package com.obtelin.addon.modules;

import com.obtelin.addon.AddonTemplate;

import java.util.List;

import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BlockListSetting;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.player.FindItemResult;
import meteordevelopment.meteorclient.utils.player.InvUtils;
import meteordevelopment.meteorclient.utils.world.BlockUtils;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1747;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;

/**
 * Sprints and bunny-hops forward with no jump delay while a line of blocks is laid a few blocks in
 * front of you.
 */
public class PlaceTravel extends Module {
    /**
     * Compared squared in inReach against the eye-to-block-center distance, so 4.5 becomes 20.25
     * and no square root is needed.
     */
    private static final double REACH = 4.5;
    /**
     * Hard cap on line steps regardless of the distance setting, so a distance of 10000 still
     * checks at most 8 positions per tick.
     */
    private static final int MAX_DISTANCE = 8;

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Integer> distance = sgGeneral.add(new IntSetting.Builder()
        .name("distance")
        .description("How many blocks ahead the line is placed. Each step is one block further in front of you; anything beyond your block reach is skipped.")
        .defaultValue(2)
        .range(0, 10000)
        .sliderRange(0, 10000)
        .build()
    );

    private final Setting<LineHeight> height = sgGeneral.add(new EnumSetting.Builder<LineHeight>()
        .name("height")
        .description("Where the line sits relative to the block level you are running on. Floor keeps the path under you solid; Head and Above head build the line over you.")
        .defaultValue(LineHeight.Floor)
        .build()
    );

    private final Setting<Integer> blocksPerTick = sgGeneral.add(new IntSetting.Builder()
        .name("blocks-per-tick")
        .description("How many blocks of the line are placed per tick.")
        .defaultValue(2)
        .range(0, 10000)
        .sliderRange(0, 10000)
        .build()
    );

    private final Setting<List<class_2248>> blocks = sgGeneral.add(new BlockListSetting.Builder()
        .name("blocks")
        .description("Which blocks may be used for the line. Only blocks you actually carry are used.")
        .defaultValue(class_2246.field_10515, class_2246.field_10445, class_2246.field_10566)
        .build()
    );

    private final Setting<Boolean> sprint = sgGeneral.add(new BoolSetting.Builder()
        .name("sprint")
        .description("Keeps you sprinting.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> jump = sgGeneral.add(new BoolSetting.Builder()
        .name("jump")
        .description("Jumps the instant you land - the vanilla jump cooldown is skipped, so the hops never stall.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> rotate = sgGeneral.add(new BoolSetting.Builder()
        .name("rotate")
        .description("Silently rotates towards the blocks it places.")
        .defaultValue(true)
        .build()
    );

    // Block level of the last tick spent on the ground, so the line stays level while airborne.
    private int groundY;
    /**
     * False until a grounded tick records groundY, which keeps place() from using an unset level.
     */
    private boolean hasGroundY;

    public PlaceTravel() {
        super(AddonTemplate.MOVEMENT_CATEGORY, "place-travel", "Sprints and bunny-hops forward with no jump delay while laying a straight line of blocks ahead of you - built for running the nether roof.");
    }

    @Override
    public void onActivate() {
        // Cleared on every activation so a ground level left over from a previous session is never
        // used.
        hasGroundY = false;
    }

    @Override
    public void onDeactivate() {
        // travel() presses forward every tick, so without releasing it here the player would keep
        // walking after the module is off.
        mc.field_1690.field_1894.method_23481(false);
    }

    @Override
    public String getInfoString() {
        return distance.get() + " ahead";
    }

    @EventHandler
    private void onTick(TickEvent.Pre event) {
        // Skips ticks with no player, world or interaction manager, for example while on a menu
        // screen.
        if (mc.field_1724 == null || mc.field_1687 == null || mc.field_1761 == null) return;

        // Only grounded ticks update groundY, so the rising block position during a hop does not
        // lift the line.
        if (mc.field_1724.method_24828()) {
            groundY = mc.field_1724.method_24515().method_10264();
            hasGroundY = true;
        }

        travel();
        if (hasGroundY) place();
    }

    private void travel() {
        mc.field_1690.field_1894.method_23481(true);
        if (sprint.get()) mc.field_1724.method_5728(true);

        // Calling jump directly bypasses the vanilla jump cooldown, so the hops chain without delay.
        if (jump.get() && mc.field_1724.method_24828() && !mc.field_1724.method_5715()) {
            mc.field_1724.method_6043();
        }
    }

    private void place() {
        // A budget of zero turns placing off, while travel() above still runs.
        if (blocksPerTick.get() <= 0) return;

        // Only a hotbar block item whose block is in the list qualifies; without one, nothing is
        // placed this tick.
        FindItemResult item = InvUtils.findInHotbar(stack -> {
            if (stack.method_7909() instanceof class_1747 blockItem) return blocks.get().contains(blockItem.method_7711());
            return false;
        });
        if (!item.found()) return;

        // "Forward" straight ahead on the flat plane, independent of pitch - so looking down (or
        // straight down) still lays a flat line ahead of you instead of pointing at your feet.
        double yaw = Math.toRadians(mc.field_1724.method_36454());
        // Horizontal unit vector from yaw: yaw 0 gives (0, 1), which is +Z, and yaw 90 gives (-1,
        // 0), which is -X.
        double fx = -Math.sin(yaw);
        double fz = Math.cos(yaw);

        class_2338 origin = mc.field_1724.method_24515();
        int maxSteps = Math.min(distance.get(), MAX_DISTANCE);

        int placed = 0;
        // Steps start at 1, the nearest block ahead, and the budget check ends the loop once
        // enough blocks have gone down this tick.
        for (int i = 1; i <= maxSteps; i++) {
            if (placed >= blocksPerTick.get()) break;

            // Rounding snaps diagonals to the grid: at yaw 45, step 1 gives (-1, +1) and step 2
            // rounds -1.414 and 1.414 to the same (-1, +1), so a position can repeat and then
            // fails canPlace once it is filled.
            int x = origin.method_10263() + (int) Math.round(fx * i);
            int z = origin.method_10260() + (int) Math.round(fz * i);
            // The Y comes from the stored ground level, not the current position, and Floor's -1
            // targets the layer below the feet.
            class_2338 pos = new class_2338(x, groundY + height.get().offset, z);

            // Out-of-reach or unplaceable positions are skipped without using the per-tick budget.
            if (!inReach(pos)) continue;
            if (!BlockUtils.canPlace(pos, true)) continue;
            // Only successful placements count toward blocks-per-tick.
            if (BlockUtils.place(pos, item, rotate.get(), 50, true, true, true)) placed++;
        }
    }

    private boolean inReach(class_2338 pos) {
        class_243 center = class_243.method_24953(pos);
        return mc.field_1724.method_33571().method_1025(center) <= REACH * REACH;
    }

    /**
     * Each offset is added to groundY to choose the line's layer.
     */
    public enum LineHeight {
        Floor(-1),
        Feet(0),
        Head(1),
        AboveHead(2);

        private final int offset;

        LineHeight(int offset) {
            this.offset = offset;
        }

        @Override
        public String toString() {
            return switch (this) {
                case Floor -> "Floor";
                case Feet -> "Feet";
                case Head -> "Head";
                case AboveHead -> "Above head";
            };
        }
    }
}
