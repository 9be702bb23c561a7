package com.obtelin.addon.modules;

import com.obtelin.addon.AddonTemplate;
import com.obtelin.addon.util.Formula;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.settings.StringSetting;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.systems.modules.world.Timer;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1297;
import net.minecraft.class_2246;
import net.minecraft.class_243;

// While you stand in a cobweb: the web slows you down less, and the game timer runs faster, either
// at one fixed multiplier or along a formula of the seconds spent in the current web.
public class CobwebBypass extends Module {
    public enum TimerMode {
        /** One fixed multiplier while in a web. */
        Constant,
        /** 1 + scale * formula(t), t = seconds in the current web. */
        Graph
    }

    private final SettingGroup sgGeneral = settings.getDefaultGroup();
    private final SettingGroup sgGraph = settings.createGroup("Graph");

    private final Setting<Double> webSpeed = sgGeneral.add(new DoubleSetting.Builder()
        .name("web-speed")
        .description("How much of the web's slow-down is taken away: 0 keeps it, 1 removes it.")
        .defaultValue(0.5)
        .range(0, 1)
        .build()
    );

    private final Setting<TimerMode> timerMode = sgGeneral.add(new EnumSetting.Builder<TimerMode>()
        .name("timer-mode")
        .description("Constant uses one multiplier; Graph follows the formula. See .mfvisualizewebbypassgraph.")
        .defaultValue(TimerMode.Constant)
        .build()
    );

    private final Setting<Double> timerMultiplier = sgGeneral.add(new DoubleSetting.Builder()
        .name("timer-multiplier")
        .description("The timer speed while in a web, in Constant mode.")
        .defaultValue(2)
        .range(1, 20)
        .sliderRange(1, 5)
        .build()
    );

    private final Setting<String> graphFormula = sgGraph.add(new StringSetting.Builder()
        .name("formula")
        .description("A formula of t, the seconds spent in the current web; 0 is normal speed, 1 the plateau.")
        .defaultValue("1 - exp(-t)")
        .build()
    );

    private final Setting<Double> graphScale = sgGraph.add(new DoubleSetting.Builder()
        .name("scale")
        .description("The timer speed is 1 + scale * formula(t).")
        .defaultValue(1)
        .range(0, 20)
        .sliderRange(0, 5)
        .build()
    );

    private final Setting<Double> graphMax = sgGraph.add(new DoubleSetting.Builder()
        .name("max-timer")
        .description("A ceiling on the graph's timer speed; 0 means no cap.")
        .defaultValue(0)
        .range(0, 20)
        .sliderRange(0, 5)
        .build()
    );

    /** Ticks spent in the current web; 0 when out of one. */
    private int webTicks;
    private double webTimer = 1;

    public CobwebBypass() {
        super(AddonTemplate.BYPASS_CATEGORY, "cobweb-bypass", "Softens the cobweb slow-down and speeds the timer up while you stand in a web.");
    }

    @Override
    public void onDeactivate() {
        webTicks = 0;
        webTimer = 1;
        Modules.get().get(Timer.class).setOverride(Timer.OFF);
    }

    @EventHandler
    private void onTick(TickEvent.Pre event) {
        if (mc.field_1724 == null || mc.field_1687 == null) return;

        boolean inWeb = mc.field_1687.method_8320(mc.field_1724.method_24515()).method_27852(class_2246.field_10343)
            || mc.field_1687.method_8320(mc.field_1724.method_24515().method_10084()).method_27852(class_2246.field_10343);
        if (!inWeb) {
            // Only the tick that leaves the web sets the timer back, so another module's override stands.
            if (webTicks == 0) return;
            webTicks = 0;
            webTimer = 1;
        }
        else {
            double speed = timerSpeedAt(webTicks++ / 20.0);
            // A formula that does not evaluate leaves the game at normal speed.
            webTimer = Double.isNaN(speed) ? 1 : speed;
        }
        Modules.get().get(Timer.class).setOverride(webTimer);
    }

    /** The timer speed after the given seconds in a web, or NaN when the graph formula does not evaluate. */
    public double timerSpeedAt(double seconds) {
        if (timerMode.get() == TimerMode.Constant) return timerMultiplier.get();
        try {
            double speed = 1 + graphScale.get() * Formula.eval(graphFormula.get(), seconds);
            return graphMax.get() > 0 ? Math.min(speed, graphMax.get()) : speed;
        }
        catch (Formula.FormulaException e) {
            return Double.NaN;
        }
    }

    /** The local player's web multiplier, softened while active; any other call gets the very same instance back. */
    public static class_243 modifyMultiplier(class_1297 entity, class_243 multiplier) {
        CobwebBypass module = Modules.get().get(CobwebBypass.class);
        if (module == null || !module.isActive() || entity != MeteorClient.mc.field_1724) return multiplier;

        double soften = module.webSpeed.get();
        return new class_243(
            multiplier.field_1352 + (1 - multiplier.field_1352) * soften,
            multiplier.field_1351 + (1 - multiplier.field_1351) * soften,
            multiplier.field_1350 + (1 - multiplier.field_1350) * soften
        );
    }

    public TimerMode timerModeValue() {
        return timerMode.get();
    }

    public String graphFormulaValue() {
        return graphFormula.get();
    }

    public double graphScaleValue() {
        return graphScale.get();
    }

    public double graphMaxValue() {
        return graphMax.get();
    }

    public double timerMultiplierValue() {
        return timerMultiplier.get();
    }

    /** The timer multiplier applied right now: 1 outside a web. */
    public double webTimerValue() {
        return webTimer;
    }
}
