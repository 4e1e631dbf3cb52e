package com.belrebex.qoffice.biz.umeet.model;

/**
 * The display number of a business call, as a push message carries it in JSON: isCreate is 1 on
 * the caller's side, disNum the number the callee will see and creatorMobile the caller's own
 * phone.
 */
public class CallDiplayVO {
    private int isCreate;
    private String disNum;
    private String creatorMobile;

    public int getIsCreate() {
        return isCreate;
    }

    public String getDisNum() {
        return disNum;
    }

    public String getCreatorMobile() {
        return creatorMobile;
    }
}
