package com.belrebex.qoffice.biz.rolodex.model;

import java.io.Serializable;

/**
 * One row of a card: the item key (e.g. "workMobile", "org", "qq", from R.array.rolodex_info_key)
 * and its value. The label shown for a key comes from R.array.rolodex_info_values.
 */
public class RolodexItemVo implements Serializable {

    private String key;
    private String value;

    public RolodexItemVo() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
