/*
 * Handles connectivity broadcasts by reading the active network from the system service. It then
 * updates an issue activity's online flag and the app singleton's status text and lost flag. The
 * lost flag, set on a no-connectivity broadcast and cleared on the next connected one, decides
 * when EFS is initialised again.
 */
package com.jalnetro.futurefolio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.jalnetro.efs.facade.EFSManager;
import com.jalnetro.futurefolio.activities.IssueActivity;
import com.jalnetro.futurefolio.storefront.FFApp;

/**
 * This reinitialises EFS when connectivity returns after a recorded loss, and tells an issue
 * whether it is online. MainWindowController and IssueActivity register it while resumed.
 */
public class NetworkStateReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Restart EFS when the connection comes back after being lost,
		// and remember when it is lost.
		Bundle extras = intent.getExtras();
		// A broadcast without extras is ignored entirely.
		if (extras!=null) {
			// The current network is queried instead of being read from the extras, so every
			// branch below sees the state at this moment.
			NetworkInfo activeNetInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();

			if (context instanceof IssueActivity)
			{
				((IssueActivity) context).setOnline(activeNetInfo != null && activeNetInfo.isConnected());
			}

			if (  (activeNetInfo != null) && (activeNetInfo.getState() == NetworkInfo.State.CONNECTED) )
			{
				String netInfoStr = "Got ConnectionNetwork "+activeNetInfo.getTypeName()+" connected";
				Log.i("Got Connection", netInfoStr);
				
				// Without the app singleton, neither the status text nor EFS is touched here.
				if (FFApp.getInstance()!=null)
				{
					FFApp.getInstance().setConnectionStatus(netInfoStr);
					
					// EFS is initialised again only on the first connected broadcast after a loss.
					// The flag is then cleared.
					if (FFApp.getInstance().isConnectionLost())
					{
			            Log.d("Connection back after being lost", "Starting EFS");
			            FFApp.getInstance().setConnectionStatus(netInfoStr);
			            // EFS is given the receiver's context, the app singleton and the
			            // singleton's SDK configuration.
			            EFSManager.initialize(context, FFApp.getInstance(), FFApp.getInstance().getSdkConfig());
			            
			            FFApp.getInstance().setConnectionLost(false);
					}
				}
			}

			// This runs after the connected branch, so a no-connectivity broadcast marks the
			// connection lost for the next reconnect.
			if (intent.getExtras().getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE))
			{
				Log.d("Connection changed lost", "There's no network connectivity");
				// The status text is replaced so it no longer names the last connected network.
				FFApp.getInstance().setConnectionStatus("Connection changed lost");
				
				FFApp.getInstance().setConnectionLost(true);
			}
		}
	}
}
