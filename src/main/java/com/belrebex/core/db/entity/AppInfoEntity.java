/*
 * Holds one app or shortcut entry of an organisation in memory: twenty plain fields, a constructor
 * that sets all of them, and a getter and setter for each. Nothing here checks or derives values;
 * every setter stores what it is given. __setDaoSession ties the object to a BaseDaoSession and
 * keeps that session's AppInfoEntityDao beside it. Both of those references are transient, so Java
 * serialization skips them.
 */
package com.belrebex.core.db.entity;

import com.belrebex.core.db.generator.AppInfoEntityDao;
import com.belrebex.core.db.generator.BaseDaoSession;

/**
 * A work app or shortcut of an organisation, as the app center and the work page keep it.
 */
public class AppInfoEntity {

    /**
     * The ids here are long, while parentId and sequence are int.
     */
    private long orgId;
    private int targetType;
    private int appType;
    private String target;
    private String name;
    private String icon;
    private int parentId;
    private int sequence;
    private int type;
    private String appId;
    private int appSrc;
    private int rGet;
    /**
     * Read and written through getRGet and setRGet.
     */
    private String desc;
    private int isNew;
    private long siteId;
    private long accountId;
    private long shortCutId;
    /**
     * pinYin and shortPinYin are set by the caller like any other field; nothing in this class
     * computes them from name.
     */
    private String pinYin;
    private String shortPinYin;
    private int tokenType;

    /** Used to resolve relations */
    private transient BaseDaoSession daoSession;

    /** Used for active entity operations. */
    private transient AppInfoEntityDao myDao;

    /**
     * Leaves every number at 0 and every string null, so an entity built this way has orgId 0 and
     * no name until the setters run.
     */
    public AppInfoEntity() {
    }

    /**
     * Takes all twenty fields in declaration order and copies them without checks, so null strings
     * and zero ids are stored exactly as passed.
     */
    public AppInfoEntity(long orgId, int targetType, int appType, String target, String name, String icon, int parentId, int sequence, int type, String appId, int appSrc, int rGet, String desc, int isNew, long siteId, long accountId, long shortCutId, String pinYin, String shortPinYin, int tokenType) {
        this.orgId = orgId;
        this.targetType = targetType;
        this.appType = appType;
        this.target = target;
        this.name = name;
        this.icon = icon;
        this.parentId = parentId;
        this.sequence = sequence;
        this.type = type;
        this.appId = appId;
        this.appSrc = appSrc;
        this.rGet = rGet;
        this.desc = desc;
        this.isNew = isNew;
        this.siteId = siteId;
        this.accountId = accountId;
        this.shortCutId = shortCutId;
        this.pinYin = pinYin;
        this.shortPinYin = shortPinYin;
        this.tokenType = tokenType;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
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

    public long getShortCutId() {
        return shortCutId;
    }

    public void setShortCutId(long shortCutId) {
        this.shortCutId = shortCutId;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getShortPinYin() {
        return shortPinYin;
    }

    public void setShortPinYin(String shortPinYin) {
        this.shortPinYin = shortPinYin;
    }

    public int getTokenType() {
        return tokenType;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(BaseDaoSession daoSession) {
        // Replaces any session set earlier, with no check on whether one was already there.
        this.daoSession = daoSession;
        // A null session also clears myDao, leaving both references null. Otherwise myDao is the
        // AppInfoEntityDao of the session just set, so the two never point at different sessions.
        myDao = daoSession != null ? daoSession.getAppInfoEntityDao() : null;
    }

}
