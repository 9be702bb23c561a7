/*
 * Once per client tick (TickEvent.Post), onTick compares wall-clock time with lastReminder. After
 * interval minutes it restarts the timer and calls remind, which posts a chat message, sets text
 * through mc.field_1705, or both, depending on the settings. Activating the module restarts the
 * timer, so each enable counts from zero.
 */
package com.obtelin.addon.modules;

import com.obtelin.addon.AddonTemplate;

import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_2561;

public class BreakReminder extends Module {

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    /**
     * Zero turns reminders off, because onTick returns early; the range allows 0 even though the
     * slider starts at 5.
     */
    private final Setting<Integer> interval = sgGeneral.add(new IntSetting.Builder()
        .name("interval")
        .description("How many minutes between reminders.")
        .defaultValue(45)
        .range(0, 10000).sliderRange(5, 180)
        .build()
    );

    private final Setting<Boolean> chat = sgGeneral.add(new BoolSetting.Builder()
        .name("chat")
        .description("Print the reminder in chat.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> title = sgGeneral.add(new BoolSetting.Builder()
        .name("title")
        .description("Show the reminder as the big title text in the middle of the screen.")
        .defaultValue(true)
        .build()
    );

    /**
     * Wall-clock milliseconds of the last reminder, or of activation.
     */
    private long lastReminder;

    public BreakReminder() {
        super(AddonTemplate.CLIENT_SIDE_CATEGORY, "break-reminder", "Reminds you to take a break every so many minutes - chat message and a title on screen.");
    }

    @Override
    public void onActivate() {
        lastReminder = System.currentTimeMillis();
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        int minutes = interval.get();
        if (minutes <= 0) return;

        long now = System.currentTimeMillis();
        // The default of 45 minutes is 2,700,000 ms.
        if (now - lastReminder < minutes * 60_000L) return;

        // The timer restarts from now, not from the due time, so each interval counts from when
        // the last reminder fired.
        lastReminder = now;
        remind(minutes);
    }

    private void remind(int minutes) {
        // The stated playing time is the interval, not the total session; "minute" is singular
        // only for 1.
        String message = "You have been playing for " + minutes + " minute" + (minutes == 1 ? "" : "s") + " - time for a short break.";

        if (chat.get()) info(message);

        // Chat and title are independent; with both off nothing shows, but onTick still restarts
        // the timer.
        if (title.get() && mc.field_1705 != null) {
            mc.field_1705.method_1742();
            mc.field_1705.method_34004(class_2561.method_43470("Take a break"));
            mc.field_1705.method_34002(class_2561.method_43470("You have been playing for " + minutes + " min"));
        }
    }

    @Override
    public String getInfoString() {
        // For example "45m", or "0m" when reminders are off.
        return interval.get() + "m";
    }

}
