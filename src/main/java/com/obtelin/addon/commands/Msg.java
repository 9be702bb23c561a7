package com.obtelin.addon.commands;

import meteordevelopment.meteorclient.utils.player.ChatUtils;

/** Chat feedback for the addon's commands and modules, formatted like String.format. */
public final class Msg {
    private Msg() {
    }

    public static void info(String format, Object... args) {
        ChatUtils.info(format, args);
    }

    public static void warning(String format, Object... args) {
        ChatUtils.warning(format, args);
    }

    public static void error(String format, Object... args) {
        ChatUtils.error(format, args);
    }
}
