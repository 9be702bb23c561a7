// Stand-in for Meteor's Module: a named, toggleable feature with settings, subscribed to the event bus while active.
package meteordevelopment.meteorclient.systems.modules;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.widgets.WWidget;
import meteordevelopment.meteorclient.settings.Settings;
import meteordevelopment.meteorclient.utils.Utils;
import meteordevelopment.meteorclient.utils.player.ChatUtils;
import net.minecraft.class_2487;
import net.minecraft.class_310;

public abstract class Module implements Comparable<Module> {
    protected final class_310 mc;

    public final Category category;
    public final String name;
    public final String title;
    public final String description;
    public final Settings settings = new Settings();

    /** When true the module also runs (is subscribed) with no world loaded. */
    public boolean runInMainMenu = false;
    public boolean chatFeedback = true;

    private boolean active;
    /** Whether onActivate ran and the module is on the bus (active and a world is loaded, or runInMainMenu). */
    private boolean running;

    public Module(Category category, String name, String description) {
        this.mc = MeteorClient.mc;
        this.category = category;
        this.name = name;
        this.title = Utils.nameToTitle(name);
        this.description = description;
    }

    public void onActivate() {
    }

    public void onDeactivate() {
    }

    public void toggle() {
        if (!active) {
            active = true;
            Modules.get().addActive(this);
            if (runInMainMenu || Utils.canUpdate()) start();
        }
        else {
            active = false;
            Modules.get().removeActive(this);
            stop();
        }
    }

    public void enable() {
        if (!active) toggle();
    }

    public void disable() {
        if (active) toggle();
    }

    public boolean isActive() {
        return active;
    }

    /** Subscribes and calls onActivate, once. */
    void start() {
        if (running) return;
        running = true;
        MeteorClient.EVENT_BUS.subscribe(this);
        onActivate();
    }

    /** Unsubscribes and calls onDeactivate, once. */
    void stop() {
        if (!running) return;
        running = false;
        MeteorClient.EVENT_BUS.unsubscribe(this);
        onDeactivate();
    }

    boolean isRunning() {
        return running;
    }

    /** The short text shown next to the module name in the active-modules list; null for none. */
    public String getInfoString() {
        return null;
    }

    /** Extra widgets shown above the settings; null for none. */
    public WWidget getWidget(GuiTheme theme) {
        return null;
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

    public class_2487 toTag() {
        class_2487 tag = new class_2487();
        tag.method_10582("name", name);
        tag.method_10556("active", active);
        tag.method_10566("settings", settings.toTag());
        return tag;
    }

    public Module fromTag(class_2487 tag) {
        settings.fromTag(tag.method_68568("settings"));
        boolean shouldBeActive = tag.method_68566("active", false);
        if (shouldBeActive != active) toggle();
        return this;
    }

    @Override
    public int compareTo(Module o) {
        return name.compareTo(o.name);
    }

    @Override
    public String toString() {
        return name;
    }
}
