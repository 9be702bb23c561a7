// Stand-in helper (no Meteor counterpart): stores a list setting as an NBT list of strings.
package meteordevelopment.meteorclient.settings;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;

final class StringListTags {
    private StringListTags() {
    }

    static void save(class_2487 tag, String name, List<String> values) {
        class_2499 list = new class_2499();
        for (String value : values) list.add(class_2519.method_23256(value));
        tag.method_10566(name, list);
    }

    /** The stored strings, or null when the tag has no such list. */
    static List<String> load(class_2487 tag, String name) {
        if (!tag.method_10545(name)) return null;
        class_2499 list = tag.method_10554(name).orElse(null);
        if (list == null) return null;
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) out.add(list.method_68577(i, ""));
        return out;
    }
}
