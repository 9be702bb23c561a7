// Stand-in for Meteor's Tab: a named entry of the click GUI's tab bar that opens a screen.
package meteordevelopment.meteorclient.gui.tabs;

import meteordevelopment.meteorclient.gui.GuiTheme;
import net.minecraft.class_437;

public abstract class Tab {
    public final String name;

    public Tab(String name) {
        this.name = name;
    }

    public abstract TabScreen createScreen(GuiTheme theme);

    public abstract boolean isScreen(class_437 screen);

    @Override
    public String toString() {
        return name;
    }
}
