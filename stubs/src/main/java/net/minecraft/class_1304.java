// Stand-in for Minecraft's EquipmentSlot (intermediary class_1304). A class rather than an enum so
// that name() gives the game's names (MAINHAND, CHEST, ...) as it does at run time.
package net.minecraft;

public final class class_1304 {
    public static final class_1304 field_6173 = new class_1304("MAINHAND", 0);
    public static final class_1304 field_6171 = new class_1304("OFFHAND", 1);
    public static final class_1304 field_6166 = new class_1304("FEET", 0);
    public static final class_1304 field_6172 = new class_1304("LEGS", 1);
    public static final class_1304 field_6174 = new class_1304("CHEST", 2);
    public static final class_1304 field_6169 = new class_1304("HEAD", 3);

    private final String name;
    private final int entitySlotId;

    private class_1304(String name, int entitySlotId) {
        this.name = name;
        this.entitySlotId = entitySlotId;
    }

    public String name() {
        return name;
    }

    /** The index within its group: hands 0-1, armor 0 (feet) to 3 (head). */
    public int method_5927() {
        return entitySlotId;
    }

    /** Whether this is an armor slot. */
    public boolean method_46643() {
        return this != field_6173 && this != field_6171;
    }

    @Override
    public String toString() {
        return name.toLowerCase(java.util.Locale.ROOT);
    }
}
