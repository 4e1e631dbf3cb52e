package com.belrebex.component.aace.model;

/**
 * Out-parameter for the version of the service list that a call returns.
 */
public class ServiceListResponse {

    private int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
