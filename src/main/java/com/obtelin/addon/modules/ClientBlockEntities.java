package com.obtelin.addon.modules;

import com.obtelin.addon.AddonTemplate;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.renderer.ShapeMode;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.settings.StringListSetting;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_11954;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2818;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Client Block Entities — make chosen block entities (chests, shulker boxes,
 * beacons, signs, spawners...) render client-side only, by either:
 *
 *  - Simple: skip their block-entity model and draw a plain static box where they
 *    are; or
 *  - Hide:   skip their block-entity model entirely (the underlying block still
 *    shows as its normal block state).
 *
 * Renderers ask {@link #shouldSkip} whether a block-entity type is one of the
 * chosen ones; {@link #rendererType} reads that type from a render state by
 * whichever field on the state holds the class_2591.
 */
public class ClientBlockEntities extends Module {
    private static final Modules MODULES = Modules.get();

    public enum Mode {
        Simple,
        Hide
    }

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Mode> mode = sgGeneral.add(new EnumSetting.Builder<Mode>()
        .name("mode")
        .description("Simple: render a plain static box where the block entity is. Hide: don't render its block-entity part at all (the block itself still shows).")
        .defaultValue(Mode.Simple)
        .build()
    );

    private final Setting<List<String>> entityIds = sgGeneral.add(new StringListSetting.Builder()
        .name("block-entities")
        .description("Block entity type ids to affect, e.g. minecraft:chest, minecraft:sign, minecraft:beacon, minecraft:spawner, minecraft:shulker_box.")
        .defaultValue(new ArrayList<>(List.of("minecraft:chest", "minecraft:trapped_chest", "minecraft:shulker_box", "minecraft:barrel", "minecraft:sign", "minecraft:spawner")))
        .build()
    );

    private final Setting<ShapeMode> boxShape = sgGeneral.add(new EnumSetting.Builder<ShapeMode>()
        .name("box-shape")
        .description("Fill and/or outline for the simple box.")
        .defaultValue(ShapeMode.Both)
        .visible(() -> mode.get() == Mode.Simple)
        .build()
    );

    private final Setting<SettingColor> boxColor = sgGeneral.add(new ColorSetting.Builder()
        .name("box-color")
        .description("The color of the simple box.")
        .defaultValue(new SettingColor(255, 220, 120, 50))
        .visible(() -> mode.get() == Mode.Simple)
        .build()
    );

    // Cached set of resolved block entity types, rebuilt when the id list changes.
    private final Set<class_2591<?>> cachedTypes = new HashSet<>();
    private String cachedSource = null;

    public ClientBlockEntities() {
        super(AddonTemplate.CLIENT_SIDE_CATEGORY, "client-block-entities", "Makes chosen block entities (chests, signs, beacons, spawners...) render client-side only - either a single static box or hidden. Does not touch the block itself. Purely client-side.");
    }

    private Set<class_2591<?>> matchedTypes() {
        // The list's string form is the cache key, so the registry is looked up again only when
        // the text of the id list changes.
        String source = entityIds.get().toString();
        if (!entityIds.get().isEmpty()) {
            if (!source.equals(cachedSource) || cachedSource == null) {
                cachedTypes.clear();
                class_2378<class_2591<?>> registry = class_7923.field_41181;
                for (String id : entityIds.get()) {
                    try {
                        // Ids are trimmed and lowercased. An id that fails to parse or resolves to
                        // null is dropped without any message.
                        class_2591<?> type = registry.method_63535(class_2960.method_60654(id.trim().toLowerCase()));
                        if (type != null) cachedTypes.add(type);
                    } catch (Exception ignored) {}
                }
                cachedSource = source;
            }
        } else {
            // Setting the key to "" rather than null means the next non-empty list always differs
            // from it and triggers a rebuild.
            cachedTypes.clear();
            cachedSource = "";
        }
        return cachedTypes;
    }

    private boolean matches(class_2586 be) {
        return matchedTypes().contains(be.method_11017());
    }

    // Pulls the block-entity type out of a render state by probing whichever field
    // stores the class_2591.
    private static final MethodHandle STATE_TYPE = initTypePuller();

    private static MethodHandle initTypePuller() {
        try {
            // If the render state has no field of exactly type class_2591 (subtypes don't count),
            // the handle stays null and rendererType always returns null.
            Class<?> stateCls = class_11954.class;
            Field chosen = null;
            for (Field f : stateCls.getDeclaredFields()) {
                if (f.getType() == class_2591.class) {
                    chosen = f;
                    break;
                }
            }
            if (chosen == null) return null;
            chosen.setAccessible(true);
            // setAccessible comes first so a private field can be read. This runs once, when the
            // class loads.
            return MethodHandles.lookup().unreflectGetter(chosen);
        } catch (Throwable t) {
            return null;
        }
    }

    /** The block-entity type stored in a render state, or null if it can't be read. */
    public static class_2591<?> rendererType(Object renderState) {
        if (STATE_TYPE == null || renderState == null) return null;
        try {
            return (class_2591<?>) STATE_TYPE.invoke(renderState);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * True if rendering of this block-entity type should be skipped: the module is
     * active and the type is one of the chosen block entities.
     */
    public static boolean shouldSkip(class_2591<?> type) {
        // This is static so renderers can ask without holding the module. It returns false while
        // the module is inactive or not registered.
        ClientBlockEntities module = MODULES.get(ClientBlockEntities.class);
        if (module == null || !module.isActive()) return false;
        // The type from rendererType may be null. It never matches, because matchedTypes never
        // stores null, so an unreadable state is always rendered normally.
        return module.matchedTypes().contains(type);
    }

    @EventHandler
    private void onRender3D(Render3DEvent event) {
        if (mc.field_1687 == null) return;
        // Hide mode draws nothing here; the skipping itself happens in the renderers through
        // shouldSkip.
        if (mode.get() != Mode.Simple) return;

        Set<class_2591<?>> types = matchedTypes();
        if (types.isEmpty()) return;

        // The loop visits (2 × viewDist + 1)² chunks every frame, for example 625 at a view
        // distance of 12.
        int viewDist = mc.field_1690.method_38521();
        // With no player, the scan is centred on chunk 0, 0.
        int pcx = mc.field_1724 != null ? mc.field_1724.method_31476().field_9181 : 0;
        int pcz = mc.field_1724 != null ? mc.field_1724.method_31476().field_9180 : 0;

        for (int cx = pcx - viewDist; cx <= pcx + viewDist; cx++) {
            for (int cz = pcz - viewDist; cz <= pcz + viewDist; cz++) {
                class_2818 chunk = mc.field_1687.method_8497(cx, cz);
                if (chunk == null) continue;
                for (class_2586 be : chunk.method_12214().values()) {
                    if (!types.contains(be.method_11017())) continue;
                    class_2338 pos = be.method_11016();
                    // The box always covers one full block from pos to pos + 1, whatever the
                    // block's real shape. The same colour is used for fill and outline.
                    event.renderer.box(
                        pos.method_10263(), pos.method_10264(), pos.method_10260(),
                        pos.method_10263() + 1, pos.method_10264() + 1, pos.method_10260() + 1,
                        boxColor.get(), boxColor.get(), boxShape.get(), 0
                    );
                }
            }
        }
    }
}
