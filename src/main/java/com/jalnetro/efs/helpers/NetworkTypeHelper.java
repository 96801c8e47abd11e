/*
 * Maps the device's active network to the label "wifi", "cellular" or "offline".
 */
package com.jalnetro.efs.helpers;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkTypeHelper
{

    public static String getNetworkType(Context context)
    {
        // Remains "offline" when there is no connectivity service, no active network, a network
        // that is not connected, or a connected type other than Wi-Fi or mobile.
        String result = "offline";

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnected())
        {
            int type = connectivityManager.getActiveNetworkInfo().getType();

            if (type == ConnectivityManager.TYPE_WIFI)
            {
                result = "wifi";
            }
            else if (type == ConnectivityManager.TYPE_MOBILE)
            {
                result = "cellular";
            }
        }

        return result;
    }
}
