// Stand-in for Minecraft's Packet (intermediary class_2596): packets are plain data here; the
// type argument is the listener side that handles them (class_2602 client, class_2792 server).
package net.minecraft;

public interface class_2596<T> {
}
