/*
 * Bootstraps the app in two stages. onCreate sets up preferences, the install id and the provider
 * objects. When every required permission is granted, it also creates the license manager, and it
 * records the outcome in initState. Later, fullInitializeAsync or ensureApplicationInit builds the
 * controllers: the network and system controllers come first and are fed into the product, license
 * and results controllers, and all of them go into a Flamenco.Builder whose build publishes the
 * shared Flamenco instance. initState gates these stages: both init paths require
 * STATE_NOT_INITIALIZED, move to STATE_INITIALIZING, and end at STATE_INITIALIZED or fall back to
 * STATE_NOT_INITIALIZED on failure. Subclasses supply the providers, permissions, localizer and
 * error logging through the abstract methods.
 */
package com.nornetec.flamenco;

import android.app.Application;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.nornetec.arielle.license.LicenseInfoProvider;
import com.nornetec.arielle.license.LicenseManager;
import com.nornetec.arielle.license.LicenseManagerImpl;
import com.nornetec.arielle.license.model.LicenseType;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.flamenco.controller.benchmark.BmRunStateController;
import com.nornetec.flamenco.controller.license.LicenseController;
import com.nornetec.flamenco.controller.network.NetworkController;
import com.nornetec.flamenco.controller.product.ProductController;
import com.nornetec.flamenco.controller.product.compatibility.CompatibilityChecker;
import com.nornetec.flamenco.controller.results.ResultsController;
import com.nornetec.flamenco.controller.results.TotalBatteryBenchmarkProcessor;
import com.nornetec.flamenco.controller.system.OpenGLDetails;
import com.nornetec.flamenco.controller.system.SystemController;
import com.nornetec.flamenco.model.json.MyDeviceInfo;
import com.nornetec.flamenco.prefs.PrefsUtils;
import com.nornetec.flamenco.providers.BeautyProvider;
import com.nornetec.flamenco.providers.ProductVersionProvider;
import com.nornetec.flamenco.providers.ResProvider;
import com.nornetec.flamenco.providers.StoriesProvider;
import com.nornetec.flamenco.providers.TestDetailsProvider;
import com.nornetec.flamenco.ui.main.BaseMainActivity;
import com.nornetec.flamenco.ui.splash.OnAppInitializedListener;
import com.nornetec.flamenco.util.Tracer;
import com.nornetec.flamenco.util.files.impl.AndroidFiles;
import com.google.firebase.FirebaseApp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Process-wide application object; get returns it statically once onCreate has assigned sInstance,
 * and null before that.
 */
public abstract class BaseApplication extends Application {

    /**
     * Values read through getInitState; NOT_INITIALIZED is the only state from which
     * validateInitState lets a full init start.
     */
    public static final int STATE_NOT_INITIALIZED = 1;
    public static final int STATE_INITIALIZING = 2;
    public static final int STATE_INITIALIZED = 3;
    /**
     * Set by onCreate when all permissions are granted; validateInitState throws on it, so the
     * async init needs the state moved to STATE_NOT_INITIALIZED first through setInitState, while
     * tryInitializeSync does that itself.
     */
    public static final int STATE_MISSING_OPENGL_INIT = 0;
    /**
     * Set by onCreate when any required permission is denied; ensureApplicationInit refuses to
     * proceed from it and validateInitState throws on it.
     */
    public static final int STATE_MISSING_PERMISSIONS = -1;


    protected static BaseApplication sInstance;
    /**
     * Volatile so a state written on one thread is seen by readers on other threads.
     */
    private volatile int initState;
    private String installId;
    private LicenseInfoProvider licenseInfoProvider;
    private ProductVersionProvider productVersionProvider;
    private BeautyProvider beautyProvider;
    private TestDetailsProvider testDetailsProvider;

    private volatile OnAppInitializedListener appInitializedListener = null;
    /**
     * Created by initStartupLicense; stays null when onCreate found a missing permission and
     * nothing later calls initStartupLicense, in which case both init paths throw "no license
     * manager".
     */
    protected LicenseManagerImpl licenseManager;
    /**
     * Static but assigned only in onCreate, so it is null before that runs.
     */
    private static Logger log;

    public BaseApplication() {
        System.out.println("Setting Strict VM policy");
    }

