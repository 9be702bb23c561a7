// Stand-in for Meteor's WHorizontalSeparator: a horizontal line, optionally with text.
package meteordevelopment.meteorclient.gui.widgets;

public class WHorizontalSeparator extends WWidget {
    public final String text;

    public WHorizontalSeparator(String text) {
        this.text = text;
    }
}
