package com.belrebex.component.aace.model;

/**
 * Out-parameter for the sync version that a call returns.
 */
public class SyncVersion {

    private int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
