/*
 * Supplies fixed fixtures for tests of the chops model: chunk descriptors, DLC and product keys,
 * manifests built from them, JSON text of matching shape, and sets of setting templates. The
 * static chunk lists feed every ChopsFile the builders create: file1 holds one 31-character chunk,
 * and file2 holds four chunks in the order chunk 2, chunk, chunk, chunk 2. Product manifests
 * combine getTestDlcManifest with a dlcB manifest holding the same files, and getChopsVersions
 * wraps one such manifest under the TEST product key. Each builder returns newly constructed
 * manifests, while the chunk lists and most keys are shared static constants. generateVersion is
 * the only member that changes shared state, a counter seeded from the clock.
 */
package com.nornetec.chops.util;

import com.nornetec.arielle.model.Version;
import com.nornetec.arielle.model.structure.BooleanValue;
import com.nornetec.arielle.model.structure.ChangeBehaviour;
import com.nornetec.arielle.model.structure.IntegerValue;
import com.nornetec.arielle.model.structure.SettingClassifier;
import com.nornetec.arielle.model.structure.SettingTemplate;
import com.nornetec.arielle.model.structure.TextValue;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.chops.model.ChopsDlcManifest;
import com.nornetec.chops.model.ChopsFile;
import com.nornetec.chops.model.ChopsProductManifest;
import com.nornetec.chops.model.ChopsVersions;
import com.nornetec.chops.model.DisembodiedChunk;
import com.nornetec.chops.values.ChopsDlcKey;
import com.nornetec.chops.values.ChopsDlcToProductBindingKey;
import com.nornetec.chops.values.ChopsProductManifestKey;
import com.nornetec.chops.values.ChopsVersionsKey;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

/**
 * Applies to the whole class and silences unchecked warnings, such as the conversion when
 * getTestManifestNoFiles passes raw ChopsDlcManifest objects to setDlcs.
 */
@SuppressWarnings("unchecked")
public class ChopsModelTestUtil {