    public static BaseApplication get() {
        return sInstance;
    }

    /**
     * These checks return false when the manager or its current license info is null; the license
     * gates are tested before the user preference.
     */
    public static boolean isCrashReportingEnabled(LicenseManager licenseManager) {
        return isNetworkAllowed(licenseManager) && PrefsUtils.isCrashReportingEnabled();
    }

    /**
     * Analytics needs network use and online tracking both allowed by the license, plus the user
     * preference.
     */
    public static boolean isAnalyticsEnabled(LicenseManager licenseManager) {
        return isNetworkAllowed(licenseManager) && isAnalyticsAllowed(licenseManager) && PrefsUtils.isAnalyticsEnabled();
    }

    public static boolean isAnalyticsAllowed(LicenseManager licenseManager) {
        return licenseManager != null && licenseManager.getCurrentLicenseInfo() != null
                && licenseManager.getCurrentLicenseInfo().isEnableOnlineTracking();
    }

    public static boolean isNetworkAllowed(LicenseManager licenseManager) {
        return licenseManager != null && licenseManager.getCurrentLicenseInfo() != null
                && licenseManager.getCurrentLicenseInfo().isNetworkUseAllowed();
    }

    /**
     * Overridable hook; by default each init path gets a new processor on every call.
     */
    protected TotalBatteryBenchmarkProcessor buildBatteryBenchmarkProcessor() {
        return new TotalBatteryBenchmarkProcessor();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseApp.initializeApp(this);

        sInstance = this;
        log = LoggerFactory.getLogger(BaseApplication.class);

        // Preferences must be ready before retrieveInstallId reads the stored install id.
        PrefsUtils.init(this);

        beautyProvider = buildBeautyProvider();
        beautyProvider.loadTestDb();

        installId = retrieveInstallId();
        productVersionProvider = buildProductVersionProvider();
        licenseInfoProvider = buildLicenseInfoProvider();
        testDetailsProvider = buildTestDetailsProvider();

        // The license manager is created only when every required permission is granted; otherwise
        // licenseManager stays null and the state records the missing permissions.
        if (checkAllPermissions()) {
            initStartupLicense();
            initState = STATE_MISSING_OPENGL_INIT;
        } else {
            initState = STATE_MISSING_PERMISSIONS;
        }

        // RxJava passes errors that cannot reach a subscriber to this handler, which forwards them
        // to the subclass logError.
        RxJavaPlugins.setErrorHandler(this::logError);
    }

    /**
     * Builds the license manager for the product taken from the version provider and registers a
     * key through LicenseController when the provider allows it. initCrashlytics runs only after
     * the manager exists. Returns true only when license info exists and its type is not BASIC.
     */
    public boolean initStartupLicense() {
        final Product product = this.productVersionProvider.getArielleProductVersionKey().getProduct();
        licenseManager = new LicenseManagerImpl(product, licenseInfoProvider, licenseInfoProvider.forceAllPredefinedKeys());
        if (licenseInfoProvider.canRegisterLicense()) {
            LicenseController.initStartupLicense(getApplicationContext(), licenseInfoProvider.getLicenseKeyFileHandler(), licenseManager);
        } else {
            licenseManager.registerLicenseKey("");
        }

        initCrashlytics();
        return licenseManager.getCurrentLicenseInfo() != null && licenseManager.getCurrentLicenseInfo().getLicenseType() != LicenseType.BASIC;
    }

    public int getInitState() {
        return initState;
    }

    /**
     * Accepts any value without checks, including the STATE_NOT_INITIALIZED that the async init
     * requires.
     */
    public void setInitState(int initState) {
        this.initState = initState;
    }

    public String getInstallId() {
        return installId;
    }

