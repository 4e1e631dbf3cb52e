package com.privilin.sdk.locate;

import com.privilin.sdk.config.DarkLevel;
import com.privilin.sdk.config.PowerLevel;

import java.io.Serializable;

/**
 * Data for one scanned beacon. Each field starts at a placeholder: -1 for unknown numbers, 100 for
 * quality, threshold and limit, a sentinel string for address and proximity UUID, and the FALSE
 * value of each level enum.
 */
public class BeaconDevice implements Serializable, Cloneable {

    /**
     * DeviceGroup.addDevice calls equals on this value, so a null address makes that call throw.
     */
    private String address = "FALSE_DEVICE_ADDRESS";
    private String name = "Unknown";
    private int rssi = -1;
    private int major = -1;
    private int minor = -1;
    private String vendor = "Unknown";
    /**
     * RegionMonitor compares this with the region's UUID unless the region holds its own wildcard
     * sentinel.
     */
    private String proximityUuid = "FALSE_PROXIMITY_UUID";
    private int txPower = -1;
    private int interval = -1;
    private int quality = 100;
    private int battery = -1;
    private PowerLevel powerLevel = PowerLevel.POWER_LEVEL_FALSE;
    /**
     * RegionMonitor requires this to be at least -90. The default of 100 always passes that check.
     */
    private int threshold = 100;
    /**
     * -1 means no distance has been set.
     */
    private double distance = -1d;
    private int sequence = -1;
    private int limit = 100;
    private int frequency = -1;
    private int channel = -1;
    private int slot = -1;
    private int period = -1;
    private int window = -1;
    /**
     * 0 means no timestamp has been set.
     */
    private long timestamp = 0;
    private int retries = -1;
    private DarkLevel darkLevel = DarkLevel.DARK_LEVEL_FALSE;
    private int flags = -1;
    private int mode = -1;
    private int status = -1;
    /**
     * Starts as null, while DeviceGroup starts its label as an empty string, so callers must
     * handle both.
     */
    private String label = null;
    /**
     * 0 means no accuracy has been set.
     */
    private float accuracy = 0;

    /**
     * Every field keeps its placeholder until a setter runs.
     */
    public BeaconDevice() {
        super();
    }

    /**
     * Only the address is set. All other fields keep their placeholders.
     */
    public BeaconDevice(final String address) {
        super();
        this.address = address;
    }

