// Stand-in for Meteor's HudGroup (a named group of HUD element types).
package meteordevelopment.meteorclient.systems.hud;

public class HudGroup {
    public final String title;

    public HudGroup(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return title;
    }
}