    /**
     * Returns at once; the controllers are built on computation threads and the result is handled
     * on the main thread. From INITIALIZING or INITIALIZED it only logs and returns; from the two
     * missing states validateInitState throws to the caller.
     */
    public void fullInitializeAsync(OpenGLDetails openGLDetails, MyDeviceInfo myDeviceInfo, final boolean skipShader) {
        if (!validateInitState()) {
            log.error("Initializing from illegal state: " + initState);
            return;
        }
        // One builder is shared by the parallel tasks below; each task writes a different builder
        // field.
        final Flamenco.Builder builder = Flamenco.init();

        ProductVersionProvider versionProvider = productVersionProvider;
        StoriesProvider storiesProvider = buildStoriesProvider(testDetailsProvider);
        CompatibilityChecker compatibilityChecker = new CompatibilityChecker(testDetailsProvider, openGLDetails, getApplicationContext());
        // Set before subscribing, so a second call or ensureApplicationInit made while the tasks
        // run sees INITIALIZING and backs off.
        initState = STATE_INITIALIZING;

        Tracer.get().startEvent("fullInitializeAsync");
        // Each enum value becomes its own Observable subscribed on a computation thread, so the
        // three tasks run in parallel and may finish in any order.
        Observable.fromArray(InitTasks.values())
                .flatMap((task) ->
                {
                    switch (task) {
                        case INIT_LICENCE_AND_SYSTEM_CONTROLLER:
                            return Observable.fromCallable(() -> {
                                Tracer.get().startEvent("initHawkAndSystemController");
                                builder.systemController(new SystemController(BaseApplication.this,
                                        testDetailsProvider,
                                        myDeviceInfo,
                                        getMainActivityClass(),
                                        isAnalyticsEnabled(licenseManager)));
                                Tracer.get().endEvent("initHawkAndSystemController");
                                return true;
                            })
                                    .subscribeOn(Schedulers.computation());
                        case INIT_NETWORK_CONTROLLER:
                            return Observable.fromCallable(() -> {
                                Tracer.get().startEvent("initNetworkController");
                                builder.networkController(new NetworkController(BaseApplication.this, isNetworkAllowed(licenseManager)));
                                Tracer.get().endEvent("initNetworkController");
                                return true;
                            })
                                    .subscribeOn(Schedulers.computation());
                        case INIT_LOCALIZER:
                            return Observable.fromCallable(() -> {
                                Tracer.get().startEvent("initLocalizer");
                                builder.localizer(buildLocalizer());
                                Tracer.get().endEvent("initLocalizer");
                                return true;
                            })
                                    .subscribeOn(Schedulers.computation());
                    }
                    // The switch has no default, so the lambda needs this return; every current
                    // enum value has a case above.
                    return Observable.empty();
                })
                .toList()
                .observeOn(Schedulers.computation())
                .map(list -> {
                    Tracer.get().startEvent("otherInit");

                    NetworkController networkController = builder.getNetworkController();
                    // A throw here goes to the error callback below, which logs it and resets the
                    // state.
                    if (networkController == null) {
                        throw new IllegalStateException("No network controller");
                    }
                    SystemController systemController = builder.getSystemController();
                    if (systemController == null) {
                        throw new IllegalStateException("No system controller");
                    }
                    if (licenseManager == null) {
                        throw new IllegalStateException("no license manager");
                    }

                    // Passes skipShader through from the caller; the sync path always passes false
                    // instead.
                    ProductController productController = new ProductController(BaseApplication.this, testDetailsProvider, beautyProvider, versionProvider, storiesProvider, compatibilityChecker, networkController, isNetworkAllowed(licenseManager), myDeviceInfo, skipShader);
                    builder.licenseController(new LicenseController(licenseInfoProvider, licenseManager, versionProvider,
                            networkController, systemController, productController, installId))
                            .productController(productController)
                            .files(new AndroidFiles(getApplicationContext(), getAssets()))
                            .versionFlavor(getVersionFlavor())
                            .userResultsController(new ResultsController(BaseApplication.this, productVersionProvider, buildBatteryBenchmarkProcessor(), myDeviceInfo))
                            .benchmarkRunStateController(new BmRunStateController(BaseApplication.this, beautyProvider));
                    Tracer.get().endEvent("otherInit");
                    return true;
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> {
                            // The Flamenco instance is published before the state becomes
                            // INITIALIZED, so a reader who sees INITIALIZED finds the instance;
                            // onAppInitialized runs before the external listener.
                            builder.build();
                            initState = STATE_INITIALIZED;
                            Tracer.get().endEvent("fullInitializeAsync");
                            onAppInitialized();
                            // Copies the volatile field once, so removeInitializedListener cannot
                            // null it between the check and the call.
                            OnAppInitializedListener listener = appInitializedListener;
                            if (listener != null) {
                                listener.onAppInitialized();
                            }
                        },
                        e -> {
                            // Errors are logged and initState returns to NOT_INITIALIZED, so a later
                            // init or ensureApplicationInit can try again. The listener is not called.
                            log.error("Error during init", e);
                            initState = STATE_NOT_INITIALIZED;
                        });
    }

    /**
     * Returns true when a usable Flamenco instance exists or was just built on this thread. From
     * INITIALIZED without a usable instance, and from NOT_INITIALIZED or MISSING_OPENGL_INIT
     * through the default branch, it runs tryInitializeSync. From INITIALIZING or
     * MISSING_PERMISSIONS it reports the error and returns false.
     */
    public boolean ensureApplicationInit() {
        // Read once, so the switch works on a single snapshot of the volatile field.
        final int appInitState = this.initState;
        switch (appInitState) {
            case STATE_INITIALIZED:
                if (Flamenco.getInstance() != null && Flamenco.getInstance().isInitialized()) {
                    return true;
                }
                return tryInitializeSync();
            case STATE_INITIALIZING:
                logError(new IllegalStateException("Cannot initialize while initializing already"));
                return false;
            case STATE_MISSING_PERMISSIONS:
                logError(new IllegalStateException("Cannot initialize without permissions"));
                return false;
            default:
                return tryInitializeSync();
        }
    }

    /**
     * Only one listener is kept, and a later call replaces it; only the async path calls it, on
     * success.
     */
    public void setInitializedListener(OnAppInitializedListener listener) {
        this.appInitializedListener = listener;
    }

    public void removeInitializedListener() {
        appInitializedListener = null;
    }

    /**
     * Reuses the stored id; when none is stored, a random UUID is created and saved, so later
     * launches read the same value.
     */
    private String retrieveInstallId() {
        String installId = PrefsUtils.getInstallId();
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            PrefsUtils.setInstallId(installId);
        }
        return installId;
    }

