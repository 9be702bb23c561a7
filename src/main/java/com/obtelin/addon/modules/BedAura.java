package com.obtelin.addon.modules;

import com.obtelin.addon.AddonTemplate;

import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.renderer.ShapeMode;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.Utils;
import meteordevelopment.meteorclient.utils.entity.DamageUtils;
import meteordevelopment.meteorclient.utils.entity.EntityUtils;
import meteordevelopment.meteorclient.utils.entity.SortPriority;
import meteordevelopment.meteorclient.utils.entity.TargetUtils;
import meteordevelopment.meteorclient.utils.player.FindItemResult;
import meteordevelopment.meteorclient.utils.player.InvUtils;
import meteordevelopment.meteorclient.utils.player.PlayerUtils;
import meteordevelopment.meteorclient.utils.player.Rotations;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;
import meteordevelopment.meteorclient.utils.world.BlockUtils;
import meteordevelopment.meteorclient.utils.world.CardinalDirection;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1748;
import net.minecraft.class_1802;
import net.minecraft.class_2244;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2587;
import net.minecraft.class_2868;
import net.minecraft.class_3965;

public class BedAura extends Module {

    private final SettingGroup sgGeneral = settings.getDefaultGroup();
    private final SettingGroup sgTargeting = settings.createGroup("Targeting");
    private final SettingGroup sgItems = settings.createGroup("Items");
    private final SettingGroup sgPause = settings.createGroup("Pause");
    private final SettingGroup sgRender = settings.createGroup("Render");

    private final Setting<Integer> placeDelay = sgGeneral.add(new IntSetting.Builder()
        .name("place-delay")
        .description("Ticks between placements.")
        .defaultValue(5)
        .range(0, 10000)
        .sliderRange(0, 20)
        .build()
    );

    private final Setting<Boolean> strictDirection = sgGeneral.add(new BoolSetting.Builder()
        .name("strict-direction")
        .description("Only place beds along the direction you are already facing.")
        .defaultValue(false)
        .build()
    );

