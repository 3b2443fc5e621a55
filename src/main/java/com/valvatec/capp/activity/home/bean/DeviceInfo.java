package com.valvatec.capp.activity.home.bean;

/**
 * What the camera says about itself: the message of {@code /api/v1/measure/getDeviceInfo}.
 */
public class DeviceInfo {
    /** The model name, e.g. "K640" or "A256-Z"; it picks the app's camera config. */
    private String device_name;
    /** The serial number. */
    private String device_sn;
    /** The firmware version. */
    private String firmware_version;

    public String getDevice_name() {
        return device_name;
    }

    public String getDevice_sn() {
        return device_sn;
    }
}
