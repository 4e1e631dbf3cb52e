/*
 * Holds one colleague's data as a mutable bean: ids, organisation, department, contact numbers,
 * several text fields, ordering, sex and two login flags. The 27-argument constructor sets every
 * field in declared order; the no-argument constructor leaves id and all Strings null, the numbers
 * zero and both flags false. No equality is defined, so two instances with the same uid remain
 * distinct in sets and maps.
 */
package com.belrebex.core.db.entity;

/**
 * A colleague of a shared (linked) organisation.
 */
public class ShareUser {

    /**
     * Boxed and nullable, and separate from uid; unboxing a null id throws NullPointerException.
     */
    private Long id;
    /**
     * A primitive long, unlike the String uid of CollectionEntity and RemarkEntity; matching
     * across them needs a conversion.
     */
    private long uid;
    private String name;
    private long orgId;
    private String orgName;
    /**
     * Holds a long that can be matched against ShareDepartment.departmentId; no reference to a
     * department object is kept.
     */
    private long departmentId;
    private String customField;
    private String email;
    private String fax;
    private String homePhone;
    /**
     * isAllowLogin and isLogin are independent flags; setting one never changes the other.
     */
    private boolean isAllowLogin;
    private String mobile;
    private String personalCellPhone;
    private String pinyin;
    private String privilege;
    private String remark;
    private int sequence;
    /**
     * Stores any int; no allowed set of values is checked here.
     */
    private int sex;
    /**
     * shortNum and shortNum2, like workPhone and workPhone2, are separate fields with no fallback
     * from one to the other.
     */
    private String shortNum;
    private String shortNum2;
    private String shortPinyin;
    private String title;
    private String virtualCellPhone;
    private String virtualCode;
    private String workPhone;
    private String workPhone2;
    private boolean isLogin;

    public ShareUser() {
    }

    /**
     * With 27 positional parameters and long runs of adjacent Strings (customField through
     * homePhone, mobile through remark, shortNum through workPhone2), plus the adjacent ints
     * sequence and sex, any swap of same-typed arguments compiles and stores values in the wrong
     * fields.
     */
    public ShareUser(Long id, long uid, String name, long orgId, String orgName, long departmentId, String customField, String email, String fax, String homePhone, boolean isAllowLogin, String mobile, String personalCellPhone, String pinyin, String privilege, String remark, int sequence, int sex, String shortNum, String shortNum2, String shortPinyin, String title, String virtualCellPhone, String virtualCode, String workPhone, String workPhone2, boolean isLogin) {
        this.id = id;
        this.uid = uid;
        this.name = name;
        this.orgId = orgId;
        this.orgName = orgName;
        this.departmentId = departmentId;
        this.customField = customField;
        this.email = email;
        this.fax = fax;
        this.homePhone = homePhone;
        this.isAllowLogin = isAllowLogin;
        this.mobile = mobile;
        this.personalCellPhone = personalCellPhone;
        this.pinyin = pinyin;
        this.privilege = privilege;
        this.remark = remark;
        this.sequence = sequence;
        this.sex = sex;
        this.shortNum = shortNum;
        this.shortNum2 = shortNum2;
        this.shortPinyin = shortPinyin;
        this.title = title;
        this.virtualCellPhone = virtualCellPhone;
        this.virtualCode = virtualCode;
        this.workPhone = workPhone;
        this.workPhone2 = workPhone2;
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

    /**
     * orgId and orgName are stored separately; changing one leaves the other unchanged.
     */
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

    public String getCustomField() {
        return customField;
    }

    public void setCustomField(String customField) {
        this.customField = customField;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    /**
     * The accessors keep the is from the field name, giving getIsAllowLogin and setIsAllowLogin;
     * isLogin follows the same pattern.
     */
    public boolean getIsAllowLogin() {
        return isAllowLogin;
    }

    public void setIsAllowLogin(boolean isAllowLogin) {
        this.isAllowLogin = isAllowLogin;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPersonalCellPhone() {
        return personalCellPhone;
    }

    public void setPersonalCellPhone(String personalCellPhone) {
        this.personalCellPhone = personalCellPhone;
    }

    /**
     * pinyin and shortPinyin are set independently; neither is computed from name here.
     */
    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * privilege is free text; this class does not interpret it or grant anything.
     */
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

    public int getSequence() {
        return sequence;
    }

    /**
     * Accepts any int; the class neither sorts by it nor keeps its values unique.
     */
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Stores the value as given, without a range check.
     */
    public void setSex(int sex) {
        this.sex = sex;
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

    public String getShortPinyin() {
        return shortPinyin;
    }

    public void setShortPinyin(String shortPinyin) {
        this.shortPinyin = shortPinyin;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    /**
     * Returns false for an instance built with the no-argument constructor until setIsLogin(true)
     * is called.
     */
    public boolean getIsLogin() {
        return isLogin;
    }

    /**
     * Only changes the in-memory flag; isAllowLogin is left as it was.
     */
    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

}
