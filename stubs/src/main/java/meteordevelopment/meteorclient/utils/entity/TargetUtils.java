// Stand-in for Meteor's TargetUtils: picks a player to attack.
package meteordevelopment.meteorclient.utils.entity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import meteordevelopment.meteorclient.systems.friends.Friends;
import meteordevelopment.meteorclient.utils.player.Rotations;
import net.minecraft.class_1657;
import net.minecraft.class_3532;

import static meteordevelopment.meteorclient.MeteorClient.mc;

public final class TargetUtils {
    private TargetUtils() {
    }

    /** The best other living, non-spectator, non-friend player within range, by the priority; null if none. */
    public static class_1657 getPlayerTarget(double range, SortPriority priority) {
        if (mc.field_1724 == null || mc.field_1687 == null) return null;
        List<class_1657> candidates = new ArrayList<>();
        for (class_1657 player : mc.field_1687.method_18456()) {
            if (player == mc.field_1724 || !player.method_5805() || player.method_29504()) continue;
            // This stub skips only spectators, while Meteor accepts only survival-mode players
            // (plus its fake players), so creative players are never targets there.
            if (player.method_7325()) continue;
            if (!Friends.get().shouldAttack(player)) continue;
            if (mc.field_1724.method_5739(player) > range) continue;
            candidates.add(player);
        }
        candidates.sort(comparator(priority));
        return candidates.isEmpty() ? null : candidates.get(0);
    }

    public static Comparator<class_1657> comparator(SortPriority priority) {
        Comparator<class_1657> distance = Comparator.comparingDouble(p -> mc.field_1724.method_5739(p));
        Comparator<class_1657> health = Comparator.comparingDouble(p -> p.method_6032() + p.method_6067());
        return switch (priority) {
            case HighestDistance -> distance.reversed();
            case LowestHealth -> health;
            case HighestHealth -> health.reversed();
            case ClosestAngle -> Comparator.comparingDouble(p ->
                Math.abs(class_3532.method_15338(Rotations.getYaw(p.method_33571()) - mc.field_1724.method_36454())));
            default -> distance;
        };
    }
}
