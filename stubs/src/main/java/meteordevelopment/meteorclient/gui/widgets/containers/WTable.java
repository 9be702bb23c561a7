// Stand-in for Meteor's WTable: children in rows; row() starts the next row.
package meteordevelopment.meteorclient.gui.widgets.containers;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.gui.widgets.WWidget;

public class WTable extends WContainer {
    public double horizontalSpacing = 3;
    public double verticalSpacing = 3;

    private final List<List<Cell<?>>> rows = new ArrayList<>();
    private List<Cell<?>> current = new ArrayList<>();

    @Override
    public <T extends WWidget> Cell<T> add(T widget) {
        Cell<T> cell = super.add(widget);
        current.add(cell);
        return cell;
    }

    /** Ends the current row. */
    public void row() {
        rows.add(current);
        current = new ArrayList<>();
    }

    @Override
    public void clear() {
        super.clear();
        rows.clear();
        current = new ArrayList<>();
    }

    /** The finished rows, then the unfinished one if it has cells; each as its widgets. */
    public List<List<WWidget>> rows() {
        List<List<WWidget>> out = new ArrayList<>();
        for (List<Cell<?>> row : rows) out.add(widgetsOf(row));
        if (!current.isEmpty()) out.add(widgetsOf(current));
        return out;
    }

    private static List<WWidget> widgetsOf(List<Cell<?>> row) {
        List<WWidget> out = new ArrayList<>();
        for (Cell<?> cell : row) out.add(cell.widget());
        return out;
    }
}