    /**
     * Has the same shape as the manifest getTestDlcManifest builds: file1 with one 31-length
     * chunk, then file2 with four chunks whose hashes run chunk 2, chunk, chunk, chunk 2. The file
     * hash and checksum are null and the flag, localization and chained lists are empty. length
     * equals compressedLength because the DisembodiedChunk constants pass the content length for
     * both values.
     */
    public static final String DLC_JSON_STRING =
            "{\n" +
                    "  \"key\" : \"dlcA_000001_000002_000006_000000_______\",\n" +
                    "  \"flags\" : [ ],\n" +
                    "  \"chopsFiles\" : [ {\n" +
                    "    \"path\" : \"file1\",\n" +
                    "    \"hash\" : null,\n" +
                    "    \"chunks\" : [ {\n" +
                    "      \"hash\" : \"e333341d99fac1a5b0e795176cc707e0e2f8856327c9dc015ebb90b7b8cb12fc\",\n" +
                    "      \"length\" : 31,\n" +
                    "      \"compressedLength\" : 31\n" +
                    "    } ],\n" +
                    "    \"checksum\" : null\n" +
                    "  }, {\n" +
                    "    \"path\" : \"file2\",\n" +
                    "    \"hash\" : null,\n" +
                    "    \"chunks\" : [ {\n" +
                    "      \"hash\" : \"868ca13b51c6dd26d1e1cf2c8d0852dcd43c628cab2eedd83e90660ed0a66e0a\",\n" +
                    "      \"length\" : 33,\n" +
                    "      \"compressedLength\" : 33\n" +
                    "    }, {\n" +
                    "      \"hash\" : \"e333341d99fac1a5b0e795176cc707e0e2f8856327c9dc015ebb90b7b8cb12fc\",\n" +
                    "      \"length\" : 31,\n" +
                    "      \"compressedLength\" : 31\n" +
                    "    }, {\n" +
                    "      \"hash\" : \"e333341d99fac1a5b0e795176cc707e0e2f8856327c9dc015ebb90b7b8cb12fc\",\n" +
                    "      \"length\" : 31,\n" +
                    "      \"compressedLength\" : 31\n" +
                    "    }, {\n" +
                    "      \"hash\" : \"868ca13b51c6dd26d1e1cf2c8d0852dcd43c628cab2eedd83e90660ed0a66e0a\",\n" +
                    "      \"length\" : 33,\n" +
                    "      \"compressedLength\" : 33\n" +
                    "    } ],\n" +
                    "    \"checksum\" : null\n" +
                    "  } ],\n" +
                    "  \"localizations\" : [ ],\n" +
                    "  \"chainedDlcs\" : [ ]\n" +
                    "}";
    /**
     * Lists two DLC entries, dlcA then dlcB, each with the identical file1/file2 chunk layout,
     * which matches the order and contents setDlcs receives in getTestProductManifest.
     */
    public static final String PRODUCT_MANIFEST_JSON_STRING =
            "{\n" +
                    "  \"key\" : \"product-test-000001_000002_000003_001246____s64\",\n" +
                    "  \"dlcs\" : [ {\n" +
                    "    \"key\" : \"dlcA_000001_000002_000006_000000_______\",\n" +
                    "    \"flags\" : [ ],\n" +
                    "    \"chopsFiles\" : [ {\n" +
                    "      \"path\" : \"file1\",\n" +
                    "      \"hash\" : null,\n" +
                    "      \"chunks\" : [ {\n" +
                    "        \"hash\" : \"e333341d99fac1a5b0e795176cc707e0e2f8856327c9dc015ebb90b7b8cb12fc\",\n" +
                    "        \"length\" : 31,\n" +
                    "        \"compressedLength\" : 31\n" +
                    "      } ],\n" +
                    "      \"checksum\" : null\n" +
                    "    }, {\n" +
                    "      \"path\" : \"file2\",\n" +
                    "      \"hash\" : null,\n" +
                    "      \"chunks\" : [ {\n" +
                    "        \"hash\" : \"868ca13b51c6dd26d1e1cf2c8d0852dcd43c628cab2eedd83e90660ed0a66e0a\",\n" +
                    "        \"length\" : 33,\n" +
                    "        \"compressedLength\" : 33\n" +
                    "      }, {\n" +
                    "        \"hash\" : \"e333341d99fac1a5b0e795176cc707e0e2f8856327c9dc015ebb90b7b8cb12fc\",\n" +
                    "        \"length\" : 31,\n" +
                    "        \"compressedLength\" : 31\n" +
                    "      }, {\n" +
                    "        \"hash\" : \"e333341d99fac1a5b0e795176cc707e0e2f8856327c9dc015ebb90b7b8cb12fc\",\n" +
                    "        \"length\" : 31,\n" +
                    "        \"compressedLength\" : 31\n" +
                    "      }, {\n" +
                    "        \"hash\" : \"868ca13b51c6dd26d1e1cf2c8d0852dcd43c628cab2eedd83e90660ed0a66e0a\",\n" +
                    "        \"length\" : 33,\n" +
                    "        \"compressedLength\" : 33\n" +
                    "      } ],\n" +
                    "      \"checksum\" : null\n" +
                    "    } ],\n" +
                    "    \"localizations\" : [ ],\n" +
                    "    \"chainedDlcs\" : [ ]\n" +
                    "  }, {\n" +
                    "    \"key\" : \"dlcB_000001_000003_000006_000000_______\",\n" +
                    "    \"flags\" : [ ],\n" +
                    "    \"chopsFiles\" : [ {\n" +
                    "      \"path\" : \"file1\",\n" +
                    "      \"hash\" : null,\n" +
                    "      \"chunks\" : [ {\n" +
                    "        \"hash\" : \"e333341d99fac1a5b0e795176cc707e0e2f8856327c9dc015ebb90b7b8cb12fc\",\n" +
                    "        \"length\" : 31,\n" +
                    "        \"compressedLength\" : 31\n" +
                    "      } ],\n" +
                    "      \"checksum\" : null\n" +
                    "    }, {\n" +
                    "      \"path\" : \"file2\",\n" +
                    "      \"hash\" : null,\n" +
                    "      \"chunks\" : [ {\n" +
                    "        \"hash\" : \"868ca13b51c6dd26d1e1cf2c8d0852dcd43c628cab2eedd83e90660ed0a66e0a\",\n" +
                    "        \"length\" : 33,\n" +
                    "        \"compressedLength\" : 33\n" +
                    "      }, {\n" +
                    "        \"hash\" : \"e333341d99fac1a5b0e795176cc707e0e2f8856327c9dc015ebb90b7b8cb12fc\",\n" +
                    "        \"length\" : 31,\n" +
                    "        \"compressedLength\" : 31\n" +
                    "      }, {\n" +
                    "        \"hash\" : \"e333341d99fac1a5b0e795176cc707e0e2f8856327c9dc015ebb90b7b8cb12fc\",\n" +
                    "        \"length\" : 31,\n" +
                    "        \"compressedLength\" : 31\n" +
                    "      }, {\n" +
                    "        \"hash\" : \"868ca13b51c6dd26d1e1cf2c8d0852dcd43c628cab2eedd83e90660ed0a66e0a\",\n" +
                    "        \"length\" : 33,\n" +
                    "        \"compressedLength\" : 33\n" +
                    "      } ],\n" +
                    "      \"checksum\" : null\n" +
                    "    } ],\n" +
                    "    \"localizations\" : [ ],\n" +
                    "    \"chainedDlcs\" : [ ]\n" +
                    "  } ],\n" +
                    "  \"chainedDlcs\" : [ ],\n" +
                    "  \"changeNotes\" : \"\"\n" +
                    "}";
    /**
     * Same lowercase hex text as the first chunk hash in the JSON strings. As a compile-time
     * constant, testChunk can read it regardless of where it is declared.
     */
    public static final String TEST_CHUNK_HASH = "e333341d99fac1a5b0e795176cc707e0e2f8856327c9dc015ebb90b7b8cb12fc";
    /**
     * Unlike PRODUCT_MANIFEST_JSON_STRING, the DLC entries nested here carry only key, flags,
     * localizations and chainedDlcs, with no chopsFiles array.
     */
    public static final String VERSIONS_JSON_STRING =
            "{\n" +
                    "  \"key\" : {\n" +
                    "    \"product\" : \"test\"\n" +
                    "  },\n" +
                    "  \"manifests\" : [ {\n" +
                    "    \"key\" : \"product-test-000001_000002_000003_001246____s64\",\n" +
                    "    \"dlcs\" : [ {\n" +
                    "      \"key\" : \"dlcA_000001_000002_000006_000000_______\",\n" +
                    "      \"flags\" : [ ],\n" +
                    "      \"localizations\" : [ ],\n" +
                    "      \"chainedDlcs\" : [ ]\n" +
                    "    }, {\n" +
                    "      \"key\" : \"dlcB_000001_000003_000006_000000_______\",\n" +
                    "      \"flags\" : [ ],\n" +
                    "      \"localizations\" : [ ],\n" +
                    "      \"chainedDlcs\" : [ ]\n" +
                    "    } ],\n" +
                    "    \"chainedDlcs\" : [ ],\n" +
                    "    \"changeNotes\" : \"\"\n" +
                    "  } ]\n" +
                    "}";
    /**
     * Lengths drive the chunk sizes: "This is an official test chunk\n" has 30 visible characters
     * plus the newline, giving 31. The " 2" suffix makes chunk 2 33 characters long. Both numbers
     * appear as length and compressedLength in the JSON strings.
     */
    public static final String testChunk2Content = "This is an official test chunk 2\n";
    public static final String testChunkContent = "This is an official test chunk\n";
    /**
     * The hash is written in upper case and lowered here so it matches the lowercase text in the
     * JSON strings. Locale.ROOT keeps the result from depending on the default locale's case
     * rules. Because the method call makes this field a non-constant, its value is set during
     * class initialization in textual order.
     */
    public static final String TEST_CHUNK2_HASH = "868CA13B51C6DD26D1E1CF2C8D0852DCD43C628CAB2EEDD83E90660ED0A66E0A"
            .toLowerCase(Locale.ROOT);
    /**
     * Seeded once, when the class initializes, with the current epoch milliseconds. Only
     * generateVersion reads or advances it in this class, and it does so under the class lock.
     */
    static long versionUniqueCounter = System.currentTimeMillis();
    /**
     * Both length arguments are testChunkContent.length(), which is 31, so the chunk records equal
     * plain and compressed sizes.
     */
    public static final DisembodiedChunk testChunk =
            new DisembodiedChunk(TEST_CHUNK_HASH, testChunkContent.length(), testChunkContent.length());
    /**
     * Must stay below testChunk. Static initializers run in textual order, so an earlier position
     * would pass null to ImmutableList.of, which rejects null elements.
     */
    public static final ImmutableList<DisembodiedChunk> TEST_FILE_1_CHUNKS = ImmutableList.of(testChunk);
    /**
     * Must stay below TEST_CHUNK2_HASH. That field is computed at initialization, so moving this
     * line above it would build the chunk with a null hash.
     */
    public static final DisembodiedChunk testChunk2 =
            new DisembodiedChunk(TEST_CHUNK2_HASH, testChunk2Content.length(), testChunk2Content.length());
    /**
     * Repeats the same chunk instances, giving file2 a total of 33 + 31 + 31 + 33 = 128 characters
     * across four entries. Order matters for anything compared against the JSON strings, which
     * list the hashes in this sequence.
     */
    public static final ImmutableList<DisembodiedChunk> TEST_FILE_2_CHUNKS =
            ImmutableList.of(testChunk2, testChunk, testChunk, testChunk2);
    /**
     * Key of the manifest getTestChainedDlcManifest returns; that manifest holds no files of its
     * own and only references dlcKeyA and dlcKeyB.
     */
    public static final ChopsDlcKey dlcKeyChained = new ChopsDlcKey("dlcChained", new Version("1.0.0"));
    public static final ChopsDlcKey dlcKeyA = new ChopsDlcKey("dlcA", new Version("1.2.6"));
    public static final ChopsDlcKey dlcKeyB = new ChopsDlcKey("dlcB", new Version("1.3.6"));
    public static final ChopsDlcKey dlcIceStorm = new ChopsDlcKey("icestorm", new Version("1.0.0"));
    public static final ChopsDlcKey dlcIceStormExtreme = new ChopsDlcKey("icestormX", new Version("1.0.1"));
    public static final ChopsDlcKey dlcIceStormUnlimited = new ChopsDlcKey("icestormU", new Version("1.0.2"));
    /**
     * Binding keys carry only a DLC name and, unlike ChopsDlcKey, take no Version.
     */
    public static final ChopsDlcToProductBindingKey dlcProductBindingKeyA =
            new ChopsDlcToProductBindingKey("dlcA");
    public static final ChopsDlcToProductBindingKey dlcProductBindingKeyB =
            new ChopsDlcToProductBindingKey("dlcB");
    /**
     * Default version for the no-argument builders. In getTestProductManifest(Version), a
     * parameter with the same name hides this field.
     */
    public static final Version testProductVersion = new Version("1.2.3.1246s64");
    /**
     * Shared key instance used by getTestDlcsManifest and getTestManifestNoFiles.
     * getTestProductManifest instead constructs a new key from the same product and version.
     */
    public static final ChopsProductManifestKey testChopsProductManifestKey =
            new ChopsProductManifestKey(Product.TEST, testProductVersion);
    public static final ChopsVersionsKey testVersionsKey = new ChopsVersionsKey(Product.TEST);



