/*
 * Draws chosen entities each frame on Render3DEvent, either as their posed model through
 * WireframeEntityRenderer or as a box through the event's renderer. onRender3D walks the entities
 * from mc.field_1687.method_18112(), filters them by the selected types and the ignore-self rule,
 * and keeps one Tracked record per entity id in a map that lives across frames. Each record's
 * alpha climbs while the entity still qualifies and drops once it stops, so highlights fade in and
 * out instead of popping; records that reach zero are removed. drawModel and draw then paint any
 * glow shells, widest first, and finally the main fill and outline, every colour scaled by that
 * alpha.
 */
package com.obtelin.addon.modules;

import com.obtelin.addon.AddonTemplate;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.renderer.ShapeMode;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.EntityTypeListSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.render.WireframeEntityRenderer;
import meteordevelopment.meteorclient.utils.render.color.Color;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;
import meteordevelopment.orbit.EventHandler;

/** ESP where you pick the entities, drawn with Block Highlight's box renderer: a fill, a real edge thickness (Meteor's line renderer is always one pixel, so the edges are drawn as thin boxes) and a glow made of a few progressively wider shells around the same box. */
public class CustomEsp extends Module {
    /**
     * How an entity is drawn. Model draws the mob's own model quads, so the shape is the
     * mob itself. Box draws its hitbox, like Block Highlight.
     */
    public enum Style { Model, Box }

    /**
     * Milliseconds for alpha to go all the way from 0 to 1 or back. At 60 fps a frame is about
     * 16.7 ms, so each frame moves alpha by about 0.139 and a full fade takes roughly 7 to 8
     * frames.
     */
    private static final float ANIM_DURATION = 120f;

    /** One entity being animated, keyed by entity id. */
    private static final class Tracked {
        /**
         * Last entity object seen under this id; the model style needs it, and it is kept after
         * the entity stops qualifying so the fade-out can still be drawn.
         */
        private net.minecraft.class_1297 entity;
        /**
         * Box copied on the last frame the entity qualified, so a fading record can still be drawn
         * as a box once its entity object can no longer be used.
         */
        private net.minecraft.class_238 box;
        /**
         * Visibility factor from 0 to 1 that multiplies every colour's alpha when this record is
         * drawn.
         */
        private float alpha;
        /**
         * Reset to false at the start of each frame and set again only for entities that pass
         * every filter that frame.
         */
        private boolean seen;
    }

    private final SettingGroup sgGeneral = settings.getDefaultGroup();
    private final SettingGroup sgRender = settings.createGroup("Render");

    // General

    private final Setting<Set<net.minecraft.class_1299<?>>> entities = sgGeneral.add(new EntityTypeListSetting.Builder()
        .name("entities").description("Entities to draw. Same picker as Meteor's ESP.")
        .defaultValue(net.minecraft.class_1299.field_6097)
        .build()
    );

    private final Setting<Boolean> ignoreSelf = sgGeneral.add(new BoolSetting.Builder()
        .name("ignore-self").description("Never draw your own box.").defaultValue(true)
        .build()
    );

    private final Setting<Style> style = sgGeneral.add(new EnumSetting.Builder<Style>()
        .name("style").description("Model draws the entity's own model quads, so the shape is the mob itself - head, arms, legs, wings, all posed. Box draws its hitbox like Block Highlight.")
        .defaultValue(Style.Model)
        .build()
    );

    // Render

    private final Setting<SettingColor> color = sgRender.add(new ColorSetting.Builder()
        .name("color").description("Colour of the box edges and of the glow.").defaultValue(new SettingColor(255, 0, 0, 255))
        .build()
    );

    private final Setting<Boolean> fill = sgRender.add(new BoolSetting.Builder()
        .name("fill").description("Fill the sides of the box. The side alpha is the alpha channel of side-color, so 0 is a pure outline.").defaultValue(true)
        .build()
    );

    private final Setting<SettingColor> sideColor = sgRender.add(new ColorSetting.Builder()
        .name("side-color").description("Fill colour and its alpha, for the faces of the box.").defaultValue(new SettingColor(130, 80, 255, 45))
        .visible(fill::get)
        .build()
    );

