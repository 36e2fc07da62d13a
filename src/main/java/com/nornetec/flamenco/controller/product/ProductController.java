/*
 * Acts as the central access point for product, DLC and benchmark-test data, and owns the chops
 * client that discovers, installs and uninstalls DLC packages. The constructor loads DLC
 * definitions and test metadata from the providers and wires a 50 ms sampled subject that turns
 * chops state transitions into ChopsProgressEvent posts on the main thread. It then starts chops
 * and launches a background fetch that can rewrite per-test selection preferences from server
 * results. Most queries walk the in-memory DLC definitions and hand compatibility decisions to the
 * CompatibilityChecker, while thin accessors forward to TestDetailsProvider. The comparators here
 * order OS types, OS versions and results for display lists.
 */
package com.nornetec.flamenco.controller.product;

import android.content.Context;

import com.nornetec.arielle.model.Version;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.ProductVersionKey;
import com.nornetec.arielle.model.types.ResultLevelType;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.model.types.WorkloadType;
import com.nornetec.arielle.productdb.DlcDefinition;
import com.nornetec.arielle.productdb.DlcFlag;
import com.nornetec.arielle.productdb.DlcProvidedBenchmarkTest;
import com.nornetec.arielle.productdb.DlcProvidedTestFlag;
import com.nornetec.arielle.util.Pair;
import com.nornetec.chops.ChopsClient;
import com.nornetec.chops.client.ChopsClientImpl;
import com.nornetec.chops.clientmodel.ChopsClientConfig;
import com.nornetec.chops.clientmodel.ChopsState;
import com.nornetec.chops.clientmodel.ChopsTransition;
import com.nornetec.chops.clientmodel.DlcCommand;
import com.nornetec.chops.clientmodel.InstallState;
import com.nornetec.chops.clientmodel.OverallCommand;
import com.nornetec.chops.progress.Progress;
import com.nornetec.chops.service.ChopsServiceConfig;
import com.nornetec.chops.values.ChopsDlcToProductBindingKey;
import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.bus.EventManager;
import com.nornetec.flamenco.bus.progress.ChopsProgressEvent;
import com.nornetec.flamenco.controller.network.NetworkController;
import com.nornetec.flamenco.controller.product.compatibility.CompatibilityChecker;
import com.nornetec.flamenco.controller.product.compatibility.CompatibilityIssue;
import com.nornetec.flamenco.controller.results.ResultDataHelper;
import com.nornetec.flamenco.model.json.DeviceJsonMinimal;
import com.nornetec.flamenco.model.json.DeviceListMetadata;
import com.nornetec.flamenco.model.json.Dimension;
import com.nornetec.flamenco.model.json.MaxAndAvgReferenceScoreJson;
import com.nornetec.flamenco.model.json.MyDeviceInfo;
import com.nornetec.flamenco.model.json.ResultJson;
import com.nornetec.flamenco.model.product.TestFilterWithApi;
import com.nornetec.flamenco.prefs.PrefsUtils;
import com.nornetec.flamenco.providers.BeautyProvider;
import com.nornetec.flamenco.providers.ProductVersionProvider;
import com.nornetec.flamenco.providers.StoriesProvider;
import com.nornetec.flamenco.providers.TestDetailsProvider;
import com.nornetec.flamenco.util.JavaUtil;
import com.nornetec.flamenco.util.PairP;
import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds both immutable product data loaded once in the constructor and mutable chops state
 * (client, init flag, install-state map). The client may be replaced by initChops, so callers read
 * it on demand rather than caching it.
 */
@SuppressWarnings("WeakerAccess unused") public class ProductController {

    private static final Logger log = LoggerFactory.getLogger(ProductController.class);

    /**
     * Display priority of OS types, used by getOSTypeComparator: a lower index sorts earlier, and
     * names not in this list sort after all listed ones.
     */
    private static final ImmutableList<String> OS_TYPES =
            ImmutableList.of("Android", "iOS", "Windows");

    /**
     * Chip model names compared against MyDeviceInfo.getCpuModel2() when choosing the recommended
     * test; a match makes the WILD_LIFE_EXTREME test a candidate before recommendation values are
     * compared.
     */
    private static final ImmutableList<String> WLE_RECOMMENDED_SOC =
            ImmutableList.of("Qualcomm Snapdragon 8 Gen 1", "Qualcomm Snapdragon 8+ Gen 1",
                    "Qualcomm Snapdragon 8 Gen 2");

