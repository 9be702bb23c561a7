// Stand-in for Minecraft's CommandExecutionC2SPacket, a "/command" sent to the server, without the slash (intermediary class_9449).
package net.minecraft;

public record class_9449(String command) implements class_2596<class_2792> {
}
