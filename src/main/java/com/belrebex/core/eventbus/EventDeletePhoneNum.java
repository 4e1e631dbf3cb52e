package com.belrebex.core.eventbus;

/**
 * A number was removed from the phone meeting list.
 */
public class EventDeletePhoneNum {
    public String phone;

    public EventDeletePhoneNum(String phone) {
        this.phone = phone;
    }
}
