// Stand-in for Minecraft's CommandSource, the source type of client commands (intermediary class_2172).
package net.minecraft;

public interface class_2172 {
}
