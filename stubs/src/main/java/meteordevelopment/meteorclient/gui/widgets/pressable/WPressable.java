// Stand-in for Meteor's WPressable: a widget that runs its action when pressed.
package meteordevelopment.meteorclient.gui.widgets.pressable;

import meteordevelopment.meteorclient.gui.widgets.WWidget;

public abstract class WPressable extends WWidget {
    public Runnable action;

    /** Presses the widget as a click does. */
    public void press() {
        onPressed();
        if (action != null) action.run();
    }

    protected void onPressed() {
    }
}
