/*
 * Holds one collected item as a plain mutable bean: the no-argument constructor leaves every field
 * at its default (null strings, zero numbers) for setters to fill, while the six-argument
 * constructor sets all fields at once in declared order. No equality is defined, so two instances
 * with the same uniqueId are distinct objects to sets and maps.
 */
package com.belrebex.core.db.entity;

/**
 * A collected (favourite) item, keyed by the unique id the server gives it.
 */
public class CollectionEntity {

    private String uniqueId;
    private String uid;
    private String name;
    private long collectTime;
    private int contentType;
    private String content;

    public CollectionEntity() {
    }

    /**
     * Arguments follow field order; uniqueId, uid and name are three adjacent Strings, so passing
     * them swapped still compiles.
     */
    public CollectionEntity(String uniqueId, String uid, String name, long collectTime, int contentType, String content) {
        this.uniqueId = uniqueId;
        this.uid = uid;
        this.name = name;
        this.collectTime = collectTime;
        this.contentType = contentType;
        this.content = content;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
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

    public long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
