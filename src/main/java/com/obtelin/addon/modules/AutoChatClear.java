/*
 * Counts incoming chat messages and clears the chat window each time the count reaches the
 * every-messages setting. The counter starts at zero on activation and on every game join. Own
 * feedback lines can optionally be left out of the count. Clearing goes through the chat
 * component's method_1808, and clear-recent-history decides whether the sent-message history is
 * wiped as well.
 */
package com.obtelin.addon.modules;

import com.obtelin.addon.AddonTemplate;
import com.obtelin.addon.commands.Msg;

import meteordevelopment.meteorclient.events.game.GameJoinedEvent;
import meteordevelopment.meteorclient.events.game.ReceiveMessageEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_2561;
import net.minecraft.class_338;

/**
 * Wipes the chat window automatically every N received messages, like F3+D but without
 * the keypress. Purely client-side.
 */
public class AutoChatClear extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Integer> every = sgGeneral.add(new IntSetting.Builder()
            .name("every-messages")
            .description("Clear the chat after this many messages have been received.")
            .defaultValue(20).range(0, 10000).sliderRange(0, 10000).build());

    private final Setting<Boolean> clearRecent = sgGeneral.add(new BoolSetting.Builder()
            .name("clear-recent-history")
            .description("Also wipe the recent-message history (what you scroll back through). "
                    + "Off = exactly what F3+D does: history stays, only the visible backlog is emptied "
                    + "(and it refills from history as new messages arrive).")
            .defaultValue(false).build());

    private final Setting<Boolean> countOwn = sgGeneral.add(new BoolSetting.Builder()
            .name("count-own")
            .description("Also count messages you send yourself towards the trigger.")
            .defaultValue(true).build());

    private final Setting<Boolean> notify = sgGeneral.add(new BoolSetting.Builder()
            .name("notify")
            .description("Show an action-bar-free chat info line each time the chat is cleared.")
            .defaultValue(false).build());

    /**
     * Counts the messages received since the last clear, activation or join.
     */
    private int counter;

    public AutoChatClear() {
        super(AddonTemplate.UTILITY_CATEGORY, "auto-chat-clear",
                "Automatically does the F3+D chat clear after every N received messages - keeps chat clean on busy servers without manual keypresses. Purely client-side.");
    }

    @Override
    public void onActivate() {
        counter = 0;
    }

    /**
     * Resetting on join keeps a partial count from carrying over to the next server.
     */
    @EventHandler
    private void onGameJoin(GameJoinedEvent event) {
        counter = 0;
    }

    @EventHandler
    private void onReceiveMessage(ReceiveMessageEvent event) {
        // A message with no content is never counted.
        if (event.getMessage() == null) return;
        // The match is on text alone, so a message from anyone that contains "Chat cleared" or
        // "AutoChatClear" is also left uncounted.
        if (!countOwn.get() && isOwnFeedback(event.getMessage())) return;

        counter++;
        // Example: with every = 20, the 20th counted message resets the count to 0 and clears the
        // chat. With every at 0 or 1, the check is true after each increment, so every counted
        // message clears the chat.
        if (counter >= every.get()) {
            counter = 0;
            clearChat();
        }
    }

    /**
     * A plain substring test on the message text, case-sensitive.
     */
    private static boolean isOwnFeedback(class_2561 message) {
        // Recognises this module's own notification lines.
        String text = message.getString();
        // This matches the "[Meteor] Chat cleared." line that clearChat posts (chat lines carry a prefix).
        return text.contains("Chat cleared") || text.contains("AutoChatClear");
    }

    private void clearChat() {
        class_338 chat = mc.field_1705.method_1743();
        // If the chat component is null, nothing is cleared and no info line is posted.
        if (chat != null) {
            chat.method_1808(clearRecent.get());
            if (notify.get()) Msg.info("Chat cleared.");
        }
    }
}
