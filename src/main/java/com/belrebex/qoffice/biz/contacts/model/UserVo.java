/*
 * Holds one contact person and copies it between many sources. These are the two local database
 * entities, the network User with its organization, phone-book contacts, friends, matched contacts
 * and business-card records. Each setFrom method overwrites only the fields its source has and
 * returns this for chaining, so the other fields keep their values. Identity is the uid when
 * either side has a positive one, otherwise a non-empty matching mobile, and hashCode follows the
 * same rule. Sorting uses pinyin, and only part of the fields cross an Android Parcel.
 */
package com.belrebex.qoffice.biz.contacts.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.pinyin.NamePinyinUnit;
import com.belrebex.core.db.entity.ShareUser;
import com.belrebex.core.db.generator.CardRecord;
import com.belrebex.core.db.generator.ContactEntity;
import com.belrebex.protocol.contacts.OrgVo;
import com.belrebex.protocol.contacts.User;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.qoffice.biz.friends.model.Friend;
import com.belrebex.qoffice.biz.rolodex.index.RolodexSearchInfo;
import com.belrebex.qoffice.biz.rolodex.model.RolodexInfoVo;

import java.util.ArrayList;
import java.util.List;

public class UserVo implements Parcelable, Comparable<UserVo> {

    @Expose
    public long uid;
    @Expose
    public String mobile;
    @Expose
    public String name;

    public String pinyin;

    public String shortPinyin;

    public String title;

    public long departmentId;

    public int sequence;

    public String customField;

    public String privilege;

    public String email;

    public String homePhone;

    public String workPhone;

    public String workPhone2;

    public String fax;

    public String shortNum;

    public String shortNum2;

    public int sex;

    @Expose
    public String virtualCellPhone;
    @Expose
    public boolean isLogin;
    @Expose
    public String virtualCode;

    public String remark;
    @Expose
    public long orgId;
    @Expose
    public String orgName;
    public String personalCellPhone;

    public String departName;

    public boolean isAllowLogin;

    /**
     * Set to CARD by the two business-card setters; otherwise it stays null unless setSearchType
     * is called. It is not parcelled.
     */
    private SearchType searchType;

    public boolean isSelectByBranch;

    /**
     * Created lazily by getNamePinyinUnits and not parcelled.
     */
    private List<NamePinyinUnit> namePinyinUnits;


    public enum SearchType {
        User, Department, CARD
    }

    public UserVo() {

    }

    /**
     * Long.parseLong throws NumberFormatException if the friend's uid is not decimal text. The
     * friend's short pinyin goes into pinyin, so compareTo orders such users by it.
     */
    public UserVo(Friend friend) {
        uid = Long.parseLong(friend.getUid());
        name = friend.getName();
        mobile = friend.getMobile();
        pinyin = friend.getShortPinyin();
    }

    /**
     * Overwrites every persisted field from the entity. searchType, departName, isSelectByBranch
     * and the pinyin units keep their current values.
     */
    public UserVo setFromDb(ContactEntity dbEntity) {
        uid = dbEntity.getUid();
        name = dbEntity.getName();
        orgId = dbEntity.getOrgId();
        departmentId = dbEntity.getDepartmentId();
        customField = dbEntity.getCustomField();
        email = dbEntity.getEmail();
        fax = dbEntity.getFax();
        homePhone = dbEntity.getHomePhone();
        isAllowLogin = dbEntity.getIsAllowLogin();
        mobile = dbEntity.getMobile();
        personalCellPhone = dbEntity.getPersonalCellPhone();
        pinyin = dbEntity.getPinyin();
        privilege = dbEntity.getPrivilege();
        remark = dbEntity.getRemark();
        sequence = dbEntity.getSequence();
        sex = dbEntity.getSex();
        shortNum = dbEntity.getShortNum();
        shortNum2 = dbEntity.getShortNum2();
        shortPinyin = dbEntity.getShortPinyin();
        title = dbEntity.getTitle();
        virtualCellPhone = dbEntity.getVirtualCellPhone();
        virtualCode = dbEntity.getVirtualCode();
        workPhone = dbEntity.getWorkPhone();
        workPhone2 = dbEntity.getWorkPhone2();
        orgName = dbEntity.getOrgName();
        isLogin = dbEntity.getIsLogin();
        return this;
    }

    public UserVo setFromDb(ShareUser dbEntity) {
        uid = dbEntity.getUid();
        name = dbEntity.getName();
        orgId = dbEntity.getOrgId();
        departmentId = dbEntity.getDepartmentId();
        customField = dbEntity.getCustomField();
        email = dbEntity.getEmail();
        fax = dbEntity.getFax();
        homePhone = dbEntity.getHomePhone();
        isAllowLogin = dbEntity.getIsAllowLogin();
        mobile = dbEntity.getMobile();
        personalCellPhone = dbEntity.getPersonalCellPhone();
        pinyin = dbEntity.getPinyin();
        privilege = dbEntity.getPrivilege();
        remark = dbEntity.getRemark();
        sequence = dbEntity.getSequence();
        sex = dbEntity.getSex();
        shortNum = dbEntity.getShortNum();
        shortNum2 = dbEntity.getShortNum2();
        shortPinyin = dbEntity.getShortPinyin();
        title = dbEntity.getTitle();
        virtualCellPhone = dbEntity.getVirtualCellPhone();
        virtualCode = dbEntity.getVirtualCode();
        workPhone = dbEntity.getWorkPhone();
        workPhone2 = dbEntity.getWorkPhone2();
        orgName = dbEntity.getOrgName();
        isLogin = dbEntity.getIsLogin();
        return this;
    }