    /**
     * copy BeaconDevice
     * @param source
     */
    public BeaconDevice(final BeaconDevice source) {
        // Strings and enum values are shared with the source, not duplicated. Both are immutable,
        // so changing one object never alters the other.
        this.address = source.address;
        this.name = source.name;
        this.rssi = source.rssi;
        this.major = source.major;
        this.minor = source.minor;
        this.vendor = source.vendor;
        this.proximityUuid = source.proximityUuid;
        this.txPower = source.txPower;
        this.interval = source.interval;
        this.quality = source.quality;
        this.battery = source.battery;
        this.threshold = source.threshold;
        this.distance = source.distance;
        this.sequence = source.sequence;
        this.limit = source.limit;
        this.frequency = source.frequency;
        this.channel = source.channel;
        this.slot = source.slot;
        this.period = source.period;
        this.window = source.window;
        this.timestamp = source.timestamp;
        this.retries = source.retries;
        this.darkLevel = source.darkLevel;
        this.flags = source.flags;
        this.mode = source.mode;
        this.status = source.status;
        this.powerLevel = source.powerLevel;
        this.accuracy = source.accuracy;

    }



    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }



    /**
     * @return the accuracy
     */
    public float getAccuracy() {
        return accuracy;
    }



    /**
     * @return the address
     */
    public String getAddress() {
        return address;
    }



    /**
     * @param distance the distance to set
     */
    public void setDistance(final double distance) {
        this.distance = distance;
    }



    /**
     * @param accuracy the accuracy to set
     */
    public void setAccuracy(final float accuracy) {
        this.accuracy = accuracy;
    }



    /**
     * @param rssi the rssi to set
     */
    public void setRssi(final int rssi) {
        this.rssi = rssi;
    }



    /**
     * @param timestamp the timestamp to set
     */
    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }



    /**
     * @param darkLevel the darkLevel to set
     */
    public void setDarkLevel(final DarkLevel darkLevel) {
        this.darkLevel = darkLevel;
    }



    /**
     * @param powerLevel the powerLevel to set
     */
    public void setPowerLevel(final PowerLevel powerLevel) {
        this.powerLevel = powerLevel;
    }



    /**
     * @param address the address to set
     */
    public void setAddress(final String address) {
        this.address = address;
    }



    /**
     * @return the name
     */
    public String getName() {
        return name;
    }



    /**
     * @param name the name to set
     */
    public void setName(final String name) {
        this.name = name;
    }



    /**
     * @param major the major to set
     */
    public void setMajor(final int major) {
        this.major = major;
    }



    /**
     * @return the rssi
     */
    public int getRssi() {
        return rssi;
    }



    /**
     * @param proximityUuid the proximityUuid to set
     */
    public void setProximityUuid(final String proximityUuid) {
        this.proximityUuid = proximityUuid;
    }



    /**
     * @param minor the minor to set
     */
    public void setMinor(final int minor) {
        this.minor = minor;
    }



    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        BeaconDevice copy = null;
        try {
            copy = (BeaconDevice) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }



    /**
     * @return the major
     */
    public int getMajor() {
        return major;
    }



    /**
     * @param txPower the txPower to set
     */
    public void setTxPower(final int txPower) {
        this.txPower = txPower;
    }



    /**
     * @return the minor
     */
    public int getMinor() {
        return minor;
    }





    /**
     * @param interval the interval to set
     */
    public void setInterval(final int interval) {
        this.interval = interval;
    }



    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object that) {
        // This is identity comparison. Two devices with the same address are not equal here, while
        // DeviceGroup.addDevice matches devices by address instead.
        return super.equals(that);
    }



    /**
     * @return the proximityUuid
     */
    public String getProximityUuid() {
        return proximityUuid;
    }



    /**
     * @param quality the quality to set
     */
    public void setQuality(final int quality) {
        this.quality = quality;
    }

    /**
     * @return the txPower
     */
    public int getTxPower() {
        return txPower;
    }

    /**
     * @param battery the battery to set
     */
    public void setBattery(final int battery) {
        this.battery = battery;
    }

    /**
     * @return the interval
     */
    public int getInterval() {
        return interval;
    }

    /**
     * @param threshold the threshold to set
     */
    public void setThreshold(final int threshold) {
        this.threshold = threshold;
    }

    /**
     * @return the quality
     */
    public int getQuality() {
        return quality;
    }

    /**
     * @param sequence the sequence to set
     */
    public void setSequence(final int sequence) {
        this.sequence = sequence;
    }

    /**
     * @return the battery
     */
    public int getBattery() {
        return battery;
    }

    /**
     * @param limit the limit to set
     */
    public void setLimit(final int limit) {
        this.limit = limit;
    }

    /**
     * @return the powerLevel
     */
    public PowerLevel getPowerLevel() {
        return powerLevel;
    }

    /**
     * @param channel the channel to set
     */
    public void setChannel(final int channel) {
        this.channel = channel;
    }

    /**
     * @return the threshold
     */
    public int getThreshold() {
        return threshold;
    }

    /**
     * @param slot the slot to set
     */
    public void setSlot(final int slot) {
        this.slot = slot;
    }

    /**
     * @return the distance
     */
    public double getDistance() {
        return distance;
    }

    /**
     * @param period the period to set
     */
    public void setPeriod(final int period) {
        this.period = period;
    }

    /**
     * @return the sequence
     */
    public int getSequence() {
        return sequence;
    }

    /**
     * @param window the window to set
     */
    public void setWindow(final int window) {
        this.window = window;
    }

    /**
     * @return the limit
     */
    public int getLimit() {
        return limit;
    }

    /**
     * @param frequency the frequency to set
     */
    public void setFrequency(final int frequency) {
        this.frequency = frequency;
    }

    /**
     * @return the channel
     */
    public int getChannel() {
        return channel;
    }

    /**
     * @param retries the retries to set
     */
    public void setRetries(final int retries) {
        this.retries = retries;
    }

    /**
     * @return the slot
     */
    public int getSlot() {
        return slot;
    }

    /**
     * @param flags the flags to set
     */
    public void setFlags(final int flags) {
        this.flags = flags;
    }

    /**
     * @return the period
     */
    public int getPeriod() {
        return period;
    }

    /**
     * @param mode the mode to set
     */
    public void setMode(final int mode) {
        this.mode = mode;
    }

    /**
     * @return the window
     */
    public int getWindow() {
        return window;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(final int status) {
        this.status = status;
    }

    /**
     * @return the timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * @return the frequency
     */
    public int getFrequency() {
        return frequency;
    }

    /**
     * @return the retries
     */
    public int getRetries() {
        return retries;
    }

    /**
     * @return the darkLevel
     */
    public DarkLevel getDarkLevel() {
        return darkLevel;
    }

    /**
     * @return the flags
     */
    public int getFlags() {
        return flags;
    }

    /**
     * @return the mode
     */
    public int getMode() {
        return mode;
    }

    /**
     * @return the status
     */
    public int getStatus() {
        return status;
    }



}
