// Stand-in for Meteor's Cell: holds one widget of a container and its layout flags.
package meteordevelopment.meteorclient.gui.widgets.containers;

import meteordevelopment.meteorclient.gui.widgets.WWidget;

/**
 * Only stores layout flags; Meteor's Cell also aligns and sizes its widget from them.
 */
public class Cell<T extends WWidget> {
    private final T widget;
    public boolean expandWidgetX, expandCellX, centered, right;
    public double padding, marginTop;

    public Cell(T widget) {
        this.widget = widget;
    }

    public T widget() {
        return widget;
    }

    public Cell<T> expandX() {
        expandWidgetX = true;
        expandCellX = true;
        return this;
    }

    public Cell<T> expandWidgetX() {
        expandWidgetX = true;
        return this;
    }

    public Cell<T> expandCellX() {
        expandCellX = true;
        return this;
    }

    public Cell<T> center() {
        centered = true;
        return this;
    }

    public Cell<T> right() {
        right = true;
        return this;
    }

    public Cell<T> pad(double padding) {
        this.padding = padding;
        return this;
    }

    public Cell<T> marginTop(double marginTop) {
        this.marginTop = marginTop;
        return this;
    }
}
