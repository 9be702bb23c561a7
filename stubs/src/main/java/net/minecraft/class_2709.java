// Stand-in for Minecraft's PositionFlag (intermediary class_2709): which values of a position
// packet are relative (added to the current value) instead of absolute.
package net.minecraft;

public enum class_2709 {
    /** x */
    field_12400,
    /** y */
    field_12398,
    /** z */
    field_12403,
    /** yaw */
    field_12401,
    /** pitch */
    field_12397
}