    //###Chops###

    public static ChopsVersions getChopsVersions() {
        // Versions container keyed only by Product.TEST. Its single manifest comes from
        // getTestProductManifest(), so it carries testProductVersion and the dlcA and dlcB
        // entries.
        ChopsVersions chopsVersions = new ChopsVersions(testVersionsKey);

        chopsVersions.putManifest(getTestProductManifest());

        return chopsVersions;
    }


    /**
     * Builds the same DLC content as getTestProductManifest(), but reuses the static
     * testChopsProductManifestKey instead of creating a new key object.
     */
    public static ChopsProductManifest getTestDlcsManifest() {

        ChopsProductManifest manifest = new ChopsProductManifest(testChopsProductManifestKey);

        // dlcA comes first via getTestDlcManifest, then dlcB is built inline with the same two
        // files. The list is immutable, so callers cannot append to it in place.
        manifest.setDlcs(
                ImmutableList.of(getTestDlcManifest(),
                        new ChopsDlcManifest<>(dlcKeyB,
                                ImmutableList.of(new ChopsFile("file1", TEST_FILE_1_CHUNKS),
                                        new ChopsFile("file2", TEST_FILE_2_CHUNKS)))));

        return manifest;
    }

    public static ChopsProductManifest getTestProductManifest() {
        return getTestProductManifest(testProductVersion);
    }

