// Stand-in for Meteor's WContainer: a widget holding child widgets in cells, in order.
package meteordevelopment.meteorclient.gui.widgets.containers;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.gui.widgets.WWidget;

public abstract class WContainer extends WWidget {
    public final List<Cell<?>> cells = new ArrayList<>();

    public <T extends WWidget> Cell<T> add(T widget) {
        widget.parent = this;
        if (widget.theme == null) widget.theme = theme;
        Cell<T> cell = new Cell<>(widget);
        cells.add(cell);
        return cell;
    }

    public void clear() {
        cells.clear();
    }

    /** The direct children, in order. */
    public List<WWidget> widgets() {
        List<WWidget> out = new ArrayList<>();
        for (Cell<?> cell : cells) out.add(cell.widget());
        return out;
    }

    /** Every descendant of this type, depth first in the order they were added. */
    public <T extends WWidget> List<T> findAll(Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(type, out);
        return out;
    }

    private <T extends WWidget> void collect(Class<T> type, List<T> out) {
        for (WWidget widget : widgets()) {
            if (type.isInstance(widget)) out.add(type.cast(widget));
            if (widget instanceof WContainer container) container.collect(type, out);
        }
    }

    @Override
    public String describe(String indent) {
        StringBuilder out = new StringBuilder(indent).append(this);
        for (WWidget widget : widgets()) out.append('\n').append(widget.describe(indent + "  "));
        return out.toString();
    }
}
