/*
 * Holds one colleague row as a mutable bean with 29 fields, a no-argument constructor, a full
 * constructor, and a plain getter and setter per field. Nothing is checked or derived. pinyin,
 * shortPinyin and sortKey are not computed from name, and orgName is not looked up from orgId, so
 * callers must keep related fields consistent themselves. Boxed fields read null when unset, while
 * the primitive ones read 0 or false.
 */
package com.belrebex.core.db.generator;

/**
 * A colleague in a department of an organisation; one row per uid and department.
 */
public class ContactEntity {

    /**
     * Boxed Long, null until assigned; uid is a separate primitive field, so id and uid are
     * different values.
     */
    private Long id;
    /**
     * uid, orgId and departmentId are primitive longs that read 0 when never set, so 0 cannot be
     * told apart from a missing value.
     */
    private long uid;
    private String name;
    private long orgId;
    private String orgName;
    private long departmentId;
    private String title;
    /**
     * mobile, otherMobile, personalCellPhone and virtualCellPhone are separate Strings with no
     * format check; setting one never fills another.
     */
    private String mobile;
    private String otherMobile;
    private String email;
    private String workPhone;
    /**
     * workPhone and workPhone2, like shortNum and shortNum2, are two independent fixed slots
     * rather than a list.
     */
    private String workPhone2;
    private String homePhone;
    private String fax;
    private String shortNum;
    private String shortNum2;
    private String virtualCellPhone;
    private String virtualCode;
    private String personalCellPhone;
    /**
     * customField and privilege are opaque Strings that the bean never parses.
     */
    private String customField;
    private String privilege;
    private String remark;
    /**
     * sequence and sex are boxed Integers and may be null. Unboxing one, for example comparing two
     * sequence values with <, throws NullPointerException when either is unset.
     */
    private Integer sequence;
    private Integer sex;
    /**
     * Set independently of name, so calling setName alone leaves pinyin, shortPinyin and sortKey
     * describing the old name.
     */
    private String pinyin;
    private String shortPinyin;
    private String sortKey;
    /**
     * isAllowLogin is a nullable Boolean with three states, while isLogin below is a primitive
     * boolean that defaults to false.
     */
    private Boolean isAllowLogin;
    private boolean isLogin;

    public ContactEntity() {
    }

    /**
     * Takes all 29 fields in declaration order. With so many adjacent String parameters, a swapped
     * pair still compiles; for example, workPhone is the eleventh argument and workPhone2 the
     * twelfth.
     */
    public ContactEntity(Long id, long uid, String name, long orgId, String orgName, long departmentId, String title, String mobile, String otherMobile, String email, String workPhone, String workPhone2, String homePhone, String fax, String shortNum, String shortNum2, String virtualCellPhone, String virtualCode, String personalCellPhone, String customField, String privilege, String remark, Integer sequence, Integer sex, String pinyin, String shortPinyin, String sortKey, Boolean isAllowLogin, boolean isLogin) {
        this.id = id;
        this.uid = uid;
        this.name = name;
        this.orgId = orgId;
        this.orgName = orgName;
        this.departmentId = departmentId;
        this.title = title;
        this.mobile = mobile;
        this.otherMobile = otherMobile;
        this.email = email;
        this.workPhone = workPhone;
        this.workPhone2 = workPhone2;
        this.homePhone = homePhone;
        this.fax = fax;
        this.shortNum = shortNum;
        this.shortNum2 = shortNum2;
        this.virtualCellPhone = virtualCellPhone;
        this.virtualCode = virtualCode;
        this.personalCellPhone = personalCellPhone;
        this.customField = customField;
        this.privilege = privilege;
        this.remark = remark;
        this.sequence = sequence;
        this.sex = sex;
        this.pinyin = pinyin;
        this.shortPinyin = shortPinyin;
        this.sortKey = sortKey;
        this.isAllowLogin = isAllowLogin;
        this.isLogin = isLogin;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOtherMobile() {
        return otherMobile;
    }

    public void setOtherMobile(String otherMobile) {
        this.otherMobile = otherMobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    public String getWorkPhone2() {
        return workPhone2;
    }

    public void setWorkPhone2(String workPhone2) {
        this.workPhone2 = workPhone2;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getShortNum() {
        return shortNum;
    }

    public void setShortNum(String shortNum) {
        this.shortNum = shortNum;
    }

    public String getShortNum2() {
        return shortNum2;
    }

    public void setShortNum2(String shortNum2) {
        this.shortNum2 = shortNum2;
    }

    public String getVirtualCellPhone() {
        return virtualCellPhone;
    }

    public void setVirtualCellPhone(String virtualCellPhone) {
        this.virtualCellPhone = virtualCellPhone;
    }

    public String getVirtualCode() {
        return virtualCode;
    }

    public void setVirtualCode(String virtualCode) {
        this.virtualCode = virtualCode;
    }

    public String getPersonalCellPhone() {
        return personalCellPhone;
    }

    public void setPersonalCellPhone(String personalCellPhone) {
        this.personalCellPhone = personalCellPhone;
    }

    public String getCustomField() {
        return customField;
    }

    public void setCustomField(String customField) {
        this.customField = customField;
    }

    public String getPrivilege() {
        return privilege;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getShortPinyin() {
        return shortPinyin;
    }

    public void setShortPinyin(String shortPinyin) {
        this.shortPinyin = shortPinyin;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    /**
     * Returns the boxed value; using it directly as a condition throws NullPointerException when
     * it was never set.
     */
    public Boolean getIsAllowLogin() {
        return isAllowLogin;
    }

    public void setIsAllowLogin(Boolean isAllowLogin) {
        this.isAllowLogin = isAllowLogin;
    }

    /**
     * Never null, unlike getIsAllowLogin; an unset value reads as false.
     */
    public boolean getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

}
