// Stand-in for Meteor's GuiThemes: the selected theme.
package meteordevelopment.meteorclient.gui;

public final class GuiThemes {
    private static final GuiTheme THEME = new GuiTheme("Meteor");

    private GuiThemes() {
    }

    public static GuiTheme get() {
        return THEME;
    }
}
