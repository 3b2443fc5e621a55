// Stand-in for the vendor video SDK's DataGuideDeviceInfo (the SDK's native library can't be had here).
package com.valvatec.video.io;

/**
 * The recording device: its model (stored as the "Guide Device Type" metadata of a recording)
 * and serial number.
 */
public class DataGuideDeviceInfo {
    private final String device_type;
    private final String device_sn;

    public DataGuideDeviceInfo(String device_type, String device_sn) {
        this.device_type = device_type;
        this.device_sn = device_sn;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getDevice_sn() {
        return device_sn;
    }
}
