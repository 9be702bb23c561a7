// Stand-in for Meteor's ChatUtils: formatted, prefixed lines added to the client's chat HUD.
package meteordevelopment.meteorclient.utils.player;

import java.util.Locale;

import meteordevelopment.meteorclient.MeteorClient;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;

public final class ChatUtils {
    public enum Kind {
        Info(0xAAAAAA),
        Warning(0xFFFF55),
        Error(0xFF5555);

        public final int rgb;

        Kind(int rgb) {
            this.rgb = rgb;
        }
    }

    private static final int PREFIX_RGB = 0x9147FF;

    private ChatUtils() {
    }

    public static void info(String message, Object... args) {
        sendMsg("Meteor", Kind.Info, message, args);
    }

    public static void warning(String message, Object... args) {
        sendMsg("Meteor", Kind.Warning, message, args);
    }

    public static void error(String message, Object... args) {
        sendMsg("Meteor", Kind.Error, message, args);
    }

    /** Formats like String.format (only when args are given) and adds "[prefix] message" to the chat HUD. */
    public static void sendMsg(String prefix, Kind kind, String message, Object... args) {
        String text = args == null || args.length == 0 ? message : String.format(Locale.ROOT, message, args);
        class_5250 line = class_2561.method_43473();
        if (prefix != null) {
            line.method_10852(class_2561.method_43470("[" + prefix + "] ").method_10862(class_2583.field_24360.method_36139(PREFIX_RGB)));
        }
        line.method_10852(class_2561.method_43470(text).method_10862(class_2583.field_24360.method_36139(kind.rgb)));
        sendMsg(line);
    }

    /** Adds a ready text to the chat HUD. */
    public static void sendMsg(class_2561 text) {
        if (MeteorClient.mc == null || MeteorClient.mc.field_1705 == null) return;
        MeteorClient.mc.field_1705.method_1743().method_1812(text);
    }
}
