/*
 * Loads product database JSON from classpath resources laid out as /productdb/<short
 * name>/<major>.<minor>/..., and turns it into benchmark tests, score formulas, settings templates
 * and DLC definitions. Every read goes through readResourceAs, which parses each path once and
 * keeps the result in a static cache shared by all instances. For BenchmarkTest objects it
 * resolves workload includes before caching. loadFullDb takes a different route: it scans the
 * whole classpath for productdb resources and feeds each test settings.json and each version's
 * dlcs.json into a new ProductDb.
 */
package com.nornetec.arielle.productdb;

import com.nornetec.arielle.model.Version;
import com.nornetec.arielle.model.structure.BenchmarkTest;
import com.nornetec.arielle.model.structure.PresetTemplate;
import com.nornetec.arielle.model.structure.SettingTemplate;
import com.nornetec.arielle.model.structure.SettingsTemplate;
import com.nornetec.arielle.model.structure.WorkloadSetTemplate;
import com.nornetec.arielle.model.structure.WorkloadTemplate;
import com.nornetec.arielle.model.structure.impl.BenchmarkTestImpl;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.BenchmarkTestKey;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.ProductVersionKey;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.util.JsonUtil;
import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.reflect.ClassPath;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClasspathBenchmarkTestDefRepository implements BenchmarkTestDefRepository {

    private static final Logger logger = LoggerFactory.getLogger(ClasspathBenchmarkTestDefRepository.class);

    /**
     * Static, so it is shared by all instances whatever their loaderClass. Each value is the
     * object first deserialized for that path, and readResourceAs casts it back unchecked.
     */
    private static final Map<String, Object> resourceCache = new ConcurrentHashMap<>();

    /**
     * Used only for getResourceAsStream. The paths built here start with '/', so they resolve from
     * the classpath root rather than from this class's package.
     */
    private Class<?> loaderClass;

    public ClasspathBenchmarkTestDefRepository() {
        this(ClasspathBenchmarkTestDefRepository.class);
    }

    public ClasspathBenchmarkTestDefRepository(Class<?> loaderClass) {
        this.loaderClass = loaderClass;
    }

    @Nonnull
    @Override
    public ScoreFormulas findScoreFormulas(BenchmarkTestKey benchmarkTestKey) {
        // With short name dma, version 1.3 and camel-case family IceStorm, this is
        // /productdb/dma/1.3/IceStorm/scoreFormulas.json.
        String resourcePath = getTestScoreFormulasPath(benchmarkTestKey.getProductVersionKey(), benchmarkTestKey.getTestAndPresetType().getBenchmarkTestFamily());
        BenchmarkTestFamilyScoreFormulas benchmarkTestScoreFormulas = readResourceAs(resourcePath, BenchmarkTestFamilyScoreFormulas.class);
        ScoreFormulas formulas = benchmarkTestScoreFormulas.getFormulas(benchmarkTestKey.getTestAndPresetType());

        // Cuts the file name off, giving /productdb/dma/1.3/IceStorm in that example. Relative
        // paths inside the formulas are then taken from the family folder.
        String basePath = resourcePath.substring(0, resourcePath.lastIndexOf('/'));
        formulas.applyDirectoryToRelativePaths(basePath);
        return formulas;
    }

    @Override
    public BenchmarkTest get(BenchmarkTestKey benchmarkTestKey) {
        // The family's whole settings.json is read, but only the preset template for the requested
        // test type is kept.
        BenchmarkTest benchmarkTest = readResourceAs(getTestResourcePath(benchmarkTestKey.getProductVersionKey(), benchmarkTestKey.getTestAndPresetType().getBenchmarkTestFamily()), BenchmarkTest.class);
        PresetTemplate presetTemplate = benchmarkTest.getPresetTemplate(benchmarkTestKey.getTestAndPresetType());

        // If the test has no template for this type, the result has no presets but still carries
        // the settings template.
        ImmutableMap<TestAndPresetType, PresetTemplate> runTypeRunTemplates = presetTemplate == null ? ImmutableMap.of() :
                ImmutableMap.of(benchmarkTestKey.getTestAndPresetType(), presetTemplate);

        return new BenchmarkTestImpl(runTypeRunTemplates, benchmarkTest.getSettingsTemplate());
    }

    @Override
    public SettingsTemplate getSettingsTemplate(String template) {
        // The template string is used directly as the resource path and cache key.
        return readResourceAs(template, SettingsTemplate.class);
    }

    @Override
    public ImmutableList<DlcDefinition> findDlcDefinitions(ProductVersionKey product) {
        String resourcePath = getDlcDefinitionResourcePath(product);
        DlcDefinition[] dlcDefinitions = readResourceAs(resourcePath, DlcDefinition[].class);
        // Curated settings are resolved against the version folder, for example
        // /productdb/dma/1.3, not against a test family folder.
        String basePath = getDbFolderResourcePath(product);
        for (DlcDefinition dlcDefinition : dlcDefinitions) {
            for (DlcProvidedBenchmarkTest providedTest : dlcDefinition.getProvidedBenchmarkTests()) {
                providedTest.deserializeCuratedSettings(basePath);
            }
        }
        // The parsed array is cached, and each call copies it into a new immutable list.
        return ImmutableList.copyOf(dlcDefinitions);
    }

    @SuppressWarnings("unchecked")
    private <T> T readResourceAs(String resourcePath, Class<T> clazz) {
        if (resourceCache.containsKey(resourcePath)) {
            return (T) resourceCache.get(resourcePath);
        }
        InputStream inputStream = loaderClass.getResourceAsStream(resourcePath);

        // Nothing is cached on a missing resource, so a later call for the same path tries again.
        if (inputStream == null) {
            throw new IllegalArgumentException("missing known product db setup for " + resourcePath);
        }
        logger.trace("loading known product db setup from " + resourcePath);
        try {
            T object = JsonUtil.deserializeOrThrow(inputStream, clazz);
            // Includes are resolved before caching, with the including file's path and this
            // repository, so included resources load through the same cache.
            if (object instanceof BenchmarkTest) {
                for (WorkloadTemplate workloadTemplate : ((BenchmarkTest) object).getWorkloadTemplates()) {
                    workloadTemplate.resolveIncludes(resourcePath, this);
                }
            }
            resourceCache.put(resourcePath, object);
            return object;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                logger.error("Closing stream", e);
            }
        }
    }

    @Override
    public ImmutableList<WorkloadSetTemplate> findWorkloadSetRuns(BenchmarkTestKey benchmarkTestKey) {
        BenchmarkTest test = get(benchmarkTestKey);
        for (PresetTemplate template : test.getPresetTemplates()) {
            // Matches on the preset part of the key and returns an empty list when no template has
            // that preset.
            if (template.getType() == benchmarkTestKey.getTestAndPresetType().getPreset()) {
                return template.getWorkloadSets();
            }
        }
        return ImmutableList.of();
    }

    @Override
    public PresetTemplate findPresetRuns(BenchmarkTestKey benchmarkTestKey) {
        // Same preset match as findWorkloadSetRuns, but this method returns null when nothing
        // matches instead of an empty result.
        logger.debug("Workload Settings - inside findPresetRuns: Product {}",benchmarkTestKey.getProduct().getName());

        BenchmarkTest test = get(benchmarkTestKey);
        for (PresetTemplate template : test.getPresetTemplates()) {
            if (template.getType() == benchmarkTestKey.getTestAndPresetType().getPreset()) {

                // Log every setting of the matching preset with a running number
                int counter = 0;
                for (WorkloadSetTemplate workloadSetTemplate : template.getWorkloadSets()) {
                    for(WorkloadTemplate workloadTemplate : workloadSetTemplate.getWorkloads()) {
                        for (SettingTemplate settingTemplate : workloadTemplate.getSettings()) {
                            counter++;
                            logger.info("Workload Settings: "+ counter + ") "+ settingTemplate.getType() +": "+ settingTemplate.getValue() +
                            ", Type: "+ settingTemplate.getValue().getClass().getSimpleName());
                        }
                    }
                }

                return template;
            }
        }
        return null;
    }

    private static String getDbFolderResourcePath(ProductVersionKey product) {
        // An invalid key fails here with IllegalArgumentException before any path is built.
        Preconditions.checkArgument(product.isValid());
        Version productVersion = product.getVersion();
        Product productPrefix = product.getProduct();
        // Locale.ROOT keeps the version digits in plain ASCII whatever the default locale is.
        return String.format(Locale.ROOT, "/productdb/%s/%d.%d",
                productPrefix.getShortName(),
                productVersion.getMajor(),
                productVersion.getMinor());
    }

    private static String getDlcDefinitionResourcePath(ProductVersionKey product) {
        return getDbFolderResourcePath(product) + "/dlcs.json";
    }

    private String getTestResourcePath(ProductVersionKey product, BenchmarkTestFamily testName) {
        return String.format("%s/%s/settings.json", getDbFolderResourcePath(product), testName.getCamelCaseName());
    }

    private String getTestScoreFormulasPath(ProductVersionKey product, BenchmarkTestFamily testName) {
        return String.format("%s/%s/scoreFormulas.json", getDbFolderResourcePath(product), testName.getCamelCaseName());
    }

    @Override
    public ProductDb loadFullDb() {
        ProductDb productDb = new ProductDb();
        // Scans with this class's own class loader, not loaderClass. Scanned resource names have
        // no leading slash, which is why the prefix check below is "productdb/".
        ClassLoader classloader = getClass().getClassLoader();
        ClassPath classpath;
        try {
            classpath = ClassPath.from(classloader);
        } catch (IOException e) {
            throw new RuntimeException("Loading full productdb", e);
        }
        for ( ClassPath.ResourceInfo resource : classpath.getResources()) {
            String resourceName = resource.getResourceName();
            if (resourceName.startsWith("productdb/")) {
                try {
                    loadProductDbResource(productDb, resourceName);
                } catch (Exception e) {
                    // Any failure aborts the whole load, wrapped with the resource name that
                    // caused it.
                    throw new RuntimeException("Loading productdb data from " + resourceName, e);
                }
            }
        }
        return productDb;
    }

    private void loadProductDbResource(ProductDb productDb, String resourceName) {
        // "productdb/dma/1.3/IceStorm/settings.json" splits into five parts and
        // "productdb/dma/1.3/dlcs.json" into four. Paths with three parts or fewer have no file
        // below a version folder and are skipped.
        List<String> resourcePathParts = Splitter.on("/").splitToList(resourceName);
        if (resourcePathParts.size() > 3) {
            Product product = Product.parseShortName(resourcePathParts.get(1));
            Version version = new Version(resourcePathParts.get(2));
            ProductVersionKey productVersionKey = new ProductVersionKey(product, version);
            // Every deeper file, even one ignored below such as scoreFormulas.json, must sit under
            // a recognisable product and version, or the load fails.
            if (!productVersionKey.isValid()) {
                throw new IllegalStateException("Could not recognize product or version " + productVersionKey);
            }
            if (resourcePathParts.size() == 5 && resourceName.endsWith("/settings.json")) {
                if (resourceName.contains("productdb/dma/1.3/IceStorm/settings.json")) {
                    logger.trace("boo");
                }
                logger.info("loading {}", resourceName);
                // The read path is rebuilt from the parsed key and family rather than from
                // resourceName, so it gets the leading slash and shares cache entries with get.
                BenchmarkTestFamily testFamily = BenchmarkTestFamily.tryParseCamelCaseName(resourcePathParts.get(3));
                BenchmarkTest benchmarkTest = (BenchmarkTest) readResourceAs(getTestResourcePath(productVersionKey, testFamily), BenchmarkTest.class);
                for (PresetTemplate presetTemplate : benchmarkTest.getPresetTemplates()) {
                    // Every preset template of the test goes into the product version's entry; the
                    // entry is created on first use.
                    productDb.getOrCreateEntry(productVersionKey).putBenchmarkTestRunTemplate(presetTemplate);
                }
            } else if (resourcePathParts.size() == 4 && resourceName.endsWith("/dlcs.json")) {
                // The DLC definitions go through findDlcDefinitions, so their curated settings are
                // resolved the same way as when requested directly.
                productDb.getOrCreateEntry(productVersionKey).setDlcDefinitions(findDlcDefinitions(productVersionKey));
            }
        }
    }

}
