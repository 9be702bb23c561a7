package com.obtelin.addon.modules;

import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.obtelin.addon.AddonTest;

import meteordevelopment.meteorclient.renderer.Renderer3D.Drawn;
import meteordevelopment.meteorclient.renderer.ShapeMode;
import meteordevelopment.meteorclient.systems.modules.Module;

import net.minecraft.class_1297;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2591;
import net.minecraft.class_3965;
import net.minecraft.class_745;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Draws frames of the test client and inspects the shapes the renderer recorded, by kind, to check
 * BlockHighlight, ClientBlockEntities and CustomEsp. The frame helper sleeps before drawing so
 * that fades running on wall-clock time can move on. The aim helper sets the crosshair target to
 * the top face of a block, and assertBox compares all six bounds of a drawn shape with an expected
 * box. Only ClientBlockEntities and CustomEsp have their settings reset afterwards.
 */
class RenderModulesTest extends AddonTest {
    @AfterEach
    void resetSettings() {
        for (Class<? extends Module> type : List.of(ClientBlockEntities.class, CustomEsp.class)) module(type).settings.reset();
    }

    private static List<Drawn> frame(long sleepMillis, String kind) throws InterruptedException {
        // The sleep lets a fade measured in milliseconds advance by sleepMillis before the frame;
        // a sleep of 0 draws at once.
        Thread.sleep(sleepMillis);
        mc.frame();
        return mc.lastRenderer.of(kind);
    }

    private static void aim(int x, int y, int z) {
        // The hit point is the center of the block's top face: x + 0.5, y + 1, z + 0.5.
        mc.field_1765 = new class_3965(new class_243(x + 0.5, y + 1, z + 0.5), class_2350.field_11036, new class_2338(x, y, z), false);
    }

    private static void assertBox(class_238 expected, Drawn drawn) {
        assertEquals(List.of(expected.field_1323, expected.field_1322, expected.field_1321, expected.field_1320, expected.field_1325, expected.field_1324),
            List.of(drawn.minX(), drawn.minY(), drawn.minZ(), drawn.maxX(), drawn.maxY(), drawn.maxZ()));
    }

    @Test
    void blockHighlightFollowsTheCrosshairAndFades() throws InterruptedException {
        on(BlockHighlight.class);
        // method_35765 on field_1773 reads false while the module is on, and true again once it is
        // toggled off.
        assertFalse(mc.field_1773.method_35765());
        aim(2, 63, 0);
        mc.frame();
        // Fill first, at the start of the fade-in: transparent.
        assertEquals(0, mc.lastRenderer.of("boxSides").get(0).colors().get(0).a);

        List<Drawn> sides = frame(80, "boxSides");
        assertBox(new class_238(2, 63, 0, 3, 64, 1), sides.get(0));
        // 45 is the full fill alpha: the fade-out further down starts from the same value.
        assertEquals(45, sides.get(0).colors().get(0).a);
        // Three glow shells, the outermost 0.12 out; 12 thick edges per shell and for the box.
        assertEquals(4, sides.size());
        assertBox(new class_238(2, 63, 0, 3, 64, 1).method_1014(0.12), sides.get(1));
        assertEquals(48, mc.lastRenderer.of("box").size());

        aim(3, 63, 0);
        // A new aim does not jump: the frame drawn at once still shows the old block, and 80 ms
        // later the box has moved to the new one.
        assertBox(new class_238(2, 63, 0, 3, 64, 1), frame(0, "boxSides").get(0));
        assertBox(new class_238(3, 63, 0, 4, 64, 1), frame(80, "boxSides").get(0));

        mc.field_1765 = null;
        Drawn fading = frame(0, "boxSides").get(0);
        assertEquals(45, fading.colors().get(0).a);
        assertBox(new class_238(3, 63, 0, 4, 64, 1), fading); // fades where it stands
        // 80 ms after the target is cleared, the fade-out is over and nothing is drawn.
        assertTrue(frame(80, "boxSides").isEmpty());

        module(BlockHighlight.class).toggle();
        assertTrue(mc.field_1773.method_35765());
    }

    @Test
    void clientBlockEntitiesBoxesOrHidesTheChosenTypes() {
        // Only the block entity at x 2 is of a chosen type; the one at x 4 is not.
        setBlock(new class_2338(2, 64, 0), class_2246.field_10034);
        setBlock(new class_2338(4, 64, 0), class_2246.field_10120);
        ClientBlockEntities module = on(ClientBlockEntities.class);

        // Simple: the chest's model is skipped in the dispatcher and a box drawn; the bed (not chosen) renders.
        mc.frame();
        List<Drawn> boxes = mc.lastRenderer.of("box");
        assertEquals(1, boxes.size());
        assertBox(new class_238(2, 64, 0, 3, 65, 1), boxes.get(0));
        assertEquals(ShapeMode.Both, boxes.get(0).mode());
        // rendered lists what the dispatcher actually drew, and only field_11910 is in it.
        assertEquals(List.of(class_2591.field_11910), mc.blockEntityRenderDispatcher.rendered.stream().map(state -> state.type).toList());

        // Hide: skipped and no box.
        module.settings.get("mode").parse("Hide");
        mc.frame();
        assertTrue(mc.lastRenderer.drawn.isEmpty());
        assertEquals(List.of(class_2591.field_11910), mc.blockEntityRenderDispatcher.rendered.stream().map(state -> state.type).toList());

        module.toggle();
        mc.frame();
        // Once the module is off, both block entities render again.
        assertEquals(2, mc.blockEntityRenderDispatcher.rendered.size());
    }

    @Test
    void customEspDrawsChosenEntitiesFadingInAndOut() throws InterruptedException {
        class_745 bob = new class_745(mc.field_1687, new GameProfile(UUID.randomUUID(), "Bob"));
        bob.method_5814(3.5, 64, 0.5);
        mc.field_1687.method_53875(bob);
        on(CustomEsp.class);

        // The first frame starts the fade at alpha 0: nothing yet, and never ourselves.
        assertTrue(frame(0, "box").isEmpty());
        List<Drawn> model = frame(150, "box");
        // Four shapes: three glow shells first and the model box last at index 3. After 150 ms the
        // second color's alpha has reached 255.
        assertEquals(4, model.size());
        assertBox(bob.method_5829(), model.get(3));
        assertEquals(ShapeMode.Both, model.get(3).mode());
        assertEquals(255, model.get(3).colors().get(1).a);
        // Glow shells: scaled copies of the model, the outermost 1.12 times as wide.
        assertEquals(0.6 * 1.12, model.get(0).maxX() - model.get(0).minX(), 1e-6);

        module(CustomEsp.class).settings.get("style").parse("Box");
        // In Box style the entity is drawn as boxSides instead: the box plus three shells, four in
        // all.
        List<Drawn> sides = frame(0, "boxSides");
        assertBox(bob.method_5829(), sides.get(0));
        assertEquals(4, sides.size());

        // Gone from the world: fades out where it was last seen, then is dropped.
        module(CustomEsp.class).settings.get("style").parse("Model");
        mc.field_1687.method_2945(bob.method_5628(), class_1297.class_5529.field_26999);
        // Right after removal the last seen box is still drawn. 150 ms later it is gone, and the
        // renderer drew nothing of any kind.
        assertBox(bob.method_5829(), frame(0, "boxSides").get(0));
        assertTrue(frame(150, "boxSides").isEmpty());
        assertTrue(mc.lastRenderer.drawn.isEmpty());
    }
}
