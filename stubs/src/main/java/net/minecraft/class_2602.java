// Stand-in for Minecraft's ClientPlayPacketListener, the client side that handles S2C packets (intermediary class_2602).
package net.minecraft;

public interface class_2602 {
}
