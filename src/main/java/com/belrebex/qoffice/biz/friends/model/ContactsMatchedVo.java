/*
 * Carries one phone contact through friend matching. It is built from a phone Contacts by
 * convertFromContacts, stored and restored through ContactMatchedEntity, and turned back into a
 * Contacts by toContacts. The server result fills uid and type through the setters. compareTo
 * orders rows by the sort key inherited from BaseContacts.
 */
package com.belrebex.qoffice.biz.friends.model;

import com.belrebex.component.util.pinyin.NamePinyinUnit;
import com.belrebex.component.util.pinyin.NameUtils;
import com.belrebex.core.db.generator.ContactMatchedEntity;
import com.belrebex.qoffice.biz.contacts.addressbook.library.data.BaseContacts;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.friends.data.FriendStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * A phone contact matched against the app's users. type: 0 not a user, 1 an activated user, 2
 * registered but not activated. mobile is the contact's number and md5Mobile its MD5 as sent to
 * the server; the stored row keeps the number as mobile and the MD5 as contactMobile. The search
 * fields are filled while the friends search filters the list.
 */
public class ContactsMatchedVo extends BaseContacts {

    private String uid;
    private String name;
    private String mobile;
    private String md5Mobile;
    private int type;
    private FriendStatus state;

    private List<NamePinyinUnit> namePinyinUnits = new ArrayList<>();
    private Contacts.SearchType searchType = Contacts.SearchType.NULL;
    /**
     * Final and reused: setMatchKeywords empties and refills this same buffer, so a reference from
     * getMatchKeywords sees the new text.
     */
    private final StringBuffer matchKeywords = new StringBuffer();
    /**
     * -1 means no match position has been set.
     */
    private int matchStartIndex = -1;

    /**
     * Sets only name, mobile and md5Mobile. uid, type and state keep their current values, which
     * are null, 0 and null on a new object. Returns this for chaining.
     */
    public ContactsMatchedVo convertFromContacts(Contacts contacts, String md5Mobile) {
        this.name = contacts.getName();
        this.mobile = contacts.getPhoneNumber();
        this.md5Mobile = md5Mobile;
        return this;
    }

    /**
     * Only the name and the number are copied back. uid, type, state and the MD5 are dropped.
     */
    public Contacts toContacts() {
        Contacts contacts = new Contacts();
        contacts.setName(name);
        contacts.setPhoneNumber(mobile);
        return contacts;
    }

    /**
     * name and state are not in the entity, so they keep their current values. On a new object the
     * name stays null, and getPinyin then receives null.
     */
    public void dbToConvert(ContactMatchedEntity entity) {
        this.mobile = entity.getMobile();
        this.md5Mobile = entity.getContactMobile();
        this.uid = entity.getUid();
        this.type = entity.getType();
    }

    public ContactMatchedEntity convertToDb() {
        ContactMatchedEntity entity = new ContactMatchedEntity();
        entity.setMobile(mobile);
        entity.setContactMobile(md5Mobile);
        entity.setUid(uid);
        entity.setType(type);
        return entity;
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

    public String getMobile() {
        return mobile;
    }

    public String getMd5Mobile() {
        return md5Mobile;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setState(FriendStatus state) {
        this.state = state;
    }

    /**
     * Computed from name on every call, not cached.
     */
    public String getPinyin() {
        return NameUtils.getPinyin(name);
    }

    public List<NamePinyinUnit> getNamePinyinUnits() {
        return namePinyinUnits;
    }

    public void setNamePinyinUnits(List<NamePinyinUnit> namePinyinUnits) {
        this.namePinyinUnits = namePinyinUnits;
    }

    public Contacts.SearchType getSearchType() {
        return searchType;
    }

    public void setSearchType(Contacts.SearchType searchType) {
        this.searchType = searchType;
    }

    public StringBuffer getMatchKeywords() {
        return matchKeywords;
    }

    public void setMatchKeywords(String keywords) {
        // Clears the buffer first so old keywords don't remain. StringBuffer.append(null) would
        // add the text "null".
        matchKeywords.delete(0, matchKeywords.length());
        matchKeywords.append(keywords);
    }

    public void setMatchStartIndex(int matchStartIndex) {
        this.matchStartIndex = matchStartIndex;
    }

    /**
     * If other or its key is null, this sorts after it (1). If only this key is null, this sorts
     * first (-1). Otherwise the keys' natural order decides.
     */
    @Override
    public int compareTo(BaseContacts other) {
        if (other == null || other.getItemSortKey() == null) {
            return 1;
        }
        if (getItemSortKey() == null) {
            return -1;
        }
        return getItemSortKey().compareTo(other.getItemSortKey());
    }
}
