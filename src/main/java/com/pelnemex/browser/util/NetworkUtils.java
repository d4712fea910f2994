/*
 * Reports whether the device has a Wi-Fi or mobile data connection that is up or still being set
 * up.
 */
package com.pelnemex.browser.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * Only the Wi-Fi and mobile network types are checked, so other transports such as Ethernet
     * are not counted. A missing service or any exception yields false.
     */
    public static boolean isNetworkAvailable(Context con) {
        boolean isAvailable = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) con
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {

                boolean isEnabledWifi = false;
                boolean isEnabledNetwork = false;
                NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiNetwork != null) {
                    isEnabledWifi = wifiNetwork.isConnectedOrConnecting();
                }
                NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mobileNetwork != null) {
                    isEnabledNetwork = mobileNetwork.isConnectedOrConnecting();
                }
                // A network that is only connecting counts as available, so true does not mean
                // traffic can flow yet.
                isAvailable = isEnabledWifi || isEnabledNetwork;
            }
        } catch (Exception e) {
        }
        return isAvailable;
    }
}
