package com.valvatec.capp.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.valvatec.capp.MainApp;

/**
 * The phone's most recent known position, stamped into photos and videos.
 */
public class LocationUtills {

    private static final LocationUtills INSTANCE = new LocationUtills();

    private LocationUtills() {
    }

    public static LocationUtills getInstance() {
        return INSTANCE;
    }

    /**
     * The newest last-known fix of the GPS, network and passive providers, or null without the
     * location permission or when no provider has a fix.
     */
    public Location getLocation() {
        Context context = MainApp.getContext();
        boolean fine = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!fine && !coarse) {
            return null;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                LocationManager.PASSIVE_PROVIDER}) {
            try {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException ignored) {
                // provider not allowed or not present
            }
        }
        return best;
    }
}
