// Stand-in for Meteor's GuiTheme: the factory of widgets.
package meteordevelopment.meteorclient.gui;

import meteordevelopment.meteorclient.gui.utils.CharFilter;
import meteordevelopment.meteorclient.gui.widgets.WHorizontalSeparator;
import meteordevelopment.meteorclient.gui.widgets.WLabel;
import meteordevelopment.meteorclient.gui.widgets.WWidget;
import meteordevelopment.meteorclient.gui.widgets.containers.WHorizontalList;
import meteordevelopment.meteorclient.gui.widgets.containers.WTable;
import meteordevelopment.meteorclient.gui.widgets.containers.WVerticalList;
import meteordevelopment.meteorclient.gui.widgets.containers.WWindow;
import meteordevelopment.meteorclient.gui.widgets.input.WTextBox;
import meteordevelopment.meteorclient.gui.widgets.pressable.WButton;
import meteordevelopment.meteorclient.gui.widgets.pressable.WCheckbox;
import meteordevelopment.meteorclient.gui.widgets.pressable.WMinus;
import meteordevelopment.meteorclient.gui.widgets.pressable.WPlus;

/**
 * This class is concrete and builds the plain widget classes directly, whereas Meteor's GuiTheme
 * is abstract and each theme supplies its own widget subclasses.
 */
public class GuiTheme {
    public final String name;

    public GuiTheme(String name) {
        this.name = name;
    }

    protected <T extends WWidget> T w(T widget) {
        widget.theme = this;
        return widget;
    }

    public WWindow window(String title) {
        return w(new WWindow(title));
    }

    public WVerticalList verticalList() {
        return w(new WVerticalList());
    }

    public WHorizontalList horizontalList() {
        return w(new WHorizontalList());
    }

    public WTable table() {
        return w(new WTable());
    }

    public WLabel label(String text, boolean title) {
        return w(new WLabel(text, title));
    }

    public WLabel label(String text) {
        return label(text, false);
    }

    public WHorizontalSeparator horizontalSeparator(String text) {
        return w(new WHorizontalSeparator(text));
    }

    public WHorizontalSeparator horizontalSeparator() {
        return horizontalSeparator(null);
    }

    public WButton button(String text) {
        return w(new WButton(text));
    }

    public WMinus minus() {
        return w(new WMinus());
    }

    public WPlus plus() {
        return w(new WPlus());
    }

    public WCheckbox checkbox(boolean checked) {
        return w(new WCheckbox(checked));
    }

    public WTextBox textBox(String text, CharFilter filter) {
        return w(new WTextBox(text, filter));
    }

    public WTextBox textBox(String text) {
        return textBox(text, (t, c) -> true);
    }
}
