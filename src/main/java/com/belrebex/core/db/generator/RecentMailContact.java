package com.belrebex.core.db.generator;

/**
 * A mail address the user wrote to, with the display name used for it.
 */
public class RecentMailContact {

    private String address;
    private String personal;

    public RecentMailContact() {
    }

    public RecentMailContact(String address, String personal) {
        this.address = address;
        this.personal = personal;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPersonal() {
        return personal;
    }

    public void setPersonal(String personal) {
        this.personal = personal;
    }

}