    /**
     * Builds a fresh entity on each call over the same field set that setFromDb reads.
     */
    public ContactEntity getFromDb() {
        ContactEntity dbEntity = new ContactEntity();
        dbEntity.setCustomField(customField);
        dbEntity.setEmail(email);
        dbEntity.setFax(fax);
        dbEntity.setHomePhone(homePhone);
        dbEntity.setIsAllowLogin(Boolean.valueOf(isAllowLogin));
        dbEntity.setMobile(mobile);
        dbEntity.setName(name);
        dbEntity.setPersonalCellPhone(personalCellPhone);
        dbEntity.setPinyin(pinyin);
        dbEntity.setPrivilege(privilege);
        dbEntity.setRemark(remark);
        dbEntity.setSequence(Integer.valueOf(sequence));
        dbEntity.setSex(Integer.valueOf(sex));
        dbEntity.setShortNum(shortNum);
        dbEntity.setShortNum2(shortNum2);
        dbEntity.setShortPinyin(shortPinyin);
        dbEntity.setTitle(title);
        dbEntity.setUid(uid);
        dbEntity.setOrgId(orgId);
        dbEntity.setDepartmentId(departmentId);

        dbEntity.setVirtualCellPhone(virtualCellPhone);
        dbEntity.setVirtualCode(virtualCode);
        dbEntity.setWorkPhone(workPhone);
        dbEntity.setWorkPhone2(workPhone2);
        dbEntity.setOrgName(orgName);
        dbEntity.setIsLogin(isLogin);
        return dbEntity;
    }

    public ShareUser getShareUserFromDb() {
        ShareUser dbEntity = new ShareUser();
        dbEntity.setCustomField(customField);
        dbEntity.setEmail(email);
        dbEntity.setFax(fax);
        dbEntity.setHomePhone(homePhone);
        dbEntity.setIsAllowLogin(isAllowLogin);
        dbEntity.setMobile(mobile);
        dbEntity.setName(name);
        dbEntity.setPersonalCellPhone(personalCellPhone);
        dbEntity.setPinyin(pinyin);
        dbEntity.setPrivilege(privilege);
        dbEntity.setRemark(remark);
        dbEntity.setSequence(sequence);
        dbEntity.setSex(sex);
        dbEntity.setShortNum(shortNum);
        dbEntity.setShortNum2(shortNum2);
        dbEntity.setShortPinyin(shortPinyin);
        dbEntity.setTitle(title);
        dbEntity.setUid(uid);
        dbEntity.setOrgId(orgId);
        dbEntity.setDepartmentId(departmentId);
        dbEntity.setVirtualCellPhone(virtualCellPhone);
        dbEntity.setVirtualCode(virtualCode);
        dbEntity.setWorkPhone(workPhone);
        dbEntity.setWorkPhone2(workPhone2);
        dbEntity.setOrgName(orgName);
        dbEntity.setIsLogin(isLogin);
        return dbEntity;
    }


    /**
     * orgId and orgName come from orgVo and everything else from user. isLogin takes the user's
     * getIsActive value.
     */
    public UserVo setFromNet(OrgVo orgVo, User user) {
        customField = user.getCustomField();
        departmentId = user.getDepartmentId();
        email = user.getEmail();
        fax = user.getFax();
        homePhone = user.getHomePhone();
        isAllowLogin = user.getIsAllowLogin();
        mobile = user.getMobile();
        name = user.getName();
        personalCellPhone = user.getPersonalCellPhone();
        pinyin = user.getPinyin();
        privilege = user.getPrivilege();
        remark = user.getRemark();
        sequence = user.getSequence();
        sex = user.getSex();
        shortNum = user.getShortNum();
        shortNum2 = user.getShortNum2();
        shortPinyin = user.getShortPinyin();
        title = user.getTitle();
        uid = user.getUid();
        orgId = orgVo.getId();
        orgName = orgVo.getName();
        departmentId = user.getDepartmentId();
        virtualCellPhone = user.getVirtualCellPhone();
        virtualCode = user.getVirtualCode();
        workPhone = user.getWorkPhone();
        workPhone2 = user.getWorkPhone2();
        isLogin = user.getIsActive();
        return this;
    }

