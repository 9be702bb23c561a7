// Stand-in for Minecraft's GameOptions (intermediary class_315): the movement keys, view distance,
// FOV and FOV-effect scale.
package net.minecraft;

public class class_315 {
    public final class_304 field_1894 = new class_304();
    public final class_304 field_1881 = new class_304();
    public final class_304 field_1913 = new class_304();
    public final class_304 field_1849 = new class_304();
    public final class_304 field_1903 = new class_304();
    public final class_304 field_1832 = new class_304();
    public final class_304 field_1867 = new class_304();
    private final class_7172<Integer> fov = new class_7172<>(70);
    private final class_7172<Double> fovEffectScale = new class_7172<>(1.0);
    private int viewDistance = 2;

    /**
     * The view distance is fixed at 2 with no setter, while Minecraft reads it from the options
     * and caps it by the server's view distance.
     */
    public int method_38521() {
        return viewDistance;
    }

    public class_7172<Integer> method_41808() {
        return fov;
    }

    public class_7172<Double> method_42454() {
        return fovEffectScale;
    }
}
