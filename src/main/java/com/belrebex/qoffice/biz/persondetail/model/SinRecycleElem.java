/*
 * Holds one row of the person-detail list: a label, a displayed value and three int codes for the
 * row's kind, the kind of data shown and the action a tap triggers. Every field can be changed
 * through setters, and the constants below are the codes the fragment compares against.
 */
package com.belrebex.qoffice.biz.persondetail.model;

public class SinRecycleElem {

    private String key;
    private String value;
    private int type;
    private int datatype;
    private int clickType;

    public SinRecycleElem(String key, String value, int type, int datatype, int clickType){
        this.key = key;
        this.value = value;
        this.type = type;
        this.datatype = datatype;
        this.clickType = clickType;
    }

    public int getClickType() {
        return clickType;
    }

    public int getDatatype() {
        return datatype;
    }

    /**
     * Row kinds: the fragment finds the remark row by type 1, and only type-0 rows react to a bar
     * tap.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_REMARK = 1;
    public static final int TYPE_DIVIDER = 2;

    public static final int DATATYPE_TEXT = 0;
    public static final int DATATYPE_PHONE = 1;
    public static final int DATATYPE_PHONE_HIDE = 2;
    public static final int DATATYPE_EMAIL = 3;
    public static final int DATATYPE_CUSTOM = 4;

    /**
     * Tap actions, where CLICK_NULL marks rows that start nothing.
     */
    public static final int CLICK_PHONE = 0;
    public static final int CLICK_SHORTNUM = 1;
    public static final int CLICK_GUDING = 2;
    public static final int CLICK_OTHER = 3;
    public static final int CLICK_NULL = -1;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public int getType() {
        return type;
    }
}
