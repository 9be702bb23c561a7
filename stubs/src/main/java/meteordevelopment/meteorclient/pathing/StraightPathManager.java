// Stand-in path manager (Meteor uses Baritone): walks in a straight line to the goal at walking speed.
package meteordevelopment.meteorclient.pathing;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.orbit.EventHandler;
import net.minecraft.class_2338;
import net.minecraft.class_243;

import static meteordevelopment.meteorclient.MeteorClient.mc;

/**
 * Each pre-tick while pathing it turns the player towards the goal's centre and sets the
 * horizontal velocity to walking speed (less when closer), leaving the vertical velocity to the
 * client's physics; stopped by a block while on the ground, it jumps (a one-block step). It stops once the player's block matches the goal (x and z only with ignoreY).
 */
public class StraightPathManager implements IPathManager {
    public static final double WALK_SPEED = 0.21585;

    private class_2338 goal;
    private boolean ignoreY;

    public StraightPathManager() {
        MeteorClient.EVENT_BUS.subscribe(this);
    }

    public class_2338 getGoal() {
        return goal;
    }

    @Override
    public boolean isPathing() {
        return goal != null;
    }

    @Override
    public void moveTo(class_2338 goal, boolean ignoreY) {
        this.goal = goal;
        this.ignoreY = ignoreY;
    }

    @Override
    public void stop() {
        if (goal != null && mc.field_1724 != null) {
            class_243 velocity = mc.field_1724.method_18798();
            mc.field_1724.method_18800(0, velocity.field_1351, 0);
        }
        goal = null;
    }

    private boolean reached() {
        class_2338 at = mc.field_1724.method_24515();
        return at.method_10263() == goal.method_10263() && at.method_10260() == goal.method_10260()
            && (ignoreY || at.method_10264() == goal.method_10264());
    }

    @EventHandler
    private void onTick(TickEvent.Pre event) {
        if (goal == null || mc.field_1724 == null) return;
        if (reached()) {
            stop();
            return;
        }

        double dx = goal.method_10263() + 0.5 - mc.field_1724.method_23317();
        double dz = goal.method_10260() + 0.5 - mc.field_1724.method_23321();
        double distance = Math.sqrt(dx * dx + dz * dz);
        double speed = Math.min(WALK_SPEED, distance);
        if (distance > 1e-6) {
            mc.field_1724.method_36456((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90));
            class_243 velocity = mc.field_1724.method_18798();
            mc.field_1724.method_18800(dx / distance * speed, velocity.field_1351, dz / distance * speed);
            if (mc.field_1724.field_5976 && mc.field_1724.method_24828()) mc.field_1724.method_6043();
        }
    }
}
