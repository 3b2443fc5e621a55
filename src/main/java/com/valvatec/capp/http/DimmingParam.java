package com.valvatec.capp.http;

/**
 * A manual temperature range for the camera's image (old protocol {@code set_low_high_temp}),
 * in degrees Celsius, with the lock that keeps it.
 */
public class DimmingParam {
    private float maxTemp;
    private float minTemp;
    private boolean lock;

    public void setMaxTemp(float maxTemp) {
        this.maxTemp = maxTemp;
    }

    public void setMinTemp(float minTemp) {
        this.minTemp = minTemp;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }
}
