package com.belrebex.qoffice.biz.contacts.data;

import java.util.List;

/**
 * The colleagues whose phone numbers are hidden from others.
 */
public interface IHidePhoneUserManager {
    void insertOrUpdateHidePhone(List<String> uidList);

    boolean isHidePhoneUser(String uid);

    void delAllHidePhoneUser();
}
