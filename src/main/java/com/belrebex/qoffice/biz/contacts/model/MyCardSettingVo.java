/*
 * Four independent flags with plain getters and setters and no checks between them. Each flag
 * starts true, so a new instance shows title, phone, mail and address until a setter turns one
 * off.
 */
package com.belrebex.qoffice.biz.contacts.model;

/**
 * Which fields my card shows; all are shown until the user hides them.
 */
public class MyCardSettingVo {
    private boolean titleVisiable = true;
    private boolean phoneVisiable = true;
    private boolean mailVisiable = true;
    private boolean addressVisiable = true;

    public boolean isTitleVisiable() {
        return titleVisiable;
    }

    public void setTitleVisiable(boolean titleVisiable) {
        this.titleVisiable = titleVisiable;
    }

    public boolean isPhoneVisiable() {
        return phoneVisiable;
    }

    public void setPhoneVisiable(boolean phoneVisiable) {
        this.phoneVisiable = phoneVisiable;
    }

    public boolean isMailVisiable() {
        return mailVisiable;
    }

    public void setMailVisiable(boolean mailVisiable) {
        this.mailVisiable = mailVisiable;
    }

    public boolean isAddressVisiable() {
        return addressVisiable;
    }

    public void setAddressVisiable(boolean addressVisiable) {
        this.addressVisiable = addressVisiable;
    }
}
