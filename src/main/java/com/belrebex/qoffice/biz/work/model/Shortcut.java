/*
 * Holds one work-tab shortcut as a serializable bean whose fields are set and read only through
 * plain accessors, with no checks or defaults. Equality and hashing both derive from shortCutId
 * and ignore every other field, so lists, sets and maps treat two copies with the same id as one
 * entry.
 */
package com.belrebex.qoffice.biz.work.model;

import java.io.Serializable;

/**
 * One shortcut (an app entry) of a work-tab group. Shortcuts are identified by shortCutId alone,
 * like ShortcutGroup by its id, so a shortcut read from the local cache matches the same one in a
 * list fetched from the server.
 */
public class Shortcut implements Serializable {

    /**
     * The only field that equals and hashCode read, so it decides list lookups and set or map
     * membership.
     */
    private long shortCutId;
    private String appId;
    private String name;
    private String icon;
    private int type;
    private int targetType;
    private String target;
    private int parentId;
    private int sequence;
    private int appSrc;
    private int rGet;
    private String desc;
    private int isNew;
    private long siteId;
    private long accountId;
    private int tokenType;
    private int gId;

    public long getShortCutId() {
        return shortCutId;
    }

    /**
     * Changing the id of a shortcut already held in a HashSet or used as a HashMap key leaves it
     * under its old hash bucket, where lookups no longer find it.
     */
    public void setShortCutId(long shortCutId) {
        this.shortCutId = shortCutId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getAppSrc() {
        return appSrc;
    }

    public void setAppSrc(int appSrc) {
        this.appSrc = appSrc;
    }

    public int getRGet() {
        return rGet;
    }

    public void setRGet(int rGet) {
        this.rGet = rGet;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public long getSiteId() {
        return siteId;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public int getTokenType() {
        return tokenType;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }

    public int getGId() {
        return gId;
    }

    public void setGId(int gId) {
        this.gId = gId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class test means a subclass instance never equals a Shortcut with the same id,
        // which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        Shortcut that = (Shortcut) o;

        // Name, icon, sequence and the rest may differ and the two objects still compare equal.
        return shortCutId == that.shortCutId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high half into its low half, as
        // Long.hashCode does; for id 0x100000002 the high half 1 XOR the low half 2 gives 3.
        return (int) (shortCutId ^ (shortCutId >>> 32));
    }
}