    /**
     * Every call creates a new key and new DLC manifests from the given version, so tests can
     * build several product manifests that differ only in version.
     */
    public static ChopsProductManifest getTestProductManifest(Version testProductVersion) {

        ChopsProductManifest manifest = new ChopsProductManifest(new ChopsProductManifestKey(Product.TEST,
                testProductVersion));
        manifest.setDlcs(
                ImmutableList.of(getTestDlcManifest(),
                        new ChopsDlcManifest<>(dlcKeyB,
                                ImmutableList.of(new ChopsFile("file1", TEST_FILE_1_CHUNKS),
                                        new ChopsFile("file2", TEST_FILE_2_CHUNKS)))));

        return manifest;
    }

    /**
     * The two DLCs go in through addChainedDlc rather than setDlcs, so this manifest's DLC list is
     * whatever the constructor leaves, and dlcA and dlcB appear only among its chained DLCs.
     */
    public static ChopsProductManifest getTestProductManifestWithChainedDlcs(Version testProductVersion) {

        ChopsProductManifest manifest = new ChopsProductManifest(new ChopsProductManifestKey(Product.TEST,
                testProductVersion));

        // dlcA is added first and dlcB second. Each gets the same file1/file2 layout as
        // getTestDlcManifest.
        manifest.addChainedDlc(new ChopsDlcManifest<>(dlcKeyA,
                ImmutableList.of(new ChopsFile("file1", TEST_FILE_1_CHUNKS), new ChopsFile("file2", TEST_FILE_2_CHUNKS))));
        manifest.addChainedDlc(new ChopsDlcManifest<>(dlcKeyB,
                ImmutableList.of(new ChopsFile("file1", TEST_FILE_1_CHUNKS), new ChopsFile("file2", TEST_FILE_2_CHUNKS))));

        return manifest;
    }

