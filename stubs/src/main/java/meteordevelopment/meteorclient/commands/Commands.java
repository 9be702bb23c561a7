// Stand-in for Meteor's Commands system: the registered commands and the dispatcher for typed lines.
package meteordevelopment.meteorclient.commands;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import meteordevelopment.meteorclient.utils.player.ChatUtils;
import net.minecraft.class_2172;

public final class Commands {
    /** The chat prefix of commands. */
    public static final String PREFIX = ".";
    public static final CommandDispatcher<class_2172> DISPATCHER = new CommandDispatcher<>();
    public static final class_2172 COMMAND_SOURCE = new class_2172() {
    };
    private static final List<Command> COMMANDS = new ArrayList<>();

    private Commands() {
    }

    public static void add(Command command) {
        COMMANDS.removeIf(existing -> existing.getName().equals(command.getName()));
        command.registerTo(DISPATCHER);
        COMMANDS.add(command);
    }

    public static List<Command> getAll() {
        return new ArrayList<>(COMMANDS);
    }

    public static Command get(String name) {
        for (Command command : COMMANDS) {
            if (command.getName().equals(name) || command.getAliases().contains(name)) return command;
        }
        return null;
    }

    /** Runs a typed command line; a leading prefix is optional ("mfhelp" and ".mfhelp" both work). */
    public static void dispatch(String message) throws CommandSyntaxException {
        String line = message.startsWith(PREFIX) ? message.substring(PREFIX.length()) : message;
        DISPATCHER.execute(line, COMMAND_SOURCE);
    }

    /**
     * What the chat screen does with a typed line: a prefixed line runs as a command, with a syntax
     * error shown as an error line in chat. Returns false (and does nothing) for a line without the prefix.
     */
    public static boolean handleTyped(String line) {
        if (!line.startsWith(PREFIX)) return false;
        try {
            dispatch(line);
        }
        catch (CommandSyntaxException e) {
            ChatUtils.error("%s", e.getMessage());
        }
        return true;
    }
}
