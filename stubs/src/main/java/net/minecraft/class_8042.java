// Stand-in for Minecraft's BundleS2CPacket, several S2C packets delivered together (intermediary class_8042).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Copies the given packets into its own list and hands out a read-only view.
 */
public class class_8042 implements class_2596<class_2602> {
    private final List<class_2596<? super class_2602>> packets = new ArrayList<>();

    public class_8042(Iterable<class_2596<? super class_2602>> packets) {
        for (class_2596<? super class_2602> packet : packets) this.packets.add(packet);
    }

    public Iterable<class_2596<? super class_2602>> method_48324() {
        return Collections.unmodifiableList(packets);
    }
}
