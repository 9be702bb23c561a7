// Stand-in for Meteor's Rotation module: locks the local player's yaw each tick by its lock mode.
package meteordevelopment.meteorclient.systems.modules.player;

import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.orbit.EventHandler;

public class Rotation extends Module {
    public enum LockMode {
        Smart,
        Simple,
        None
    }

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<LockMode> yawLockMode = sgGeneral.add(new EnumSetting.Builder<LockMode>()
        .name("yaw-lock-mode")
        .description("Smart snaps to the nearest 45 degrees, Simple locks to yaw-angle.")
        .defaultValue(LockMode.Simple)
        .build()
    );

    private final Setting<Double> yawAngle = sgGeneral.add(new DoubleSetting.Builder()
        .name("yaw-angle")
        .description("Yaw angle in degrees.")
        .defaultValue(0)
        .range(0, 359)
        .visible(() -> yawLockMode.get() == LockMode.Simple)
        .build()
    );

    public Rotation() {
        super(Categories.Player, "rotation", "Changes/locks your yaw.");
    }

    /**
     * This stub locks only the yaw, while Meteor's Rotation also has a pitch lock mode and a pitch
     * angle.
     */
    @EventHandler
    private void onTick(TickEvent.Post event) {
        if (mc.field_1724 == null) return;
        switch (yawLockMode.get()) {
            case Simple -> mc.field_1724.method_36456(yawAngle.get().floatValue());
            case Smart -> mc.field_1724.method_36456(Math.round(mc.field_1724.method_36454() / 45f) * 45f);
            default -> {
            }
        }
    }
}
