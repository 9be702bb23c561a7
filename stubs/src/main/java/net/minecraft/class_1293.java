// Stand-in for Minecraft's StatusEffectInstance (intermediary class_1293): an effect with duration and amplifier.
package net.minecraft;

public final class class_1293 {
    /** A duration that never runs out. */
    public static final int field_40396 = -1;

    private final class_6880<class_1291> type;
    private int duration;
    private final int amplifier;

    public class_1293(class_6880<class_1291> type, int duration, int amplifier) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public class_1293(class_6880<class_1291> type, int duration) {
        this(type, duration, 0);
    }

    public class_6880<class_1291> method_5579() {
        return type;
    }

    public int method_5584() {
        return duration;
    }

    public int method_5578() {
        return amplifier;
    }

    /** One tick passes; true while the effect still lasts. */
    boolean tick() {
        if (duration == field_40396) return true;
        if (duration > 0) duration--;
        return duration > 0;
    }

    @Override
    public String toString() {
        return type.comp_349() + " x " + (amplifier + 1) + ", Duration: " + duration;
    }
}