    /**
     * Changes only name, mobile and email, with mobile passed through DensityUtil.formatMobile
     * first. uid keeps its value, so while it is not positive, equals matches this user by mobile.
     */
    public UserVo setFromContacts(Contacts contacts) {
        name = contacts.getName();
        mobile = DensityUtil.formatMobile(contacts.getPhoneNumber());
        email = contacts.getEmail();
        return this;
    }

    public UserVo setFromFriend(Friend friend) {
        uid = Long.parseLong(friend.getUid());
        name = friend.getName();
        mobile = friend.getMobile();
        return this;
    }

    public UserVo setFromMatch(ContactsMatchedVo friend) {
        uid = Long.parseLong(friend.getUid());
        name = friend.getName();
        mobile = friend.getMobile();
        return this;
    }

    /**
     * Builds a RolodexInfoVo to pick the first number and first email. Name and orgName come from
     * the search info, the head address is stored in remark, and the user is marked as CARD.
     */
    public UserVo setFromRolodex(RolodexSearchInfo searchInfo) {
        CardRecord rolodexInfo = searchInfo.getCardRecord();
        RolodexInfoVo vo = new RolodexInfoVo(rolodexInfo);
        name = searchInfo.getName();
        mobile = vo.getFirstNumber();
        email = vo.getFirstEmail();
        orgName = searchInfo.getOrgName();
        remark = vo.getHeadAddress();
        searchType = SearchType.CARD;

        return this;
    }

    /**
     * Works like setFromRolodex, but reads name, organization and remark straight from the record.
     */
    public UserVo setFromRolodexInfo(CardRecord rolodexInfo) {
        RolodexInfoVo vo = new RolodexInfoVo(rolodexInfo);
        name = rolodexInfo.getName();
        mobile = vo.getFirstNumber();
        orgName = rolodexInfo.getOrgName();
        remark = rolodexInfo.getRemark();
        email = vo.getFirstEmail();
        searchType = SearchType.CARD;
        return this;
    }

    /**
     * Returns a new AdminInfo filled from uid (as decimal text), name and mobile; this object is
     * not changed.
     */
    public AdminInfo setAdminInfo() {
        AdminInfo adminInfo = new AdminInfo();
        adminInfo.setMobile(mobile);
        adminInfo.setUid(String.valueOf(uid));
        adminInfo.setUserName(name);
        return adminInfo;
    }

    public void setNamePinyinUnits(List<NamePinyinUnit> namePinyinUnits) {
        this.namePinyinUnits = namePinyinUnits;
    }

    /**
     * Created empty on the first call, so callers can add to the result directly; a null set later
     * is replaced again.
     */
    public List<NamePinyinUnit> getNamePinyinUnits() {
        if (namePinyinUnits == null) {
            namePinyinUnits = new ArrayList<>();
        }
        return namePinyinUnits;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UserVo) {
            UserVo vo = (UserVo) o;
            // A positive uid on either side decides the result, so uid 7 against uid 0 is unequal
            // even when the mobiles match.
            if (vo.uid > 0 || uid > 0) {
                return vo.uid == uid;
            } else {
                // When neither uid is positive, both mobiles must be non-empty and equal, so two
                // users with null mobiles are not equal.
                return !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(vo.mobile) && mobile.equals(vo.mobile);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: a positive uid hashes from its folded halves, otherwise mobile is
        // hashed, and a null mobile hashes to 0.
        if (uid > 0) {
            return (int) (uid ^ (uid >>> 32));
        }
        return mobile == null ? 0 : mobile.hashCode();
    }

    /**
     * Orders by pinyin string, so "li" sorts before "wang". A null argument, or a null pinyin on
     * the argument alone, returns 1; two null pinyins compare as 0. A null pinyin on this alone
     * returns -1.
     */
    @Override
    public int compareTo(UserVo another) {
        if (another == null || another.pinyin == null) {
            return another != null && pinyin == null ? 0 : 1;
        }

        if (pinyin == null) {
            return -1;
        }
        return pinyin.compareTo(another.pinyin);
    }

    public SearchType getSearchType() {
        return searchType;
    }

    public void setSearchType(SearchType searchType) {
        this.searchType = searchType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(mobile);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(virtualCellPhone);
        dest.writeInt(isLogin ? 1 : 0);
        dest.writeString(virtualCode);
        dest.writeLong(orgId);
        dest.writeString(orgName);
    }

    /**
     * Must read in exactly the order writeToParcel writes; any mismatch shifts every later value.
     */
    protected UserVo(Parcel in) {
        uid = in.readLong();
        mobile = in.readString();
        name = in.readString();
        email = in.readString();
        virtualCellPhone = in.readString();
        isLogin = in.readInt() == 1 ? true : false;
        virtualCode = in.readString();
        orgId = in.readLong();
        orgName = in.readString();
    }

    public static final Creator<UserVo> CREATOR = new Creator<UserVo>() {
        @Override
        public UserVo createFromParcel(Parcel in) {
            return new UserVo(in);
        }

        @Override
        public UserVo[] newArray(int size) {
            return new UserVo[size];
        }
    };
}
