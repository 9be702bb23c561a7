// Stand-in for Minecraft's BlockTags (intermediary class_3481). Which blocks carry a tag is set on
// each block in class_2246.
package net.minecraft;

public final class class_3481 {
    public static final class_6862<class_2248> field_22414 = of("climbable");
    /** Climbable blocks that an elytra glides through rather than climbs (vines). */
    public static final class_6862<class_2248> field_63247 = of("can_glide_through");
    public static final class_6862<class_2248> field_15481 = of("wool");
    public static final class_6862<class_2248> field_33715 = of("mineable/pickaxe");
    public static final class_6862<class_2248> field_33713 = of("mineable/axe");
    public static final class_6862<class_2248> field_33716 = of("mineable/shovel");

    private class_3481() {
    }

    private static class_6862<class_2248> of(String path) {
        return class_6862.method_40092(class_7923.field_41175.method_46765(), class_2960.method_60656(path));
    }
}
