/*
 * Reads app settings from a properties file in the assets folder and returns empty results, rather
 * than failing, when the file can't be read.
 */
package com.jalnetro.futurefolio.storefront;

import android.content.Context;

import com.jalnetro.efs.facade.EFSManager;

import java.io.IOException;
import java.util.Properties;

public class StorefrontConfig {

    public static Properties loadConfig(Context ctx) {
        return loadProperties("StorefrontConfig.properties", ctx);
    }
    
    public static Properties loadProperties(String filename, Context ctx) {
		Properties properties = new Properties();
		try {
			/** Getting properties object from Asset Manager */
			/** Properties file has to be in  "assets" folder in the Project */
			properties.load(ctx.getAssets().open(filename));
			
		} catch (IOException e) {
			// A missing or unreadable file is only logged, so callers get an empty Properties.
			EFSManager.logMessage("StorefrontProperties Failed to load config: " + e.toString());
		}
		return properties;
    }

    public static String getConfigValue(Context ctx, String key) {
		// The file is reloaded on every call; a missing key yields an empty string, never null.
		Properties properties = loadProperties("StorefrontConfig.properties", ctx);
		String result = "";
		if(properties.containsKey(key)) {
			result = properties.getProperty(key);
		}
		return result;
	}

}