    public static ChopsProductManifest getTestProductManifestWithoutDlcs() {

        return getTestProductManifestWithoutDlcs(testProductVersion);
    }

    /**
     * Returns only the keyed shell: no setDlcs or addChainedDlc call is made.
     */
    public static ChopsProductManifest getTestProductManifestWithoutDlcs(Version version) {

        return new ChopsProductManifest(new ChopsProductManifestKey(Product.TEST, version));
    }

    /**
     * Copies the name and version out of dlcKeyA and delegates, so the returned manifest gets a
     * new key object with the same parts.
     */
    public static ChopsDlcManifest<DisembodiedChunk> getTestDlcManifest() {
        ChopsDlcKey key = dlcKeyA;
        return getTestDlcManifest(key.getName(), key.getVersion());
    }

    /**
     * Any name and version yield the same two files. The ChopsFile objects are new on each call,
     * but they share the static immutable chunk lists.
     */
    public static ChopsDlcManifest<DisembodiedChunk> getTestDlcManifest(String name, Version version) {

        ChopsDlcKey dlcKey = new ChopsDlcKey(name, version);

        return new ChopsDlcManifest<>(dlcKey,
                ImmutableList.of(new ChopsFile("file1", TEST_FILE_1_CHUNKS), new ChopsFile("file2", TEST_FILE_2_CHUNKS)));
    }

    /**
     * dlcKeyChained owns no files and links to dlcKeyA and then dlcKeyB by key alone. Resolving
     * those keys to their manifests is left to the code under test.
     */
    public static ChopsDlcManifest<DisembodiedChunk> getTestChainedDlcManifest() {

        ChopsDlcManifest<DisembodiedChunk> manifest = new ChopsDlcManifest<>(dlcKeyChained, ImmutableList.of());

        manifest.addChainedDlc(dlcKeyA);
        manifest.addChainedDlc(dlcKeyB);

        return manifest;
    }

    /**
     * Builds dlcA with the usual two files, plus two Properties objects passed as the fourth
     * constructor argument. The third and fifth list arguments are empty.
     */
    public static ChopsDlcManifest<DisembodiedChunk> getTestDlcManifestWithTestsAndLocalizations() {

        Properties p1 = new Properties();
        Properties p2 = new Properties();
        // Both Properties share the keys "locale" and "color" and differ only in their values,
        // en_US/Color against en_UK/Colour.
        p1.setProperty("locale", "en_US");
        p1.setProperty("color", "Color");
        p2.setProperty("locale", "en_UK");
        p2.setProperty("color", "Colour");

        return new ChopsDlcManifest<>(dlcKeyA,
                ImmutableList.of(new ChopsFile("file1", TEST_FILE_1_CHUNKS), new ChopsFile("file2", TEST_FILE_2_CHUNKS)),
                ImmutableList.of(), ImmutableList.of(p1, p2), ImmutableList.of());
    }

    /**
     * Produces a manifest for the icestorm key in which all four list arguments are empty, so it
     * has no files, flags, localizations or chained DLCs.
     */
    public static ChopsDlcManifest<DisembodiedChunk> getTestIceStormDlcManifest() {

        return new ChopsDlcManifest<>(dlcIceStorm, ImmutableList.of(), ImmutableList.of(), ImmutableList.of(),
                ImmutableList.of());
    }

