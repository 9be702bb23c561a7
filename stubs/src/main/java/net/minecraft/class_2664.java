// Stand-in for Minecraft's ExplosionS2CPacket (intermediary class_2664): the centre of an explosion
// and the knockback it gives the local player, if any.
package net.minecraft;

import java.util.Optional;

public record class_2664(class_243 center, Optional<class_243> playerKnockback) implements class_2596<class_2602> {
}
