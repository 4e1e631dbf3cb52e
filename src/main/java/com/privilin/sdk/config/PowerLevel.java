package com.privilin.sdk.config;

/**
 * Transmit power of a beacon in dBm, as it is read from and written to the device (one signed
 * byte). 127 stands for "not set" both ways.
 */
public enum PowerLevel {
    POWER_LEVEL_FALSE(127),
    POWER_LEVEL_MINUS_30(-30),
    POWER_LEVEL_MINUS_20(-20),
    POWER_LEVEL_MINUS_16(-16),
    POWER_LEVEL_MINUS_12(-12),
    POWER_LEVEL_MINUS_8(-8),
    POWER_LEVEL_MINUS_4(-4),
    POWER_LEVEL_0(0),
    POWER_LEVEL_4(4);

    private int value;

    private PowerLevel(int value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }

    /**
     * POWER_LEVEL_FALSE and null both give 127.
     */
    public static byte toValue(PowerLevel powerLevel) {
        return powerLevel == null ? (byte) 127 : (byte) powerLevel.value;
    }

    /**
     * Any value that is not one of the levels becomes POWER_LEVEL_FALSE.
     */
    public static PowerLevel fromValue(int value) {
        for (PowerLevel level : values()) {
            if (level.value == value) {
                return level;
            }
        }
        return POWER_LEVEL_FALSE;
    }
}
