// Stand-in for Meteor's Renderer3D: records every shape drawn in a frame instead of drawing it.
package meteordevelopment.meteorclient.renderer;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.utils.render.color.Color;
import net.minecraft.class_238;

public class Renderer3D {
    /** One draw call: the method name, its coordinates in call order, its colours (copied), mode and excluded sides. */
    public record Drawn(String kind, double[] points, List<Color> colors, ShapeMode mode, int excludeDir) {
        public double minX() { return points[0]; }
        public double minY() { return points[1]; }
        public double minZ() { return points[2]; }
        public double maxX() { return points[3]; }
        public double maxY() { return points[4]; }
        public double maxZ() { return points[5]; }
    }

    public final List<Drawn> drawn = new ArrayList<>();

    private void record(String kind, double[] points, ShapeMode mode, int excludeDir, Color... colors) {
        List<Color> copies = new ArrayList<>();
        for (Color color : colors) copies.add(color == null ? null : new Color(color));
        drawn.add(new Drawn(kind, points, copies, mode, excludeDir));
    }

    public void line(double x1, double y1, double z1, double x2, double y2, double z2, Color color) {
        record("line", new double[] {x1, y1, z1, x2, y2, z2}, ShapeMode.Lines, 0, color);
    }

    public void line(double x1, double y1, double z1, double x2, double y2, double z2, Color color1, Color color2) {
        record("line", new double[] {x1, y1, z1, x2, y2, z2}, ShapeMode.Lines, 0, color1, color2);
    }

    /**
     * Only records excludeDir; Meteor's boxLines leaves out the edges on the excluded sides.
     */
    public void boxLines(double x1, double y1, double z1, double x2, double y2, double z2, Color color, int excludeDir) {
        record("boxLines", new double[] {x1, y1, z1, x2, y2, z2}, ShapeMode.Lines, excludeDir, color);
    }

    public void boxSides(double x1, double y1, double z1, double x2, double y2, double z2, Color color, int excludeDir) {
        record("boxSides", new double[] {x1, y1, z1, x2, y2, z2}, ShapeMode.Sides, excludeDir, color);
    }

    /**
     * Records one entry whatever the mode; Meteor's box draws sides only when mode.sides() and
     * lines only when mode.lines(), so a check must read mode itself.
     */
    public void box(double x1, double y1, double z1, double x2, double y2, double z2, Color sideColor, Color lineColor, ShapeMode mode, int excludeDir) {
        record("box", new double[] {x1, y1, z1, x2, y2, z2}, mode, excludeDir, sideColor, lineColor);
    }

    public void box(class_238 box, Color sideColor, Color lineColor, ShapeMode mode, int excludeDir) {
        box(box.field_1323, box.field_1322, box.field_1321, box.field_1320, box.field_1325, box.field_1324, sideColor, lineColor, mode, excludeDir);
    }

    public void quad(double x1, double y1, double z1, double x2, double y2, double z2, double x3, double y3, double z3, double x4, double y4, double z4, Color color) {
        record("quad", new double[] {x1, y1, z1, x2, y2, z2, x3, y3, z3, x4, y4, z4}, ShapeMode.Sides, 0, color);
    }

    public void quad(double x1, double y1, double z1, double x2, double y2, double z2, double x3, double y3, double z3, double x4, double y4, double z4,
                     Color topLeft, Color topRight, Color bottomRight, Color bottomLeft) {
        record("quad", new double[] {x1, y1, z1, x2, y2, z2, x3, y3, z3, x4, y4, z4}, ShapeMode.Sides, 0, topLeft, topRight, bottomRight, bottomLeft);
    }

    /** The draw calls of one kind ("box", "boxSides", "boxLines", "quad", "line"). */
    public List<Drawn> of(String kind) {
        List<Drawn> out = new ArrayList<>();
        for (Drawn d : drawn) if (d.kind().equals(kind)) out.add(d);
        return out;
    }
}
