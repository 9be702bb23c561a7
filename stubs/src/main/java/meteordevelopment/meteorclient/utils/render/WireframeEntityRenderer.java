// Stand-in for Meteor's WireframeEntityRenderer: draws the entity as its bounding box, scaled about its centre.
package meteordevelopment.meteorclient.utils.render;

import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.renderer.ShapeMode;
import meteordevelopment.meteorclient.utils.render.color.Color;
import net.minecraft.class_1297;
import net.minecraft.class_238;

public final class WireframeEntityRenderer {
    private WireframeEntityRenderer() {
    }

    public static void render(Render3DEvent event, class_1297 entity, double scale, Color sideColor, Color lineColor, ShapeMode shapeMode) {
        class_238 box = entity.method_5829();
        double cx = (box.field_1323 + box.field_1320) / 2;
        double cy = (box.field_1322 + box.field_1325) / 2;
        double cz = (box.field_1321 + box.field_1324) / 2;
        double hx = (box.field_1320 - box.field_1323) / 2 * scale;
        double hy = (box.field_1325 - box.field_1322) / 2 * scale;
        double hz = (box.field_1324 - box.field_1321) / 2 * scale;
        event.renderer.box(cx - hx, cy - hy, cz - hz, cx + hx, cy + hy, cz + hz, sideColor, lineColor, shapeMode, 0);
    }
}
