package com.obtelin.addon;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import meteordevelopment.meteorclient.commands.Commands;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;

import net.fabricmc.loader.impl.Host;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2535;
import net.minecraft.class_2596;
import net.minecraft.class_2868;
import net.minecraft.class_2885;
import net.minecraft.class_310;
import net.minecraft.class_642;
import net.minecraft.class_746;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * Loads the addon the way the host does, once, and gives every test a fresh world: the local
 * player standing on a stone floor at (0.5, 64, 0.5) on a server, every module off, chat empty.
 */
public abstract class AddonTest {
    protected static class_310 mc;
    protected class_746 player;

    @BeforeAll
    static void boot() {
        Host.boot();
        mc = class_310.method_1551();
    }

    @BeforeEach
    void joinWorld() {
        mc.method_1507(null);
        player = mc.joinWorld(class_1937.field_25179, "Player", new class_243(0.5, 64, 0.5), new class_642("Test Server", "localhost:25565"));
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) setBlock(new class_2338(x, 63, z), class_2246.field_10340);
        }
        mc.field_1705.method_1743().method_1808(true);
    }

    @AfterEach
    void allOff() {
        for (Module module : Modules.get().getActive()) module.toggle();
        for (var key : List.of(mc.field_1690.field_1894, mc.field_1690.field_1881, mc.field_1690.field_1913,
            mc.field_1690.field_1849, mc.field_1690.field_1903, mc.field_1690.field_1832)) key.method_23481(false);
    }

    protected static <T extends Module> T module(Class<T> type) {
        return Modules.get().get(type);
    }

    /** Switches the module on, as a click in the GUI does. */
    protected static <T extends Module> T on(Class<T> type) {
        T module = module(type);
        if (!module.isActive()) module.toggle();
        return module;
    }

    protected static void ticks(int count) {
        for (int i = 0; i < count; i++) mc.tick();
    }

    protected static void setBlock(class_2338 pos, class_2248 block) {
        mc.field_1687.method_8501(pos, block.method_9564());
    }

    /** Types a line into chat, as the user does. */
    protected static void type(String line) {
        Commands.handleTyped(line);
    }

    protected static List<String> chat() {
        return mc.field_1705.method_1743().strings();
    }

    protected static class_2535 connection() {
        return mc.method_1562().method_48296();
    }

    /** What reached the server, of one packet type. */
    protected static <T> List<T> sent(Class<T> type) {
        return connection().sent(type);
    }

    protected static List<class_2596<?>> sent() {
        return connection().sent;
    }

    /** Each block interaction sent, as "x,y,z detail slot" with the hotbar slot the server had selected. */
    protected static List<String> interactions(Function<class_2885, Object> detail) {
        List<String> out = new ArrayList<>();
        int slot = 0;
        for (class_2596<?> packet : sent()) {
            if (packet instanceof class_2868 select) slot = select.method_12442();
            if (packet instanceof class_2885 use) {
                class_2338 pos = use.method_12543().method_17777();
                out.add(pos.method_10263() + "," + pos.method_10264() + "," + pos.method_10260() + " " + detail.apply(use) + " " + slot);
            }
        }
        return out;
    }
}
