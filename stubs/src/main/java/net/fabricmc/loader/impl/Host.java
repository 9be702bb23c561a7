// Stand-in for the game start as Fabric Loader and the Meteor client do it: creates the client and loads the addons.
package net.fabricmc.loader.impl;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.addons.MeteorAddon;
import meteordevelopment.meteorclient.commands.Command;
import meteordevelopment.meteorclient.commands.Commands;
import meteordevelopment.meteorclient.gui.tabs.Tab;
import meteordevelopment.meteorclient.gui.tabs.Tabs;
import meteordevelopment.meteorclient.systems.hud.Hud;
import meteordevelopment.meteorclient.systems.hud.HudElementInfo;
import meteordevelopment.meteorclient.systems.modules.Category;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.player.Rotations;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_310;

/**
 * boot() (once per JVM; later calls return the first result): creates the client, finds every
 * "meteor" entrypoint in the fabric.mod.json files on the classpath, instantiates each as a
 * MeteorAddon, calls onRegisterCategories() on all of them and then onInitialize(), and reports
 * what the addons registered on top of the host's own categories and modules.
 */
public final class Host {
    public static final String ENTRYPOINT = "meteor";

    /** What the addons added: categories, modules, commands, HUD element types and tabs, in registration order. */
    public record Registered(List<MeteorAddon> addons, List<Category> categories, List<Module> modules, List<Command> commands,
                             List<HudElementInfo<?>> hudElements, List<Tab> tabs) {
    }

    private static Registered registered;

    private Host() {
    }

    public static synchronized Registered boot() {
        if (registered != null) return registered;
        if (!MixinAgent.isActive()) {
            System.err.println("[Host] the mixin agent is not running (start the JVM with -javaagent:<...>-agent.jar); the addon's mixins are not applied");
        }

        class_310 client = class_310.method_1551();
        MeteorClient.mc = client;
        Rotations.init();
        Modules modules = Modules.get();

        List<Category> categoriesBefore = new ArrayList<>(Modules.CATEGORIES);
        List<Module> modulesBefore = modules.getAll();
        List<Command> commandsBefore = Commands.getAll();
        List<HudElementInfo<?>> hudBefore = Hud.get().getInfos();
        List<Tab> tabsBefore = Tabs.get();

        List<MeteorAddon> addons = new ArrayList<>();
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            for (String className : mod.getMetadata().getEntrypoints(ENTRYPOINT)) addons.add(instantiate(mod, className));
        }
        for (MeteorAddon addon : addons) addon.onRegisterCategories();
        for (MeteorAddon addon : addons) addon.onInitialize();

        registered = new Registered(
            List.copyOf(addons),
            added(categoriesBefore, Modules.CATEGORIES),
            added(modulesBefore, modules.getAll()),
            added(commandsBefore, Commands.getAll()),
            added(hudBefore, Hud.get().getInfos()),
            added(tabsBefore, Tabs.get())
        );
        return registered;
    }

    /** The result of boot(), or null before it. */
    public static synchronized Registered registered() {
        return registered;
    }

    private static MeteorAddon instantiate(ModContainer mod, String className) {
        try {
            Class<?> klass = Class.forName(className, true, Host.class.getClassLoader());
            Object instance = klass.getDeclaredConstructor().newInstance();
            if (!(instance instanceof MeteorAddon addon)) {
                throw new IllegalStateException(className + " (entrypoint of " + mod.getMetadata().getId() + ") is not a MeteorAddon");
            }
            addon.name = mod.getMetadata().getName();
            return addon;
        }
        catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create the " + ENTRYPOINT + " entrypoint " + className + " of " + mod.getMetadata().getId(), e);
        }
    }

    private static <T> List<T> added(List<T> before, List<T> after) {
        List<T> out = new ArrayList<>();
        for (T item : after) if (!before.contains(item)) out.add(item);
        return List.copyOf(out);
    }
}
