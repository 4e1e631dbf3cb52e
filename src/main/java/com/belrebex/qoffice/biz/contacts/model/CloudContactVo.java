/*
 * Holds one cloud address-book contact and converts it to and from the database entity. In the
 * entity, the phone-number and email lists are stored as JSON array strings that Gson produces and
 * parses. It also carries a sortKey and a lazily created list of NamePinyinUnit objects. A static
 * helper joins a string list with a separator.
 */
package com.belrebex.qoffice.biz.contacts.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.pinyin.NamePinyinUnit;
import com.belrebex.core.db.generator.ContactDbEntity;
import com.belrebex.qoffice.biz.contacts.addressbook.library.data.BaseContacts;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CloudContactVo extends BaseContacts implements Serializable {
    public long contactId;
    public String sortKey;
    public boolean isSelected;
    public String name;
    public List<String> number;
    public List<String> email;
    public String location;
    public String company;
    public String job;

    private List<NamePinyinUnit> mNamePinyinUnits;

    public CloudContactVo() {

    }

    public CloudContactVo(long contactId, String name, List<String> number, List<String> email, String location, String company, String job, String sortKey) {
        this.contactId = contactId;
        this.name = name;
        this.number = number;
        this.email = email;
        this.location = location;
        this.company = company;
        this.job = job;
        this.sortKey = sortKey;
    }

    /**
     * Parses the stored number and email JSON back into lists, so a stored value like ["a","b"]
     * becomes a two-element list.
     */
    public CloudContactVo(ContactDbEntity dbEntity) {
        Gson gson = new Gson();
        contactId = dbEntity.getContactId();
        name = dbEntity.getName();
        number = gson.fromJson(dbEntity.getNumber(), new TypeToken<List<String>>() {
        }.getType());
        email = gson.fromJson(dbEntity.getEmail(), new TypeToken<List<String>>() {
        }.getType());
        location = dbEntity.getLocation();
        company = dbEntity.getCompany();
        job = dbEntity.getJob();
        sortKey = dbEntity.getSortKey();
    }

    public ContactDbEntity getDbEntity() {
        Gson gson = new Gson();
        ContactDbEntity dbEntity = new ContactDbEntity();
        dbEntity.setContactId(contactId);
        dbEntity.setName(name);
        // A null list is left unset on the entity rather than written out as JSON.
        if (number != null) {
            dbEntity.setNumber(gson.toJson(number));
        }
        if (email != null) {
            dbEntity.setEmail(gson.toJson(email));
        }
        dbEntity.setLocation(location);
        dbEntity.setCompany(company);
        dbEntity.setJob(job);
        dbEntity.setSortKey(sortKey);
        return dbEntity;
    }

    /**
     * Created empty on the first call, so callers can add to the result directly. If the setter is
     * given null, the next call replaces it with a new empty list.
     */
    public List<NamePinyinUnit> getNamePinyinUnits() {
        if (mNamePinyinUnits == null) {
            mNamePinyinUnits = new ArrayList<>();
        }
        return mNamePinyinUnits;
    }

    public void setNamePinyinUnits(List<NamePinyinUnit> namePinyinUnits) {
        mNamePinyinUnits = namePinyinUnits;
    }

    /**
     * Puts the separator between elements, not after the last one: ["a","b"] with "," gives "a,b".
     * A null separator joins with nothing, and an empty list gives "". A null list returns null,
     * and a null element appears as the text null.
     */
    public static String listToString(List<String> varList, String separator) {
        if (varList == null)
            return null;

        StringBuilder builder = new StringBuilder();
        boolean isFirstVar = true;
        for (String var : varList) {
            if (!isFirstVar) {
                builder.append(separator == null ? "" : separator);
            } else
                isFirstVar = false;
            builder.append(var);
        }
        return builder.toString();
    }

    public String getSortKey() {
        return sortKey;
    }
}
