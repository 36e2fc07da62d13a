/*
 * Holds the app's controllers, resource provider, file access and version flavor in one static
 * instance. Static accessors reach that instance and throw IllegalStateException until it exists.
 * The instance is assembled through Builder: package-level setters collect each part, and build
 * runs the nothingMissing checks and then replaces the static instance with a new one holding the
 * collected values. getNetworkController and getSystemController let the init code read parts
 * already set, so it can construct the controllers that depend on them before build. All fields
 * are final, so a rebuild swaps the whole instance rather than changing its parts.
 */
package com.nornetec.flamenco;

import com.nornetec.flamenco.controller.benchmark.BmRunStateController;
import com.nornetec.flamenco.controller.license.LicenseController;
import com.nornetec.flamenco.controller.network.NetworkController;
import com.nornetec.flamenco.controller.product.ProductController;
import com.nornetec.flamenco.controller.results.ResultsController;
import com.nornetec.flamenco.controller.system.SystemController;
import com.nornetec.flamenco.providers.ResProvider;
import com.nornetec.flamenco.util.JavaUtil;
import com.nornetec.flamenco.util.files.Files;

/**
 * Everything in Flamenco should go through the Flamenco object.
 *
 */
public class Flamenco {

    /**
     * Replaced each time Builder.build publishes; null until the first build.
     */
    private static Flamenco sInstance;

    private final SystemController mSystemController;
    private final ProductController mProductController;
    private final ResultsController mResultsController;
    private final BmRunStateController mBmRunStateController;
    private final NetworkController mNetworkController;
    private final LicenseController mLicenseController;
    private final ResProvider mResProvider;
    private final Files mFiles;
    private final String mVersionFlavor;

    /**
     * Returns true or throws; the accessors call it as a guard before dereferencing sInstance.
     */
    private static boolean checkInstance() throws IllegalStateException {
        if (sInstance == null) throw new IllegalStateException("Flamenco not initialized");
        return true;
    }

    public static Flamenco getInstance() {
        return sInstance;
    }

    private Flamenco(SystemController systemController, ProductController productController,
                     ResultsController resultsController, BmRunStateController bmRunStateController,
                     NetworkController networkController, LicenseController licenseController,
                     ResProvider resProvider, Files files, String versionFlavor) {
        mSystemController = systemController;
        mProductController = productController;
        mResultsController = resultsController;
        mBmRunStateController = bmRunStateController;
        mNetworkController = networkController;
        mLicenseController = licenseController;
        mResProvider = resProvider;
        mFiles = files;
        mVersionFlavor = versionFlavor;
    }

    /**
     * Starts the initialization sequence.
     *
     * @return Builder for chaining. End the chain with {@link Builder#build()}
     */
    static Builder init() {
        // Each call starts an empty builder; nothing carries over from earlier builders or from
        // the current instance.
        return new Builder();
    }

    /**
     * This should not be called directly but {@link Builder#build()}
     */
    private static void build(Builder builder) {
        // Copies the builder's values into a new instance and replaces any earlier one; references
        // already fetched from the old instance keep pointing at the old parts.
        sInstance = new Flamenco(builder.systemController, builder.productController,
                builder.resultsController, builder.bmRunStateController, builder.networkController,
                builder.licenseController, builder.resProvider, builder.files, builder.versionFlavor);
    }

    /**
     * Package-level; ensureApplicationInit uses it to tell whether STATE_INITIALIZED still has a
     * usable instance.
     */
    boolean isInitialized() {
        return mSystemController != null && mProductController != null && mResultsController != null
            && mBmRunStateController != null && mNetworkController != null && mResProvider != null
            && mFiles != null && mVersionFlavor != null;
        //TODO: Do we need to check that mLicenseController != null?
    }

    /**
     * Each accessor checks the instance first, so calling one before the first build throws
     * IllegalStateException instead of a NullPointerException.
     */
    public static SystemController systemCtrl() {
        checkInstance();
        return sInstance.mSystemController;
    }

    public static ProductController productCtrl() {
        checkInstance();
        return sInstance.mProductController;
    }

    public static ResultsController resultsCtrl() {
        checkInstance();
        return sInstance.mResultsController;
    }

    public static BmRunStateController bmRunStateCtrl() {
        checkInstance();
        return sInstance.mBmRunStateController;
    }

    public static NetworkController networkCtrl() {
        checkInstance();
        return sInstance.mNetworkController;
    }

    public static ResProvider resProvider() {
        checkInstance();
        return sInstance.mResProvider;
    }

    public static Files files() {
        checkInstance();
        return sInstance.mFiles;
    }

    public static String versionFlavor() {
        checkInstance();
        return sInstance.mVersionFlavor;
    }

    public static LicenseController licenseController() {
        checkInstance();
        return sInstance.mLicenseController;
    }

    /**
     * Setters return the builder for chaining, and calling the same setter again overwrites the
     * earlier value. The async init calls some setters from parallel threads, each writing a
     * different field.
     */
    public static class Builder {

        private ProductController productController;
        private ResultsController resultsController;
        private BmRunStateController bmRunStateController;
        private NetworkController networkController;
        private LicenseController licenseController;
        private ResProvider resProvider;
        private SystemController systemController;
        private Files files;
        private String versionFlavor;

        /**
         * Package-level, so builders come from Flamenco.init within this package.
         */
        Builder() {
        }

        Builder systemController(SystemController systemController) {
            this.systemController = systemController;
            return this;
        }

        Builder productController(ProductController controller) {
            this.productController = controller;
            return this;
        }

        Builder userResultsController(ResultsController controller) {
            this.resultsController = controller;
            return this;
        }

        Builder benchmarkRunStateController(BmRunStateController controller) {
            this.bmRunStateController = controller;
            return this;
        }

        Builder networkController(NetworkController controller) {
            this.networkController = controller;
            return this;
        }

        Builder licenseController(LicenseController controller) {
            this.licenseController = controller;
            return this;
        }

        Builder localizer(ResProvider resProvider) {
            this.resProvider = resProvider;
            return this;
        }

        Builder files(Files files) {
            this.files = files;
            return this;
        }

        Builder versionFlavor(String versionFlavor) {
            this.versionFlavor = versionFlavor;
            return this;
        }

        /**
         * Publishes only when nothingMissing returns true, which it does whenever it reaches its
         * end; what happens with a null part depends on JavaUtil.checkNotNull.
         */
        public void build() {
            if (nothingMissing())
                Flamenco.build(this);
        }

        /**
         * Checks all nine parts, including the license controller, in a fixed order, each with a
         * message naming that part.
         */
        private boolean nothingMissing() {
            JavaUtil.checkNotNull(systemController, "SystemController cannot be null");

            JavaUtil.checkNotNull(productController, "ProductController cannot be null");

            JavaUtil.checkNotNull(resultsController, "ResultsController cannot be null");

            JavaUtil.checkNotNull(bmRunStateController,
                    "BmRunStateController cannot be null");

            JavaUtil.checkNotNull(networkController, "NetworkController cannot be null");

            JavaUtil.checkNotNull(licenseController, "LicenseController cannot be null");

            JavaUtil.checkNotNull(resProvider, "ResProvider cannot be null");

            JavaUtil.checkNotNull(files, "Files cannot be null");

            JavaUtil.checkNotNull(versionFlavor, "VersionFlavor cannot be null");
            return true;
        }

        /**
         * Lets the init code read controllers set by earlier steps before build, so it can pass
         * them into the product and license controllers.
         */
        NetworkController getNetworkController() {
            return networkController;
        }

        SystemController getSystemController() {
            return systemController;
        }
    }
}
