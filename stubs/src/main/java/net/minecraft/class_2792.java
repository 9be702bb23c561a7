// Stand-in for Minecraft's ServerPlayPacketListener, the server side that handles C2S packets (intermediary class_2792).
package net.minecraft;

public interface class_2792 {
}
