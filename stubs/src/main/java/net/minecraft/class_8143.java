// Stand-in for Minecraft's EntityDamageS2CPacket (intermediary class_8143): entity id, damage type
// entry, attacker ("cause") id and direct source id (0 for none), source position.
package net.minecraft;

import java.util.Optional;

public record class_8143(int comp_1267, class_6880<?> comp_1268, int comp_1269, int comp_1270,
                         Optional<class_243> comp_1271) implements class_2596<class_2602> {
}
