package com.belrebex.core.common.jsbridge.model;

/**
 * A Wi-Fi network as a page gets it from native://currentwifi and availablewifilist.
 */
public class WifiInfoVo {

    private String ssid;
    private String bssid;

    public WifiInfoVo(String ssid, String bssid) {
        this.ssid = ssid;
        this.bssid = bssid;
    }
}
