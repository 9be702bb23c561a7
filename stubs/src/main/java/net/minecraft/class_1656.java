// Stand-in for Minecraft's PlayerAbilities (intermediary class_1656).
package net.minecraft;

public class class_1656 {
    /** Whether the player is flying (creative or spectator flight). */
    public boolean field_7479;
}
