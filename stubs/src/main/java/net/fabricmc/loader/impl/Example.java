// The stand-in host's example start: boots the client, loads the addon, then runs typed command lines.
package net.fabricmc.loader.impl;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.commands.Command;
import meteordevelopment.meteorclient.commands.Commands;
import meteordevelopment.meteorclient.events.game.ReceiveMessageEvent;
import meteordevelopment.meteorclient.gui.tabs.Tab;
import meteordevelopment.meteorclient.systems.hud.HudElementInfo;
import meteordevelopment.meteorclient.systems.modules.Category;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.orbit.EventHandler;
import meteordevelopment.orbit.EventPriority;

/**
 * Prints what the addon registered, then reads standard input: a line starting with "." runs as a
 * typed command, and every chat line that results is printed as "[chat] ...".
 */
public final class Example {
    private Example() {
    }

    /** Prints each chat line after every other handler had its say (a cancelled line is not shown). */
    @EventHandler(priority = EventPriority.LOWEST)
    private static void onChat(ReceiveMessageEvent event) {
        if (!event.isCancelled() && event.getMessage() != null) System.out.println("[chat] " + event.getMessage().getString());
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
        System.out.println("Type a command such as " + Commands.PREFIX + "mfhelp (end of input quits).");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.strip();
            if (line.isEmpty()) continue;
            if (!Commands.handleTyped(line)) System.out.println("Not a command (commands start with " + Commands.PREFIX + ").");
        }
    }
}
