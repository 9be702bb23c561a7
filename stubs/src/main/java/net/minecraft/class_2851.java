// Stand-in for Minecraft's PlayerInputC2SPacket, the movement keys held (intermediary class_2851).
package net.minecraft;

public record class_2851(boolean forward, boolean backward, boolean left, boolean right,
                         boolean jump, boolean sneak, boolean sprint) implements class_2596<class_2792> {
}
