// Stand-in for Fabric Loader's ModMetadata: what a mod's fabric.mod.json says about it.
package net.fabricmc.loader.api.metadata;

import java.util.List;

import net.fabricmc.loader.api.Version;

public interface ModMetadata {
    String getId();

    Version getVersion();

    String getName();

    String getDescription();

    /** The classes listed under this entrypoint key (e.g. "meteor"), in order. */
    List<String> getEntrypoints(String key);

    /** The mixin configuration files the mod lists. */
    List<String> getMixinConfigs();
}