    private final Setting<Boolean> swing = sgGeneral.add(new BoolSetting.Builder()
        .name("swing")
        .description("Swing your hand client-side when placing.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Double> targetRange = sgTargeting.add(new DoubleSetting.Builder()
        .name("target-range")
        .description("How far away a player can be to be targeted, in blocks.")
        .defaultValue(4.5)
        .range(0, 10000)
        .sliderRange(0, 10)
        .build()
    );

    private final Setting<SortPriority> priority = sgTargeting.add(new EnumSetting.Builder<SortPriority>()
        .name("target-priority")
        .description("Which player to pick when several are in range.")
        .defaultValue(SortPriority.LowestHealth)
        .build()
    );

    private final Setting<Double> minDamage = sgTargeting.add(new DoubleSetting.Builder()
        .name("min-damage")
        .description("The least damage a placement has to do to the target.")
        .defaultValue(7)
        .range(0, 10000)
        .sliderRange(0, 36)
        .build()
    );

    private final Setting<Double> maxSelfDamage = sgTargeting.add(new DoubleSetting.Builder()
        .name("max-self-damage")
        .description("The most damage a placement may do to you.")
        .defaultValue(7)
        .range(0, 10000)
        .sliderRange(0, 36)
        .build()
    );

    private final Setting<Boolean> antiSuicide = sgTargeting.add(new BoolSetting.Builder()
        .name("anti-suicide")
        .description("Never place or pop something that would kill you.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Double> placeRange = sgTargeting.add(new DoubleSetting.Builder()
        .name("place-range")
        .description("How far away you may place, in blocks.")
        .defaultValue(4.5)
        .range(0, 10000)
        .sliderRange(0, 6)
        .build()
    );

    private final Setting<Boolean> autoSwitch = sgItems.add(new BoolSetting.Builder()
        .name("auto-switch")
        .description("Silently switch to the bed / anchor / glowstone when needed.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Integer> anchorCharges = sgItems.add(new IntSetting.Builder()
        .name("anchor-charges")
        .description("How many glowstone charges to put into a respawn anchor before popping it (more charges = more damage).")
        .defaultValue(2)
        .range(1, 4)
        .sliderRange(1, 4)
        .build()
    );

    private final Setting<Integer> chargeDelay = sgItems.add(new IntSetting.Builder()
        .name("charge-delay")
        .description("Ticks between anchor charges (an anchor cannot take two in the same tick).")
        .defaultValue(3)
        .range(0, 10000)
        .sliderRange(0, 10)
        .build()
    );

    private final Setting<Boolean> pauseOnEat = sgPause.add(new BoolSetting.Builder()
        .name("pause-on-eat")
        .description("Stops while you are eating.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> pauseOnDrink = sgPause.add(new BoolSetting.Builder()
        .name("pause-on-drink")
        .description("Stops while you are drinking.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> pauseOnMine = sgPause.add(new BoolSetting.Builder()
        .name("pause-on-mine")
        .description("Stops while you are mining.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> render = sgRender.add(new BoolSetting.Builder()
        .name("render")
        .description("Draws the block it is aiming at.")
        .defaultValue(true)
        .build()
    );

    private final Setting<ShapeMode> shapeMode = sgRender.add(new EnumSetting.Builder<ShapeMode>()
        .name("shape-mode")
        .description("How the box is drawn.")
        .defaultValue(ShapeMode.Both)
        .build()
    );

    private final Setting<SettingColor> sideColor = sgRender.add(new ColorSetting.Builder()
        .name("side-color")
        .description("Fill colour of the box.")
        .defaultValue(new SettingColor(196, 116, 240, 45))
        .build()
    );

    private final Setting<SettingColor> lineColor = sgRender.add(new ColorSetting.Builder()
        .name("line-color")
        .description("Outline colour of the box.")
        .defaultValue(new SettingColor(196, 116, 240, 220))
        .build()
    );

    private class_1657 target;
    private class_2338 placePos;
    private class_2338 livePos;

    private enum Mode { Bed, Anchor }

    private Mode mode = Mode.Bed;
    private CardinalDirection direction = CardinalDirection.North;
    private int placeTimer;
    private int chargeTimer;
    private int chargesLeft;

    public BedAura() {
        super(AddonTemplate.COMBAT_CATEGORY, "mf-bed-aura",
            "Places and pops beds in the Nether/End and charged respawn anchors in the Overworld/End - whichever the dimension allows.");
    }

    @Override
    public void onActivate() {
        placeTimer = 0;
        chargeTimer = 0;
        chargesLeft = 0;
        placePos = null;
        livePos = null;
    }

    @Override
    public void onDeactivate() {
        placePos = null;
        livePos = null;
        chargesLeft = 0;
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        if (mc.field_1724 == null || mc.field_1687 == null) return;
        if (PlayerUtils.shouldPause(pauseOnMine.get(), pauseOnEat.get(), pauseOnDrink.get())) return;

        if (livePos != null) {
            if (alive(livePos)) {
                if (mode == Mode.Anchor && chargesLeft > 0) {
                    chargeAnchor(livePos);
                } else {
                    detonate(livePos);
                    livePos = null;
                    chargesLeft = 0;
                    placeTimer = placeDelay.get();
                }
                return;
            }
            livePos = null;
            chargesLeft = 0;
        }

        target = TargetUtils.getPlayerTarget(targetRange.get(), priority.get());
        if (target == null) { placePos = null; return; }

        if (placeTimer > 0) { placeTimer--; return; }

        pickMode();
        placePos = findPlace();
        if (placePos == null) return;

        if (place()) {
            livePos = placePos;
            placePos = null;
            chargesLeft = (mode == Mode.Anchor) ? Math.max(1, anchorCharges.get()) : 0;
            placeTimer = placeDelay.get();
            chargeTimer = 0;
        }
    }

    private void pickMode() {
        String dim = mc.field_1687.method_27983().method_29177().method_12832();

        // Beds explode everywhere but the overworld, anchors everywhere but the nether
        boolean bedsWork = !dim.equals("overworld");
        boolean anchorsWork = !dim.equals("the_nether");

        boolean hasBed = findBed().found();
        boolean hasAnchor = InvUtils.find(class_1802.field_23141).found();

        if (bedsWork && hasBed) mode = Mode.Bed;
        else if (anchorsWork && hasAnchor) mode = Mode.Anchor;
        else if (bedsWork) mode = Mode.Bed;
        else if (anchorsWork) mode = Mode.Anchor;
    }

    private FindItemResult findBed() {
        return InvUtils.find(itemStack -> itemStack.method_7909() instanceof class_1748);
    }

    private class_2338 findPlace() {
        if (target == null || mc.field_1724 == null) return null;

        if (mode == Mode.Bed && !findBed().found()) return null;
        if (mode == Mode.Anchor && !InvUtils.find(class_1802.field_23141).found()) return null;

        int[] heights = { 1, 0, 2 };
        for (int up : heights) {
            for (CardinalDirection dir : CardinalDirection.values()) {
                if (strictDirection.get() &&
                    dir.toDirection() != mc.field_1724.method_5735() &&
                    dir.toDirection() != mc.field_1724.method_5735().method_10153()) continue;

                class_2338 base = target.method_24515().method_10086(up);
                class_2338 clicked = (mode == Mode.Bed) ? base.method_10093(dir.toDirection()) : base;

                if (!canReach(clicked)) continue;
                if (!mc.field_1687.method_8320(clicked).method_45474()) continue;
                if (mode == Mode.Bed && !mc.field_1687.method_8320(base).method_45474()) continue;
                if (!BlockUtils.canPlace(clicked)) continue;

                class_243 blast = class_243.method_24953(base);
                double enemy = damage(blast);
                double self = selfDamage(blast);
                if (enemy < minDamage.get()) continue;
                if (self >= maxSelfDamage.get()) continue;
                if (antiSuicide.get() && PlayerUtils.getTotalHealth() - self <= 0) continue;

                direction = dir;
                return clicked;
            }
        }
        return null;
    }

    private double damage(class_243 blast) {
        if (target == null) return 0;
        return (mode == Mode.Bed) ? DamageUtils.bedDamage(target, blast)
            : DamageUtils.anchorDamage(target, blast);
    }

    private double selfDamage(class_243 blast) {
        if (mc.field_1724 == null) return 0;
        return (mode == Mode.Bed) ? DamageUtils.bedDamage(mc.field_1724, blast)
            : DamageUtils.anchorDamage(mc.field_1724, blast);
    }

    private boolean canReach(class_2338 pos) {
        if (mc.field_1724 == null) return false;
        return mc.field_1724.method_56093(pos, placeRange.get());
    }

    private boolean place() {
        if (placePos == null) return false;
        FindItemResult item = (mode == Mode.Bed) ? findBed() : InvUtils.find(class_1802.field_23141);
        if (!item.found()) return false;

        if (!item.isHotbar() && !item.isOffhand()) {
            if (!autoSwitch.get()) return false;
            // Move the item into the hotbar now, place on a later tick
            FindItemResult slot = InvUtils.findEmpty();
            if (slot.found() && slot.isHotbar()) InvUtils.move().from(item.slot()).toHotbar(slot.slot());
            return false;
        }

        if (mode == Mode.Bed) {
            double yaw = switch (direction) {
                case East -> 90;
                case South -> 180;
                case West -> -90;
                default -> 0;
            };
            class_2338 pos = placePos;
            Rotations.rotate(yaw, Rotations.getPitch(pos),
                () -> BlockUtils.place(pos, item, false, 50, swing.get(), true, true));
        } else {
            BlockUtils.place(placePos, item, true, 50, swing.get(), true, true);
        }
        return true;
    }

    private void chargeAnchor(class_2338 pos) {
        if (chargeTimer > 0) { chargeTimer--; return; }

        FindItemResult glowstone = InvUtils.findInHotbar(class_1802.field_8801);
        if (!glowstone.found()) { chargesLeft = 0; return; }

        useOn(pos, glowstone.slot(), false);
        chargesLeft--;
        chargeTimer = chargeDelay.get();
    }

    private void detonate(class_2338 pos) {
        boolean offhandGlow = mc.field_1724 != null
            && mc.field_1724.method_6079().method_31574(class_1802.field_8801);

        if (!offhandGlow) {
            useOn((mode == Mode.Bed) ? bedPos(pos) : pos, -1, true);
            return;
        }

        // Glowstone in the offhand would charge the anchor instead of popping it, so use the main hand with something else
        FindItemResult clean = InvUtils.findEmpty();
        if (!clean.found() || !clean.isHotbar()) {
            clean = InvUtils.findInHotbar(itemStack ->
                !itemStack.method_31574(class_1802.field_8801) && !itemStack.method_7960());
        }
        if (clean.found() && clean.isHotbar()) {
            useOn((mode == Mode.Bed) ? bedPos(pos) : pos, clean.slot(), false);
        }
    }

    // Nearest bed block within 3 blocks of the given position, or the position itself
    private class_2338 bedPos(class_2338 near) {
        if (mc.field_1687 == null) return near;
        double bestDistanceSq = 9;
        class_2338 found = null;
        for (class_2586 blockEntity : Utils.blockEntities()) {
            if (!(blockEntity instanceof class_2587)) continue;
            class_2338 pos = blockEntity.method_11016();
            if (!(mc.field_1687.method_8320(pos).method_26204() instanceof class_2244)) continue;
            double distanceSq = pos.method_10262(near);
            if (distanceSq <= bestDistanceSq) { bestDistanceSq = distanceSq; found = pos; }
        }
        return (found != null) ? found : near;
    }

    private void useOn(class_2338 pos, int slot, boolean offHand) {
        if (mc.field_1724 == null || mc.field_1761 == null) return;

        boolean sneaking = mc.field_1724.method_5715();
        if (sneaking) mc.field_1724.method_5660(false);

        int original = mc.field_1724.method_31548().method_67532();
        boolean swap = autoSwitch.get() && slot >= 0 && slot != original;
        if (swap) mc.field_1724.field_3944.method_52787(new class_2868(slot));

        class_3965 hit = new class_3965(class_243.method_24953(pos), class_2350.field_11036, pos, false);
        var result = mc.field_1761.method_2896(mc.field_1724,
            offHand ? class_1268.field_5810 : class_1268.field_5808, hit);

        if (result.method_23665()) mc.field_1724.method_6104(offHand ? class_1268.field_5810 : class_1268.field_5808);
        else if (swing.get()) mc.field_1724.method_6104(class_1268.field_5808);

        if (swap) mc.field_1724.field_3944.method_52787(new class_2868(original));
        if (sneaking) mc.field_1724.method_5660(true);
    }

    private boolean alive(class_2338 pos) {
        if (mc.field_1687 == null) return false;
        if (mode == Mode.Bed) {
            return !bedPos(pos).equals(pos) || mc.field_1687.method_8320(pos).method_26204() instanceof class_2244;
        }
        return mc.field_1687.method_8320(pos).method_27852(class_2246.field_23152);
    }

    @EventHandler
    private void onRender(Render3DEvent event) {
        class_2338 pos = (livePos != null) ? livePos : placePos;
        if (!render.get() || pos == null) return;

        class_238 box = new class_238(pos.method_10263(), pos.method_10264(), pos.method_10260(),
            pos.method_10263() + 1, pos.method_10264() + 1, pos.method_10260() + 1);
        event.renderer.box(box, sideColor.get(), lineColor.get(), shapeMode.get(), 0);
    }

    @Override
    public String getInfoString() {
        String who = EntityUtils.getName(target);
        if (who == null) who = "";
        String what = (mode == Mode.Bed) ? "bed" : "anchor";
        return who.isEmpty() ? what : who + " " + what;
    }
}