    private final ProductVersionProvider productVersionProvider;
    private final ProductVersionKey productVersionKey;

    private final BeautyProvider beautyProvider;

    private final ImmutableList<DlcDefinition> dlcDefinitions;
    private final CompatibilityChecker compatibilityChecker;

    private final String workloadDataDirectory;
    private final TestDetailsProvider testDetailsProvider;
    private final ImmutableList<TestAndPresetType> testsWithoutOverallScore;
    /**
     * Maps a test's Java constant name to the constant name of its paired test. Only forward
     * lookups are made here, in updateDeviceInfoAtStartup. A test with no entry is skipped when
     * selection statuses are rewritten.
     */
    private final ImmutableBiMap<String, String> PAIRS;
    private final TestAndPresetType defaultTestAndPresetType;
    private final StoriesProvider storiesProvider;

    /**
     * Receives every chops transition from the client listener. It is sampled in the constructor
     * so that bursts of progress updates reach processChopsUpdate at most once per 50 ms window.
     */
    private final PublishSubject<ChopsTransition> chopsUpdatesSubject;
    /**
     * Keyed by DLC name and rebuilt from scratch on each processed transition. This same map
     * instance is handed to every ChopsProgressEvent, so its contents change on the next update.
     */
    private final Map<String, DlcInstallState> dlcInstallStateMap = new HashMap<>();
    /**
     * Atomic because it is written from the background thread that starts discovery and read from
     * UI callers. It stays false after initChops when discoverDlcs is false, until
     * requestStartDiscovery succeeds.
     */
    private final AtomicBoolean chopsInitialized = new AtomicBoolean(false);
    /**
     * Blank placeholder that stays in place until the constructor's last statement stores the real
     * device info, so anything that reads it during construction sees empty strings and a zero
     * dimension.
     */
    private MyDeviceInfo myDeviceInfo =
            new MyDeviceInfo("", "", "", "", "", "", "", "", new Dimension(0, 0), "", "", "", "",
                    "");
    private ChopsClient client;
    /**
     * Cache for calculateRecommendedTest; once set it is never cleared, so the first computed
     * recommendation is kept for this controller's lifetime.
     */
    private TestAndPresetType recommendedTestAndPresetType = null;

