/*
 * Each attempt goes through changeToWifi, which checks its input and then chooses the Android 10+
 * network request or the older add-and-enable path by platform level. Both paths end in deliver,
 * which runs the listener on the main thread. The newer path answers later from system callbacks;
 * the older one answers before changeToWifi returns. The singleton keeps one shared field, the
 * callback of the latest request, so a new attempt can release the one before it.
 */
package com.valvatec.capp.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * Joins a given Wi-Fi network (the camera's hotspot, whose name and password come from an NFC
 * tag). From Android 10 the system asks the user and the app binds to that network; before, the
 * network is added and enabled directly.
 */
public class WifiUtil {

    /** Result of a connection attempt, delivered on the main thread. */
    public interface OnWifiChangeListener {
        /**
         * True when the requested network became available (Android 10+) or when enableNetwork
         * accepted it (older); false on bad input, timeout, refusal or failure.
         */
        void onWifiChange(boolean enableNetwork);
    }

    /** Give up when the network is not joined within this time. */
    private static final int CONNECT_TIMEOUT_MS = 30000;

    private static final WifiUtil INSTANCE = new WifiUtil();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set only while a request made by connectWithSpecifier is registered; cleared when it is
     * replaced or when registering fails.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;

    private WifiUtil() {
    }

    public static WifiUtil getIns() {
        return INSTANCE;
    }

    /**
     * Connects to the network and reports whether it worked. An empty password joins an open
     * network. A previous attempt still waiting is cancelled.
     */
    public void changeToWifi(OnWifiChangeListener listener, Activity activity, String ssid, String password) {
        // Bad input is reported as false without calling any system service.
        if (activity == null || ssid == null || ssid.isEmpty()) {
            deliver(listener, false);
            return;
        }
        Context context = activity.getApplicationContext();
        if (Build.VERSION.SDK_INT >= 29) {
            connectWithSpecifier(context, listener, ssid, password);
        } else {
            // The older path blocks the calling thread until the WifiManager calls return.
            deliver(listener, connectLegacy(context, ssid, password));
        }
    }

    private void connectWithSpecifier(Context context, OnWifiChangeListener listener, String ssid, String password) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            deliver(listener, false);
            return;
        }
        // Releases the earlier request before a new one is made; the catch covers a callback the
        // system no longer knows.
        if (mNetworkCallback != null) {
            try {
                cm.unregisterNetworkCallback(mNetworkCallback);
            } catch (IllegalArgumentException ignored) {
                // already gone
            }
            mNetworkCallback = null;
        }
        WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder().setSsid(ssid);
        // A null or empty password leaves the specifier without a passphrase, so it matches an
        // open network.
        if (password != null && !password.isEmpty()) {
            builder.setWpa2Passphrase(password);
        }
        // Dropping the internet capability lets a hotspot with no internet access satisfy the
        // request.
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(builder.build())
                .build();
        // Makes the listener hear at most one result per request, even if onAvailable fires again
        // after the network comes back.
        final boolean[] done = {false};
        mNetworkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Route the app's traffic (HTTP, RTSP, FTP) over the camera's network.
                cm.bindProcessToNetwork(network);
                finish(true);
            }

            @Override
            public void onUnavailable() {
                // Called when the 30 s timeout passes or the user declines the system dialog.
                finish(false);
            }

            private void finish(boolean ok) {
                synchronized (done) {
                    if (done[0]) {
                        return;
                    }
                    done[0] = true;
                }
                deliver(listener, ok);
            }
        };
        try {
            cm.requestNetwork(request, mNetworkCallback, CONNECT_TIMEOUT_MS);
        } catch (RuntimeException e) {
            e.printStackTrace();
            // Cleared so the next attempt does not try to unregister a callback that was never
            // registered.
            mNetworkCallback = null;
            deliver(listener, false);
        }
    }

    @SuppressWarnings("deprecation")
    private boolean connectLegacy(Context context, String ssid, String password) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return false;
        }
        if (!wm.isWifiEnabled()) {
            wm.setWifiEnabled(true);
        }
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects the SSID and passphrase wrapped in double quotes, as in
        // "\"CamAP\"".
        config.SSID = "\"" + ssid + "\"";
        if (password == null || password.isEmpty()) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        int networkId = wm.addNetwork(config);
        // -1 is what addNetwork returns when the network could not be added.
        if (networkId == -1) {
            return false;
        }
        wm.disconnect();
        // Passing true disables the other saved networks, so reconnect joins this one; the result
        // only says the request was accepted, not that the link is up.
        boolean enabled = wm.enableNetwork(networkId, true);
        wm.reconnect();
        return enabled;
    }

    private void deliver(OnWifiChangeListener listener, boolean ok) {
        if (listener == null) {
            return;
        }
        // On the main thread the listener runs at once; from other threads the call is posted to
        // mMainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onWifiChange(ok);
        } else {
            mMainHandler.post(() -> listener.onWifiChange(ok));
        }
    }
}
