/*
 * Fills freshly spawned frames in the world with a randomly chosen hotbar map, as the module
 * description says, by sending interaction packets for the player. Each post-tick pass scans world
 * entities for new empty frames and records them in filled, then either fills them at once or
 * queues them in waiting with a tick countdown. Queued frames are counted down on each pass and
 * filled once their count runs out. Frames that leave the world are pruned from filled, whose size
 * is the info string.
 */
package com.obtelin.addon.modules;

import com.obtelin.addon.AddonTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.player.InvUtils;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1533;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_2824;
import net.minecraft.class_2868;

public class AutoMapPart extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    // Whether the slot switch is only sent to the server, leaving the client hotbar untouched
    private final Setting<Boolean> silent = sgGeneral.add(new BoolSetting.Builder()
        .name("silent")
        .description("Puts the map in invisibly by only telling the server which slot to switch to, keeping your visible hotbar unchanged.")
        .defaultValue(true)
        .build()
    );

    // Delay in ticks between item frame placement and filling the map
    private final Setting<Integer> delay = sgGeneral.add(new IntSetting.Builder()
        .name("delay")
        .description("Ticks to wait before the map is placed into a freshly placed frame. 0 = instant (same tick the frame spawns); vanilla click-feel delay is 3.")
        .defaultValue(0)
        .range(0, 10000)
        .sliderRange(0, 10000)
        .build()
    );

    /**
     * Every frame picked up so far, queued ones included, so that no frame is selected twice while
     * it still exists.
     */
    private final List<class_1533> filled = new ArrayList<>();
    /**
     * Ticks left before each queued frame is filled; entries are removed once they are ready.
     */
    private final Map<class_1533, Integer> waiting = new HashMap<>();
    private final Random random = new Random();

    public AutoMapPart() {
        super(AddonTemplate.WORLD_CATEGORY, "auto-map-part", "When you place an item frame, it automatically fills it with a random filled map from your hotbar. Instant by default (same tick the frame spawns) - a configurable delay is available. Maps are taken silently, so your visible hotbar slot stays the same.");
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        // Without a player, world and interaction manager there is nothing to scan or send, so the
        // whole tick is skipped.
        if (mc.field_1724 == null || mc.field_1687 == null || mc.field_1761 == null) return;

        // Collect new empty frames and fill them either immediately or after a delay
        List<class_1533> newFrames = new ArrayList<>();
        for (class_1297 entity : mc.field_1687.method_18112()) {
            if (!(entity instanceof class_1533 frame)) continue;
            if (filled.contains(frame) || waiting.containsKey(frame)) continue;
            if (!frame.method_6940().method_7960()) continue;
            // Only frames whose tick counter is at most 2 are taken, which limits this to frames
            // that have just appeared.
            if (frame.field_6012 > 2) continue;

            newFrames.add(frame);
        }

        for (class_1533 frame : newFrames) {
            // The frame is marked before the fill is tried, so if the hotbar holds no maps it is
            // not retried on later ticks.
            filled.add(frame);
            if (delay.get() > 0) {
                waiting.put(frame, delay.get());
            } else {
                fillFrame(frame);
            }
        }

        // Count down delayed frames and fill those whose delay has run out
        if (!waiting.isEmpty()) {
            List<class_1533> ready = new ArrayList<>();
            for (Map.Entry<class_1533, Integer> e : waiting.entrySet()) {
                class_1533 frame = e.getKey();
                // Frames that were removed from the world or already hold an item leave the queue
                // without a countdown; they are dropped again at the later check.
                if (mc.field_1687.method_8469(frame.method_5628()) == null || !frame.method_6940().method_7960()) {
                    ready.add(frame);
                    continue;
                }
                // A frame is counted down on the same tick it is queued, so with a delay of 3 it
                // goes 3→2, then 1, then 0 and is filled on the second tick after it is found; a
                // delay of 1 fills it at once.
                int left = e.getValue() - 1;
                if (left <= 0) ready.add(frame);
                else waiting.put(frame, left);
            }
            for (class_1533 frame : ready) {
                waiting.remove(frame);
                // This is needed because the ready list also holds frames that were queued only
                // for removal.
                if (!frame.method_6940().method_7960() || mc.field_1687.method_8469(frame.method_5628()) == null) continue;
                fillFrame(frame);
            }
        }

        filled.removeIf(f -> mc.field_1687.method_8469(f.method_5628()) == null);
    }

    private void fillFrame(class_1533 frame) {
        List<Integer> mapSlots = new ArrayList<>();
        // Only the nine hotbar slots are searched, because slot selection can only point at these.
        for (int i = 0; i < 9; i++) {
            class_1799 stack = mc.field_1724.method_31548().method_5438(i);
            if (!stack.method_7960() && stack.method_31574(class_1802.field_8204)) {
                mapSlots.add(i);
            }
        }
        if (mapSlots.isEmpty()) return;

        int slot = mapSlots.get(random.nextInt(mapSlots.size()));
        // The selected slot is saved first so that it can be restored after the interaction.
        int realSlot = mc.field_1724.method_31548().method_67532();

        if (silent.get()) {
            // The server must see the map slot selected before the interaction, then the saved
            // slot again, so the packets must stay in this order.
            mc.field_1724.field_3944.method_52787(new class_2868(slot));
            mc.field_1724.field_3944.method_52787(class_2824.method_34208(frame, false, class_1268.field_5808, new class_243(0.5, 0.5, 0.5)));
            mc.field_1724.field_3944.method_52787(class_2824.method_34207(frame, false, class_1268.field_5808));
            mc.field_1724.field_3944.method_52787(new class_2868(realSlot));
        } else {
            // When not silent, the slot is changed on the client as well, so the change shows
            // briefly before the saved slot is put back.
            InvUtils.swap(slot, false);
            mc.field_1724.field_3944.method_52787(class_2824.method_34208(frame, false, class_1268.field_5808, new class_243(0.5, 0.5, 0.5)));
            mc.field_1724.field_3944.method_52787(class_2824.method_34207(frame, false, class_1268.field_5808));
            InvUtils.swap(realSlot, false);
        }
    }

    @Override
    public void onDeactivate() {
        filled.clear();
        waiting.clear();
    }

    @Override
    public String getInfoString() {
        return String.valueOf(filled.size());
    }
}
