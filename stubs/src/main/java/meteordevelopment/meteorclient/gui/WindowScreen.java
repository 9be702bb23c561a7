// Stand-in for Meteor's WindowScreen: a widget screen shown as one titled window.
package meteordevelopment.meteorclient.gui;

public abstract class WindowScreen extends WidgetScreen {
    public WindowScreen(GuiTheme theme, String title) {
        super(theme, title);
    }
}
