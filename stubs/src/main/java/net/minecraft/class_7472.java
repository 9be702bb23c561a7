// Stand-in for Minecraft's ChatMessageC2SPacket, a chat line sent to the server (intermediary class_7472).
package net.minecraft;

public record class_7472(String chatMessage) implements class_2596<class_2792> {
}