    /**
     * isConstantForWorkload is forwarded as the second argument of every value object, so one flag
     * switches the whole set.
     */
    private static Set<SettingTemplate> createIceStormBaseSettings(boolean isConstantForWorkload) {
        // A LinkedHashSet keeps the 32 templates passed here in insertion order. Every template
        // uses ChangeBehaviour.NO_BEHAVIOUR, and THREAD_COUNT is the only one classified
        // DEPENDS_ON_HW_INTERNAL. Every IntegerValue is bounded from 0 to Integer.MAX_VALUE;
        // defaults include 1280 for RENDERING_RESOLUTION_WIDTH and 10 for FIXED_FPS.
        Set<SettingTemplate> settings = Sets.newLinkedHashSet(Arrays.asList(

                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.CONFIG_XML_PATH,
                        new TextValue("", isConstantForWorkload, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR),
                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.BLOOM,
                        new BooleanValue(true, isConstantForWorkload, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR),
                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.DEPTH_FOG,
                        new BooleanValue(true, isConstantForWorkload, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR),
                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.MOTION_BLUR,
                        new BooleanValue(true, isConstantForWorkload, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR),
                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.TRILINEAR_FILTERING,
                        new BooleanValue(true, isConstantForWorkload, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR),
                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.QUALITY_TEXTURES,
                        new BooleanValue(false, isConstantForWorkload, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR),
                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.QUALITY_POST_PROCESSING,
                        new BooleanValue(false, isConstantForWorkload, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR),
                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.CULLING_ENABLED,
                        new BooleanValue(true, isConstantForWorkload, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR),
                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.DRAWING_ENABLED,
                        new BooleanValue(true, isConstantForWorkload, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR),
                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.FORCE_SINGLE_THREAD,
                        new BooleanValue(false, isConstantForWorkload, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR),
                new SettingTemplate(
                        SettingClassifier.DEPENDS_ON_HW_INTERNAL,
                        SettingType.THREAD_COUNT,
                        new IntegerValue(0, isConstantForWorkload, 0, Integer.MAX_VALUE, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR),
                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.LOOPING,
                        new BooleanValue(false, isConstantForWorkload, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR),
                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.WATERMARK,
                        new TextValue("", isConstantForWorkload, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR),
                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.LICENSE_KEY,
                        new TextValue("", isConstantForWorkload, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR),
                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.RENDERING_RESOLUTION_WIDTH,
                        new IntegerValue(1280, isConstantForWorkload, 0, Integer.MAX_VALUE, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR),
                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.LOOP_COUNT,
                        new IntegerValue(0, isConstantForWorkload, 0, Integer.MAX_VALUE, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR),
                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.LOADING_SCREEN_ENABLED,
                        new BooleanValue(true, isConstantForWorkload, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR),

                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.EGL_MSAA,
                        new IntegerValue(0, isConstantForWorkload, 0, Integer.MAX_VALUE, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR),
                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.EGL_COLOR_BPP,
                        new IntegerValue(0, isConstantForWorkload, 0, Integer.MAX_VALUE, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR),
                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.EGL_DEPTH_BPP,
                        new IntegerValue(0, isConstantForWorkload, 0, Integer.MAX_VALUE, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR),
                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.FIRST_FRAME,
                        new IntegerValue(0, isConstantForWorkload, 0, Integer.MAX_VALUE, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR),
                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.FRAME_COUNT,
                        new IntegerValue(0, isConstantForWorkload, 0, Integer.MAX_VALUE, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR),
                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.OFFSCREEN_MODE,
                        new BooleanValue(false, isConstantForWorkload, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR),
                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.FIXED_FPS,
                        new IntegerValue(10, isConstantForWorkload, 0, Integer.MAX_VALUE, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR),
                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.WRITE_BENCHMARK_RUN_XML_PATH,
                        new TextValue("", isConstantForWorkload, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR),
                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.WRITE_SET_XML_PATH,
                        new TextValue("", isConstantForWorkload, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR),
                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.IMAGE_DUMP_PATH,
                        new TextValue("", isConstantForWorkload, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR),
                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.FPS_LOG_INTERVAL,
                        new IntegerValue(0, isConstantForWorkload, 0, Integer.MAX_VALUE, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR),
                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.IMAGE_DUMP_TIMES,
                        new IntegerValue(0, isConstantForWorkload, 0, Integer.MAX_VALUE, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR),
                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.TIMELINE_FIXED_FPS,
                        new IntegerValue(0, isConstantForWorkload, 0, Integer.MAX_VALUE, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR),
                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.DATA_FILE_PATH_1,
                        new TextValue("3DMark/data0001.dat", isConstantForWorkload, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR),
                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.DATA_FILE_PATH_2,
                        new TextValue("3DMark/data0002.dat", isConstantForWorkload, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR)));

        // The set is mutable, and createIceStormExtremeCustomSettings adds to it after this
        // returns.
        return settings;
    }

    /**
     * Starts from a single CONFIG_XML_PATH template holding configFile with the constant flag
     * false, then merges the varargs overrides. With no overrides, the result is that one
     * template.
     */
    private static Set<SettingTemplate> createIceStormPerformanceCustomSettings(String configFile, SettingTemplate... overridenSettings) {

        Set<SettingTemplate> settings = Sets.newLinkedHashSet(Arrays.asList(
                new SettingTemplate(
                        SettingClassifier.CONSTANT_FOR_WORKLOAD,
                        SettingType.CONFIG_XML_PATH,
                        new TextValue(configFile, false, ImmutableList.of()),
                        ChangeBehaviour.NO_BEHAVIOUR)));
        // Removing first matters because adding an element equal to one already in a LinkedHashSet
        // keeps the old instance and its position. Any template equal to an override is dropped
        // here.
        settings.removeAll(Arrays.asList(overridenSettings));
        // Appends each override in argument order after the surviving templates, so override
        // instances always end up in the set and at its end.
        settings.addAll(Arrays.asList(overridenSettings));
        return settings;
    }

    /**
     * Builds the base set with the constant flag false and adds a CONFIG_XML_PATH template holding
     * an empty text value.
     */
    private static Set<SettingTemplate> createIceStormExtremeCustomSettings() {

        Set<SettingTemplate> settings = createIceStormBaseSettings(false);
        // The base set already begins with a CONFIG_XML_PATH template built from the same
        // arguments when the flag is false. If SettingTemplate equality treats the two as equal,
        // this add leaves the set unchanged.
        settings.add(new SettingTemplate(
                SettingClassifier.CONSTANT_FOR_WORKLOAD,
                SettingType.CONFIG_XML_PATH,
                new TextValue("", false, ImmutableList.of()),
                ChangeBehaviour.NO_BEHAVIOUR));
        return settings;
    }

    /**
     * Uses the single-argument ChopsDlcManifest constructor for dlcA and dlcB, so neither DLC is
     * given files. The product key is the shared static one.
     */
    public static ChopsProductManifest getTestManifestNoFiles() {

        ChopsProductManifest result = new ChopsProductManifest(testChopsProductManifestKey);

        // Raw ChopsDlcManifest types leave the chunk type parameter unset. The class-level
        // unchecked suppression covers passing these to setDlcs.
        ChopsDlcManifest testDlcA = new ChopsDlcManifest(dlcKeyA);
        ChopsDlcManifest testDlcB = new ChopsDlcManifest(dlcKeyB);

        // Order is dlcA then dlcB, the same as in the other product builders.
        result.setDlcs(ImmutableList.of(testDlcA, testDlcB));

        return result;
    }

    // Builds a unique version "1.xxxx.xxxx.x..." from an incrementing millisecond counter
    public static synchronized Version generateVersion() {

        // The post-increment hands this call the current counter value and advances it by one, so
        // calls within one class lifetime get distinct digit strings. The synchronized modifier
        // keeps concurrent callers from reading the same value.
        String timestamp = Long.toString(versionUniqueCounter++);

        // Cuts the decimal string at fixed offsets: for counter 1234567890123, build is "1234",
        // range is "5678" and the rest is "90123", giving "1.1234.5678.90123". substring(4, 8)
        // needs at least eight digits, which a millisecond clock reading has.
        String build = timestamp.substring(0, 4);
        String range = timestamp.substring(4, 8);
        String variantStartTimestamp = timestamp.substring(8);
        // The last part takes every digit after the eighth, so its length grows with the counter's
        // digit count. The build and range parts are always four characters.
        String version = "1." + build + "." + range + "." + variantStartTimestamp;
        return new Version(version);
    }

}
