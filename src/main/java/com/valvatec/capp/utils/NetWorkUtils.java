/*
 * Decides whether the phone is on Wi-Fi in two steps: first the older active-network info, which
 * must be connected and of the Wi-Fi type, then the active network's transport capabilities. A
 * missing context, service or network gives false.
 */
package com.valvatec.capp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public class NetWorkUtils {

    private NetWorkUtils() {
    }

    /** True when the phone is connected to a Wi-Fi network (the camera's hotspot, for example). */
    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        Network network = cm.getActiveNetwork();
        if (network == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(network);
        // This fallback checks only the Wi-Fi transport, not whether the network is connected.
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
