// Stand-in for Meteor's WindowTabScreen: a tab screen shown as one window titled with the tab's name.
package meteordevelopment.meteorclient.gui.tabs;

import meteordevelopment.meteorclient.gui.GuiTheme;

public abstract class WindowTabScreen extends TabScreen {
    public WindowTabScreen(GuiTheme theme, Tab tab) {
        super(theme, tab);
    }
}
