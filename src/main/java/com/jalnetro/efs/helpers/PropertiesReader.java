/*
 * Reads java.util.Properties from files bundled in the app's assets, with loadConfig fixing the
 * file name to EFSConfig.properties.
 */
package com.jalnetro.efs.helpers;

import android.content.Context;

import com.jalnetro.efs.facade.EFSManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Properties reader helper
 */
public class PropertiesReader
{
    /**
     * Loads the default configuration properties file from the assets
     * @param context Context to be used for reading the file
     * @return Extracted properties
     */
    public static Properties loadConfig(Context context)
    {
        return PropertiesReader.loadProperties("EFSConfig.properties",context);
    }

    /**
     * Loads the given properties file from the assets
     * @param configFile File to be used for configuration.
     * @param context Context to be used for reading the file
     * @return Extracted properties
     */
    public static Properties loadProperties(String configFile, Context context)
    {
        Properties configuration = new Properties();
        // try-with-resources closes the asset stream whether or not loading succeeds.
        try (InputStream in = context.getAssets().open(configFile))
        {
            configuration.load(in);
        }
        catch (IOException e)
        {
            // A missing or unreadable asset is only logged, and the caller gets an empty
            // Properties object instead of an exception.
            EFSManager.logMessage("EFSPropertiesReader Failed to load config: " + e.toString());
        }
        return configuration;
    }
}
