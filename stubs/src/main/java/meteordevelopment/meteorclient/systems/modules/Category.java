// Stand-in for Meteor's module Category.
package meteordevelopment.meteorclient.systems.modules;

import net.minecraft.class_1799;

public class Category {
    public final String name;
    public final class_1799 icon;

    public Category(String name) {
        // The icon stays null here, while Meteor substitutes an air stack.
        this(name, null);
    }

    public Category(String name, class_1799 icon) {
        this.name = name;
        this.icon = icon;
    }

    @Override
    public String toString() {
        return name;
    }
}