    private final Setting<Double> lineThickness = sgRender.add(new DoubleSetting.Builder()
        .name("line-thickness").description("Thickness of the box edges in blocks. Meteor's line renderer is always one pixel, so above 0 the edges are drawn as thin boxes instead. Box style only - a model is drawn from its own quads, which are always one-pixel lines.")
        .defaultValue(0.02).range(0, 0.1).sliderRange(0, 0.06)
        .visible(() -> style.get() == Style.Box)
        .build()
    );

    /** The halo settings apply to both styles; in model style the shells are scaled copies of the model. */
    private final Setting<Boolean> glow = sgRender.add(new BoolSetting.Builder()
        .name("glow").description("Draw a halo of translucent shells around the box.").defaultValue(true)
        .build()
    );

    /**
     * Shell count, 1 to 6; shell i of n sits at fraction t = i/n of the full spread, so 3 layers
     * give t = 1/3, 2/3 and 1.
     */
    private final Setting<Integer> glowLayers = sgRender.add(new IntSetting.Builder()
        .name("glow-layers").description("How many shells the halo is made of. More is smoother and costs more.")
        .defaultValue(3).range(1, 6).sliderRange(1, 6)
        .visible(glow::get)
        .build()
    );

    /**
     * Same number used two ways: model shells are drawn at scale 1 + spread·t, while box shells
     * are grown by spread·t blocks on every side.
     */
    private final Setting<Double> glowSpread = sgRender.add(new DoubleSetting.Builder()
        .name("glow-spread").description("How far the outermost shell sits outside the model (as a fraction of its size) or the box (in blocks).").defaultValue(0.12).range(0.02, 0.4).sliderRange(0.02, 0.3)
        .visible(glow::get)
        .build()
    );

    /**
     * Shell alpha is alpha · strength · (1 − 0.75·t). With strength 0.35 and 3 layers this gives
     * 0.2625, 0.175 and 0.0875 from the inner shell to the outer one.
     */
    private final Setting<Double> glowStrength = sgRender.add(new DoubleSetting.Builder()
        .name("glow-strength").description("Alpha of the innermost shell, as a fraction of the box colour's alpha. Each shell further out is weaker.").defaultValue(0.35).range(0.05, 1).sliderRange(0.05, 1)
        .visible(glow::get)
        .build()
    );

    /** Rendered state per entity id. Persists across frames, so a box can fade out. */
    private final Map<Integer, Tracked> tracked = new HashMap<>();
    /**
     * Time of the previous frame in System.nanoTime units; 0 means no previous frame, so the first
     * frame gets a zero step.
     */
    private long lastNanos;

    public CustomEsp() {
        super(AddonTemplate.CLIENT_SIDE_CATEGORY, "custom-esp", "ESP where you pick the entities, drawn with Block Highlight's box: fill, real edge thickness and a glow halo.");
    }

    @Override
    public void onActivate() {
        // Resetting lastNanos here stops the first frame after activation from using the gap since
        // the last active frame as one huge time step.
        tracked.clear();
        lastNanos = 0;
    }

    @Override
    public void onDeactivate() {
        tracked.clear();
    }

