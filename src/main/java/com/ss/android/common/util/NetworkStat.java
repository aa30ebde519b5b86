package com.ss.android.common.util;

/**
 * The kind of network the device uses, with the code the reports carry.
 */
public enum NetworkStat {
    NONE(0), MOBILE(1), MOBILE_2G(2), MOBILE_3G(3), WIFI(4), MOBILE_4G(5);

    private final int value;

    NetworkStat(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
