// Stand-in for Meteor's WidgetScreen: a screen whose content is a widget tree built by initWidgets().
package meteordevelopment.meteorclient.gui;

import java.util.List;

import meteordevelopment.meteorclient.gui.widgets.WWidget;
import meteordevelopment.meteorclient.gui.widgets.containers.Cell;
import meteordevelopment.meteorclient.gui.widgets.containers.WContainer;
import meteordevelopment.meteorclient.gui.widgets.containers.WWindow;
import net.minecraft.class_2561;
import net.minecraft.class_437;

public abstract class WidgetScreen extends class_437 {
    public final GuiTheme theme;
    public final String titleText;
    protected final WWindow window;
    private boolean built;

    protected WidgetScreen(GuiTheme theme, String title) {
        super(class_2561.method_43470(title));
        this.theme = theme;
        this.titleText = title;
        this.window = theme.window(title);
    }

    /** Adds the widgets; called when the screen opens and again on every reload(). */
    public abstract void initWidgets();

    public <W extends WWidget> Cell<W> add(W widget) {
        return window.add(widget);
    }

    public void clear() {
        window.clear();
    }

    /** Clears the widgets and builds them again. */
    public void reload() {
        clear();
        initWidgets();
        built = true;
    }

    /** Builds the widgets the first time the screen opens. */
    @Override
    protected void method_25426() {
        super.method_25426();
        ensureBuilt();
    }

    private void ensureBuilt() {
        if (!built) reload();
    }

    /** The widget tree (built on first access). */
    public WContainer root() {
        ensureBuilt();
        return window;
    }

    public <T extends WWidget> List<T> findAll(Class<T> type) {
        return root().findAll(type);
    }

    public String describe() {
        return root().describe();
    }
}
