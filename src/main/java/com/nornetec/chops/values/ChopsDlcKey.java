/*
 * Identifies a DLC version by name and Version and turns it into the text used as its JSON value
 * and server file name, and back. parse takes the last 34 characters as the encoded version, so a
 * name may itself contain underscores. encodeVersion and decodeVersion have package access, so
 * ChopsProductManifestKey writes versions the same way.
 */
package com.nornetec.chops.values;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.nornetec.arielle.model.Version;
import com.nornetec.chops.constants.S3Constants;
import com.nornetec.chops.model.ChopsDlcManifest;
import com.nornetec.chops.model.ChopsManifest;
import com.google.common.base.Strings;
import com.google.common.collect.ComparisonChain;

import java.util.Locale;

/**
 * One version of one DLC. Written as {@code <name>_<version>}, the version as four zero-padded
 * six-digit numbers and the flavor code padded with '_' to six characters, e.g. 1.2.6 is
 * {@code 000001_000002_000006_000000_______}.
 */
public final class ChopsDlcKey implements ChopsManifestKey, Comparable<ChopsDlcKey> {

    public static final ChopsDlcKey UNKNOWN_INSTANCE = new ChopsDlcKey("unknown", new Version());

    /** Length of an encoded version: 4 * (6 + 1) + 6. */
    static final int ENCODED_VERSION_LENGTH = 34;

    private final String name;
    private final Version version;

    public ChopsDlcKey(String name, Version version) {
        this.name = name;
        this.version = version;
    }

    @JsonCreator
    public static ChopsDlcKey parse(String text) {
        // The separator sits just before the 34 version characters. For "maps_" followed by a
        // 34-character version, the text has 39 characters and split is 39 - 34 - 1 = 4. A split
        // below 1 means an empty name or a text that is too short.
        int split = text.length() - ENCODED_VERSION_LENGTH - 1;
        if (split < 1 || text.charAt(split) != '_') {
            throw new IllegalArgumentException("Not a dlc key: " + text);
        }
        return new ChopsDlcKey(text.substring(0, split), decodeVersion(text.substring(split + 1)));
    }

    public String getName() {
        return name;
    }

    public Version getVersion() {
        return version;
    }

    public ChopsDlcToProductBindingKey getChopsDlcToProductBindingKey() {
        return new ChopsDlcToProductBindingKey(name);
    }

    public boolean isValid() {
        return !Strings.isNullOrEmpty(name) && version != null && version.isValid();
    }

    public String getFilePackageName() {
        return name + "_" + version.getPackageFileString();
    }

    @Override
    public Class<? extends ChopsManifest> getType() {
        return ChopsDlcManifest.class;
    }

    @Override
    public String toFolder() {
        return S3Constants.DLC_MANIFESTS_FOLDER;
    }

    @Override
    public String toFileName() {
        return toString();
    }

    @Override
    public int compareTo(ChopsDlcKey other) {
        // Orders by name, then Version. The encoded text breaks ties when two Versions compare
        // equal but encode differently, so compareTo returns 0 only when the encoded texts also
        // match.
        return ComparisonChain.start().compare(name, other.name).compare(version, other.version)
                .compare(toString(), other.toString()).result();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ChopsDlcKey)) {
            return false;
        }
        ChopsDlcKey other = (ChopsDlcKey) obj;
        return name.equals(other.name) && version.equals(other.version);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields that equals compares, so equal keys hash alike.
        return 31 * name.hashCode() + version.hashCode();
    }

    @JsonValue
    @Override
    public String toString() {
        return name + "_" + encodeVersion(version);
    }

    static String encodeVersion(Version version) {
        String text = version.toString();
        // The flavor is whatever follows the first space of Version.toString(); with no space it
        // is empty and encodes as six underscores.
        int space = text.indexOf(' ');
        String flavor = space < 0 ? "" : text.substring(space + 1);
        return String.format(Locale.ROOT, "%06d_%06d_%06d_%06d_%s", version.getMajor(), version.getMinor(),
                version.getBuildNumber(), version.getMicro(), Strings.padStart(flavor, 6, '_'));
    }

    static Version decodeVersion(String encoded) {
        if (encoded.length() != ENCODED_VERSION_LENGTH) {
            throw new IllegalArgumentException("Not an encoded version: " + encoded);
        }
        // The first 27 characters are the four six-digit numbers with their separators. Character
        // 27 is the separator before the flavor, which starts at 28; removing the '_' padding
        // leaves the flavor code, which is empty when there is none.
        String[] parts = encoded.substring(0, 27).split("_");
        Version version = new Version(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
        version.setFlavor(Version.Flavor.parseCode(encoded.substring(28).replace("_", "")));
        return version;
    }
}
