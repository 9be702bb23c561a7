package com.obtelin.addon.modules;

import com.obtelin.addon.AddonTemplate;

import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.world.BlockUtils;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2680;
import net.minecraft.class_2868;

// When the player is phased into blocks, mines the block at head height and/or feet height so
// you can walk out. It does not break blocks itself: it hands the position to Speed Mine
// through SpeedMine.requestBreak and lets Speed Mine do the work.
public class SelfMineOut extends Module {
    /**
     * What the module does with your hotbar while it mines.
     */
    public enum ToolSwitch {
        /** Tell the server we switched; your hotbar never moves. */
        Silent,
        /** Select the slot properly, and switch back when the block is out. */
        Visible,
        /** Not at all. Mine with whatever is already in your hand. */
        None
    }

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Boolean> head = sgGeneral.add(new BoolSetting.Builder()
        .name("head")
        .description("Mine the block your head is inside.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> feet = sgGeneral.add(new BoolSetting.Builder()
        .name("feet")
        .description("Mine the block your feet are inside.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Integer> delay = sgGeneral.add(new IntSetting.Builder()
        .name("delay")
        .description("Ticks between attempts, so it does not re-ask every tick while a block is breaking.")
        .defaultValue(2)
        .range(0, 40)
        .sliderRange(0, 20)
        .build()
    );

    private final Setting<ToolSwitch> toolSwitch = sgGeneral.add(new EnumSetting.Builder<ToolSwitch>()
        .name("tool-switch")
        .description("Hold the best tool for the block while it is mined out. Silent only tells the server, so your hotbar stays where it is; Visible also selects the slot.")
        .defaultValue(ToolSwitch.Silent)
        .build()
    );

    private final Setting<Boolean> chatFeedback = sgGeneral.add(new BoolSetting.Builder()
        .name("chat-feedback")
        .description("Say what it is mining, and warn once when Speed Mine is not enabled.")
        .defaultValue(true)
        .build()
    );

    /**
     * cooldown counts ticks to skip after Speed Mine accepts a request. warned keeps the "not
     * enabled" message to once per stretch of Speed Mine being off.
     */
    private int cooldown;
    private boolean warned;

    /**
     * True while we have put a tool in place for a block, so that the slot can be put back
     * once we are done.
     */
    private boolean holdingTool;
    /**
     * -1 means either no switch was made or it was Silent; releaseTool uses this to choose between
     * selecting a slot again and resending the current one.
     */
    private int restoreSlot = -1;

    public SelfMineOut() {
        super(AddonTemplate.BYPASS_CATEGORY, "universal-self-mine-out", "When you are phased into blocks, mines out the block in your head and/or your feet using Speed Mine.");
    }

    @Override
    public void onActivate() {
        // Start clean. holdingTool false means nothing from an earlier run gets restored.
        cooldown = 0;
        warned = false;
        holdingTool = false;
        restoreSlot = -1;
    }

    @Override
    public void onDeactivate() {
        // Put back any slot we switched to.
        releaseTool();
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        if (mc.field_1724 == null || mc.field_1687 == null) return;

        // While cooling down the whole tick is skipped, including the Speed Mine check. With delay
        // 2, the two ticks after a request do nothing and the third tries again.
        if (cooldown > 0) {
            cooldown--;
            return;
        }

        SpeedMine miner = Modules.get().get(SpeedMine.class);
        if (miner == null || !miner.isActive()) {
            // The tool only belongs to an ongoing break; without Speed Mine there is none.
            releaseTool();
            if (!warned && chatFeedback.get()) {
                warning("Speed Mine is not enabled - it is the miner this module drives.");
                warned = true;
            }
            return;
        }
        // Cleared so that losing Speed Mine again later warns again.
        warned = false;

        // Nothing still to break means there is no tool left to be holding either.
        class_2338 target = nextTarget();
        if (target == null) {
            releaseTool();
            return;
        }

        // The tool goes in before the request. holdingTool stays set until no target is left, so
        // moving on from head to feet keeps the first tool.
        ensureTool(mc.field_1687.method_8320(target));

        // Speed Mine owns the breaking; we only ask.
        if (miner.requestBreak(target)) {
            // Set only when Speed Mine accepts, so a refused request is retried on the very next
            // tick.
            cooldown = delay.get();
            if (chatFeedback.get()) info("Mining out %s (%s).", target.method_23854(), headOrFeet(target));
        }
    }

    /**
     * The next block worth mining, or null if there is none.
     *
     * The head block is checked before the feet block. The head height is taken from the
     * eye position.
     */
    private class_2338 nextTarget() {
        class_238 box = mc.field_1724.method_5829();
        // Horizontal centre of the bounding box. The head height is nudged 0.1 down and the feet
        // height 0.1 up, so a height sitting exactly on a block edge does not land in the block
        // beyond it.
        double x = (box.field_1323 + box.field_1320) / 2.0;
        double z = (box.field_1321 + box.field_1324) / 2.0;

        if (head.get()) {
            class_2338 p = class_2338.method_49637(x, mc.field_1724.method_33571().field_1351 - 0.1, z);
            if (needsMining(p)) return p;
        }

        if (feet.get()) {
            class_2338 p = class_2338.method_49637(x, box.field_1322 + 0.1, z);
            if (needsMining(p)) return p;
        }

        return null;
    }

    /**
     * Put the right tool in place for breaking this block, unless we already have.
     *
     * This is called every tick while a block is being broken, so it only switches once
     * instead of re-selecting the slot each tick.
     */
    private void ensureTool(class_2680 state) {
        // With None, holdingTool never becomes true, so releaseTool never touches the slot.
        if (holdingTool || toolSwitch.get() == ToolSwitch.None) return;
        // Every switch below needs field_3944, so nothing is switched without it.
        if (mc.field_1724.field_3944 == null) return;

        int slot = bestToolSlot(state);
        // No slot breaks this block faster than zero. holdingTool stays false and the next tick
        // tries again.
        if (slot == -1) return;
        // Already there: nothing to send, and nothing to undo either.
        if (slot == mc.field_1724.method_31548().method_67532()) return;

        if (toolSwitch.get() == ToolSwitch.Silent) {
            // Silent only reaches the server, and the real hotbar never changes - so
            // there is no slot to restore.
            mc.field_1724.field_3944.method_52787(new class_2868(slot));
        } else {
            // Visible moves the real slot, so remember where it was to put it back.
            restoreSlot = mc.field_1724.method_31548().method_67532();
            mc.field_1724.method_31548().method_61496(slot);
        }

        // Set in both modes; releaseTool tells them apart by restoreSlot.
        holdingTool = true;
    }

    /**
     * Put the slot back. Called when the block is out, when Speed Mine turns off under us,
     * and when we are turned off entirely.
     */
    private void releaseTool() {
        if (!holdingTool) {
            restoreSlot = -1;
            return;
        }
        holdingTool = false;

        // With no player or connection the state is dropped and nothing is sent.
        if (mc.field_1724 == null || mc.field_1724.field_3944 == null) {
            restoreSlot = -1;
            return;
        }

        if (restoreSlot != -1) {
            // Visible: select the real slot again.
            mc.field_1724.method_31548().method_61496(restoreSlot);
        } else {
            // Silent: the real slot is unchanged, so only the server needs telling where it
            // stands.
            mc.field_1724.field_3944.method_52787(new class_2868(mc.field_1724.method_31548().method_67532()));
        }
        restoreSlot = -1;
    }

    /** Hotbar slot with the highest break delta for this block, or -1 if none. */
    private int bestToolSlot(class_2680 state) {
        int best = -1;
        // Starting at 0 counts only slots with a positive delta. Because the comparison is strict,
        // the lowest slot wins a tie.
        double bestDelta = 0;

        // Hotbar slots 0-8 only.
        for (int i = 0; i < 9; i++) {
            double delta = BlockUtils.getBreakDelta(i, state);
            if (delta > bestDelta) {
                bestDelta = delta;
                best = i;
            }
        }

        return best;
    }

    private boolean needsMining(class_2338 pos) {
        class_2680 state = mc.field_1687.method_8320(pos);
        // Air never needs mining. Any other block counts only when method_1110 is false for its
        // shape here.
        if (state.method_26215()) return false;
        return !state.method_26220(mc.field_1687, pos).method_1110();
    }

    private String headOrFeet(class_2338 pos) {
        // This uses the player's own X and Z, not the box centre. Any position that does not match
        // is reported as "feet".
        class_2338 headPos = class_2338.method_49637(mc.field_1724.method_23317(), mc.field_1724.method_33571().field_1351 - 0.1, mc.field_1724.method_23321());
        return pos.equals(headPos) ? "head" : "feet";
    }

    public String getInfoString() {
        // Both on gives "HF"; both off gives an empty string.
        return (head.get() ? "H" : "") + (feet.get() ? "F" : "");
    }

    /** Whether a tool is currently switched in for a block being mined. */
    public boolean isHoldingTool() {
        return holdingTool;
    }
}
