// Stand-in for Meteor's Render3DEvent (posted once per frame with the world renderer).
package meteordevelopment.meteorclient.events.render;

import meteordevelopment.meteorclient.renderer.Renderer3D;
import net.minecraft.class_4587;

public class Render3DEvent {
    public class_4587 matrices;
    public Renderer3D renderer;
    public float tickDelta;

    public static Render3DEvent get(class_4587 matrices, Renderer3D renderer, float tickDelta) {
        Render3DEvent event = new Render3DEvent();
        event.matrices = matrices;
        event.renderer = renderer;
        event.tickDelta = tickDelta;
        return event;
    }
}
