package com.valvatec.capp.utils.bluetooth;

import android.bluetooth.BluetoothAdapter;

import java.lang.reflect.Method;

/**
 * Switches Bluetooth on and keeps the phone discoverable, so another phone can send it pictures.
 */
public class BluetoothUtil {

    private static final BluetoothUtil INSTANCE = new BluetoothUtil();

    private BluetoothUtil() {
    }

    public static BluetoothUtil getInstance() {
        return INSTANCE;
    }

    private BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /** True when the phone has Bluetooth and it is switched on. */
    public boolean isBluetoothEnable() {
        BluetoothAdapter adapter = adapter();
        try {
            return adapter != null && adapter.isEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    /** Switches Bluetooth on. Returns false when it cannot be done (no adapter, no permission). */
    @SuppressWarnings("deprecation")
    public boolean openBluetooth() {
        BluetoothAdapter adapter = adapter();
        if (adapter == null) {
            return false;
        }
        try {
            return adapter.isEnabled() || adapter.enable();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * Keeps the phone discoverable for the given number of seconds (the platform call is not
     * public, so it is reached by reflection). Returns false when the platform refuses.
     */
    public boolean setDiscoverableTimeout(int seconds) {
        BluetoothAdapter adapter = adapter();
        if (adapter == null) {
            return false;
        }
        try {
            Method setTimeout = BluetoothAdapter.class.getMethod("setDiscoverableTimeout", int.class);
            setTimeout.setAccessible(true);
            setTimeout.invoke(adapter, seconds);
            Method setScanMode = BluetoothAdapter.class.getMethod("setScanMode", int.class, int.class);
            setScanMode.setAccessible(true);
            setScanMode.invoke(adapter, BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE, seconds);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
