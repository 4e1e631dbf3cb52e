package com.privilin.sdk.config;

/**
 * The configuration to write to a connected beacon (ScanController.startResultTask). Each field
 * starts at the placeholder that the packet builders in ConfigPacket read as "leave unchanged":
 * -1, 100 for the measured power, FALSE_PROXIMITY_UUID and POWER_LEVEL_FALSE.
 */
public class ScanFilter {
    private String proximityUuid = "FALSE_PROXIMITY_UUID";
    private int major = -1;
    private int minor = -1;
    private int measuredPower = 100;
    private PowerLevel powerLevel = PowerLevel.POWER_LEVEL_FALSE;
    private int interval = -1;
    /**
     * The device password that authorises the write (at most six characters are sent).
     */
    private String password = "";
    private int channel = -1;
    private int period = -1;

    public void setProximityUuid(String proximityUuid) {
        this.proximityUuid = proximityUuid;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public void setMeasuredPower(int measuredPower) {
        this.measuredPower = measuredPower;
    }

    public void setPowerLevel(PowerLevel powerLevel) {
        this.powerLevel = powerLevel;
    }

    /**
     * The advertising interval in ms.
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getProximityUuid() {
        return proximityUuid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getMeasuredPower() {
        return measuredPower;
    }

    public PowerLevel getPowerLevel() {
        return powerLevel;
    }

    public int getInterval() {
        return interval;
    }

    public String getPassword() {
        return password;
    }
}
