/*
 * Reads a bundled properties resource of dependency versions for a product and extracts one
 * component's version from it. getWorkVersion asks loadDependencies for the Properties, which come
 * back empty instead of null when the resource is missing. The scan then finds nothing and
 * getWorkVersion returns "".
 */
package com.nornetec.flamenco.util;

import com.nornetec.arielle.model.Version;
import com.nornetec.arielle.model.types.Product;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VersionUtil {
    private static final Logger logger = LoggerFactory.getLogger(VersionUtil.class);

    public String getWorkVersion() {
        Properties deps = loadDependencies(Product.PCM_ANDROID);
        String workVersion = "";

        // Only keys with exactly three '/'-separated parts whose middle part is the fixed
        // component name count; if several keys match, the one visited last wins, and the order of
        // stringPropertyNames is not defined.
        for (String key : deps.stringPropertyNames()) {
            if (key.endsWith("/version")) {
                String[] parts = key.split("/");

                if (parts.length == 3) {
                    if (parts[1].equals("PCMarkAndroidWork")) {
                        workVersion = new Version(deps.getProperty(key)).getVersionString(2);
                    }
                }
            }
        }
        return workVersion;
    }

    private Properties loadDependencies(Product product) {
        // The resource name is the product's short name followed by "-dependencies.properties",
        // looked up through this class's class loader.
        InputStream deps = VersionUtil.class.getClassLoader().getResourceAsStream(product.getShortName() + "-dependencies.properties");
        if (deps == null) {
            logger.error("could not find dependency properties, unable to report dependencies and versions in the result file");

            // Return empty properties instead of just null to avoid nully exceptions
            return new Properties();
        }

        Properties result = new Properties();
        try {
            // If load fails partway, the properties read so far are still returned, and the
            // finally block closes the stream on every path.
            result.load(deps);
        } catch (IOException e) {
            logger.error("failed to load dependency properties, unable to report dependencies and versions in the result file", e);

            return result;
        } finally {
            try {
                deps.close();
            } catch (IOException e) {
                logger.debug("failed to close dependency properties stream", e);
            }
        }

        return result;
    }
}
