// Stand-in for Minecraft's ChatHud (intermediary class_338): keeps its lines; each new line is
// posted as ReceiveMessageEvent first, which may replace or cancel it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.events.game.ReceiveMessageEvent;

public class class_338 {
    private final List<class_2561> lines = new ArrayList<>();
    private final List<String> sentHistory = new ArrayList<>();

    public void method_1812(class_2561 message) {
        ReceiveMessageEvent event = MeteorClient.EVENT_BUS.post(ReceiveMessageEvent.get(message));
        if (!event.isCancelled()) lines.add(event.getMessage());
    }

    /** Clears the lines, and the sent-message history too when asked. */
    public void method_1808(boolean clearHistory) {
        lines.clear();
        if (clearHistory) sentHistory.clear();
    }

    public List<class_2561> lines() {
        return lines;
    }

    /** The lines as plain text. */
    public List<String> strings() {
        List<String> out = new ArrayList<>();
        for (class_2561 line : lines) out.add(line.getString());
        return out;
    }
}
