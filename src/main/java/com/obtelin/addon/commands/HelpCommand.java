package com.obtelin.addon.commands;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import meteordevelopment.meteorclient.commands.Command;

import net.minecraft.class_2172;

public class HelpCommand extends Command {
    private static final String[][] PLACEHOLDERS = {
        {"{player}", "your name"},
        {"{server}", "the server's name, Singleplayer, or the menu"},
        {"{ping}", "your ping in ms"},
        {"{pos}", "your block position, x y z"},
        {"{dimension}", "the dimension, e.g. overworld"},
        {"{cps}", "crystals blown up in the last second"},
        {"{version}", "the addon's version"},
        {"{health}", "your health, rounded up"}
    };

    public HelpCommand() {
        super("mfhelp", "Explains the placeholders of Discord RPC's lines.");
    }

    @Override
    public void build(LiteralArgumentBuilder<class_2172> builder) {
        builder.executes(context -> {
            Msg.info("Discord RPC placeholders - they work in line-1, line-2 and image-text:");
            for (String[] placeholder : PLACEHOLDERS) Msg.info("%s - %s", placeholder[0], placeholder[1]);
            Msg.info("Example: \"{cps} CPS | {ping} ms\". Unknown names become empty.");
            return SINGLE_SUCCESS;
        });
    }
}
