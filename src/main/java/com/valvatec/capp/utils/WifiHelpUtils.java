package com.valvatec.capp.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi state: whether Wi-Fi is switched on and which network the phone is on.
 */
public class WifiHelpUtils {

    private static volatile WifiHelpUtils sInstance;

    private final WifiManager mWifiManager;

    private WifiHelpUtils(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiHelpUtils getInstance(Context context) {
        if (sInstance == null) {
            synchronized (WifiHelpUtils.class) {
                if (sInstance == null) {
                    sInstance = new WifiHelpUtils(context);
                }
            }
        }
        return sInstance;
    }

    /** True when Wi-Fi is switched on. */
    public boolean isWifiOpened() {
        return mWifiManager != null && mWifiManager.isWifiEnabled();
    }

    /** The SSID of the current Wi-Fi network without quotes, or null when there is none. */
    public String getCurrentSsid() {
        if (mWifiManager == null) {
            return null;
        }
        WifiInfo info = mWifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return null;
        }
        String ssid = info.getSSID();
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return WifiManager.UNKNOWN_SSID.equals(info.getSSID()) ? null : ssid;
    }

    /** True when the phone is on the Wi-Fi network with this SSID. */
    public boolean isConnected(String ssid) {
        return ssid != null && ssid.equals(getCurrentSsid());
    }
}
