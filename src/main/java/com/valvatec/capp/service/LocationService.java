/*
 * Runs as a started service that registers one listener with the system location manager for each
 * provider present among GPS and network. Each start command clears and renews these requests, and
 * onDestroy removes them. The listener itself only logs; nothing is bound or returned to callers.
 */
package com.valvatec.capp.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

/**
 * Keeps location fixes coming while the live view runs, so photos and videos get a recent
 * position: asks the GPS and network providers for updates (every 5 s or 10 m) from start until
 * the service is stopped. The providers keep the latest fix as their last known location, which
 * LocationUtills reads.
 */
public class LocationService extends Service {
    private static final String TAG = "LocationService";
    /**
     * Passed to every request as the shortest gap and the smallest move between updates.
     */
    private static final long MIN_TIME_MS = 5000;
    private static final float MIN_DISTANCE_M = 10;

    private LocationManager locationManager;

    /**
     * The same instance goes to every request and to removeUpdates, so one removal cancels the
     * requests of both providers.
     */
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.d(TAG, "fix " + location.getLatitude() + "," + location.getLongitude() + " from " + location.getProvider());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d(TAG, provider + " enabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d(TAG, provider + " disabled");
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // This can be null; requestUpdates then does nothing.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start renews the requests; START_STICKY lets the system restart the service after
        // it is killed, and the intent is not read.
        requestUpdates();
        return START_STICKY;
    }

    private void requestUpdates() {
        if (locationManager == null) {
            return;
        }
        // Either fine or coarse permission is enough; with neither the service stops itself.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.w(TAG, "no location permission");
            stopSelf();
            return;
        }
        // Clearing first leaves one request per provider even after repeated start commands.
        locationManager.removeUpdates(listener);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // Each provider has its own try, so a failing GPS request still lets the network
            // request go ahead.
            try {
                if (locationManager.getAllProviders().contains(provider)) {
                    // Callbacks are delivered on the main thread.
                    locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, listener, Looper.getMainLooper());
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.w(TAG, provider + ": " + e.getMessage());
            }
        }
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started and stopped.
        return null;
    }
}
