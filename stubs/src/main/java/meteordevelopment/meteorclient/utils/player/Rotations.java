// Stand-in for Meteor's Rotations: queued server-side (silent) rotations applied at the end of the pre-tick.
package meteordevelopment.meteorclient.utils.player;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.orbit.EventHandler;
import meteordevelopment.orbit.EventPriority;
import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2828;
import net.minecraft.class_3532;

import static meteordevelopment.meteorclient.MeteorClient.mc;

/**
 * rotate() queues a rotation. After every other TickEvent.Pre handler has run, each queued
 * rotation (highest priority first) is sent to the server as a look packet, without turning the
 * client's camera, and then its callback runs. A rotation queued later in a tick is sent at the
 * next pre-tick.
 */
public final class Rotations {
    private record Request(double yaw, double pitch, int priority, Runnable callback, long order) {
    }

    /** The last rotation sent to the server by this class. */
    public static float serverYaw, serverPitch;
    /** How many rotations have been sent. */
    public static int rotationsSent;

    private static final List<Request> PENDING = new ArrayList<>();
    private static long counter;

    static {
        MeteorClient.EVENT_BUS.subscribe(Rotations.class);
    }

    private Rotations() {
    }

    /** Meteor starts the rotation queue with the client: loading the class subscribes it before the first tick. */
    public static void init() {
    }

    public static void rotate(double yaw, double pitch, int priority, Runnable callback) {
        synchronized (PENDING) {
            PENDING.add(new Request(yaw, pitch, priority, callback, counter++));
        }
    }

    public static void rotate(double yaw, double pitch, Runnable callback) {
        rotate(yaw, pitch, 0, callback);
    }

    public static void rotate(double yaw, double pitch, int priority) {
        rotate(yaw, pitch, priority, null);
    }

    public static void rotate(double yaw, double pitch) {
        rotate(yaw, pitch, 0, null);
    }

    public static int pending() {
        synchronized (PENDING) {
            return PENDING.size();
        }
    }

    @EventHandler(priority = EventPriority.LOWEST - 1)
    private static void onTickPre(TickEvent.Pre event) {
        List<Request> requests;
        synchronized (PENDING) {
            requests = new ArrayList<>(PENDING);
            PENDING.clear();
        }
        if (requests.isEmpty() || mc.field_1724 == null || mc.method_1562() == null) return;
        requests.sort(Comparator.comparingInt(Request::priority).reversed().thenComparingLong(Request::order));

        for (Request request : requests) {
            serverYaw = (float) request.yaw();
            serverPitch = (float) request.pitch();
            rotationsSent++;
            mc.method_1562().method_52787(new class_2828.class_2831(serverYaw, serverPitch, mc.field_1724.method_24828(), mc.field_1724.field_5976));
            if (request.callback() != null) request.callback().run();
        }
    }

    /** The yaw that faces the point from the player, continuous with the player's current yaw. */
    public static double getYaw(class_243 pos) {
        double dx = pos.field_1352 - mc.field_1724.method_23317();
        double dz = pos.field_1350 - mc.field_1724.method_23321();
        double yaw = Math.toDegrees(Math.atan2(dz, dx)) - 90;
        return mc.field_1724.method_36454() + class_3532.method_15338((float) (yaw - mc.field_1724.method_36454()));
    }

    /** The pitch that faces the point from the player's eyes. */
    public static double getPitch(class_243 pos) {
        class_243 eyes = mc.field_1724.method_33571();
        double dx = pos.field_1352 - eyes.field_1352;
        double dy = pos.field_1351 - eyes.field_1351;
        double dz = pos.field_1350 - eyes.field_1350;
        double pitch = -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        return mc.field_1724.method_36455() + class_3532.method_15338((float) (pitch - mc.field_1724.method_36455()));
    }

    public static double getYaw(class_2338 pos) {
        return getYaw(class_243.method_24953(pos));
    }

    public static double getPitch(class_2338 pos) {
        return getPitch(class_243.method_24953(pos));
    }

    public static double getYaw(class_1297 entity) {
        return getYaw(entity.method_73189());
    }

    public static double getPitch(class_1297 entity) {
        return getPitch(entity.method_5829().method_1005());
    }
}