    public ProductController(Context context, TestDetailsProvider testDetailsProvider,
            BeautyProvider beautyProvider, ProductVersionProvider productVersionProvider,
            StoriesProvider storiesProvider, CompatibilityChecker compatibilityChecker,
            NetworkController networkController, boolean allowNetworkUsage,
            MyDeviceInfo myDeviceInfo, final boolean discoverDlcs) {

        this.productVersionProvider = productVersionProvider;
        this.productVersionKey = productVersionProvider.getArielleProductVersionKey();
        this.beautyProvider = beautyProvider;
        this.dlcDefinitions = beautyProvider.loadDlcData();
        this.compatibilityChecker = compatibilityChecker;

        File externalFilesDir = context.getExternalFilesDir(null);
        File workloadDataDirectory = new File(externalFilesDir, "dlc");
        // Stored as a URI string (for example a "file:" URI ending in "/dlc"), not as a plain
        // path, so consumers get a form they can pass on as a location.
        this.workloadDataDirectory = workloadDataDirectory.getAbsoluteFile().toURI().toString();

        this.testDetailsProvider = testDetailsProvider;
        this.testsWithoutOverallScore = testDetailsProvider.getTestsWithoutOverallScores(context);
        // Copied into an ImmutableBiMap, so the provider's pairs must be one-to-one; a duplicate
        // value makes copyOf throw and the constructor fails.
        this.PAIRS = ImmutableBiMap.copyOf(testDetailsProvider.getTestPairs(context));
        this.defaultTestAndPresetType = testDetailsProvider.getDefaultTestAndPresetType(context);
        this.storiesProvider = storiesProvider;

        this.chopsUpdatesSubject = PublishSubject.create();
        // The subject is subscribed before initChops creates a client, so no transition fired by
        // the first client's listener is emitted before anyone is listening. Results are observed
        // on the main thread, so processChopsUpdate and the event posts run there.
        this.chopsUpdatesSubject.sample(50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(this::processChopsUpdate, this::processSubjectError);

        // Order matters: chops starts first, and the network-driven preference update is then
        // started asynchronously; neither blocks the constructor.
        initChops(context, allowNetworkUsage, discoverDlcs);
        updateDeviceInfoAtStartup(networkController, myDeviceInfo);

        this.myDeviceInfo = myDeviceInfo;
    }

    /**
     * Synchronized so concurrent re-initializations cannot interleave the replacement of client.
     * The init flag is reset first, so install-state queries report NOT_DISCOVERED while a new
     * client is being prepared.
     */
    public synchronized void initChops(Context context, boolean allowNetworkUsage,
            boolean discoverDlcs) {

        chopsInitialized.set(false);

        ChopsServiceConfig chopsServiceConfig =
                productVersionProvider.getChopsServiceConfigCustom();
        ChopsClientConfig chopsConfig = new ChopsClientConfig();
        chopsConfig.setProductVersionKey(productVersionProvider.getChopsProductVersionKey());
        chopsConfig.setAllowNetUsage(allowNetworkUsage);
        chopsConfig.setInstallDir(context.getExternalFilesDir(null));
        chopsConfig.setSideloadDir(beautyProvider.getSideloadsDirectory(context));
        // Only definitions with non-null flags get an entry; a DLC without flags is absent from
        // the map rather than mapped to an empty set.
        Map<ChopsDlcToProductBindingKey, ImmutableSet<DlcFlag>> dlcFlags = new HashMap<>();
        for (DlcDefinition dlcDefinition : dlcDefinitions) {
            if (dlcDefinition.getFlags() != null) {
                dlcFlags.put(generateBindingKey(dlcDefinition.getDlcName()), dlcDefinition.getFlags());
            }
        }
        chopsConfig.setDlcFlags(ImmutableMap.copyOf(dlcFlags));

        // clean the existing client
        Single<Boolean> destroyExisting;
        // If the current client is still discovering, it is kept and the freshly built config is
        // dropped; the flag is set back to true because that client is still usable.
        if (client != null) {
            if (client.getState().isDiscovering()) {
                chopsInitialized.set(true);
                return;
            }
            // Destroying the old client is deferred into a Single so it runs on the new thread
            // below, not on the caller's thread.
            destroyExisting = Single.fromCallable(client::destroy);
        } else {
            destroyExisting = Single.just(true);
        }

        // The new client is created and its listener attached before the old one is destroyed, so
        // transitions from the new client start flowing into the subject right away.
        client = new ChopsClientImpl(chopsConfig, chopsServiceConfig);
        client.addListener(state -> chopsUpdatesSubject.onNext(state));

        // Discovery starts only after the old client's destroy has completed, and the init flag
        // becomes true only when discovery is requested. If destroy throws, the error handler logs
        // it and discovery never starts.
        destroyExisting.doOnSuccess((result) -> {
            if (discoverDlcs) {
                client.fireCommand(OverallCommand.START_DISCOVERY);
                chopsInitialized.set(true);
            }
        }).subscribeOn(Schedulers.newThread()).subscribe(result -> {
            log.debug("Chops initialized: {}", result);
        }, error -> {
            log.error("Error during chops init", error);
            BaseApplication.get().logError(error);
        });
    }

    public Product getProduct() {
        return productVersionKey.getProduct();
    }

    public Version getProductVersion() {
        return productVersionKey.getVersion();
    }

    public String getWorkloadDataDirectory() {
        return this.workloadDataDirectory;
    }

    public StoriesProvider getStoriesProvider() {
        return storiesProvider;
    }

    /**
     * Reports NOT_DISCOVERED until chops is initialized, rather than asking a client whose
     * discovery has not begun.
     */
    public InstallState getInstallStateForDlc(String dlcName) {
        if (isChopsInitialized()) {
            return this.getChopsClientState().getDlcInstallState(generateBindingKey(dlcName));
        }
        return InstallState.NOT_DISCOVERED;
    }

    /**
     * Returns null instead of a Progress while chops is not initialized, so callers must handle a
     * null result.
     */
    public Progress getDlcProgress(String dlcName) {
        if (isChopsInitialized()) {
            return this.getChopsClientState().getDlcProgress(generateBindingKey(dlcName));
        }
        return null;
    }

    private ChopsDlcToProductBindingKey generateBindingKey(String dlcName) {
        return new ChopsDlcToProductBindingKey(dlcName);
    }

    public boolean isChopsInitialized() {
        return chopsInitialized.get();
    }

    /**
     * Reads the client directly, so calling this before the constructor has run initChops would
     * hit a null client; the public query methods above guard with isChopsInitialized first.
     */
    public ChopsState getChopsClientState() {
        return client.getState();
    }

    /**
     * Fires discovery only when the client's overall state is idle; in any other state the call
     * does nothing and the init flag is left unchanged.
     */
    public void requestStartDiscovery() throws IllegalStateException {
        if (client == null) {
            throw new IllegalStateException("Can't start install if chops is not initialized");
        }

        if (client.getState().getOverallState().isIdle()) {
            client.fireCommand(OverallCommand.START_DISCOVERY);
            chopsInitialized.set(true);
        }
    }

    public void requestStartDlcInstall(String dlcName) throws IllegalStateException {

        if (client == null) {
            throw new IllegalStateException("Can't start install if chops is not initialized");
        }

        ChopsDlcToProductBindingKey bindingKey = generateBindingKey(dlcName);
        client.fireCommand(bindingKey, DlcCommand.INSTALL);
    }

    public void requestStartDlcUninstall(String dlcName) {

        if (client == null) {
            throw new IllegalStateException("Can't start uninstall if chops is not initialized");
        }

        ChopsDlcToProductBindingKey bindingKey = generateBindingKey(dlcName);
        client.fireCommand(bindingKey, DlcCommand.UNINSTALL);
    }

    /**
     * Safe to call before a client exists; the cancel command is sent only when a client is
     * present.
     */
    public void requestStopChopsClient() {
        if (client != null) {
            client.fireCommand(OverallCommand.CANCEL);
        }
    }

    private void processSubjectError(Throwable t) {
        t.printStackTrace();
    }

    /**
     * Runs on the main thread via the sampled subject, so it sees only the latest transition in
     * each 50 ms window. It copies the install state and progress of every known DLC definition
     * from the new state into the shared map.
     */
    private void processChopsUpdate(ChopsTransition chopsTransition) {

        ChopsState chopsState = chopsTransition.getNewState();

        log.debug("New chops state: " + chopsState.toString());

        dlcInstallStateMap.clear();
        for (DlcDefinition singleDlcDefinition : dlcDefinitions) {
            ChopsDlcToProductBindingKey bindingKey =
                    new ChopsDlcToProductBindingKey(singleDlcDefinition.getDlcName());
            InstallState installState = chopsState.getDlcInstallState(bindingKey);
            Progress progress = chopsState.getDlcProgress(bindingKey);

            DlcInstallState dlcInstallState = dlcInstallStateMap.get(singleDlcDefinition.getDlcName());
            if (dlcInstallState == null) {
                dlcInstallState = new DlcInstallState();
                dlcInstallState.setDlcName(singleDlcDefinition.getDlcName());
                dlcInstallStateMap.put(singleDlcDefinition.getDlcName(), dlcInstallState);
            }

            dlcInstallState.setInstallState(installState);
            dlcInstallState.setProgress(progress);

            // The event carries the shared map by reference along with whether chops is still
            // discovering.
            EventManager.bus().post(new ChopsProgressEvent(chopsState.isDiscovering(), dlcInstallStateMap));
        }
    }

    public ImmutableList<DlcDefinition> getDlcDefinitions() {
        return dlcDefinitions;
    }

    /**
     * Runs synchronously on the caller's thread via blockingGet. A definition is hidden only when
     * its flags are non-null and contain HIDDEN; passing true returns every definition.
     */
    public ImmutableList<DlcDefinition> getDlcDefinitions(boolean includeHidden) {
        return Observable.fromIterable(getDlcDefinitions())
                .filter(d -> includeHidden || d.getFlags() == null || !d.getFlags()
                        .contains(DlcFlag.HIDDEN))
                .toList()
                .map(ImmutableList::copyOf)
                .blockingGet();
    }

    /**
     * Hidden filtering applies on two levels: hidden DLCs are dropped first, then hidden tests
     * inside the remaining DLCs. With includeHidden true every provided test is returned, in
     * definition order.
     */
    public ImmutableList<DlcProvidedBenchmarkTest> getAllDlcProvidedBenchmarkTests(
            boolean includeHidden) {
        return Observable.fromIterable(getDlcDefinitions(includeHidden))
                .flatMapIterable(DlcDefinition::getProvidedBenchmarkTests)
                .filter(t -> includeHidden || !t.getFlags()
                        .contains(DlcProvidedTestFlag.HIDDEN))
                .toList()
                .map(ImmutableList::copyOf)
                .blockingGet();
    }

    /**
     * Returns the position in the list that includes hidden DLCs and tests, matched with equals on
     * the test type, or -1 when no provided test matches. The loop breaks at the first hit, so a
     * type listed twice yields the earlier index.
     */
    public int indexOfTestAndPresetType(TestAndPresetType testAndPresetType) {

        int index = -1;

        ImmutableList<DlcProvidedBenchmarkTest> tests = getAllDlcProvidedBenchmarkTests(true);

        for (int i = 0; i < tests.size(); i++) {
            if (tests.get(i).getBenchmarkTest().equals(testAndPresetType)) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Linear scan by exact, case-sensitive name; returns the first matching definition or null
     * when none matches.
     */
    public DlcDefinition getDlcDefinitionByName(String dlcName) {
        for (DlcDefinition d : dlcDefinitions) {
            if (d.getDlcName().equals(dlcName)) {
                return d;
            }
        }

        return null;
    }

    /**
     * Matches on Java constant name rather than object equality and searches all definitions,
     * hidden ones included. Returns null for a null argument or when no DLC provides the test.
     */
    public DlcProvidedBenchmarkTest getDlcProvidedBenchmarkTest(TestAndPresetType testAndPresetType) {
        if (testAndPresetType == null) {
            return null;
        }
        for (DlcDefinition singleDlcDefinition : dlcDefinitions) {
            for (DlcProvidedBenchmarkTest singleTest : singleDlcDefinition.getProvidedBenchmarkTests()) {
                if (singleTest.getBenchmarkTest()
                        .getJavaConstantName()
                        .equals(testAndPresetType.getJavaConstantName())) {
                    return singleTest;
                }
            }
        }
        return null;
    }

    public ResultType getBatteryTestBeginType() {
        return testDetailsProvider.getBatteryTestBeginType();
    }

    public ResultType getBatteryTestEndType() {
        return testDetailsProvider.getBatteryTestEndType();
    }

    public int getPollingBufferSize() {
        return testDetailsProvider.getPollingBufferSize();
    }

    public int getPollingDelay() {
        return testDetailsProvider.getPollingDelay();
    }

    public int getResultProcessingDelayMs() {
        return testDetailsProvider.getResultProcessingDelayMs();
    }

    public ImmutableList<TestAndPresetType> getTestsWithoutOverallScore() {
        return testsWithoutOverallScore;
    }

    /**
     * The result has one entry per input name, in the same order. An entry is true only when the
     * stored preference says selected and the test is also compatible with this device. A null
     * array fails the check up front.
     */
    public boolean[] getSelectionStatusesForTests(String[] tpts) {
        JavaUtil.checkNotNull(tpts, "tpts cannot be null");
        boolean[] res = new boolean[tpts.length];
        for (int i = 0; i < tpts.length; i++) {
            final String tpt = tpts[i];
            res[i] = PrefsUtils.getSelectionStatusForTest(tpt) && isTestCompatible(tpt);
        }
        return res;
    }

    public CompatibilityChecker getCompatibilityChecker() {
        return compatibilityChecker;
    }

    /**
     * Two paths that exclude each other. When the update-selection preference is set, server
     * results and reference scores are fetched to recompute selection statuses, and the method
     * returns. Otherwise only the device type is fetched, and only when none is stored yet.
     */
    private void updateDeviceInfoAtStartup(NetworkController networkController,
            MyDeviceInfo myDeviceInfo) {

        if (PrefsUtils.isUpdateSelectionStatusForTests()) {
            Single<DeviceJsonMinimal> deviceJson =
                    networkController.getMyDeviceMinimal(myDeviceInfo);

            // The device type is recorded as a side effect of the same device request, so no
            // second request is made for it.
            if (PrefsUtils.getMyDeviceType() == null) {
                deviceJson = deviceJson.doOnSuccess(json -> PrefsUtils.setMyDeviceType(json.getType()));
            }

            // The results request depends on the device id, so it is chained after the device
            // request, while the metadata request runs in parallel; zip waits for both. A failure
            // in either goes to the error handler and no preferences are written.
            Single.zip(deviceJson.flatMap(
                    json -> networkController.getResultsByOSAndDevice("ALL", json.getId()))
                            .subscribeOn(Schedulers.io()),
                    networkController.getDeviceListMetadata().subscribeOn(Schedulers.io()),
                    Pair::create).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(
                    pair -> {
                        List<ResultJson> results = pair.first;
                        DeviceListMetadata metadata = pair.second;
                        List<PairP<String, Boolean>> res = new ArrayList<>();
                        for (ResultJson resultJson : results) {
                            TestAndPresetType testAndPresetType =
                                    resultJson.getTestAndPresetType();

                            String testAndPresetTypeName =
                                    testAndPresetType.getJavaConstantName();
                            // Only results whose test has a paired counterpart take part; each one
                            // yields two entries that select one of the pair and deselect the
                            // other.
                            String pairName = PAIRS.get(testAndPresetTypeName);
                            if (pairName == null) {
                                continue;
                            }

                            boolean found = false;
                            for (MaxAndAvgReferenceScoreJson reference : metadata.getReferenceScores()) {
                                if (reference == null || reference.getTestAndPresetType() == null
                                        || !reference.getTestAndPresetType()
                                                .equals(testAndPresetType)) {
                                    continue;
                                }

                                // Only a reference score with no OS version or the "ALL" version
                                // is used; scan stops at the first such match.
                                if (reference.getOsVersion() == null || reference.getOsVersion()
                                        .equals("ALL")) {
                                    found = true;
                                    // A cap of zero or less means no cap. Example: cap 8000 and
                                    // overall score 9000 deselects this test and selects its pair;
                                    // a score of 7000 selects this test and deselects the pair.
                                    if (reference.getScoreCap() > 0
                                            && resultJson.getOverallScore()
                                            > reference.getScoreCap()) {
                                        res.add(PairP.create(
                                                testAndPresetType.getJavaConstantName(), false));
                                        res.add(PairP.create(pairName, true));
                                    } else {
                                        res.add(PairP.create(
                                                testAndPresetType.getJavaConstantName(), true));
                                        res.add(PairP.create(pairName, false));
                                    }
                                    break;
                                }
                            }

                            // With no usable reference, 5000 serves as the cap: a score of 6000
                            // moves the selection to the paired test, and 4000 keeps it on this
                            // one.
                            if (!found) {
                                log.warn("Reference score not found in metadata");
                                if (resultJson.getOverallScore() > 5000) {
                                    res.add(PairP.create(testAndPresetType.getJavaConstantName(),
                                            false));
                                    res.add(PairP.create(pairName, true));
                                } else {
                                    res.add(PairP.create(testAndPresetType.getJavaConstantName(),
                                            true));
                                    res.add(PairP.create(pairName, false));
                                }
                            }
                        }

                        // All computed statuses are written in one call, in result order; if
                        // several results name the same test, the list holds one entry per result.
                        PrefsUtils.setSelectionStatusForTests(res);

                    }, error -> log.error("Error during updateDeviceInfoAtStartup()", error));
            return;
        }

        if (PrefsUtils.getMyDeviceType() == null) {
            networkController.getMyDeviceMinimal(myDeviceInfo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(deviceInfo -> PrefsUtils.setMyDeviceType(deviceInfo.getType()),
                            error -> log.error("Error during updateDeviceInfoAtStartup()", error));
        }
    }

    /**
     * Computed once and then cached. Among compatible, non-hidden tests it keeps the one with the
     * highest recommendation value, taking the earlier test on ties. A WILD_LIFE_EXTREME test on a
     * listed chip becomes the candidate at that point, but a later compatible test with a higher
     * value still replaces it. With no compatible test it falls back to the provider's default.
     */
    public TestAndPresetType calculateRecommendedTest() {
        if (recommendedTestAndPresetType == null) {
            DlcProvidedBenchmarkTest recommendedDlcProvidedBenchmarkTest = null;
            for (DlcProvidedBenchmarkTest curTest : getAllDlcProvidedBenchmarkTests(false)) {
                if (isTestCompatible(curTest)) {
                    if (curTest.getBenchmarkTest()
                            .getJavaConstantName()
                            .equals("WILD_LIFE_EXTREME")
                            && WLE_RECOMMENDED_SOC.contains(myDeviceInfo.getCpuModel2())) {
                        recommendedDlcProvidedBenchmarkTest = curTest;
                    }

                    if (recommendedDlcProvidedBenchmarkTest == null
                            || recommendedDlcProvidedBenchmarkTest.getRecommendation()
                            < curTest.getRecommendation()) {
                        recommendedDlcProvidedBenchmarkTest = curTest;
                    }
                }
            }
            if (recommendedDlcProvidedBenchmarkTest == null) {
                this.recommendedTestAndPresetType = defaultTestAndPresetType;
            } else {
                this.recommendedTestAndPresetType =
                        recommendedDlcProvidedBenchmarkTest.getBenchmarkTest();
            }
        }
        return recommendedTestAndPresetType;
    }

    public boolean isTestCompatible(TestAndPresetType tpt) {
        return isTestCompatible(tpt.getJavaConstantName());
    }

    /**
     * Searches all definitions, hidden ones included, and decides on the first provided test with
     * that constant name; an unknown name counts as incompatible.
     */
    public boolean isTestCompatible(String javaConstantName) {
        for (DlcDefinition curDlcDefinition : getDlcDefinitions()) {
            for (DlcProvidedBenchmarkTest curBenchmarkTest : curDlcDefinition.getProvidedBenchmarkTests()) {
                if (curBenchmarkTest.getBenchmarkTest().getJavaConstantName().equals(javaConstantName)) {
                    return isTestCompatible(curBenchmarkTest);
                }
            }
        }
        return false;
    }

    /**
     * A null result covers three cases: an unknown or null test, a missing checker, or a
     * compatible test. Use isTestCompatible to tell compatibility apart from the other two.
     */
    public CompatibilityIssue getCompatibilityIssue(TestAndPresetType testAndPresetType) {
        DlcProvidedBenchmarkTest dlcProvidedBenchmarkTest =
                getDlcProvidedBenchmarkTest(testAndPresetType);
        return dlcProvidedBenchmarkTest != null && compatibilityChecker != null
                ? compatibilityChecker.checkCompatibility(dlcProvidedBenchmarkTest)
                : null;
    }

    /**
     * A missing checker makes every test incompatible. Otherwise a test is compatible exactly when
     * the checker reports no issue.
     */
    private boolean isTestCompatible(DlcProvidedBenchmarkTest testCandidate) {
        if (compatibilityChecker == null) {
            log.error("Cannot check compatibility with compatibilityChecker null");
            return false;
        }
        return compatibilityChecker.checkCompatibility(testCandidate) == null;
    }

    /**
     * Orders by recommendation value ascending, for example 2.0 against 5.0 gives a negative
     * result. A left test with a value sorts before a right one without. Two unknown tests are
     * equal, and every other case, including a left test that is unknown or has no value, returns
     * 1.
     */
    public int compareTestRecommendation(TestAndPresetType lTpt, TestAndPresetType rTpt) {
        DlcProvidedBenchmarkTest lDlc = getDlcProvidedBenchmarkTest(lTpt);
        DlcProvidedBenchmarkTest rDlc = getDlcProvidedBenchmarkTest(rTpt);
        if (lDlc == null && rDlc == null) {
            return 0;
        } else if (lDlc != null && lDlc.getRecommendation() != null) {
            if (rDlc != null && rDlc.getRecommendation() != null) {
                return Double.compare(lDlc.getRecommendation(), rDlc.getRecommendation());
            } else {
                return -1;
            }
        }
        return 1;
    }

    public Comparator<String> getOSTypeComparator() {
        // Listed types sort by their index (index 0 against index 2 gives -2), any listed type
        // precedes an unlisted one, and two unlisted types compare equal. Matching is
        // case-sensitive.
        return (lOsType, rOsType) -> {
            int i = OS_TYPES.indexOf(lOsType);
            int j = OS_TYPES.indexOf(rOsType);

            if (i < 0 && j < 0) {
                return 0;
            }

            if (i < 0) {
                return 1;
            }

            if (j < 0) {
                return -1;
            }

            return i - j;
        };
    }

    public Comparator<PairP<String, String>> getOSTypeAndVersionComparator() {
        // A null OS type sorts first; otherwise types compare case-insensitively. Within the same
        // type, "ALL" comes before any specific version, and the remaining versions sort newest
        // first, because the arguments are swapped when calling versionCompare.
        return (lPair, rPair) -> {
            if (lPair.first == null && rPair.first != null) {
                return -1;
            }

            if (lPair.first != null && rPair.first == null) {
                return 1;
            }

            if (lPair.first != null) {
                int cmp = lPair.first.toLowerCase().compareTo(rPair.first.toLowerCase());
                if (cmp != 0) {
                    return cmp;
                }
            }

            if (lPair.second.equals("ALL")) {
                return rPair.second.equals("ALL") ? 0 : -1;
            }

            if (rPair.second.equals("ALL")) {
                return 1;
            }

            try {
                // Example: left "12" and right "13" gives versionCompare("13", "12") = 1, so 13 is
                // placed ahead of 12.
                return versionCompare(rPair.second, lPair.second);
            } catch (Exception e) {
                log.error(String.format("Error during parsing of os versions: %s and %s",
                        lPair.second, rPair.second), e);
                // When a version segment is not an integer, it falls back to a reversed
                // case-insensitive string comparison, so the order still runs descending.
                return rPair.second.compareToIgnoreCase(lPair.second);
            }
        };
    }

    /**
     * Compares dot-separated versions segment by segment and returns -1, 0 or 1. Example: "10.1"
     * vs "10.2" stops at index 1 and compares 1 with 2, giving -1. "10" vs "10.0" has no differing
     * shared segment, so the shorter one is smaller, giving -1. Only the first differing segment
     * is parsed, so a non-numeric segment there throws NumberFormatException.
     */
    public static int versionCompare(String str1, String str2) throws NumberFormatException {
        String[] vals1 = str1.split("\\.");
        String[] vals2 = str2.split("\\.");
        int i = 0;
        // set index to first non-equal ordinal or length of shortest version string
        while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
            i++;
        }
        // compare first non-equal ordinal number
        if (i < vals1.length && i < vals2.length) {
            Integer i1 = Integer.valueOf(vals1[i]);
            Integer i2 = Integer.valueOf(vals2[i]);
            return Integer.signum(i1.compareTo(i2));
        } else {
            return Integer.signum(vals1.length - vals2.length);
        }
    }

    /**
     * A null result sorts after a non-null one, and two nulls are equal. Otherwise the order comes
     * from the OS type and version of each result.
     */
    public Comparator<ResultJson> getResultByOSVersionComparator() {
        Comparator<PairP<String, String>> osTypeVersionComparator =
                getOSTypeAndVersionComparator();
        return (lRes, rRes) -> {
            if (lRes == null) {
                return rRes == null ? 0 : 1;
            }
            if (rRes == null) {
                return -1;
            }

            // Each result is reduced to an (OS type, OS version) pair so the type-then-version
            // ordering above is reused unchanged.
            PairP<String, String> lPair = PairP.create(lRes.getOsType(), lRes.getOsVersion());
            PairP<String, String> rPair = PairP.create(rRes.getOsType(), rRes.getOsVersion());

            return osTypeVersionComparator.compare(lPair, rPair);
        };
    }

    public boolean hasDemo() {
        return testDetailsProvider.hasDemo();
    }

    public Pair<List<TestFilterWithApi>, Integer> createTestFilters(DeviceListMetadata metadata) {
        return testDetailsProvider.createTestFilters(metadata);
    }

    public String getResultTypeGroupingKey(ResultType rt) {
        return testDetailsProvider.getResultTypeGroupingKey(rt);
    }

    public boolean requiresScreenCalibration() {
        return testDetailsProvider.requiresScreenCalibration();
    }

    /**
     * Returns the cached recommendation from calculateRecommendedTest whatever the current
     * selection is.
     */
    public TestAndPresetType getRecommendedTestIfCapped(TestAndPresetType currentSelection) {
        return calculateRecommendedTest();
    }

    public boolean shouldAddEventMarkerForWorkloadStart(WorkloadType workloadType) {
        return testDetailsProvider.shouldAddEventMarkerForWorkloadStart(workloadType);
    }

    public boolean isCollectThermalData() {
        return testDetailsProvider.collectThermalData();
    }

    public ResultDataHelper.ScoreTreeMode getScoreTreeModeForTest(TestAndPresetType tpt) {
        return testDetailsProvider.getScoreTreeModeForTest(tpt);
    }

    public ResultLevelType getMinLevelSubScoreForTest(TestAndPresetType tpt) {
        return testDetailsProvider.getMinLevelSubScoreForTest(tpt);
    }

    public boolean isTestAllowedToSubmit(TestAndPresetType tpt) {
        return testDetailsProvider.isTestAllowedToSubmit(tpt);
    }
}
