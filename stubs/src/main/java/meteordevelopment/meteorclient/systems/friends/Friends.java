// Stand-in for Meteor's Friends system: player names the client will not attack.
package meteordevelopment.meteorclient.systems.friends;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1657;

public class Friends {
    private static final Friends INSTANCE = new Friends();

    private final List<String> names = new ArrayList<>();

    public static Friends get() {
        return INSTANCE;
    }

    /** Adds a friend by name (case-insensitive); false when already a friend. */
    public boolean add(String name) {
        if (isFriend(name)) return false;
        names.add(name);
        return true;
    }

    public boolean remove(String name) {
        return names.removeIf(n -> n.equalsIgnoreCase(name));
    }

    public boolean isFriend(String name) {
        for (String n : names) if (n.equalsIgnoreCase(name)) return true;
        return false;
    }

    public boolean isFriend(class_1657 player) {
        return player != null && isFriend(player.method_7334().name());
    }

    public boolean shouldAttack(class_1657 player) {
        return !isFriend(player);
    }

    public List<String> names() {
        return new ArrayList<>(names);
    }

    public void clear() {
        names.clear();
    }
}