    @EventHandler
    private void onRender3D(Render3DEvent event) {
        // Both the local player and the world are read below, so nothing is drawn when either one
        // is null.
        if (mc.field_1724 == null || mc.field_1687 == null) return;

        long now = System.nanoTime();
        // Elapsed milliseconds since the previous frame. The first frame yields 0, so records
        // created then keep alpha 0 and are skipped until the next frame.
        float dt = lastNanos == 0 ? 0 : (now - lastNanos) / 1_000_000f;
        lastNanos = now;
        float step = dt / ANIM_DURATION;

        Set<net.minecraft.class_1299<?>> types = entities.get();

        // Mark every tracked entity unseen, then mark again the ones that are alive and of a
        // selected type this frame.
        for (Tracked t : tracked.values()) t.seen = false;

        for (net.minecraft.class_1297 entity : mc.field_1687.method_18112()) {
            if (entity == null || !entity.method_5805()) continue;
            if (ignoreSelf.get() && entity == mc.field_1724) continue;
            if (!types.contains(entity.method_5864())) continue;

            // A new record starts at alpha 0 and fades in from there. A record already fading out
            // for the same id picks up again from its current alpha.
            Tracked t = tracked.computeIfAbsent(entity.method_5628(), id -> new Tracked());
            t.seen = true;
            t.entity = entity;
            t.box = entity.method_5829();
            // Capped at 1, so an entity that stays visible stays at full alpha without the value
            // growing without limit.
            t.alpha = Math.min(1f, t.alpha + step);
        }

        // An explicit iterator is used because records are removed while the map is being walked,
        // and the iterator's own remove is the supported way to do that.
        Iterator<Map.Entry<Integer, Tracked>> iterator = tracked.entrySet().iterator();
        while (iterator.hasNext()) {
            Tracked t = iterator.next().getValue();
            // Only unseen records fade. Seen ones keep the alpha they were given above.
            if (!t.seen) {
                t.alpha -= step;
                if (t.alpha <= 0) {
                    iterator.remove();
                    continue;
                }
            }
            // Records still at alpha 0, for example ones created on a zero-step frame, are kept
            // but not drawn.
            if (t.alpha <= 0) continue;

            // The model path needs an entity that still passes method_5805 and not method_31481.
            // If it fails either check, drawing falls back to the stored box, so in Model style a
            // vanished entity fades out as a box.
            if (style.get() == Style.Model && t.entity != null && t.entity.method_5805() && !t.entity.method_31481()) {
                drawModel(event, t.entity, t.alpha);
            }
            else if (t.box != null) draw(event, t.box, t.alpha);
        }
    }

    /** The mob's own model; the glow shells are scaled copies of it in the same pose. */
    private void drawModel(Render3DEvent event, net.minecraft.class_1297 entity, float alpha) {
        Color base = color.get();

        if (glow.get()) {
            int layers = glowLayers.get();
            double spread = glowSpread.get();
            double strength = glowStrength.get();

            // Widest shell first, so the nearer and stronger ones paint over it.
            for (int i = layers; i >= 1; i--) {
                // For 3 layers the loop visits t = 1, 0.667 and 0.333, so the widest, faintest
                // shell is drawn first.
                double t = (double) i / layers;
                float shellAlpha = (float) (alpha * strength * (1 - 0.75 * t));
                // Shells whose alpha is too small to show are skipped to save a render call.
                if (shellAlpha <= 0.002f) continue;

                // Shell faces use 60% of the shell alpha. With base alpha 255 and shell alpha
                // 0.0875 that is round(13.39) = 13.
                Color shellFill = withAlpha(base, Math.round(base.a * shellAlpha * 0.6f));
                Color shellLine = withAlpha(base, Math.round(base.a * shellAlpha));
                WireframeEntityRenderer.render(event, entity, 1 + spread * t, shellFill, shellLine, ShapeMode.Sides);
            }
        }

        Color line = withAlpha(base, Math.round(base.a * alpha));
        Color side = withAlpha(sideColor.get(), Math.round(sideColor.get().a * alpha));
        // With fill off only the lines are drawn, yet the side colour is still passed to the
        // renderer.
        WireframeEntityRenderer.render(event, entity, 1, side, line, fill.get() ? ShapeMode.Both : ShapeMode.Lines);
    }

