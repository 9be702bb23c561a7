// Stand-in for brigadier's CommandDispatcher: matches a typed line against the command tree and runs it.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    private record Match<S>(Command<S> command, Map<String, Object> arguments) {
    }

    /** The furthest failure seen while matching, reported when nothing matches. */
    private static final class Failure {
        CommandSyntaxException error;

        void offer(CommandSyntaxException e) {
            if (error == null || e.getCursor() >= error.getCursor()) error = e;
        }
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Parses the line (without any prefix), runs the matched command and returns its result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        reader.skipWhitespace();
        int start = reader.getCursor();
        String first = reader.readUnquotedString();
        reader.setCursor(start);
        if (root.getChild(first) == null) throw new CommandSyntaxException("Unknown command", input, start);
        Failure failure = new Failure();
        // Takes the first branch that reaches a command, depth-first, with literals before
        // arguments. Brigadier instead parses every relevant branch, picks the best result and
        // checks each node's requirement.
        Match<S> match = children(root, reader, new HashMap<>(), failure);
        if (match == null) {
            if (failure.error != null) throw failure.error;
            throw new CommandSyntaxException("Unknown command", input, 0);
        }
        return match.command().run(new CommandContext<>(source, input, match.arguments()));
    }

    private Match<S> children(CommandNode<S> node, StringReader reader, Map<String, Object> arguments, Failure failure) {
        int start = reader.getCursor();
        if (node.getChildren().isEmpty()) {
            failure.offer(new CommandSyntaxException("Incorrect argument for command", reader.getString(), start));
            return null;
        }
        for (CommandNode<S> child : node.orderedChildren()) {
            reader.setCursor(start);
            Map<String, Object> args = new HashMap<>(arguments);
            try {
                Object value = child.parse(reader);
                if (reader.canRead() && !Character.isWhitespace(reader.peek())) {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", reader.getString(), reader.getCursor());
                }
                if (!(child instanceof LiteralCommandNode)) args.put(child.getName(), value);
            }
            catch (CommandSyntaxException e) {
                failure.offer(e);
                continue;
            }

            reader.skipWhitespace();
            if (!reader.canRead()) {
                if (child.getCommand() != null) return new Match<>(child.getCommand(), args);
                failure.offer(new CommandSyntaxException("Unknown or incomplete command", reader.getString(), reader.getCursor()));
                continue;
            }
            Match<S> deeper = children(child, reader, args, failure);
            if (deeper != null) return deeper;
        }
        reader.setCursor(start);
        return null;
    }
}
