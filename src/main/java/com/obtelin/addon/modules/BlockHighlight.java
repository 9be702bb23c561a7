/*
 * Each render frame, onRender3D measures the milliseconds since the previous frame and picks a
 * target: a class_3965 hit whose shape is not empty and does not intersect the player's bounding
 * box. It then advances a five-state machine whose state is kept in state, fromBox, toBox and
 * progress. animatedBox blends fromBox toward toBox by smoothstep(progress), scaledBox adds a
 * pulse while shifting, and draw renders the result as fill, glow shells and edges through
 * drawWire and edge. onActivate resets all of that state and passes false to
 * mc.field_1773.method_35769, and onDeactivate passes true.
 */
package com.obtelin.addon.modules;

import com.obtelin.addon.AddonTemplate;

import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.renderer.ShapeMode;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.render.color.Color;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_265;
import net.minecraft.class_3965;

/**
 * Highlights the block you are looking at with an animated, glowing box, and turns the vanilla
 * block outline off while the module is active.
 *
 * <p>Edge thickness is drawn as thin filled boxes, since Meteor's line renderer only draws
 * one-pixel lines.
 */
public class BlockHighlight extends Module {

    /**
     * Milliseconds per animation phase, because dt is in milliseconds; at 60 fps each frame adds
     * about 16.7 / 60 = 0.28 to progress, so a phase ends on the fourth frame.
     */
    private static final float ANIM_DURATION = 60f;

    /**
     * Idle draws nothing; FadingIn and FadingOut ramp alpha with progress; Shifting moves the box
     * between two targets; Visible holds full alpha at toBox.
     */
    private enum State {Idle, FadingIn, Visible, Shifting, FadingOut}

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<SettingColor> color = sgGeneral.add(new ColorSetting.Builder()
        .name("color")
        .description("Colour of the box.")
        .defaultValue(new SettingColor(255, 0, 0, 255))
        .build()
    );

    private final Setting<Boolean> fill = sgGeneral.add(new BoolSetting.Builder()
        .name("fill")
        .description("Fill the sides of the box. The side alpha is the alpha channel of side-color, so 0 is a pure outline.")
        .defaultValue(true)
        .build()
    );

    private final Setting<SettingColor> sideColor = sgGeneral.add(new ColorSetting.Builder()
        .name("side-color")
        .description("Fill colour and its alpha, for the faces of the box.")
        .defaultValue(new SettingColor(130, 80, 255, 45))
        .visible(fill::get)
        .build()
    );

    private final Setting<Double> lineThickness = sgGeneral.add(new DoubleSetting.Builder()
        .name("line-thickness")
        .description("Thickness of the box edges in blocks. Meteor's line renderer is always one pixel, so above 0 the edges are drawn as thin boxes instead.")
        .defaultValue(0.02)
        .range(0, 0.1)
        .sliderRange(0, 0.06)
        .build()
    );

