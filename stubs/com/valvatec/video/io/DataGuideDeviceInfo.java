// Stand-in for the vendor video SDK's DataGuideDeviceInfo (the SDK's native library can't be had here).
package com.valvatec.video.io;

/**
 * The recording device: its model (stored as the "Guide Device Type" metadata of a recording)
 * and serial number.
 */
public class DataGuideDeviceInfo {
    private String device_type;
    private String device_sn;

    public DataGuideDeviceInfo() {
    }

    public DataGuideDeviceInfo(String device_type, String device_sn) {
        this.device_type = device_type;
        this.device_sn = device_sn;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }
}
