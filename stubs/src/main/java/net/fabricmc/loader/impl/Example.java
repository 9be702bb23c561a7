// The stand-in host's example start: boots the client, loads the addon, then runs typed command lines.
package net.fabricmc.loader.impl;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.commands.Command;
import meteordevelopment.meteorclient.commands.Commands;
import meteordevelopment.meteorclient.events.game.ReceiveMessageEvent;
import meteordevelopment.meteorclient.events.game.SendMessageEvent;
import meteordevelopment.meteorclient.gui.tabs.Tab;
import meteordevelopment.meteorclient.systems.hud.HudElementInfo;
import meteordevelopment.meteorclient.systems.modules.Category;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.orbit.EventHandler;
import meteordevelopment.orbit.EventPriority;
import net.minecraft.class_1937;
import net.minecraft.class_243;

/**
 * Prints what the addon registered, joins a fresh singleplayer overworld as "Player" at 0 64 0,
 * then reads standard input: a line starting with "." runs as a typed command, any other line is
 * sent as a chat message. Every chat line that results is printed as "[chat] ...", every chat
 * message that goes out (after the addon may have rewritten it) as "[sent] ...".
 */
public final class Example {
    private Example() {
    }

    /** Prints each chat line after every other handler had its say (a cancelled line is not shown). */
    @EventHandler(priority = EventPriority.LOWEST)
    private static void onChat(ReceiveMessageEvent event) {
        if (!event.isCancelled() && event.getMessage() != null) System.out.println("[chat] " + event.getMessage().getString());
    }

    @EventHandler(priority = EventPriority.LOWEST)
    private static void onSend(SendMessageEvent event) {
        if (!event.isCancelled()) System.out.println("[sent] " + event.message);
    }

    public static void main(String[] args) throws Exception {
        Host.Registered registered = Host.boot();
        MeteorClient.EVENT_BUS.subscribe(Example.class);

        System.out.println("Categories (" + registered.categories().size() + "):");
        for (Category category : registered.categories()) System.out.println("  " + category.name);
        System.out.println("Modules (" + registered.modules().size() + "):");
        for (Module module : registered.modules()) System.out.println("  " + module.name + " [" + module.category.name + "]");
        System.out.println("Commands (" + registered.commands().size() + "):");
        for (Command command : registered.commands()) System.out.println("  " + Commands.PREFIX + command.getName() + " - " + command.getDescription());
        System.out.println("HUD elements (" + registered.hudElements().size() + "):");
        for (HudElementInfo<?> info : registered.hudElements()) System.out.println("  " + info.name);
        System.out.println("Tabs (" + registered.tabs().size() + "):");
        for (Tab tab : registered.tabs()) System.out.println("  " + tab.name);

        MeteorClient.mc.joinWorld(class_1937.field_25179, "Player", new class_243(0, 64, 0), null);
        System.out.println("Joined a singleplayer world. Type a command such as " + Commands.PREFIX + "mfhelp, or a chat message (end of input quits).");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.strip();
            if (line.isEmpty()) continue;
            if (!Commands.handleTyped(line)) MeteorClient.mc.method_1562().method_45729(line);
        }
    }
}
