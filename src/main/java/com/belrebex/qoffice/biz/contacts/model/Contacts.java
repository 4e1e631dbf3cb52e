/*
 * Holds an address-book entry together with match state that a search writes and a list reads. The
 * constructors do not reset that state; it changes only when the setters are called again. equals
 * and hashCode use only name and number, ignoring email, pinyin units and match state, so a
 * HashSet folds entries that share name and number into one.
 */
package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.component.util.pinyin.NamePinyinUnit;
import com.belrebex.qoffice.biz.contacts.addressbook.library.data.BaseContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the phone's address book (name, number, email) with the state a search leaves on
 * it: whether the name or the number matched, the matched text and where it starts. Two entries
 * are equal when name and number are.
 */
public class Contacts extends BaseContacts {
    public enum SearchType {
        NULL, Name, Number
    }

    private String name;
    private String phoneNumber;
    private String email;
    /**
     * Returned live by getNamePinyinUnits and has no setter, so callers fill it in place.
     */
    private List<NamePinyinUnit> mNamePinyinUnits = new ArrayList<>();
    /**
     * NULL here and -1 in mMatchStartIndex mean that no match has been recorded.
     */
    private SearchType mSearchType = SearchType.NULL;
    /**
     * Final and reused: setMatchKeywords clears and refills it, so a reference taken from
     * getMatchKeywords sees later changes.
     */
    private final StringBuffer mMatchKeywords = new StringBuffer();
    private int mMatchStartIndex = -1;

    public Contacts() {
    }

    public Contacts(String name, String phoneNumber, String email) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public List<NamePinyinUnit> getNamePinyinUnits() {
        return mNamePinyinUnits;
    }

    public SearchType getSearchType() {
        return mSearchType;
    }

    public void setSearchType(SearchType searchType) {
        mSearchType = searchType;
    }

    public StringBuffer getMatchKeywords() {
        return mMatchKeywords;
    }

    public void setMatchKeywords(String matchKeywords) {
        mMatchKeywords.delete(0, mMatchKeywords.length());
        // Appending a null String adds the text "null".
        mMatchKeywords.append(matchKeywords);
    }

    public int getMatchStartIndex() {
        return mMatchStartIndex;
    }

    public void setMatchStartIndex(int matchStartIndex) {
        mMatchStartIndex = matchStartIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Contacts)) return false;
        Contacts other = (Contacts) o;
        return (name == null ? other.name == null : name.equals(other.name))
                && (phoneNumber == null ? other.phoneNumber == null : phoneNumber.equals(other.phoneNumber));
    }

    @Override
    public int hashCode() {
        // Combines the two fields' hashes so that equal entries hash alike; either field may be
        // null. Example: a null name and a null number give 0.
        return 31 * (name == null ? 0 : name.hashCode()) + (phoneNumber == null ? 0 : phoneNumber.hashCode());
    }
}
