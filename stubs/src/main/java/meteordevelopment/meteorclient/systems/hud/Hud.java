// Stand-in for Meteor's Hud system: registered element types and the elements placed on the HUD.
package meteordevelopment.meteorclient.systems.hud;

import java.util.ArrayList;
import java.util.List;

public class Hud {
    private static final Hud INSTANCE = new Hud();

    private final List<HudElementInfo<?>> infos = new ArrayList<>();
    private final List<HudElement> elements = new ArrayList<>();

    public static Hud get() {
        return INSTANCE;
    }

    public void register(HudElementInfo<?> info) {
        infos.removeIf(existing -> existing.name.equals(info.name));
        infos.add(info);
    }

    public List<HudElementInfo<?>> getInfos() {
        return new ArrayList<>(infos);
    }

    public HudElementInfo<?> getInfo(String name) {
        for (HudElementInfo<?> info : infos) if (info.name.equals(name)) return info;
        return null;
    }

    /** Places a new element of this type on the HUD, at 0, 0. */
    public <T extends HudElement> T add(HudElementInfo<T> info) {
        return add(info, 0, 0);
    }

    public <T extends HudElement> T add(HudElementInfo<T> info, int x, int y) {
        T element = info.create();
        element.setPos(x, y);
        elements.add(element);
        return element;
    }

    public void remove(HudElement element) {
        elements.remove(element);
    }

    public void clear() {
        elements.clear();
    }

    public List<HudElement> getElements() {
        return new ArrayList<>(elements);
    }

    /** Ticks, then renders every active element into the renderer. */
    public void render(HudRenderer renderer) {
        for (HudElement element : getElements()) {
            if (!element.isActive()) continue;
            element.tick(renderer);
            element.render(renderer);
        }
    }
}
