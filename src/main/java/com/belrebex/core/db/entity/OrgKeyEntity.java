/*
 * Stores one key record for an organisation as a mutable bean: a boxed id, the organisation and
 * key ids, and the key text. Nothing here enforces that the pair of orgId and keyId is unique.
 */
package com.belrebex.core.db.entity;

/**
 * A key of an organisation; one row per key id of each organisation.
 */
public class OrgKeyEntity {

    private Long id;
    private long orgId;
    private long keyId;
    private String key;

    public OrgKeyEntity() {
    }

    /**
     * orgId and keyId are adjacent longs, so swapping them compiles silently.
     */
    public OrgKeyEntity(Long id, long orgId, long keyId, String key) {
        this.id = id;
        this.orgId = orgId;
        this.keyId = keyId;
        this.key = key;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public long getKeyId() {
        return keyId;
    }

    public void setKeyId(long keyId) {
        this.keyId = keyId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
