package com.obtelin.addon.commands;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.obtelin.addon.util.MfFakePlayer;
import com.obtelin.addon.util.MfFakePlayerEntity;

import meteordevelopment.meteorclient.commands.Command;

import net.minecraft.class_2172;

public class FakePlayerCommand extends Command {
    public FakePlayerCommand() {
        super("mffakeplayer", "Spawns client-side fake players to test against.");
    }

    @Override
    public void build(LiteralArgumentBuilder<class_2172> builder) {
        builder.then(literal("add")
            .executes(context -> add(null, 20, true))
            .then(argument("name", StringArgumentType.word())
                .executes(context -> add(StringArgumentType.getString(context, "name"), 20, true))
                .then(argument("health", FloatArgumentType.floatArg(0))
                    .executes(context -> add(StringArgumentType.getString(context, "name"),
                        FloatArgumentType.getFloat(context, "health"), true))
                    .then(argument("copy-inventory", BoolArgumentType.bool())
                        .executes(context -> add(StringArgumentType.getString(context, "name"),
                            FloatArgumentType.getFloat(context, "health"), BoolArgumentType.getBool(context, "copy-inventory")))))));

        builder.then(literal("remove").then(argument("name", StringArgumentType.word()).executes(context -> {
            String name = StringArgumentType.getString(context, "name");
            int removed = MfFakePlayer.remove(name);
            if (removed == 0) Msg.error("No fake player is called %s.", name);
            else Msg.info("Removed %d fake player(s) called %s.", removed, name);
            return SINGLE_SUCCESS;
        })));

        builder.then(literal("clear").executes(context -> {
            Msg.info("Removed %d fake player(s).", MfFakePlayer.clear());
            return SINGLE_SUCCESS;
        }));

        builder.then(literal("list").executes(context -> {
            if (MfFakePlayer.all().isEmpty()) Msg.info("No fake players.");
            for (MfFakePlayerEntity fakePlayer : MfFakePlayer.all()) {
                Msg.info("%s at %s, %.1f health + %.1f absorption.", fakePlayer.method_7334().name(),
                    fakePlayer.method_24515().method_23854(), fakePlayer.method_6032(), fakePlayer.method_6067());
            }
            return SINGLE_SUCCESS;
        }));

        builder.then(literal("teleport").executes(context -> {
            Msg.info("Teleported %d fake player(s).", MfFakePlayer.teleport());
            return SINGLE_SUCCESS;
        }));

        builder.then(literal("health").then(argument("health", FloatArgumentType.floatArg(0)).executes(context -> {
            float health = FloatArgumentType.getFloat(context, "health");
            Msg.info("Set the health of %d fake player(s) to %.1f.", MfFakePlayer.setHealth(health), health);
            return SINGLE_SUCCESS;
        })));
    }

    private int add(String name, float health, boolean copyInventory) {
        MfFakePlayerEntity fakePlayer = MfFakePlayer.add(name, health, copyInventory);
        if (fakePlayer == null) Msg.error("Join a world first.");
        else Msg.info("Added %s.", fakePlayer.method_7334().name());
        return SINGLE_SUCCESS;
    }
}
