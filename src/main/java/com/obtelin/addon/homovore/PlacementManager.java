package com.obtelin.addon.homovore;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import meteordevelopment.meteorclient.utils.player.FindItemResult;
import meteordevelopment.meteorclient.utils.player.InvUtils;
import meteordevelopment.meteorclient.utils.player.Rotations;
import meteordevelopment.meteorclient.utils.world.BlockUtils;

import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2828;
import net.minecraft.class_3965;

import static meteordevelopment.meteorclient.MeteorClient.mc;

/**
 * Places blocks and end crystals for a module: blocks are queued and placed on the next flush,
 * crystals at once, each turned to per the look mode.
 */
public class PlacementManager {
    public enum Look {
        /** No turning. */
        Off,
        /** Only the server is told the new angle. */
        Silent,
        /** The camera turns too. */
        Visible
    }

    public interface Listener {
        void onBlockUpdate(class_2338 pos, boolean broken);
    }

    private record Queued(class_2338 pos, class_1792 item) {
    }

    private final List<Listener> listeners = new ArrayList<>();
    private final Deque<Queued> queue = new ArrayDeque<>();
    private Look look = Look.Off;

    public void setLook(Look look) {
        this.look = look;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** A copy, so a listener may remove itself while being told. */
    public List<Listener> listeners() {
        return List.copyOf(listeners);
    }

    public void clear() {
        queue.clear();
    }

    /** Queues a block to place; false when it cannot go there or the item is not in the hotbar. */
    public boolean enqueue(class_2338 pos, class_1792 item) {
        if (!BlockUtils.canPlace(pos) || !InvUtils.findInHotbar(item).found()) return false;
        queue.add(new Queued(pos.method_10062(), item));
        return true;
    }

    /** Places everything queued that can still be placed. */
    public void flushQueue() {
        while (!queue.isEmpty()) {
            Queued next = queue.poll();
            FindItemResult item = InvUtils.findInHotbar(next.item());
            if (mc.field_1724 == null || !item.found() || !BlockUtils.canPlace(next.pos())) continue;

            turn(class_243.method_24953(next.pos()));
            BlockUtils.place(next.pos(), item, false, 0, true, true, true);
        }
    }

    /**
     * Places an end crystal on top of the base from the offhand or the hotbar, swapping silently
     * and back. A base that was not ready was only just queued, so it is not in the world yet.
     *
     * @return true when the place packet went out.
     */
    public boolean placeCrystal(class_2338 base, boolean baseWasNotReady) {
        if (mc.field_1724 == null || mc.field_1687 == null) return false;

        if (!baseWasNotReady) {
            class_2680 state = mc.field_1687.method_8320(base);
            if (!state.method_27852(class_2246.field_10540) && !state.method_27852(class_2246.field_9987)) return false;
        }
        if (!mc.field_1687.method_22347(base.method_10084())) return false;

        boolean offhand = mc.field_1724.method_6079().method_31574(class_1802.field_8301);
        FindItemResult crystal = InvUtils.findInHotbar(class_1802.field_8301);
        if (!offhand && !crystal.found()) return false;

        class_3965 hit = new class_3965(class_243.method_24953(base).method_1031(0, 0.5, 0), class_2350.field_11036, base, false);
        turn(hit.method_17784());

        if (offhand) {
            BlockUtils.interact(hit, class_1268.field_5810, true);
        }
        else {
            InvUtils.swap(crystal.slot(), true);
            BlockUtils.interact(hit, class_1268.field_5808, true);
            InvUtils.swapBack();
        }
        return true;
    }

    private void turn(class_243 target) {
        if (look == Look.Off) return;

        float yaw = (float) Rotations.getYaw(target);
        float pitch = (float) Rotations.getPitch(target);
        if (look == Look.Visible) {
            mc.field_1724.method_36456(yaw);
            mc.field_1724.method_36457(pitch);
        }
        mc.field_1724.field_3944.method_52787(new class_2828.class_2831(yaw, pitch, mc.field_1724.method_24828(), mc.field_1724.field_5976));
    }
}
