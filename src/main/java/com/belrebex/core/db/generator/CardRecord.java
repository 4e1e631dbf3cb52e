/*
 * Carries one card's data as a plain mutable bean with no logic. Either build it empty and fill it
 * through the setters, or pass every field at once to the full constructor. No getter or setter
 * checks or converts its value, so whatever is set, null included, is what is read back.
 */
package com.belrebex.core.db.generator;

/**
 * A recognised business card of the rolodex, keyed by its card id. content holds the card as JSON.
 */
public class CardRecord {

    /**
     * cardId is the full constructor's first argument, ahead of id, so positional callers must
     * keep that order.
     */
    private String cardId;
    /**
     * Boxed Long, so it stays null until set; unboxing a null into a long throws
     * NullPointerException.
     */
    private Long id;
    private String userId;
    private String name;
    private String org;
    private String orgName;
    private String company;
    /**
     * managerPerson is a Long while userId is a String, so the two cannot be compared without a
     * conversion.
     */
    private Long managerPerson;
    private String ecid;
    /**
     * Kept as an opaque String: the bean never parses or validates it, so malformed text is stored
     * and returned unchanged.
     */
    private String content;
    private String phoneNum;
    private String address;
    private String addressUrl;
    /**
     * Boxed Integer, null when unset; a caller that unboxes it, for example in a switch, must
     * check for null first.
     */
    private Integer type;
    private String account;
    private String headAddress;
    private String headImagePath;
    /**
     * createDate and updateDate are plain Strings, not date types, so no format is enforced and
     * nothing keeps updateDate at or after createDate.
     */
    private String createDate;
    private String updateDate;
    /**
     * remark and remarks are separate fields; setting one leaves the other untouched.
     */
    private String remark;
    private String remarks;
    /**
     * Boxed Boolean with three states: true, false, and null when never set.
     */
    private Boolean isEffective;

    public CardRecord() {
    }

    /**
     * Assigns all 22 fields in declaration order. Most parameters are Strings, so swapping two of
     * them still compiles; for example, name must be the fourth argument and org the fifth.
     */
    public CardRecord(String cardId, Long id, String userId, String name, String org, String orgName, String company, Long managerPerson, String ecid, String content, String phoneNum, String address, String addressUrl, Integer type, String account, String headAddress, String headImagePath, String createDate, String updateDate, String remark, String remarks, Boolean isEffective) {
        this.cardId = cardId;
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.org = org;
        this.orgName = orgName;
        this.company = company;
        this.managerPerson = managerPerson;
        this.ecid = ecid;
        this.content = content;
        this.phoneNum = phoneNum;
        this.address = address;
        this.addressUrl = addressUrl;
        this.type = type;
        this.account = account;
        this.headAddress = headAddress;
        this.headImagePath = headImagePath;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.remark = remark;
        this.remarks = remarks;
        this.isEffective = isEffective;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public Long getManagerPerson() {
        return managerPerson;
    }

    public void setManagerPerson(Long managerPerson) {
        this.managerPerson = managerPerson;
    }

    public String getEcid() {
        return ecid;
    }

    public void setEcid(String ecid) {
        this.ecid = ecid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressUrl() {
        return addressUrl;
    }

    public void setAddressUrl(String addressUrl) {
        this.addressUrl = addressUrl;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getHeadAddress() {
        return headAddress;
    }

    public void setHeadAddress(String headAddress) {
        this.headAddress = headAddress;
    }

    public String getHeadImagePath() {
        return headImagePath;
    }

    public void setHeadImagePath(String headImagePath) {
        this.headImagePath = headImagePath;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Returns the boxed value, so a bare if on it throws NullPointerException when it was never
     * set; comparing with Boolean.TRUE treats null as false.
     */
    public Boolean getIsEffective() {
        return isEffective;
    }

    public void setIsEffective(Boolean isEffective) {
        this.isEffective = isEffective;
    }

}
