// Stand-in for Minecraft's LivingEntity (intermediary class_1309): health, absorption, effects, attributes, equipment, hands, item use.
package net.minecraft;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_1309 extends class_1297 {
    private final Map<class_6880<class_1320>, Double> attributeBases = new HashMap<>();
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private final Map<class_1304, class_1799> equipment = new HashMap<>();
    private float health;
    private float absorption;
    private class_1309 attacker;
    private class_1799 activeItem = class_1799.field_8037;
    private class_1268 activeHand = class_1268.field_5808;
    /** The hand swinging right now, or null. */
    private class_1268 swingingHand;

    public class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        this.health = method_6063();
    }

    // region attributes

    /** The value of an attribute: its base (the default unless set). */
    public double method_45325(class_6880<class_1320> attribute) {
        Double base = attributeBases.get(attribute);
        return base != null ? base : attribute.comp_349().method_6169();
    }

    /** Stand-in: sets the base value of an attribute. */
    public void setAttributeBase(class_6880<class_1320> attribute, double value) {
        attributeBases.put(attribute, value);
        method_5814(method_23317(), method_23318(), method_23321());
    }

    /** The dimensions of the type in the pose, scaled by the scale attribute. */
    @Override
    public class_4048 method_18377(class_4050 pose) {
        return super.method_18377(pose).method_18383((float) method_45325(class_5134.field_47760));
    }

    // endregion

    // region health

    public float method_6032() {
        return health;
    }

    /** Sets health, kept between 0 and the maximum. */
    public void method_6033(float health) {
        this.health = Math.max(0.0f, Math.min(method_6063(), health));
    }

    public float method_6063() {
        return (float) method_45325(class_5134.field_23716);
    }

    public float method_6067() {
        return absorption;
    }

    public void method_6073(float absorption) {
        this.absorption = Math.max(0.0f, absorption);
    }

    public boolean method_29504() {
        return health <= 0.0f;
    }

    @Override
    public boolean method_5805() {
        return !method_31481() && health > 0.0f;
    }

    /** The entity that last hurt this one, or null. */
    public class_1309 method_6124() {
        return attacker;
    }

    public void method_6015(class_1309 attacker) {
        this.attacker = attacker;
    }

    /**
     * Stand-in for being hurt: while the last hit's invulnerability is past half its 20 ticks
     * nothing happens; otherwise absorption takes the damage first, then health, the attacker is
     * remembered and the invulnerability starts again. Returns whether damage was taken.
     */
    public boolean hurt(float amount, class_1309 attacker) {
        if (method_29504() || amount <= 0 || field_6008 > 10) return false;
        float left = Math.max(0.0f, amount - absorption);
        absorption = Math.max(0.0f, absorption - amount);
        method_6033(health - left);
        if (attacker != null) this.attacker = attacker;
        field_6008 = 20;
        return true;
    }

    // endregion

    // region effects

    public boolean method_6059(class_6880<class_1291> effect) {
        return effects.containsKey(effect);
    }

    public class_1293 method_6112(class_6880<class_1291> effect) {
        return effects.get(effect);
    }

    /** Adds the effect, replacing one of the same kind. */
    public boolean method_6092(class_1293 effect) {
        effects.put(effect.method_5579(), effect);
        return true;
    }

    public boolean method_6016(class_6880<class_1291> effect) {
        return effects.remove(effect) != null;
    }

    public Map<class_6880<class_1291>, class_1293> method_6088() {
        return effects;
    }

    // endregion

    // region equipment and hands

    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack == null ? class_1799.field_8037 : stack);
    }

    public class_1799 method_6047() {
        return method_6118(class_1304.field_6173);
    }

    public class_1799 method_6079() {
        return method_6118(class_1304.field_6171);
    }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? method_6047() : method_6079();
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack);
    }

    /** Starts a hand swing. */
    public void method_6104(class_1268 hand) {
        swingingHand = hand;
    }

    /** Stand-in: the hand swinging right now (cleared by the next tick), or null. */
    public class_1268 swingingHand() {
        return swingingHand;
    }

    // endregion

    // region using items

    public boolean method_6115() {
        return !activeItem.method_7960();
    }

    public class_1799 method_6030() {
        return activeItem;
    }

    public class_1268 method_6058() {
        return activeHand;
    }

    /** Starts using the stack in the hand (eating, drinking, ...); an empty hand uses nothing. */
    public void method_6019(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (stack.method_7960() || method_6115()) return;
        activeItem = stack;
        activeHand = hand;
    }

    public void method_6021() {
        activeItem = class_1799.field_8037;
    }

    // endregion

    // region movement

    public boolean method_6128() {
        return method_5795(7);
    }

    /** Jumps: upward speed 0.42, plus a push of 0.2 along the facing while sprinting. */
    public void method_6043() {
        class_243 v = method_18798();
        double vx = v.field_1352, vz = v.field_1350;
        if (method_5624()) {
            double yawRad = Math.toRadians(method_36454());
            vx += -Math.sin(yawRad) * 0.2;
            vz += Math.cos(yawRad) * 0.2;
        }
        method_18800(vx, 0.42, vz);
    }

    // endregion

    /** One tick: ages, counts down the hurt invulnerability and effects, ends the swing. */
    @Override
    public void method_5773() {
        super.method_5773();
        if (field_6008 > 0) field_6008--;
        swingingHand = null;
        Iterator<class_1293> it = effects.values().iterator();
        while (it.hasNext()) {
            if (!it.next().tick()) it.remove();
        }
    }
}
