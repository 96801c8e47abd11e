/*
 * Starts the storefront fetch as soon as it is constructed, building the config URL from the CDN
 * address, the app key and an en-gb config path.
 */
package com.jalnetro.futurefolio.storefront;

import android.content.Context;

import com.jalnetro.efs.facade.EFSManager;

public class StorefrontLoader {
	Context context;
	StorefrontCallback callback;
	
	public StorefrontLoader(Context ctx, StorefrontCallback cb) {
		this.context = ctx;
		this.callback = cb;
		
		String url = EFSManager.getInstance().getStorefrontCdnServerAddress()+FFApp.getAppKey() + "/en-gb/config.xml";
		new StorefrontFetchTask(this).execute(url);
	}
}
