// Stand-in for Meteor's WWindow: a titled vertical container, the body of a window screen.
package meteordevelopment.meteorclient.gui.widgets.containers;

public class WWindow extends WVerticalList {
    public final String title;

    public WWindow(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "WWindow \"" + title + "\"";
    }
}
