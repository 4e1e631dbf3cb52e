/*
 * Holds one row of the PHONE_RECORD table as a plain mutable object. PhoneRecordDao builds it
 * through the full constructor when reading, uses the getters when writing and uses the setters
 * when refreshing.
 */
package com.belrebex.core.db.generator;

/**
 * A call of the phone meeting history. members holds the callers as JSON text.
 */
public class PhoneRecord {

    /**
     * Null until the record is stored; the DAO copies the SQLite-assigned id in after an insert.
     */
    private Long id;
    /**
     * The primitive fields type, time, duration, count and seqId map to NOT NULL columns and
     * default to 0 on a new instance. The String fields may be null and are then stored as NULL.
     */
    private int type;
    private String members;
    private long time;
    private int duration;
    private String md5Tag;
    private String department;
    private int count;
    private String date;
    private String createId;
    private long seqId;

    public PhoneRecord() {
    }

    /**
     * Parameter order follows the table's column order, which PhoneRecordDao.readEntity depends
     * on. Swapping two parameters of the same type, such as time and seqId, would still compile
     * but would silently exchange their values.
     */
    public PhoneRecord(Long id, int type, String members, long time, int duration, String md5Tag, String department, int count, String date, String createId, long seqId) {
        this.id = id;
        this.type = type;
        this.members = members;
        this.time = time;
        this.duration = duration;
        this.md5Tag = md5Tag;
        this.department = department;
        this.count = count;
        this.date = date;
        this.createId = createId;
        this.seqId = seqId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getMd5Tag() {
        return md5Tag;
    }

    public void setMd5Tag(String md5Tag) {
        this.md5Tag = md5Tag;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public long getSeqId() {
        return seqId;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

}
