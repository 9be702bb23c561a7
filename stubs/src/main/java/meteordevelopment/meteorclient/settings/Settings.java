// Stand-in for Meteor's Settings: the setting groups of a module or HUD element.
package meteordevelopment.meteorclient.settings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_2487;

public class Settings implements Iterable<SettingGroup> {
    public final List<SettingGroup> groups = new ArrayList<>();
    private SettingGroup defaultGroup;

    public SettingGroup getDefaultGroup() {
        if (defaultGroup == null) defaultGroup = createGroup("General");
        return defaultGroup;
    }

    public SettingGroup createGroup(String name) {
        SettingGroup group = new SettingGroup(name);
        groups.add(group);
        return group;
    }

    public SettingGroup getGroup(String name) {
        for (SettingGroup group : groups) if (group.name.equals(name)) return group;
        return null;
    }

    /** The setting with this name in any group, or null. */
    public Setting<?> get(String name) {
        for (SettingGroup group : groups) {
            Setting<?> setting = group.get(name);
            if (setting != null) return setting;
        }
        return null;
    }

    public int sizeGroups() {
        return groups.size();
    }

    public void reset() {
        for (SettingGroup group : groups) for (Setting<?> setting : group) setting.reset();
    }

    @Override
    public Iterator<SettingGroup> iterator() {
        return groups.iterator();
    }

    /** Every setting's value, keyed by setting name. */
    public class_2487 toTag() {
        class_2487 tag = new class_2487();
        for (SettingGroup group : groups) for (Setting<?> setting : group) setting.save(tag);
        return tag;
    }

    public Settings fromTag(class_2487 tag) {
        for (SettingGroup group : groups) for (Setting<?> setting : group) setting.load(tag);
        return this;
    }
}
