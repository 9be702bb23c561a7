// Stand-in for Meteor's HudElementInfo: the registered description and factory of a HUD element type.
package meteordevelopment.meteorclient.systems.hud;

import java.util.function.Supplier;

import meteordevelopment.meteorclient.utils.Utils;

public class HudElementInfo<T extends HudElement> {
    public final HudGroup group;
    public final String name;
    public final String title;
    public final String description;
    public final Supplier<T> factory;

    public HudElementInfo(HudGroup group, String name, String description, Supplier<T> factory) {
        this.group = group;
        this.name = name;
        this.title = Utils.nameToTitle(name);
        this.description = description;
        this.factory = factory;
    }

    public T create() {
        return factory.get();
    }

    @Override
    public String toString() {
        return name;
    }
}
