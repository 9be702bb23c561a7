// Stand-in for Minecraft's client (intermediary class_310): the game's state, and a plain client
// loop for tests and the example: tick() posts TickEvent.Pre, moves the player, posts
// TickEvent.Post; frame() asks for the FOV, posts Render3DEvent, renders block entities and the
// active HUD elements.
package net.minecraft;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.authlib.GameProfile;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.events.game.GameJoinedEvent;
import meteordevelopment.meteorclient.events.game.GameLeftEvent;
import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.renderer.Renderer3D;
import meteordevelopment.meteorclient.systems.hud.Hud;
import meteordevelopment.meteorclient.systems.hud.HudRenderer;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Keeps one shared instance whose world, player, network handler and interaction manager exist
 * only between joinWorld and leaveWorld, so tick and frame skip player work until a world is
 * joined. Tasks from other threads wait in a queue that tick drains first. Movement is a
 * simplified physics pass, not Minecraft's entity travel code.
 */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724;
    public class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    public class_636 field_1761;
    public final class_329 field_1705 = new class_329();
    public final class_757 field_1773 = new class_757();
    public final class_824 blockEntityRenderDispatcher = new class_824();
    public class_239 field_1765;
    public class_437 field_1755;
    public final File field_1697 = FabricLoader.getInstance().getGameDir().toFile();

    /** What the last frame drew. */
    public Renderer3D lastRenderer;
    public HudRenderer lastHud;
    public float lastFov, lastHandFov;

    private final Thread thread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    /**
     * Fixed at 64 by 36 pixels here, unlike Minecraft, whose main framebuffer follows the window
     * size.
     */
    private final class_276 framebuffer = new class_276(64, 36);
    private class_634 networkHandler;
    private class_642 server;
    private boolean singleplayer;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public class_642 method_1558() {
        return server;
    }

    public boolean method_1542() {
        return singleplayer;
    }

    public class_276 method_1522() {
        return framebuffer;
    }

    /** Runs the task now on the client thread, or queues it for the next tick from any other. */
    public void execute(Runnable task) {
        if (Thread.currentThread() == thread) task.run();
        else tasks.add(task);
    }

    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        // The screen is always initialised at 854 by 480 here, where Minecraft uses the window's
        // scaled size.
        if (screen != null) screen.method_25423(this, 854, 480);
    }

    /**
     * Leaves any world, then joins a fresh one of that dimension with the local player (named
     * {@code name}) standing at the position; {@code server} null means singleplayer.
     */
    public class_746 joinWorld(class_5321<class_1937> dimension, String name, class_243 pos, class_642 server) {
        leaveWorld();
        this.server = server;
        this.singleplayer = server == null;
        field_1687 = new class_638(dimension);
        networkHandler = new class_634(this, new class_2535());
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name);
        networkHandler.addPlayer(profile, 0);
        field_1724 = new class_746(field_1687, profile, networkHandler);
        field_1724.method_5814(pos.field_1352, pos.field_1351, pos.field_1350);
        field_1687.method_53875(field_1724);
        field_1761 = new class_636(this);
        MeteorClient.EVENT_BUS.post(GameJoinedEvent.get());
        return field_1724;
    }

    public void leaveWorld() {
        if (field_1687 != null) MeteorClient.EVENT_BUS.post(GameLeftEvent.get());
        if (networkHandler != null) networkHandler.method_48296().method_10747();
        field_1724 = null;
        field_1687 = null;
        field_1761 = null;
        field_1765 = null;
        networkHandler = null;
        server = null;
        singleplayer = false;
    }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        if (field_1755 != null) field_1755.method_25393();

        MeteorClient.EVENT_BUS.post(TickEvent.Pre.get());
        if (field_1761 != null) field_1761.tick();
        if (field_1724 != null && field_1687 != null) {
            for (class_1297 entity : field_1687.method_18112()) entity.method_5773();
            movePlayer(field_1724);
        }
        MeteorClient.EVENT_BUS.post(TickEvent.Post.get());
    }

    public void frame() {
        // the world's FOV and the hand's
        lastFov = field_1773.method_3196(true);
        lastHandFov = field_1773.method_3196(false);
        lastRenderer = new Renderer3D();
        MeteorClient.EVENT_BUS.post(Render3DEvent.get(new class_4587(), lastRenderer, 1));

        blockEntityRenderDispatcher.rendered.clear();
        if (field_1724 != null && field_1687 != null) {
            int cx = field_1724.method_24515().method_10263() >> 4, cz = field_1724.method_24515().method_10260() >> 4;
            int view = field_1690.method_38521();
            for (int x = cx - view; x <= cx + view; x++) {
                for (int z = cz - view; z <= cz + view; z++) {
                    for (class_2586 blockEntity : field_1687.method_8497(x, z).method_12214().values()) {
                        blockEntityRenderDispatcher.method_3555(new class_11954(blockEntity), new class_4587(), blockEntityRenderDispatcher, new class_12075(field_1724.method_33571()));
                    }
                }
            }
        }

        lastHud = new HudRenderer();
        Hud.get().render(lastHud);
    }

    private void movePlayer(class_746 player) {
        class_243 velocity = player.method_18798();
        double vx = velocity.field_1352, vy = velocity.field_1351, vz = velocity.field_1350;
        boolean gliding = player.method_6128();

        double forward = (field_1690.field_1894.method_1434() ? 1 : 0) - (field_1690.field_1881.method_1434() ? 1 : 0);
        double strafe = (field_1690.field_1913.method_1434() ? 1 : 0) - (field_1690.field_1849.method_1434() ? 1 : 0);
        if (!gliding && (forward != 0 || strafe != 0)) {
            double speed = (player.method_24828() ? 0.1 : 0.02) * (player.method_5624() ? 1.3 : 1) / Math.hypot(forward, strafe);
            double yaw = Math.toRadians(player.method_36454());
            vx += (strafe * Math.cos(yaw) - forward * Math.sin(yaw)) * speed;
            vz += (forward * Math.cos(yaw) + strafe * Math.sin(yaw)) * speed;
        }
        if (field_1690.field_1903.method_1434() && player.method_24828() && !gliding) vy = 0.42;

        class_2338 feet = player.method_24515();
        // Only the feet block and the one above it are checked for cobweb here, while Minecraft
        // checks every block the entity box touches.
        for (class_2338 pos : new class_2338[] { feet, feet.method_10084() }) {
            class_2680 state = field_1687.method_8320(pos);
            if (state.method_27852(class_2246.field_10343)) player.method_5844(state, new class_243(0.25, 0.05, 0.25));
        }
        double mx = vx, my = vy, mz = vz;
        if (player.field_17046.method_1027() > 1.0E-7) {
            mx *= player.field_17046.field_1352;
            my *= player.field_17046.field_1351;
            mz *= player.field_17046.field_1350;
            player.field_17046 = class_243.field_1353;
            vx = vy = vz = 0;
        }

        // Moves along Y, then X, then Z, with no step-up. Minecraft moves the larger horizontal
        // axis first and lets the player climb 0.6-block steps.
        class_238 box = player.method_5829();
        double dy = clip(box, 0, my, 0);
        box = box.method_989(0, dy, 0);
        double dx = clip(box, mx, 0, 0);
        box = box.method_989(dx, 0, 0);
        double dz = clip(box, 0, 0, mz);

        boolean landed = my < 0 && dy != my;
        player.method_24830(landed);
        player.field_6017 = landed ? 0 : player.field_6017 - Math.min(dy, 0);
        player.field_5976 = dx != mx || dz != mz;
        if (dy != my) vy = 0;
        if (dx != mx) vx = 0;
        if (dz != mz) vz = 0;
        class_243 pos = player.method_19538();
        player.method_5814(pos.field_1352 + dx, pos.field_1351 + dy, pos.field_1350 + dz);

        if (gliding && landed) ((class_1297) player).method_5729(7, false);
        if (gliding) {
            vy -= 0.04;
            vx *= 0.99;
            vy *= 0.98;
            vz *= 0.99;
        }
        else {
            // Ground friction is always 0.546 here, where Minecraft scales it by the slipperiness
            // of the block below, so ice and slime behave like stone.
            double friction = landed ? 0.546 : 0.91;
            vy = (vy - 0.08) * 0.98;
            vx *= friction;
            vz *= friction;
        }
        player.method_18799(new class_243(vx, vy, vz));
    }

    /** How far the box can move along one axis before a solid block stops it. */
    private double clip(class_238 box, double dx, double dy, double dz) {
        double move = dx + dy + dz;
        if (move == 0) return 0;
        class_238 moved = box.method_989(dx, dy, dz);
        List<class_238> solids = new ArrayList<>();
        for (int x = (int) Math.floor(Math.min(box.field_1323, moved.field_1323)); x <= Math.floor(Math.max(box.field_1320, moved.field_1320)); x++) {
            for (int y = (int) Math.floor(Math.min(box.field_1322, moved.field_1322)) - 1; y <= Math.floor(Math.max(box.field_1325, moved.field_1325)); y++) {
                for (int z = (int) Math.floor(Math.min(box.field_1321, moved.field_1321)); z <= Math.floor(Math.max(box.field_1324, moved.field_1324)); z++) {
                    class_2338 pos = new class_2338(x, y, z);
                    for (class_238 part : field_1687.method_8320(pos).method_26220(field_1687, pos).method_1090()) solids.add(part.method_996(pos));
                }
            }
        }
        for (class_238 solid : solids) {
            if (dx != 0 && overlaps(box.field_1322, box.field_1325, solid.field_1322, solid.field_1325) && overlaps(box.field_1321, box.field_1324, solid.field_1321, solid.field_1324)) {
                if (move > 0 && solid.field_1323 >= box.field_1320) move = Math.min(move, solid.field_1323 - box.field_1320);
                if (move < 0 && solid.field_1320 <= box.field_1323) move = Math.max(move, solid.field_1320 - box.field_1323);
            }
            if (dy != 0 && overlaps(box.field_1323, box.field_1320, solid.field_1323, solid.field_1320) && overlaps(box.field_1321, box.field_1324, solid.field_1321, solid.field_1324)) {
                if (move > 0 && solid.field_1322 >= box.field_1325) move = Math.min(move, solid.field_1322 - box.field_1325);
                if (move < 0 && solid.field_1325 <= box.field_1322) move = Math.max(move, solid.field_1325 - box.field_1322);
            }
            if (dz != 0 && overlaps(box.field_1323, box.field_1320, solid.field_1323, solid.field_1320) && overlaps(box.field_1322, box.field_1325, solid.field_1322, solid.field_1325)) {
                if (move > 0 && solid.field_1321 >= box.field_1324) move = Math.min(move, solid.field_1321 - box.field_1324);
                if (move < 0 && solid.field_1324 <= box.field_1321) move = Math.max(move, solid.field_1324 - box.field_1321);
            }
        }
        return move;
    }

    private static boolean overlaps(double min1, double max1, double min2, double max2) {
        return min1 < max2 - 1.0E-7 && max1 > min2 + 1.0E-7;
    }
}