    /**
     * Box-style drawing in this order: fill, then glow shells widest first, then the main edges
     * last so they sit on top.
     */
    private void draw(Render3DEvent event, net.minecraft.class_238 box, float alpha) {
        double thickness = lineThickness.get();

        if (fill.get()) {
            Color side = sideColor.get();
            Color fillColor = withAlpha(side, Math.round(side.a * alpha));
            // The six box values go to boxSides in the renderer's corner order; the final 0
            // excludes no faces.
            event.renderer.boxSides(box.field_1323, box.field_1322, box.field_1321, box.field_1320, box.field_1325, box.field_1324, fillColor, 0);
        }

        if (glow.get()) {
            int layers = glowLayers.get();
            double spread = glowSpread.get();
            double strength = glowStrength.get();
            Color base = color.get();

            // Widest shell first, so the nearer and stronger ones paint over it.
            for (int i = layers; i >= 1; i--) {
                double t = (double) i / layers;
                // With spread 0.12 and 3 layers the shells grow the box by 0.12, 0.08 and 0.04
                // blocks.
                double grow = spread * t;
                float shellAlpha = (float) (alpha * strength * (1 - 0.75 * t));
                if (shellAlpha <= 0.002f) continue;

                // Each shell is built from the original box rather than the previous shell, so the
                // growth does not add up across layers.
                net.minecraft.class_238 shell = box.method_1014(grow);
                // Box shells use the full shell alpha for their faces. With alpha 255 and 0.0875
                // that gives 22, while the model path uses 60% of it.
                Color shellFill = withAlpha(base, Math.round(base.a * shellAlpha));
                event.renderer.boxSides(shell.field_1323, shell.field_1322, shell.field_1321, shell.field_1320, shell.field_1325, shell.field_1324, shellFill, 0);
                // Shell edges are 80% of the shell alpha and use the same thickness as the main
                // edges.
                Color edge = withAlpha(base, Math.round(base.a * shellAlpha * 0.8f));
                drawWire(event, shell, edge, thickness);
            }
        }

        // Main edges at the setting colour with its alpha scaled by the fade, drawn last.
        drawWire(event, box, withAlpha(color.get(), Math.round(color.get().a * alpha)), thickness);
    }

    /** A box's twelve edges as slim boxes, so they have a thickness Meteor's line renderer can't give. */
    private void drawWire(Render3DEvent event, net.minecraft.class_238 box, Color color, double thickness) {
        // A thickness of 0 falls back to the renderer's one-pixel box lines.
        if (thickness <= 0) {
            event.renderer.boxLines(box.field_1323, box.field_1322, box.field_1321, box.field_1320, box.field_1325, box.field_1324, color, 0);
            return;
        }

        // Half the thickness is added on each side of an edge. The default 0.02 makes each slim
        // box span ±0.01 around the edge line.
        double h = thickness / 2;

        // Edges running along X.
        for (int i = 0; i < 2; i++) {
            double y = i == 0 ? box.field_1322 : box.field_1325;
            for (int j = 0; j < 2; j++) {
                double z = j == 0 ? box.field_1321 : box.field_1324;
                // Four slabs, one for each pair of low/high y and z, each covering the full x
                // length of the box.
                edge(event, box.field_1323, y - h, z - h, box.field_1320, y + h, z + h, color);
            }
        }
        // Edges running along Y.
        for (int i = 0; i < 2; i++) {
            double x = i == 0 ? box.field_1323 : box.field_1320;
            for (int j = 0; j < 2; j++) {
                double z = j == 0 ? box.field_1321 : box.field_1324;
                // Four vertical slabs at the low/high x and z corners, covering the full height.
                edge(event, x - h, box.field_1322, z - h, x + h, box.field_1325, z + h, color);
            }
        }
        // Edges running along Z.
        for (int i = 0; i < 2; i++) {
            double x = i == 0 ? box.field_1323 : box.field_1320;
            for (int j = 0; j < 2; j++) {
                double y = j == 0 ? box.field_1322 : box.field_1325;
                // Four slabs at the low/high x and y corners, covering the full z depth. Together
                // the three loops give 12 edges.
                edge(event, x - h, y - h, box.field_1321, x + h, y + h, box.field_1324, color);
            }
        }
    }

    /**
     * One slim box drawn with sides only, using the same colour for sides and lines.
     */
    private void edge(Render3DEvent event, double x1, double y1, double z1, double x2, double y2, double z2, Color color) {
        event.renderer.box(x1, y1, z1, x2, y2, z2, color, color, ShapeMode.Sides, 0);
    }

    /**
     * Keeps the RGB of the given colour and clamps alpha into 0 to 255, so rounding results
     * outside that range cannot reach the Color constructor.
     */
    private static Color withAlpha(Color color, int alpha) {
        return new Color(color.r, color.g, color.b, Math.max(0, Math.min(255, alpha)));
    }
}
