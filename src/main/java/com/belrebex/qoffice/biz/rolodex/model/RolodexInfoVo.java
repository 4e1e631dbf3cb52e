/*
 * Carries one card as a Serializable object: scalar fields copied from a CardRecord plus six lists
 * of items parsed from its content string. setFromDb has the repository fill the record from its
 * JSON content, copies the fields and then parses one list for each type code from 1 to 6.
 * getListByType maps those codes to the lists, and getFirstNumber and getFirstEmail read through
 * it. getRolodexForNet packs name, remarks and the lists into a RolodexEditInfo, and
 * RolodexInfoFromDb turns the object back into a CardRecord through CardUtil. The lists are set
 * only by setFromDb and the list setters, so the other constructors leave them null.
 */
package com.belrebex.qoffice.biz.rolodex.model;

import com.belrebex.component.BaseApplication;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.CardRecord;
import com.belrebex.qoffice.biz.rolodex.entity.RolodexEditInfo;
import com.belrebex.qoffice.biz.rolodex.util.CardUtil;

import java.io.Serializable;
import java.util.List;

public class RolodexInfoVo implements Serializable {
    /**
     * Stays null unless it is set by a constructor, setFromDb or setId.
     */
    private Long id;
    private String userId;
    private String name;
    private String org;
    private Long managerPerson;
    private String ecid;
    private String content;
    private String cardId;
    private String phoneNum;
    private String address;
    private Integer type;
    private String account;
    private String headAddress;
    private String createDate;
    private String updateDate;
    private String remarks;
    private Boolean isEffective;
    private String headImagePath;
    //名片项列表
    private List<RolodexItemVo> phoneList;          //电话列表
    private List<RolodexItemVo> addressList;        //地址列表
    private List<RolodexItemVo> emailList;          //email列表
    private List<RolodexItemVo> socialList;         //社交信息
    private List<RolodexItemVo> companyList;        //公司列表
    private List<RolodexItemVo> urlList;            //URL列表

    public RolodexInfoVo() {
        super();
    }

    /**
     * Builds the object directly from a stored record, including its parsed item lists.
     */
    public RolodexInfoVo(CardRecord cardRecord) {
        setFromDb(cardRecord);
    }

    /**
     * Sets only the id; the item lists stay null, which getFirstNumber and getFirstEmail treat as
     * empty.
     */
    public RolodexInfoVo(Long id) {
        super();
        this.id = id;
    }

    /**
     * Sets the scalar fields only; the six item lists stay null and content is not parsed.
     */
    public RolodexInfoVo(Long id, String userId, String name, String org, Long managerPerson,
                         String ecid, String content, String cardId, String phoneNum,
                         String address, Integer type, String account, String headAddress,
                         String createDate, String updateDate, String remarks, Boolean isEffective, String headImagePath) {
        super();
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.org = org;
        this.managerPerson = managerPerson;
        this.ecid = ecid;
        this.content = content;
        this.cardId = cardId;
        this.phoneNum = phoneNum;
        this.address = address;
        this.type = type;
        this.account = account;
        this.headAddress = headAddress;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.remarks = remarks;
        this.isEffective = isEffective;
        this.headImagePath = headImagePath;
    }

    /**
     * Refills every scalar field and all six lists from the record, overwriting whatever this
     * object held before.
     */
    public void setFromDb(CardRecord cardRecord) {
        // 读取名片项
        cardRecord = DbManager.getInstance().getRolodexRepository().fillRolodexFromJson(cardRecord.getContent(), cardRecord);
        // From here on, cardRecord is the record returned by fillRolodexFromJson, so each field is
        // read from that record rather than from the argument.
        this.id = cardRecord.getId();
        this.userId = cardRecord.getUserId();
        this.name = cardRecord.getName();
        // The record's company is stored as org, and its remark is stored as remarks.
        this.org = cardRecord.getCompany();
        this.managerPerson = cardRecord.getManagerPerson();
        this.ecid = cardRecord.getEcid();
        this.content = cardRecord.getContent();
        this.cardId = cardRecord.getCardId();
        this.phoneNum = cardRecord.getPhoneNum();
        this.address = cardRecord.getAddress();
        this.type = cardRecord.getType();
        this.account = cardRecord.getAccount();
        this.headAddress = cardRecord.getHeadAddress();
        this.createDate = cardRecord.getCreateDate();
        this.updateDate = cardRecord.getUpdateDate();
        this.remarks = cardRecord.getRemark();
        this.isEffective = cardRecord.getIsEffective();
        this.headImagePath = cardRecord.getHeadImagePath();

        // item types: 1 phone, 2 email, 3 company, 4 address, 5 url, 6 social
        this.phoneList = CardUtil.parseItems(BaseApplication.getInstance(), 1,
                this.content);
        // Each parse scans the same content string copied above for one type code, so the string
        // is parsed six times.
        this.emailList = CardUtil.parseItems(BaseApplication.getInstance(), 2,
                this.content);
        this.companyList = CardUtil.parseItems(BaseApplication.getInstance(),
                3, this.content);
        this.addressList = CardUtil.parseItems(BaseApplication.getInstance(),
                4, this.content);
        this.urlList = CardUtil.parseItems(BaseApplication.getInstance(), 5,
                this.content);
        this.socialList = CardUtil.parseItems(BaseApplication.getInstance(),
                6, this.content);
    }

