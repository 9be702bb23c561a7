// Stand-in for Minecraft's EntityAttribute (intermediary class_1320): an attribute with its default value.
package net.minecraft;

public final class class_1320 {
    private final String path;
    private final double defaultValue;

    class_1320(String path, double defaultValue) {
        this.path = path;
        this.defaultValue = defaultValue;
    }

    public double method_6169() {
        return defaultValue;
    }

    @Override
    public String toString() {
        return "attribute.name." + path;
    }
}