    private final Setting<Boolean> glow = sgGeneral.add(new BoolSetting.Builder()
        .name("glow")
        .description("Draw a halo of translucent shells around the box.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Integer> glowLayers = sgGeneral.add(new IntSetting.Builder()
        .name("glow-layers")
        .description("How many shells the halo is made of. More is smoother and costs more.")
        .defaultValue(3)
        .range(1, 6)
        .sliderRange(1, 6)
        .visible(glow::get)
        .build()
    );

    private final Setting<Double> glowSpread = sgGeneral.add(new DoubleSetting.Builder()
        .name("glow-spread")
        .description("How far the outermost shell sits outside the block, in blocks.")
        .defaultValue(0.12)
        .range(0.02, 0.4)
        .sliderRange(0.02, 0.3)
        .visible(glow::get)
        .build()
    );

    private final Setting<Double> glowStrength = sgGeneral.add(new DoubleSetting.Builder()
        .name("glow-strength")
        .description("Alpha of the innermost shell, as a fraction of the box colour's alpha. Each shell further out is weaker.")
        .defaultValue(0.35)
        .range(0.05, 1)
        .sliderRange(0.05, 1)
        .visible(glow::get)
        .build()
    );

    /**
     * Only Idle has null corners; every other state needs both fromBox and toBox set, because
     * animatedBox reads them.
     */
    private State state = State.Idle;
    private class_238 fromBox, toBox;
    /**
     * Kept within 0..1: each advance is clamped by Math.min, and the only other assignments are 0,
     * 1 and 1 - progress.
     */
    private float progress;
    /**
     * Previous frame's target, or null; it is compared with the new target to detect a change or a
     * loss.
     */
    private class_2338 lastPos;
    /**
     * Zero means there is no previous frame, so the first frame after activation gets dt = 0.
     */
    private long lastNanos;

    public BlockHighlight() {
        super(AddonTemplate.CLIENT_SIDE_CATEGORY, "block-highlight", "Draws the block you are looking at, animating between blocks and fading in and out, with a glow around it.");
    }

    @Override
    public void onActivate() {
        state = State.Idle;
        fromBox = toBox = null;
        progress = 0;
        lastPos = null;
        lastNanos = 0;
        // The null check keeps activation from throwing when mc.field_1773 is absent.
        if (mc.field_1773 != null) mc.field_1773.method_35769(false);
    }

    @Override
    public void onDeactivate() {
        if (mc.field_1773 != null) mc.field_1773.method_35769(true);
    }

    @EventHandler
    private void onRender3D(Render3DEvent event) {
        // Returning here leaves lastNanos unchanged, so the next drawn frame gets the whole gap as
        // dt; after a 5 s gap progress jumps straight to 1.
        if (mc.field_1724 == null || mc.field_1687 == null) return;

        long now = System.nanoTime();
        // For example, a 16,666,667 ns gap gives dt = 16.67 ms.
        float dt = lastNanos == 0 ? 0 : (now - lastNanos) / 1_000_000f;
        lastNanos = now;

        // --- Work out what, if anything, should be targeted this frame. ---
        class_2338 targetPos = null;
        class_238 targetBox = null;

        // Hits that are not class_3965 leave the target null, which counts as a loss.
        if (mc.field_1765 instanceof class_3965 result) {
            class_2338 pos = result.method_17777();
            class_265 shape = mc.field_1687.method_8320(pos).method_26218(mc.field_1687, pos);
            if (!shape.method_1110()) {
                class_238 box = shape.method_1107().method_996(pos);
                // Skip blocks that intersect the player's own bounding box.
                if (!mc.field_1724.method_5829().method_994(box)) {
                    targetPos = pos;
                    targetBox = box;
                }
            }
        }

        // targetChanged needs a non-null target that differs from last frame's. targetLost is true
        // only on the single frame the target first becomes null. Looking away and then back at
        // the same block therefore counts as a change, because lastPos is null by then.
        boolean targetChanged = targetPos != null && !targetPos.equals(lastPos);
        boolean targetLost = targetPos == null && lastPos != null;
        // Updated before the switch, so the next frame compares against this frame's target.
        lastPos = targetPos;

        // --- Advance the state machine. ---
        switch (state) {

            case Idle -> {
                if (targetBox != null) {
                    // With both corners equal, animatedBox returns this box whatever progress is.
                    fromBox = toBox = targetBox;
                    progress = 0;
                    state = State.FadingIn;
                }
            }

            case FadingIn -> {
                // Advancing before the checks lets a phase that completes this frame switch state
                // in the same frame.
                progress = Math.min(1f, progress + dt / ANIM_DURATION);

                if (targetChanged) {
                    // This must run before progress is reset, so animatedBox samples the current
                    // position and the shift starts where the box is drawn.
                    fromBox = animatedBox();
                    toBox = targetBox;
                    progress = 0;
                    state = State.Shifting;
                } else if (targetLost) {
                    // smoothstep(1 - p) equals 1 - smoothstep(p), so alpha carries on from its
                    // current value. At p = 0.3, fade-in alpha is 0.216, and fading out from 0.7
                    // gives 1 - 0.784 = 0.216.
                    progress = 1f - progress;
                    state = State.FadingOut;
                } else if (progress >= 1f) {
                    state = State.Visible;
                }
            }

            case Visible -> {
                // Pins progress at 1 so animatedBox yields exactly toBox.
                progress = 1f;

                if (targetChanged) {
                    // Progress was 1, so toBox is where the box currently stands.
                    fromBox = toBox;
                    toBox = targetBox;
                    progress = 0;
                    state = State.Shifting;
                } else if (targetLost) {
                    // Progress 0 in FadingOut means alpha 1, so the fade starts from full. Both
                    // corners are frozen at toBox so the box fades out where it stands.
                    fromBox = toBox;
                    progress = 0;
                    state = State.FadingOut;
                }
            }

            case Shifting -> {
                progress = Math.min(1f, progress + dt / ANIM_DURATION);

                if (targetChanged) {
                    // A retarget mid-shift starts a fresh shift from the interpolated position and
                    // stays in Shifting.
                    fromBox = animatedBox();
                    toBox = targetBox;
                    progress = 0;
                } else if (targetLost) {
                    // Both corners freeze at the interpolated position. This is sampled before
                    // progress resets, and alpha starts at 1, which is what Shifting drew.
                    fromBox = toBox = animatedBox();
                    progress = 0;
                    state = State.FadingOut;
                } else if (progress >= 1f) {
                    state = State.Visible;
                }
            }

            case FadingOut -> {
                progress = Math.min(1f, progress + dt / ANIM_DURATION);

                // Any target, not only a changed one, restarts FadingIn at progress 0. Alpha
                // therefore drops from its current fade value to 0 and ramps up again at the new
                // box.
                if (targetBox != null) {
                    fromBox = toBox = targetBox;
                    progress = 0;
                    state = State.FadingIn;
                } else if (progress >= 1f) {
                    state = State.Idle;
                    // Clearing the corners keeps the null-check invariant for Idle.
                    fromBox = toBox = null;
                }
            }
        }

        // Idle draws nothing; the null checks also keep animatedBox from reading missing corners.
        if (state == State.Idle || fromBox == null || toBox == null) return;

        // --- Sample the animation and draw. ---
        float alpha = switch (state) {
            // Eased alpha: 0 at the start of a fade-in and 1 at its end; FadingOut mirrors this.
            case FadingIn -> smoothstep(progress);
            case FadingOut -> 1f - smoothstep(progress);
            default -> 1f;
        };

        // Shifting gets a soft shrink-and-grow pulse.
        float scale = state == State.Shifting ? 1f - 0.2f * (float) Math.sin(progress * Math.PI) : 1f;

        // The pulse makes scale 1 at progress 0 and 1, and 0.8 at progress 0.5 (sin = 1), so a
        // 1-block box shrinks to 0.8 mid-shift with no jump at either end.
        class_238 box = scaledBox(animatedBox(), scale);

        // color is the base for the glow and the edges; the fill uses sideColor instead.
        draw(event, box, color.get(), alpha);
    }

    /**
     * Draws the box fill, then the glow halo (outermost shell first), then the box edges on top.
     */
    private void draw(Render3DEvent event, class_238 box, Color base, float alpha) {
        double thickness = lineThickness.get();

        if (fill.get()) {
            Color side = sideColor.get();
            // Fill alpha is the side alpha times the fade; the default 45 at alpha 0.5 gives
            // Math.round(22.5) = 23.
            Color fillColor = withAlpha(side, Math.round(side.a * alpha));
            event.renderer.boxSides(
                box.field_1323, box.field_1322, box.field_1321,
                box.field_1320, box.field_1325, box.field_1324,
                fillColor, 0
            );
        }

        if (glow.get()) {
            int layers = glowLayers.get();
            double spread = glowSpread.get();
            double strength = glowStrength.get();

            // The loop runs from the outermost shell (t = 1) inward so the inner shells draw over
            // the outer ones. With the defaults (3 layers, spread 0.12, strength 0.35) at full
            // alpha, the shells sit 0.12, 0.08 and 0.04 out with alphas 0.0875, 0.175 and 0.2625.
            for (int i = layers; i >= 1; i--) {
                double t = i / (double) layers;
                double grow = spread * t;
                float shellAlpha = (float) (alpha * strength * (1 - 0.75 * t));
                // This skips near-invisible shells, for example late in a fade when alpha is close
                // to 0.
                if (shellAlpha <= 0.002f) continue;

                class_238 shell = box.method_1014(grow);
                Color shellFill = withAlpha(base, Math.round(base.a * shellAlpha));
                event.renderer.boxSides(
                    shell.field_1323, shell.field_1322, shell.field_1321,
                    shell.field_1320, shell.field_1325, shell.field_1324,
                    shellFill, 0
                );

                // Shell edges use 80% of the shell's alpha.
                Color edge = withAlpha(base, Math.round(base.a * shellAlpha * 0.8f));
                drawWire(event, shell, edge, thickness);
            }
        }

        // The main edges are drawn last so they sit on top of the fill and the glow.
        drawWire(event, box, withAlpha(base, Math.round(base.a * alpha)), thickness);
    }

    /**
     * Draws the 12 edges of {@code box} at the requested thickness. At 0 or below this is a single
     * {@code boxLines} call; otherwise every edge becomes a thin filled box.
     */
    private void drawWire(Render3DEvent event, class_238 box, Color color, double thickness) {
        // Zero is the lower bound of line-thickness, so setting it to 0 selects this one-pixel
        // path.
        if (thickness <= 0) {
            event.renderer.boxLines(
                box.field_1323, box.field_1322, box.field_1321,
                box.field_1320, box.field_1325, box.field_1324,
                color, 0
            );
            return;
        }

        // Each edge spans its full length along its own axis and `thickness` across the other two.
        double h = thickness / 2;

        // Four edges run along x, one at each combination of min or max y and min or max z.
        for (int i = 0; i < 2; i++) {
            double y = i == 0 ? box.field_1322 : box.field_1325;
            for (int j = 0; j < 2; j++) {
                double z = j == 0 ? box.field_1321 : box.field_1324;
                edge(event, box.field_1323, y - h, z - h, box.field_1320, y + h, z + h, color);
            }
        }

        // Four edges run along y, at each x and z corner.
        for (int i = 0; i < 2; i++) {
            double x = i == 0 ? box.field_1323 : box.field_1320;
            for (int j = 0; j < 2; j++) {
                double z = j == 0 ? box.field_1321 : box.field_1324;
                edge(event, x - h, box.field_1322, z - h, x + h, box.field_1325, z + h, color);
            }
        }

        // Four edges run along z, at each x and y corner, giving 12 in total.
        for (int i = 0; i < 2; i++) {
            double x = i == 0 ? box.field_1323 : box.field_1320;
            for (int j = 0; j < 2; j++) {
                double y = j == 0 ? box.field_1322 : box.field_1325;
                edge(event, x - h, y - h, box.field_1321, x + h, y + h, box.field_1324, color);
            }
        }
    }

    private void edge(Render3DEvent event, double x1, double y1, double z1, double x2, double y2, double z2, Color color) {
        // Only sides are drawn, so each thin edge box appears as solid colour.
        event.renderer.box(x1, y1, z1, x2, y2, z2, color, color, ShapeMode.Sides, 0);
    }

    /** Interpolated box for the current frame, moving both corners at the same time. */
    private class_238 animatedBox() {
        // At progress 0 this returns fromBox and at 1 it returns toBox; at 0.5, smoothstep gives
        // 0.5, so every coordinate is the midpoint.
        float t = smoothstep(progress);
        return new class_238(
            lerp(fromBox.field_1323, toBox.field_1323, t), lerp(fromBox.field_1322, toBox.field_1322, t), lerp(fromBox.field_1321, toBox.field_1321, t),
            lerp(fromBox.field_1320, toBox.field_1320, t), lerp(fromBox.field_1325, toBox.field_1325, t), lerp(fromBox.field_1324, toBox.field_1324, t)
        );
    }

    private static class_238 scaledBox(class_238 box, double scale) {
        // Scales each half-extent about the centre; a 0..1 box at scale 0.8 becomes 0.1..0.9 on
        // every axis.
        if (scale == 1) return box;
        double cx = (box.field_1323 + box.field_1320) / 2;
        double cy = (box.field_1322 + box.field_1325) / 2;
        double cz = (box.field_1321 + box.field_1324) / 2;
        double hw = (box.field_1320 - box.field_1323) / 2 * scale;
        double hh = (box.field_1325 - box.field_1322) / 2 * scale;
        double hd = (box.field_1324 - box.field_1321) / 2 * scale;
        return new class_238(cx - hw, cy - hh, cz - hd, cx + hw, cy + hh, cz + hd);
    }

    private static Color withAlpha(Color color, int alpha) {
        // The alpha is clamped to 0..255, so rounding results outside that range cannot produce an
        // invalid colour.
        return new Color(color.r, color.g, color.b, Math.max(0, Math.min(255, alpha)));
    }

    private static float smoothstep(float t) {
        // Cubic ease: 0 maps to 0, 0.5 to 0.5 and 1 to 1, with zero slope at both ends; the input
        // is not clamped, so callers keep progress within 0..1.
        return t * t * (3 - 2 * t);
    }

    private static double lerp(double a, double b, float t) {
        // Linear blend: t = 0 gives a and t = 1 gives b.
        return a + (b - a) * t;
    }

}
