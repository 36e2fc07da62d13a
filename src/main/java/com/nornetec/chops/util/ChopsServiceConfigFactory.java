package com.nornetec.chops.util;

import com.nornetec.chops.service.ChopsServiceConfig;
import com.nornetec.chops.types.ChopsEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Builds the service configuration from the settings in the classpath resource
 * /chops-service.properties: the content server's base URL (baseUrl), its distribution id
 * (distributionId) and how long manifests may be cached (cacheTtlMs).
 */
public class ChopsServiceConfigFactory
{
    static final String SETTINGS_RESOURCE = "/chops-service.properties";

    /**
     * Every environment uses the same server; under NO_NET the engine never contacts it.
     */
    public static ChopsServiceConfig getChopsServiceConfig(ChopsEnvironment environment)
    {
        Properties settings = new Properties();
        try (InputStream in = ChopsServiceConfigFactory.class.getResourceAsStream(SETTINGS_RESOURCE))
        {
            if (in == null)
            {
                throw new IllegalStateException("missing settings " + SETTINGS_RESOURCE);
            }
            settings.load(in);
        }
        catch (IOException e)
        {
            throw new RuntimeException("reading " + SETTINGS_RESOURCE, e);
        }
        return new ChopsServiceConfig(settings.getProperty("distributionId"), settings.getProperty("baseUrl"),
                Long.parseLong(settings.getProperty("cacheTtlMs", "60000")));
    }
}
