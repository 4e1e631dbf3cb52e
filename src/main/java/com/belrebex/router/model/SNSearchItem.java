/*
 * Holds one search result with a name, phone, type, department text and name pinyin units. Two
 * items count as equal when their phones match.
 */
package com.belrebex.router.model;

import com.belrebex.component.util.pinyin.NamePinyinUnit;

import java.util.List;

public class SNSearchItem {
    /**
     * These are the values for type. The no-argument and two-argument constructors leave type at
     * 0, which matches none of them.
     */
    public static final int TYPE_USER = 1;    //用户
    public static final int TYPE_MOBILE = 2;   //手机号码
    public static final int TYPE_ROLODEX = 3;   //名片夹
    /**
     * The strings start empty rather than null, but the constructors and setters can still store
     * null.
     */
    private String name = "";
    private String phone = "";
    private int type;
    private String deptInfo = "";
    private List<NamePinyinUnit> namePinyinUnits;


    public SNSearchItem() {
    }

    public SNSearchItem(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public SNSearchItem(String name, String phone, int type, String deptInfo, List<NamePinyinUnit> namePinyinUnits) {
        this.name = name;
        this.phone = phone;
        this.type = type;
        this.deptInfo = deptInfo;
        this.namePinyinUnits = namePinyinUnits;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public int hashCode() {
        // Hashes by phone alone so it stays consistent with equals; with a null phone it falls
        // back to the identity hash.
        return (phone != null) ? phone.hashCode() : super.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof SNSearchItem) {
            SNSearchItem contact = (SNSearchItem) object;

            // A null phone always gives false. Name, type and deptInfo play no part, so an item
            // named "A" with phone "123" equals one named "B" with phone "123".
            return null != phone &&
                    phone.equals(contact.getPhone());
        }

        return false;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDeptInfo() {
        return deptInfo;
    }

    public void setDeptInfo(String deptInfo) {
        this.deptInfo = deptInfo;
    }

    public List<NamePinyinUnit> getNamePinyinUnits() {
        return namePinyinUnits;
    }

    public void setNamePinyinUnits(List<NamePinyinUnit> namePinyinUnits) {
        this.namePinyinUnits = namePinyinUnits;
    }

    @Override
    public String toString() {
        // Shows only the name and phone.
        return "SNSearchItem{" +
                "name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }

}
