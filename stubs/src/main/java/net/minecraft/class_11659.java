// Stand-in for Minecraft's OrderedRenderCommandQueue (intermediary class_11659): where render calls submit their work.
package net.minecraft;

public interface class_11659 {
    void submit(class_11954 state);
}
