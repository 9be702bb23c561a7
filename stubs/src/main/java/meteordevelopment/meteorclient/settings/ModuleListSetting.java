// Stand-in for Meteor's ModuleListSetting (a list of modules, kept by class and stored by name).
package meteordevelopment.meteorclient.settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import net.minecraft.class_2487;

/**
 * The value is kept as module classes and looked up in {@link Modules} on every get(), so a
 * default may name a module that is registered after the one holding this setting.
 */
public class ModuleListSetting extends Setting<List<Module>> {
    private List<Class<? extends Module>> classes;

    private ModuleListSetting(String name, String description, List<Class<? extends Module>> defaults, Consumer<List<Module>> onChanged, IVisible visible) {
        super(name, description, null, onChanged, visible);
        this.classes = new ArrayList<>(defaults);
        this.defaults = new ArrayList<>(defaults);
    }

    private final List<Class<? extends Module>> defaults;

    @Override
    public List<Module> get() {
        List<Module> out = new ArrayList<>();
        for (Class<? extends Module> klass : classes) {
            Module module = Modules.get().get(klass);
            if (module != null) out.add(module);
        }
        return out;
    }

    @Override
    public List<Module> getDefaultValue() {
        List<Module> out = new ArrayList<>();
        for (Class<? extends Module> klass : defaults) {
            Module module = Modules.get().get(klass);
            if (module != null) out.add(module);
        }
        return out;
    }

    @Override
    public boolean set(List<Module> modules) {
        if (modules == null) return false;
        List<Class<? extends Module>> next = new ArrayList<>();
        for (Module module : modules) next.add(module.getClass());
        classes = next;
        changed();
        return true;
    }

    @Override
    public void reset() {
        classes = new ArrayList<>(defaults);
        changed();
    }

    @Override
    protected void changed() {
        value = get();
        super.changed();
    }

    /** Comma separated module names; unknown names are skipped. */
    @Override
    protected List<Module> parseImpl(String text) {
        List<Module> out = new ArrayList<>();
        for (String part : text.split(",")) {
            if (part.isBlank()) continue;
            Module module = Modules.get().get(part.trim());
            if (module != null) out.add(module);
        }
        return out;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (Module module : get()) names.add(module.name);
        return names;
    }

    @Override
    public String asString() {
        return String.join(",", names());
    }

    @Override
    public void save(class_2487 tag) {
        StringListTags.save(tag, name, names());
    }

    @Override
    public void load(class_2487 tag) {
        List<String> stored = StringListTags.load(tag, name);
        if (stored != null) set(parseImpl(String.join(",", stored)));
    }

    public static class Builder extends SettingBuilder<Builder, List<Module>, ModuleListSetting> {
        private final List<Class<? extends Module>> defaults = new ArrayList<>();

        public Builder() {
            super(null);
        }

        @SafeVarargs
        public final Builder defaultValue(Class<? extends Module>... modules) {
            defaults.clear();
            defaults.addAll(Arrays.asList(modules));
            return this;
        }

        @Override
        public ModuleListSetting build() {
            return new ModuleListSetting(name, description, defaults, onChanged, visible);
        }
    }
}
