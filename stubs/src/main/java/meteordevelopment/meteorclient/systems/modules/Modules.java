// Stand-in for Meteor's Modules system: the registry of modules and categories and the active list.
package meteordevelopment.meteorclient.systems.modules;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.events.game.GameJoinedEvent;
import meteordevelopment.meteorclient.events.game.GameLeftEvent;
import meteordevelopment.meteorclient.systems.modules.movement.Step;
import meteordevelopment.meteorclient.systems.modules.player.ChestSwap;
import meteordevelopment.meteorclient.systems.modules.player.Rotation;
import meteordevelopment.meteorclient.systems.modules.world.Timer;
import meteordevelopment.orbit.EventHandler;
import meteordevelopment.orbit.EventPriority;

public class Modules {
    public static final List<Category> CATEGORIES = new ArrayList<>();
    private static Modules INSTANCE;

    private final Map<Class<? extends Module>, Module> byClass = new LinkedHashMap<>();
    private final Map<String, Module> byName = new LinkedHashMap<>();
    private final List<Module> active = new ArrayList<>();

    public static synchronized Modules get() {
        if (INSTANCE == null) {
            INSTANCE = new Modules();
            INSTANCE.init();
        }
        return INSTANCE;
    }

    private Modules() {
    }

    private void init() {
        for (Category category : List.of(Categories.Combat, Categories.Player, Categories.Movement, Categories.Render, Categories.World, Categories.Misc)) {
            if (!CATEGORIES.contains(category)) CATEGORIES.add(category);
        }
        // The host's own modules the addon reaches.
        add(new Step());
        add(new ChestSwap());
        add(new Rotation());
        add(new Timer());
        MeteorClient.EVENT_BUS.subscribe(this);
    }

    /**
     * This stub registers without any check, while Meteor throws when a category is registered
     * outside its category-registration callback.
     */
    public static void registerCategory(Category category) {
        if (!CATEGORIES.contains(category)) CATEGORIES.add(category);
    }

    public static Iterable<Category> loopCategories() {
        return CATEGORIES;
    }

    /**
     * This stub adds the module without checking its category, while Meteor throws for a module
     * whose category was not registered.
     */
    public void add(Module module) {
        Module old = byName.get(module.name);
        if (old != null) {
            byClass.remove(old.getClass());
            active.remove(old);
        }
        byClass.put(module.getClass(), module);
        byName.put(module.name, module);
    }

    @SuppressWarnings("unchecked")
    public <T extends Module> T get(Class<T> klass) {
        return (T) byClass.get(klass);
    }

    public Module get(String name) {
        return byName.get(name);
    }

    public List<Module> getAll() {
        return new ArrayList<>(byName.values());
    }

    public List<Module> getGroup(Category category) {
        List<Module> out = new ArrayList<>();
        for (Module module : byName.values()) if (module.category == category) out.add(module);
        return out;
    }

    public int getCount() {
        return byName.size();
    }

    /** The active modules, in the order they were switched on (a copy). */
    public List<Module> getActive() {
        return new ArrayList<>(active);
    }

    public boolean isActive(Class<? extends Module> klass) {
        Module module = get(klass);
        return module != null && module.isActive();
    }

    void addActive(Module module) {
        if (!active.contains(module)) active.add(module);
    }

    void removeActive(Module module) {
        active.remove(module);
    }

    /** Modules switched on while no world was loaded start once one is joined. */
    @EventHandler(priority = EventPriority.HIGHEST)
    private void onGameJoined(GameJoinedEvent event) {
        for (Module module : getActive()) module.start();
    }

    /** Leaving the world stops the active modules that only run in a world; they stay active. */
    @EventHandler(priority = EventPriority.HIGHEST)
    private void onGameLeft(GameLeftEvent event) {
        for (Module module : getActive()) if (!module.runInMainMenu) module.stop();
    }
}
