// Stand-in for the protobuf-lite runtime bundled under com.yy.protobuf: ExtensionRegistryLite.
package com.yy.protobuf;

/**
 * The registry of extensions handed to parsers. The report messages declare no extensions, so
 * the registry holds none and parsing skips extension fields as unknown ones.
 */
public final class ExtensionRegistryLite {
    private static final ExtensionRegistryLite EMPTY = new ExtensionRegistryLite();

    private ExtensionRegistryLite() {
    }

    /** The registry without extensions. */
    public static ExtensionRegistryLite getEmptyRegistry() {
        return EMPTY;
    }
}