    /**
     * Returns the value of the first phone item, or "" when the list is null or empty, for example
     * on an object built with only an id.
     */
    public String getFirstNumber() {
        List<RolodexItemVo> list = getListByType(1);
        if (list == null || list.size() <= 0) {
            return "";
        }
        return list.get(0).getValue();
    }

    /**
     * Follows the same rule as getFirstNumber, using type 2.
     */
    public String getFirstEmail() {
        List<RolodexItemVo> list = getListByType(2);
        if (list == null || list.size() <= 0) {
            return "";
        }
        return list.get(0).getValue();
    }

    /**
     * Returns the list field itself, not a copy, so changes to the returned list change this
     * object; unknown codes such as 0 or 7 return null.
     */
    public List<RolodexItemVo> getListByType(int type) {
        List<RolodexItemVo> list;
        switch (type) {
            case 4:
                list = addressList;
                break;
            case 3:
                list = companyList;
                break;
            case 2:
                list = emailList;
                break;
            case 6:
                list = socialList;
                break;
            case 1:
                list = phoneList;
                break;
            case 5:
                list = urlList;
                break;
            default:
                list = null;
        }
        return list;
    }

    /**
     * Converts this object into a CardRecord through CardUtil.toCardRecord.
     */
    public CardRecord RolodexInfoFromDb() {
        return CardUtil.toCardRecord(this);
    }

    /**
     * Builds the edit payload from name, remarks and the six item lists, keyed by the same type
     * codes that getListByType uses; other fields such as id and org are not copied.
     */
    public RolodexEditInfo getRolodexForNet() {
        RolodexEditInfo rolodexEditInfo = new RolodexEditInfo();
        rolodexEditInfo.setName(name);
        rolodexEditInfo.setRemark(remarks);
        rolodexEditInfo.setItems(1, phoneList);
        rolodexEditInfo.setItems(4, addressList);
        rolodexEditInfo.setItems(3, companyList);
        rolodexEditInfo.setItems(2, emailList);
        rolodexEditInfo.setItems(6, socialList);
        rolodexEditInfo.setItems(5, urlList);
        return rolodexEditInfo;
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

    /**
     * Does not parse the item lists again, so after this call the lists can differ from content.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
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

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public Boolean getIsEffective() {
        return isEffective;
    }

    public void setIsEffective(Boolean isEffective) {
        this.isEffective = isEffective;
    }

    public String getHeadImagePath() {
        return headImagePath;
    }

    public void setHeadImagePath(String headImagePath) {
        this.headImagePath = headImagePath;
    }

    public List<RolodexItemVo> getPhoneList() {
        return phoneList;
    }

    /**
     * Replaces the list only; content is left unchanged.
     */
    public void setPhoneList(List<RolodexItemVo> phoneList) {
        this.phoneList = phoneList;
    }

    public List<RolodexItemVo> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<RolodexItemVo> addressList) {
        this.addressList = addressList;
    }

    public List<RolodexItemVo> getEmailList() {
        return emailList;
    }

    public void setEmailList(List<RolodexItemVo> emailList) {
        this.emailList = emailList;
    }

    public List<RolodexItemVo> getSocialList() {
        return socialList;
    }

    public void setSocialList(List<RolodexItemVo> socialList) {
        this.socialList = socialList;
    }

    public List<RolodexItemVo> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(List<RolodexItemVo> companyList) {
        this.companyList = companyList;
    }

    public List<RolodexItemVo> getUrlList() {
        return urlList;
    }

    /**
     * As with the other list setters, null is accepted and is then returned by getListByType(5).
     */
    public void setUrlList(List<RolodexItemVo> urlList) {
        this.urlList = urlList;
    }

}
