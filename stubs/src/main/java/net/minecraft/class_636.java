// Stand-in for Minecraft's ClientPlayerInteractionManager (intermediary class_636): using items and
// blocks sends the packets the game sends; a block item places its block client-side too; each tick
// it tells the server of a newly selected hotbar slot.
package net.minecraft;

public class class_636 {
    private final class_310 client;
    private int sequence;
    private boolean breaking;
    private int lastSelectedSlot;

    public class_636(class_310 client) {
        this.client = client;
    }

    public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hit) {
        player.field_3944.method_52787(new class_2885(hand, hit, ++sequence));

        class_1799 stack = player.method_5998(hand);
        if (!(stack.method_7909() instanceof class_1747 blockItem)) return class_1269.field_5812;
        class_638 world = client.field_1687;
        class_2338 pos = hit.method_17777();
        if (!world.method_8320(pos).method_45474()) pos = pos.method_10093(hit.method_17780());
        if (!world.method_8320(pos).method_45474()) return class_1269.field_5811;
        world.method_8501(pos, blockItem.method_7711().method_9564());
        return class_1269.field_5812;
    }

    public class_1269 method_2919(class_746 player, class_1268 hand) {
        player.field_3944.method_52787(new class_2886(hand, ++sequence, player.method_36454(), player.method_36455()));
        return class_1269.field_5812;
    }

    public boolean method_2923() {
        return breaking;
    }

    /** Once a tick, as the game does: tells the server of a hotbar slot selected since. */
    public void tick() {
        syncSelectedSlot();
    }

    /** Sends the selected hotbar slot when it differs from the one last sent this way. */
    public void syncSelectedSlot() {
        class_746 player = client.field_1724;
        if (player == null || player.method_31548().method_67532() == lastSelectedSlot) return;
        lastSelectedSlot = player.method_31548().method_67532();
        player.field_3944.method_52787(new class_2868(lastSelectedSlot));
    }
}
