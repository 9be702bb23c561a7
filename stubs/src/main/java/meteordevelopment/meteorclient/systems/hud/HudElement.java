// Stand-in for Meteor's HudElement: a box on the HUD with settings, drawn by render(HudRenderer).
package meteordevelopment.meteorclient.systems.hud;

import meteordevelopment.meteorclient.settings.Settings;

public abstract class HudElement {
    public final HudElementInfo<?> info;
    public final Settings settings = new Settings();

    /** Top-left corner, in HUD pixels. */
    public int x, y;
    private double width, height;
    private boolean active = true;

    public HudElement(HudElementInfo<?> info) {
        this.info = info;
    }

    public void setPos(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public boolean isActive() {
        return active;
    }

    public void toggle() {
        active = !active;
    }

    public void tick(HudRenderer renderer) {
    }

    public void render(HudRenderer renderer) {
    }
}
