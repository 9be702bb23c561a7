// Stand-in for Minecraft's InGameHud (intermediary class_329): the chat HUD and the title/subtitle.
package net.minecraft;

public class class_329 {
    private final class_338 chat = new class_338();
    public class_2561 title;
    public class_2561 subtitle;

    public class_338 method_1743() {
        return chat;
    }

    /** Resets the title (and its subtitle). */
    public void method_1742() {
        title = null;
        subtitle = null;
    }

    public void method_34004(class_2561 title) {
        this.title = title;
    }

    public void method_34002(class_2561 subtitle) {
        this.subtitle = subtitle;
    }
}
