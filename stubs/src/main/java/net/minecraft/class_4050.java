// Stand-in for Minecraft's EntityPose (intermediary class_4050).
package net.minecraft;

public enum class_4050 {
    /** Standing. */
    field_18076,
    /** Gliding with an elytra. */
    field_18077,
    /** Sleeping. */
    field_18078,
    /** Swimming. */
    field_18079,
    /** Riptide spin attack. */
    field_18080,
    /** Crouching. */
    field_18081,
    /** Dying. */
    field_18082
}
