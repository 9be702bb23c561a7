// Stand-in for Minecraft's World (intermediary class_1937): block states by position (air by
// default), entities, block entities by chunk, dimension, time and weather.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Height limits and biome are the same everywhere, whatever the dimension.
 */
public abstract class class_1937 {
    public static final class_5321<class_2378<class_1937>> DIMENSION_REGISTRY = class_5321.method_29180(class_2960.method_60656("dimension"));
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(DIMENSION_REGISTRY, class_2960.method_60656("overworld"));
    public static final class_5321<class_1937> field_25180 = class_5321.method_29179(DIMENSION_REGISTRY, class_2960.method_60656("the_nether"));
    public static final class_5321<class_1937> field_25181 = class_5321.method_29179(DIMENSION_REGISTRY, class_2960.method_60656("the_end"));

    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<Long, class_2818> chunks = new HashMap<>();
    protected final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    private final class_5321<class_1937> dimension;
    private long timeOfDay;
    private boolean raining;
    private boolean thundering;
    private static final class_5321<class_2378<class_1959>> BIOME_REGISTRY = class_5321.method_29180(class_2960.method_60656("worldgen/biome"));
    private class_5321<class_1959> biome = class_5321.method_29179(BIOME_REGISTRY, class_2960.method_60656("plains"));

    protected class_1937(class_5321<class_1937> dimension) {
        this.dimension = dimension;
    }

    public class_2680 method_8320(class_2338 pos) {
        // Positions out of range give plain air here, while Minecraft returns void air there.
        if (method_31606(pos)) return class_2246.field_10124.method_9564();
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    /** Sets a block; a block with a block entity gets one in its chunk. */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        pos = pos.method_10062();
        class_2818 chunk = method_8497(pos.method_10263() >> 4, pos.method_10260() >> 4);
        chunk.method_12214().remove(pos);
        if (state.method_26215()) blocks.remove(pos);
        else blocks.put(pos, state);
        if (state.method_26204() instanceof class_2343 provider) {
            class_2586 blockEntity = provider.method_10123(pos, state);
            if (blockEntity != null) chunk.method_12214().put(pos, blockEntity);
        }
        // Always true here, while Minecraft returns false for an unchanged state or a position
        // outside the height limit.
        return true;
    }

    public boolean method_22347(class_2338 pos) {
        return method_8320(pos).method_26215();
    }

    public boolean method_31606(class_2338 pos) {
        // Overworld bounds apply in every dimension, while the game's nether and end span 0 to
        // 256.
        return pos.method_10264() < -64 || pos.method_10264() >= 320;
    }

    public class_2818 method_8497(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL), k -> new class_2818());
    }

    public class_1297 method_8469(int id) {
        return entities.get(id);
    }

    /** Entities other than {@code except} whose box meets {@code box}. */
    public List<class_1297> method_8335(class_1297 except, class_238 box) {
        List<class_1297> out = new ArrayList<>();
        for (class_1297 entity : entities.values()) {
            // Spectators are included here, while Minecraft's two-argument form leaves them out.
            if (entity != except && entity.method_5829().method_994(box)) out.add(entity);
        }
        return out;
    }

    public class_5321<class_1937> method_27983() {
        return dimension;
    }

    public long method_75260() {
        return timeOfDay;
    }

    public void setTimeOfDay(long time) {
        timeOfDay = time;
    }

    public boolean method_8419() {
        return raining;
    }

    public boolean method_8546() {
        return thundering;
    }

    public void setWeather(boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    public class_6880<class_1959> method_23753(class_2338 pos) {
        return new class_6880<>(biome, new class_1959());
    }

    public void setBiome(String path) {
        biome = class_5321.method_29179(BIOME_REGISTRY, class_2960.method_60656(path));
    }
}
