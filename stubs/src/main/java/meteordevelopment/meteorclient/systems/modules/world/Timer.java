// Stand-in for Meteor's Timer module: a game-speed multiplier that other modules may override.
package meteordevelopment.meteorclient.systems.modules.world;

import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;

public class Timer extends Module {
    /** The override value meaning "no override". */
    public static final double OFF = 1;

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Double> multiplier = sgGeneral.add(new DoubleSetting.Builder()
        .name("multiplier")
        .description("The timer multiplier amount.")
        .defaultValue(1)
        .min(0.1)
        .sliderRange(0.1, 10)
        .build()
    );

    private double override = OFF;

    public Timer() {
        super(Categories.World, "timer", "Changes the speed of everything in your game.");
    }

    /** The speed the client runs at: an override when one is set, else the setting while active, else 1. */
    public double getMultiplier() {
        if (override != OFF) return override;
        return isActive() ? multiplier.get() : OFF;
    }

    public void setOverride(double override) {
        this.override = override;
    }

    public double getOverride() {
        return override;
    }
}
