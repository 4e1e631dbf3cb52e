package com.privilin.sdk.locate;

import com.privilin.sdk.config.DarkLevel;
import com.privilin.sdk.config.DeviceConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A beacon group record. devices holds BeaconDevice objects with at most one per address, provided
 * they are added through addDevice.
 */
public class DeviceGroup implements Serializable, Cloneable {
    /**
     * Only addDevice holds this lock. setDevices and getDevices do not take it.
     */
    private Object lock = new Object[0];

    private String address = "FALSE_DEVICE_ADDRESS";
    private String name = "Unknown";
    private int rssi = -1;
    private int major = -1;
    private int minor = -1;
    private int txPower = -1;
    private int battery = -1;
    private int quality = 100;
    private int interval = -1;
    private int timeout = -1;
    private int retries = -1;
    private int period = -1;
    /**
     * Stays null until setDeviceConfig is called.
     */
    private DeviceConfig deviceConfig = null;
    private long timestamp = 0;
    /**
     * A raw list. addDevice casts every element to BeaconDevice, so any other element type raises
     * ClassCastException there.
     */
    private List devices = new ArrayList<>();
    private int status = -1;
    private int mode = -1;
    private DarkLevel darkLevel = DarkLevel.DARK_LEVEL_FALSE;
    private int channel = -1;
    private int window = -1;
    private int slot = -1;
    /**
     * Starts empty, while BeaconDevice starts its label as null.
     */
    private String label = "";

    public DeviceGroup() {
        super();
    }

    public DeviceGroup(final String address) {
        super();
        this.address = address;
    }

    /**
     * @return the address
     */
    public String getAddress() {
        return address;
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
     * @param address the address to set
     */
    public void setAddress(final String address) {
        this.address = address;
    }

    /**
     * @param devices the devices to set
     */
    public void setDevices(List devices) {
        // Copies the entries into the existing list, so later changes to the caller's list have no
        // effect here. Passing the list from getDevices empties it, because clear runs before
        // addAll. A null argument throws from addAll.
        this.devices.clear();
        this.devices.addAll(devices);
    }

    /**
     * Adds the device, replacing any device with the same address.
     * @param device
     */
    public void addDevice(BeaconDevice device) {
        // Removes the first device with the same address and appends the new one at the end. For
        // example, [A, B] plus a newer A becomes [B, A'].
        synchronized (lock) {
            for (int i=0; i<devices.size(); i++) {
                if (((BeaconDevice)devices.get(i)).getAddress().equals(device.getAddress())) {
                    devices.remove(i);
                    break;
                }
            }
            devices.add(device);
        }
    }

    /**
     * @param deviceConfig the deviceConfig to set
     */
    public void setDeviceConfig(DeviceConfig deviceConfig) {
        this.deviceConfig = deviceConfig;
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
        DeviceGroup copy = null;
        try {
            copy = (DeviceGroup) super.clone();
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
     * @param battery the battery to set
     */
    public void setBattery(final int battery) {
        this.battery = battery;
    }



    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object that) {
        // This is identity comparison. Groups that share an address are not equal.
        return super.equals(that);
    }



    /**
     * @return the txPower
     */
    public int getTxPower() {
        return txPower;
    }



    /**
     * @param quality the quality to set
     */
    public void setQuality(final int quality) {
        this.quality = quality;
    }



    /**
     * @return the battery
     */
    public int getBattery() {
        return battery;
    }



    /**
     * @param interval the interval to set
     */
    public void setInterval(final int interval) {
        this.interval = interval;
    }



    /**
     * @return the quality
     */
    public int getQuality() {
        return quality;
    }



    /**
     * @param timeout the timeout to set
     */
    public void setTimeout(final int timeout) {
        this.timeout = timeout;
    }



    /**
     * @return the interval
     */
    public int getInterval() {
        return interval;
    }



    /**
     * @param retries the retries to set
     */
    public void setRetries(final int retries) {
        this.retries = retries;
    }



    /**
     * @return the timeout
     */
    public int getTimeout() {
        return timeout;
    }



    /**
     * @param period the period to set
     */
    public void setPeriod(final int period) {
        this.period = period;
    }



    /**
     * @return the retries
     */
    public int getRetries() {
        return retries;
    }



    /**
     * @param status the status to set
     */
    public void setStatus(final int status) {
        this.status = status;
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
     * Returns null until a config has been set.
     */
    public DeviceConfig getDeviceConfig() {
        return deviceConfig;
    }



    /**
     * @param channel the channel to set
     */
    public void setChannel(final int channel) {
        this.channel = channel;
    }



    /**
     * @return the timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }



    /**
     * @param window the window to set
     */
    public void setWindow(final int window) {
        this.window = window;
    }



    /**
     * @return the status
     */
    public int getStatus() {
        return status;
    }



    /**
     * @param slot the slot to set
     */
    public void setSlot(final int slot) {
        this.slot = slot;
    }

    /**
     * Returns the live list, not a copy. Changes made through it skip addDevice's per-address rule
     * and its lock.
     */
    public List getDevices() {
        return devices;
    }



}
