/*
 * Stores one address-book contact as a mutable bean whose fields are all boxed or String and so
 * all nullable. contactId is the row key, and the other seven fields are free text that the bean
 * never parses.
 */
package com.belrebex.core.db.generator;

/**
 * A contact of the phone address book backed up to the cloud. number and email hold JSON lists.
 */
public class ContactDbEntity {

    /**
     * Left null before the first insert; ContactDbEntityDao then lets SQLite choose the key and
     * writes it back here.
     */
    private Long contactId;
    private String name;
    private String number;
    private String email;
    private String location;
    private String company;
    private String job;
    /**
     * Nothing here derives sortKey from name; it stays null unless whoever fills the bean sets it.
     */
    private String sortKey;

    public ContactDbEntity() {
    }

    /**
     * Parameters follow declaration order; all but contactId are Strings, so a swapped pair still
     * compiles.
     */
    public ContactDbEntity(Long contactId, String name, String number, String email, String location, String company, String job, String sortKey) {
        this.contactId = contactId;
        this.name = name;
        this.number = number;
        this.email = email;
        this.location = location;
        this.company = company;
        this.job = job;
        this.sortKey = sortKey;
    }

    public Long getContactId() {
        return contactId;
    }

    public void setContactId(Long contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

}
