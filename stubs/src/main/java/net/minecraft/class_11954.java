// Stand-in for Minecraft's BlockEntityRenderState (intermediary class_11954): what one block entity renders as.
package net.minecraft;

public class class_11954 {
    public final class_2338 pos;
    public final class_2591<?> type;

    public class_11954(class_2586 blockEntity) {
        this.pos = blockEntity.method_11016();
        this.type = blockEntity.method_11017();
    }
}
