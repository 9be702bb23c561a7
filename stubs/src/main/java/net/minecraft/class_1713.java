// Stand-in for Minecraft's SlotActionType (intermediary class_1713): the kinds of slot clicks.
package net.minecraft;

public enum class_1713 {
    /** A plain click picking up or putting down. */
    field_7790,
    /** Shift-click. */
    field_7794,
    /** Swapping with a hotbar slot (number key) or the offhand. */
    field_7791
}
