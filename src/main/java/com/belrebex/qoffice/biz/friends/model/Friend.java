/*
 * A contact entry that carries a friend's identity fields together with search-match state: pinyin
 * units, search type, matched keywords and match start index. Equality and hashing use uid alone.
 * Ordering follows the BaseContacts item sort key, with '#' keys placed last.
 */
package com.belrebex.qoffice.biz.friends.model;

import com.belrebex.component.util.pinyin.NamePinyinUnit;
import com.belrebex.qoffice.biz.contacts.addressbook.library.data.BaseContacts;
import com.belrebex.qoffice.biz.contacts.model.Contacts;

import java.util.ArrayList;
import java.util.List;

public class Friend extends BaseContacts{
    private String uid;
    private String name;
    private String mobile;
    private String remark;
    private String pinyin;
    private String shortPinyin;
    private Long modifyTime;

    private List<NamePinyinUnit> mNamePinyinUnits;
    private Contacts.SearchType mSearchType;
    private StringBuffer mMatchKeywords;
    private int mMatchStartIndex;

    /**
     * Starts with no pinyin units, search type NULL, an empty keyword buffer and match start index
     * -1. The full constructor inherits these through this().
     */
    public Friend(){
        setNamePinyinUnits(new ArrayList<NamePinyinUnit>());
        setSearchType(Contacts.SearchType.NULL);
        mMatchKeywords = new StringBuffer();
        mMatchKeywords.delete(0, mMatchKeywords.length());
        setMatchStartIndex(-1);
    }

    /**
     * Chains to this() so the search-match fields get their defaults first; the id argument
     * becomes uid.
     */
    public Friend(final String id, final String name, final String mobile, final String remark,
                  final String pinyin, final String shortPinyin, final Long modifyTime){
        this();
        this.uid = id;
        this.name = name;
        this.mobile = mobile;
        this.remark = remark;
        this.pinyin = pinyin;
        this.shortPinyin = shortPinyin;
        this.modifyTime = modifyTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public Long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public List<NamePinyinUnit> getNamePinyinUnits() {
        return mNamePinyinUnits;
    }

    public void setNamePinyinUnits(List<NamePinyinUnit> nameUnits) {
        this.mNamePinyinUnits = nameUnits;
    }

    public Contacts.SearchType getSearchType() {
        return mSearchType;
    }

    public void setSearchType(Contacts.SearchType searchType) {
        this.mSearchType = searchType;
    }

    /**
     * Returns the live buffer, not a copy. setMatchKeywords and clearMatchKeywords change it in
     * place, so a held reference sees later changes.
     */
    public StringBuffer getMatchKeywords() {
        return mMatchKeywords;
    }

    public void setMatchKeywords(String matchKeywords) {
        mMatchKeywords.delete(0, mMatchKeywords.length());
        mMatchKeywords.append(matchKeywords);
    }

    public void clearMatchKeywords() {
        mMatchKeywords.delete(0, mMatchKeywords.length());
    }

    public void setMatchStartIndex(int matchStartIndex) {
        this.mMatchStartIndex = matchStartIndex;
    }



    /**
     * Two friends are equal when their uids match, including when both are null. Name, mobile and
     * the other fields are ignored. Because getClass is compared, a subclass instance never equals
     * a plain Friend.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Friend friend = (Friend) o;

        return !(uid != null ? !uid.equals(friend.uid) : friend.uid != null);

    }

    /**
     * Consistent with equals: derived from uid only, and 0 when uid is null.
     */
    @Override
    public int hashCode() {
        return uid != null ? uid.hashCode() : 0;
    }


    /**
     * A null other or a null other key returns 1, which puts this after it; a null own key then
     * returns -1. When exactly one key starts with '#', that key goes last, so "#Z" against "A"
     * gives 1. Two '#' keys, or two keys without '#', fall through to plain String comparison.
     */
    @Override
    public int compareTo(BaseContacts friend) {
        if (friend == null || friend.getItemSortKey() == null) return 1;
        else if (getItemSortKey() == null) {
            return -1;
        }
        // keys starting with '#' sort after all others
        if (getItemSortKey().charAt(0) == '#') {
            if (friend.getItemSortKey().charAt(0) != '#') {
                return 1;
            }
        } else if (friend.getItemSortKey().charAt(0) == '#') {
            if (getItemSortKey().charAt(0) != '#') {
                return -1;
            }
        }
        return getItemSortKey().compareTo(friend.getItemSortKey());
    }
}
