// Stand-in for Meteor's DamageUtils: vanilla's explosion damage with exposure traced through a ray factory.
package meteordevelopment.meteorclient.utils.entity;

import java.util.function.BiFunction;

import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_239;
import net.minecraft.class_2680;
import net.minecraft.class_3532;
import net.minecraft.class_3965;

import static meteordevelopment.meteorclient.MeteorClient.mc;

/**
 * Damage = ((i * i + i) / 2 * 7 * 2P + 1) with i = (1 - distance / 2P) * exposure, P the power
 * (crystal 6, bed and anchor 5), distance from the explosion to the target position and exposure
 * the share of sample points of the target box whose straight line to the explosion meets no
 * block, as the ray factory decides per block. Zero beyond 2P. No armour or effects are applied.
 */
public final class DamageUtils {
    /** The segment traced for one exposure sample: from a point of the box to the explosion. */
    public record ExposureRaycastContext(class_243 start, class_243 end) {
    }

    /** Decides whether the segment is blocked inside one block: a hit, or null when it passes. */
    @FunctionalInterface
    public interface RaycastFactory extends BiFunction<ExposureRaycastContext, class_2338, class_3965> {
    }

    /** The world's own collision shapes: air lets the ray through, other blocks by their shape. */
    public static final RaycastFactory HIT_FACTORY = (context, blockPos) -> {
        class_2680 state = mc.field_1687.method_8320(blockPos);
        if (state.method_26215()) return null;
        return state.method_26220(mc.field_1687, blockPos).method_1092(context.start(), context.end(), blockPos);
    };

    private DamageUtils() {
    }

    public static float crystalDamage(class_1309 target, class_243 targetPos, class_238 targetBox, class_243 explosionPos, RaycastFactory raycastFactory) {
        return explosionDamage(target, targetPos, targetBox, explosionPos, 6, raycastFactory);
    }

    public static float crystalDamage(class_1309 target, class_243 crystal) {
        return crystalDamage(target, target.method_73189(), target.method_5829(), crystal, HIT_FACTORY);
    }

    public static float bedDamage(class_1309 target, class_243 bed) {
        return explosionDamage(target, target.method_73189(), target.method_5829(), bed, 5, HIT_FACTORY);
    }

    public static float anchorDamage(class_1309 target, class_243 anchor) {
        return explosionDamage(target, target.method_73189(), target.method_5829(), anchor, 5, HIT_FACTORY);
    }

    public static float explosionDamage(class_1309 target, class_243 targetPos, class_238 targetBox, class_243 explosionPos, float power,
                                        RaycastFactory raycastFactory) {
        if (target == null) return 0;
        double range = power * 2;
        double distance = targetPos.method_1022(explosionPos);
        if (distance > range) return 0;

        double exposure = getExposure(explosionPos, targetBox, raycastFactory);
        double impact = (1 - distance / range) * exposure;
        return (float) ((impact * impact + impact) / 2 * 7 * range + 1);
    }

    /** The share (0..1) of the box's sample points that see the source. */
    public static double getExposure(class_243 source, class_238 box, RaycastFactory raycastFactory) {
        double xStep = 1 / ((box.field_1320 - box.field_1323) * 2 + 1);
        double yStep = 1 / ((box.field_1325 - box.field_1322) * 2 + 1);
        double zStep = 1 / ((box.field_1324 - box.field_1321) * 2 + 1);
        if (xStep < 0 || yStep < 0 || zStep < 0) return 0;

        double xOffset = (1 - Math.floor(1 / xStep) * xStep) / 2;
        double zOffset = (1 - Math.floor(1 / zStep) * zStep) / 2;

        int visible = 0, total = 0;
        for (double x = 0; x <= 1; x += xStep) {
            for (double y = 0; y <= 1; y += yStep) {
                for (double z = 0; z <= 1; z += zStep) {
                    class_243 point = new class_243(
                        class_3532.method_16436(x, box.field_1323, box.field_1320) + xOffset,
                        class_3532.method_16436(y, box.field_1322, box.field_1325),
                        class_3532.method_16436(z, box.field_1321, box.field_1324) + zOffset
                    );
                    if (!blocked(new ExposureRaycastContext(point, source), raycastFactory)) visible++;
                    total++;
                }
            }
        }
        return total == 0 ? 0 : (double) visible / total;
    }

    /** Walks the blocks the segment passes through, in order, asking the factory about each. */
    public static boolean blocked(ExposureRaycastContext context, RaycastFactory raycastFactory) {
        class_243 start = context.start();
        class_243 end = context.end();
        double dx = end.field_1352 - start.field_1352;
        double dy = end.field_1351 - start.field_1351;
        double dz = end.field_1350 - start.field_1350;

        int x = (int) Math.floor(start.field_1352);
        int y = (int) Math.floor(start.field_1351);
        int z = (int) Math.floor(start.field_1350);
        int endX = (int) Math.floor(end.field_1352);
        int endY = (int) Math.floor(end.field_1351);
        int endZ = (int) Math.floor(end.field_1350);

        int stepX = (int) Math.signum(dx), stepY = (int) Math.signum(dy), stepZ = (int) Math.signum(dz);
        double tDeltaX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1 / dx);
        double tDeltaY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1 / dy);
        double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
        double tMaxX = stepX == 0 ? Double.MAX_VALUE : tDeltaX * (stepX > 0 ? 1 - frac(start.field_1352) : frac(start.field_1352));
        double tMaxY = stepY == 0 ? Double.MAX_VALUE : tDeltaY * (stepY > 0 ? 1 - frac(start.field_1351) : frac(start.field_1351));
        double tMaxZ = stepZ == 0 ? Double.MAX_VALUE : tDeltaZ * (stepZ > 0 ? 1 - frac(start.field_1350) : frac(start.field_1350));

        int guard = Math.abs(endX - x) + Math.abs(endY - y) + Math.abs(endZ - z) + 1;
        for (int i = 0; i <= guard; i++) {
            class_3965 hit = raycastFactory.apply(context, new class_2338(x, y, z));
            if (hit != null && hit.method_17783() != class_239.class_240.field_1333) return true;
            if (x == endX && y == endY && z == endZ) break;

            if (tMaxX <= tMaxY && tMaxX <= tMaxZ) {
                if (tMaxX > 1) break;
                x += stepX;
                tMaxX += tDeltaX;
            }
            else if (tMaxY <= tMaxZ) {
                if (tMaxY > 1) break;
                y += stepY;
                tMaxY += tDeltaY;
            }
            else {
                if (tMaxZ > 1) break;
                z += stepZ;
                tMaxZ += tDeltaZ;
            }
        }
        return false;
    }

    private static double frac(double v) {
        return v - Math.floor(v);
    }
}