    protected abstract ProductVersionProvider buildProductVersionProvider();

    protected abstract LicenseInfoProvider buildLicenseInfoProvider();

    protected abstract BeautyProvider buildBeautyProvider();

    protected abstract TestDetailsProvider buildTestDetailsProvider();

    public abstract boolean isGlobalDebug();

    protected abstract Class<? extends BaseMainActivity> getMainActivityClass();

    protected abstract StoriesProvider buildStoriesProvider(TestDetailsProvider testDetailsProvider);

    protected abstract ResProvider buildLocalizer();

    public abstract String[] getRequiredPermissions();

    public abstract int getReasonForRequestingPermission();

    public abstract void initCrashlytics();

    public abstract void logError(Throwable throwable);

    protected abstract String getVersionFlavor();

    /**
     * An empty array counts as all granted; the first denied permission ends the loop with false.
     */
    private boolean checkAllPermissions() {
        String[] permissions = getRequiredPermissions();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hook run by both init paths after the state becomes INITIALIZED; empty by default.
     */
    protected void onAppInitialized() {

    }

    /**
     * Throws for MISSING_OPENGL_INIT and MISSING_PERMISSIONS, returns false for INITIALIZING and
     * INITIALIZED, and returns true only for NOT_INITIALIZED.
     */
    private boolean validateInitState() {
        if (initState == STATE_MISSING_OPENGL_INIT) {
            throw new IllegalStateException("Initializing Flamenco without opengl");
        }

        if (initState == STATE_MISSING_PERMISSIONS) {
            throw new IllegalStateException("Initializing Flamenco without all required permissions");
        }

        if (initState != STATE_NOT_INITIALIZED) {
            return false;
        }

        return true;
    }

    /**
     * Builds the same graph as fullInitializeAsync, but on the calling thread. It uses fresh
     * beauty and version providers from the build methods rather than the fields. Exceptions from
     * the checks propagate to the caller; tryInitializeSync then returns the state to NOT_INITIALIZED.
     */
    private void fullInitializeSynch(OpenGLDetails openGLDetails, MyDeviceInfo myDeviceInfo) {
        if (!validateInitState()) {
            log.error("Initializing from illegal state: " + initState);
            return;
        }
        Tracer.get().startEvent("fullInitializeSynch");
        initState = STATE_INITIALIZING;

        final Flamenco.Builder builder = Flamenco.init();
        CompatibilityChecker compatibilityChecker = new CompatibilityChecker(testDetailsProvider, openGLDetails, getApplicationContext());
        BeautyProvider beautyProvider = buildBeautyProvider();
        ProductVersionProvider productVersionProvider = buildProductVersionProvider();
        StoriesProvider storiesProvider = buildStoriesProvider(testDetailsProvider);

        // Runs the same tasks as the async path, one after another in enum order on the calling
        // thread, so the network and system controllers exist before the checks below.
        for (InitTasks task : InitTasks.values()) {
            switch (task) {
                case INIT_LICENCE_AND_SYSTEM_CONTROLLER:
                    SystemController systemController = new SystemController(this, testDetailsProvider, myDeviceInfo, getMainActivityClass(), isAnalyticsEnabled(licenseManager));
                    builder.systemController(systemController);
                    break;
                case INIT_NETWORK_CONTROLLER:
                    builder.networkController(new NetworkController(this, isNetworkAllowed(licenseManager)));
                    break;
                case INIT_LOCALIZER:
                    builder.localizer(buildLocalizer());
                    break;
            }
        }

        NetworkController networkController = builder.getNetworkController();
        if (networkController == null) {
            throw new IllegalStateException("No network controller");
        }
        SystemController systemController = builder.getSystemController();
        if (systemController == null) {
            throw new IllegalStateException("No system controller");
        }
        if (licenseManager == null) {
            throw new IllegalStateException("no license manager");
        }
        // skipShader is always false on this path.
        ProductController productController = new ProductController(this, testDetailsProvider, beautyProvider,
                productVersionProvider, storiesProvider, compatibilityChecker, networkController,
                isNetworkAllowed(licenseManager), myDeviceInfo, false);
        builder.licenseController(new LicenseController(licenseInfoProvider, licenseManager, productVersionProvider, networkController, systemController, productController, installId))
                .productController(productController)
                .files(new AndroidFiles(getApplicationContext(), getAssets()))
                .versionFlavor(getVersionFlavor())
                .userResultsController(new ResultsController(this, productVersionProvider, buildBatteryBenchmarkProcessor(), myDeviceInfo))
                .benchmarkRunStateController(new BmRunStateController(this, beautyProvider));

        builder.build();
        initState = STATE_INITIALIZED;
        Tracer.get().endEvent("fullInitializeSynch");
        onAppInitialized();
    }

    /**
     * Needs OpenGL details and device info already saved in preferences. If either is missing, it
     * logs which one (OpenGL is checked first) and returns false without changing the state.
     */
    private boolean tryInitializeSync() {
        final OpenGLDetails openGLDetails = PrefsUtils.getOpenGLDetails();
        final MyDeviceInfo myDeviceInfo = PrefsUtils.getMyDeviceInfo();
        if (openGLDetails == null || myDeviceInfo == null) {
            if (openGLDetails == null) {
                log.warn("Cannot initialize without openGLDetails");
            } else {
                log.warn("Cannot initialize without myDeviceInfo");
            }
            return false;
        }
        // Forces NOT_INITIALIZED so validateInitState passes even from MISSING_OPENGL_INIT or from
        // an INITIALIZED state that has no usable instance.
        initState = STATE_NOT_INITIALIZED;
        try {
            fullInitializeSynch(openGLDetails, myDeviceInfo);
        } catch (RuntimeException e) {
            // A failed init must not stay at INITIALIZING, so a later ensureApplicationInit can try again.
            initState = STATE_NOT_INITIALIZED;
            throw e;
        }
        // Reads the state instead of assuming success, since fullInitializeSynch returns early
        // without building when validateInitState rejects the state.
        return initState == STATE_INITIALIZED;
    }

    /**
     * The declaration order sets the step order in fullInitializeSynch; the async path runs the
     * same steps in parallel.
     */
    private enum InitTasks {
        INIT_LICENCE_AND_SYSTEM_CONTROLLER,
        INIT_NETWORK_CONTROLLER,
        INIT_LOCALIZER
    }

}
