// Stand-in for Fabric Loader's Version.
package net.fabricmc.loader.api;

public interface Version extends Comparable<Version> {
    String getFriendlyString();

    @Override
    default int compareTo(Version o) {
        // Plain text order, so "1.10" sorts before "1.9", unlike Fabric's semantic version
        // comparison.
        return getFriendlyString().compareTo(o.getFriendlyString());
    }
}
