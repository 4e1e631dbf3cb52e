package com.belrebex.qoffice.biz.friends.model;

import com.belrebex.protocol.contactsmatching.MatchingPeople;

/**
 * A user of the app found by the server among the uploaded phone contacts. mobile is the MD5 of
 * the contact's number, as uploaded; bindMobile tells whether the user has that number bound or
 * was only recommended.
 */
public class MatchedPeople {

    private String uid;
    private String name;
    private String mobile;
    private boolean activated;
    private boolean bindMobile;

    public void convertMatchingPeople(MatchingPeople people, boolean bindMobile) {
        this.uid = people.getUid();
        this.name = people.getName();
        this.mobile = people.getMobile();
        this.activated = people.getIsActivated();
        this.bindMobile = bindMobile;
    }

    public String getUid() {
        return uid;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean isActivated() {
        return activated;
    }
}
