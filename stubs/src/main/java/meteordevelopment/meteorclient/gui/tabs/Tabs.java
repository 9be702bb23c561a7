// Stand-in for Meteor's Tabs system: the tabs of the click GUI.
package meteordevelopment.meteorclient.gui.tabs;

import java.util.ArrayList;
import java.util.List;

public final class Tabs {
    private static final List<Tab> TABS = new ArrayList<>();

    private Tabs() {
    }

    /**
     * Drops any tab with the same name first; Meteor's Tabs.add just appends.
     */
    public static void add(Tab tab) {
        TABS.removeIf(existing -> existing.name.equals(tab.name));
        TABS.add(tab);
    }

    public static List<Tab> get() {
        return new ArrayList<>(TABS);
    }

    public static Tab get(String name) {
        for (Tab tab : TABS) if (tab.name.equals(name)) return tab;
        return null;
    }
}
