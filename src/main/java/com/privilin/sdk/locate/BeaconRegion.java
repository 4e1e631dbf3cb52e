/*
 * Holds the criteria a beacon must meet to belong to a region: app id, address, proximity UUID,
 * major and minor. The default values stand for "not set", and RegionMonitor treats the address,
 * UUID, major and minor defaults as wildcards. equals and hashCode use all five fields, so copies
 * of a region count as the same region.
 */
package com.privilin.sdk.locate;

public class BeaconRegion {
    private String appId = "com.privilin.sdk.monitor";
    private String address = "FALSE_DEVICE_ADDRESS";
    private String uuid = "FALSE_PROXIMITY_UUID";
    private int major = -1;
    private int minor = -1;

    /**
     * Null or empty strings and null numbers keep the defaults. For example, new
     * BeaconRegion(null, "", "U", null, 5) leaves app id and address at their defaults and major
     * at -1, and sets uuid to U and minor to 5.
     */
    public BeaconRegion(String appId, String address, String uuid, Integer major, Integer minor) {
        if (appId != null && !appId.equals("")) {
            this.appId = appId;
        }

        if (address != null && !address.equals("")) {
            this.address = address;
        }

        if (uuid != null && !uuid.equals("")) {
            this.uuid = uuid;
        }

        if (major != null) {
            this.major = major;
        }

        if (minor != null) {
            this.minor = minor;
        }
    }

    /**
     * Copies the fields directly, so unlike the other constructor it keeps whatever values the
     * source holds.
     */
    public BeaconRegion(BeaconRegion region) {
        appId = region.appId;
        address = region.address;
        uuid = region.uuid;
        major = region.major;
        minor = region.minor;
    }

    public String getAppId() {
        return appId;
    }

    public String getAddress() {
        return address;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    protected Object clone() {
        // Goes through the checking constructor; fields are never null or empty here, so the copy
        // equals this region.
        return new BeaconRegion(appId, address, uuid, major, minor);
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;

        BeaconRegion other = (BeaconRegion) obj;
        if (other != null) {
            result = true;
            // Null-safe string test: two nulls match, while one null or unequal text marks the
            // regions as different.
            if (((other.getAppId() != null || this.getAppId() != null) &&
                    (other.getAppId() == null || this.getAppId() == null ||
                    !other.getAppId().equals(this.getAppId())))) {
                result = false;
            }

            if (((other.getAddress() != null || this.getAddress() != null) &&
                    (other.getAddress() == null || this.getAddress() == null ||
                    !other.getAddress().equals(this.getAddress())))) {
                result = false;
            }

            if (((other.getUuid() != null || this.getUuid() != null) &&
                    (other.getUuid() == null || this.getUuid() == null ||
                    !other.getUuid().equals(this.getUuid())))) {
                result = false;
            }

            if (other.getMajor() != this.getMajor()) {
                result = false;
            }

            if (other.getMinor() != this.getMinor()) {
                result = false;
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals with the usual 31 multiplier, so equal regions hash
        // equally.
        int result = appId != null ? appId.hashCode() : 0;
        result = 31 * result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (uuid != null ? uuid.hashCode() : 0);
        result = 31 * result + major;
        result = 31 * result + minor;
        return result;
    }
}
