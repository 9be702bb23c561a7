// Stand-in for Fabric Loader's implementation: reads every fabric.mod.json on the classpath.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.metadata.ModMetadata;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
    public static final String GAME_DIR_PROPERTY = "fabric.gameDir";

    public record SimpleVersion(String getFriendlyString) implements Version {
        @Override
        public String toString() {
            return getFriendlyString;
        }
    }

    public record Metadata(String getId, Version getVersion, String getName, String getDescription,
                           Map<String, List<String>> entrypoints, List<String> getMixinConfigs) implements ModMetadata {
        @Override
        public List<String> getEntrypoints(String key) {
            return entrypoints.getOrDefault(key, List.of());
        }
    }

    public record Container(ModMetadata getMetadata) implements ModContainer {
    }

    private Map<String, ModContainer> mods;

    private FabricLoaderImpl() {
    }

    @Override
    public Path getGameDir() {
        String property = System.getProperty(GAME_DIR_PROPERTY);
        Path dir = (property == null || property.isBlank() ? Path.of(System.getProperty("user.dir"), "run") : Path.of(property))
            .toAbsolutePath().normalize();
        try {
            Files.createDirectories(dir);
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return dir;
    }

    @Override
    public Path getConfigDir() {
        Path dir = getGameDir().resolve("config");
        try {
            Files.createDirectories(dir);
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return dir;
    }

    @Override
    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods().get(id));
    }

    @Override
    public Collection<ModContainer> getAllMods() {
        return Collections.unmodifiableCollection(mods().values());
    }

    @Override
    public boolean isModLoaded(String id) {
        return mods().containsKey(id);
    }

    private synchronized Map<String, ModContainer> mods() {
        if (mods == null) mods = scan(FabricLoaderImpl.class.getClassLoader());
        return mods;
    }

    /** Every fabric.mod.json the class loader can see, by mod id (the first one of an id wins). */
    public static Map<String, ModContainer> scan(ClassLoader loader) {
        Map<String, ModContainer> found = new LinkedHashMap<>();
        try {
            Enumeration<URL> urls = loader.getResources("fabric.mod.json");
            while (urls.hasMoreElements()) {
                // Dependency fields such as depends are not read, so no mod is rejected for a
                // missing dependency, unlike Fabric Loader.
                ModMetadata metadata = read(urls.nextElement());
                found.putIfAbsent(metadata.getId(), new Container(metadata));
            }
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    public static ModMetadata read(URL url) throws IOException {
        try (InputStream in = url.openStream(); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            String id = json.get("id").getAsString();
            // A missing version becomes "0", whereas Fabric Loader rejects a fabric.mod.json whose
            // version field is absent.
            String version = json.has("version") ? json.get("version").getAsString() : "0";
            String name = json.has("name") ? json.get("name").getAsString() : id;
            String description = json.has("description") ? json.get("description").getAsString() : "";

            Map<String, List<String>> entrypoints = new LinkedHashMap<>();
            if (json.has("entrypoints")) {
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("entrypoints").entrySet()) {
                    List<String> classes = new ArrayList<>();
                    // Only the class name is kept: an entry's "adapter" is ignored, so every class
                    // is treated as plain Java, unlike Fabric Loader, which uses the named
                    // language adapter.
                    for (JsonElement element : entry.getValue().getAsJsonArray()) {
                        // An entry is a class name, or an object whose "value" is the class name.
                        classes.add(element.isJsonObject() ? element.getAsJsonObject().get("value").getAsString() : element.getAsString());
                    }
                    entrypoints.put(entry.getKey(), List.copyOf(classes));
                }
            }

            List<String> mixins = new ArrayList<>();
            if (json.has("mixins")) {
                JsonArray array = json.getAsJsonArray("mixins");
                // A config object's "environment" is ignored, so client-only and server-only
                // configs are listed alike, unlike Fabric Loader, which skips those for the other
                // side.
                for (JsonElement element : array) {
                    mixins.add(element.isJsonObject() ? element.getAsJsonObject().get("config").getAsString() : element.getAsString());
                }
            }
            return new Metadata(id, new SimpleVersion(version), name, description, entrypoints, List.copyOf(mixins));
        }
    }
}
