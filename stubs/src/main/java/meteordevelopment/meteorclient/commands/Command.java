// Stand-in for Meteor's Command: a named brigadier command typed in chat after the prefix.
package meteordevelopment.meteorclient.commands;

import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.utils.player.ChatUtils;
import net.minecraft.class_2172;
import net.minecraft.class_310;

public abstract class Command {
    protected static final int SINGLE_SUCCESS = com.mojang.brigadier.Command.SINGLE_SUCCESS;
    protected static final class_310 mc = MeteorClient.mc;

    private final String name;
    private final String title;
    private final String description;
    private final List<String> aliases;

    public Command(String name, String description, String... aliases) {
        this.name = name;
        // Only the first letter is upper-cased, so "auto-totem" gives "Auto-totem", while Meteor
        // builds the title by capitalizing each dash-separated word and joining them with spaces
        // ("Auto Totem").
        this.title = name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
        this.description = description;
        this.aliases = List.of(aliases);
    }

    protected static <T> RequiredArgumentBuilder<class_2172, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    protected static LiteralArgumentBuilder<class_2172> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public final void registerTo(CommandDispatcher<class_2172> dispatcher) {
        register(dispatcher, name);
        for (String alias : aliases) register(dispatcher, alias);
    }

    private void register(CommandDispatcher<class_2172> dispatcher, String literal) {
        LiteralArgumentBuilder<class_2172> builder = LiteralArgumentBuilder.literal(literal);
        build(builder);
        dispatcher.register(builder);
    }

    public abstract void build(LiteralArgumentBuilder<class_2172> builder);

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public void info(String message, Object... args) {
        ChatUtils.sendMsg(title, ChatUtils.Kind.Info, message, args);
    }

    public void warning(String message, Object... args) {
        ChatUtils.sendMsg(title, ChatUtils.Kind.Warning, message, args);
    }

    public void error(String message, Object... args) {
        ChatUtils.sendMsg(title, ChatUtils.Kind.Error, message, args);
    }

    @Override
    public String toString() {
        // Uses the fixed "." prefix, while Meteor reads the prefix from its configuration, where
        // the user can change it.
        return Commands.PREFIX + name;
    }
}
