package com.valvatec.capp.http;

/**
 * The Wi-Fi network of a camera: read from an NFC tag as {@code {"ssid":...,"password":...}} and
 * sent to the camera with the old protocol's {@code set_wifi_info}.
 */
public class WifiParam {
    private String ssid;
    private String password;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
