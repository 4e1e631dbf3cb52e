package com.belrebex.qoffice.biz.openaccount.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * An official account. function is a set of bits: 4 lets the user clear its messages, 0x20 pins
 * its chat, 0x80 hides the "more" menu. type 2 accounts can't be muted. updateTime orders the
 * followed list.
 */
public class OpenAccountVo implements Serializable {

    public String openId;
    public String name;
    public String logoUrl;
    public String introduce;
    public String owner;
    public String serviceTelephone;
    public String address;
    public int function;
    public int type;
    public boolean isMute;
    public long updateTime;
    public List<AccountMenu> menus;

    /** True when other describes the same account in the same version. */
    public boolean equalSelf(OpenAccountVo other) {
        return other != null && TextUtils.equals(openId, other.openId) && updateTime == other.updateTime;
    }
}
