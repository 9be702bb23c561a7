// Stand-in for Meteor's WWidget: a node of the GUI widget tree.
package meteordevelopment.meteorclient.gui.widgets;

import meteordevelopment.meteorclient.gui.GuiTheme;

public abstract class WWidget {
    public GuiTheme theme;
    public WWidget parent;
    public String tooltip;
    public boolean visible = true;

    /** Short description of this widget and its children, one line per widget, for printing. */
    public String describe() {
        return describe("");
    }

    public String describe(String indent) {
        return indent + toString();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
