// Stand-in for Minecraft's StatusEffect (intermediary class_1291): a kind of effect, named by its id.
package net.minecraft;

public final class class_1291 {
    private final String path;

    class_1291(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "effect.minecraft." + path;
    }
}
