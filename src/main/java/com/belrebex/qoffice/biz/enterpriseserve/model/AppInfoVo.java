package com.belrebex.qoffice.biz.enterpriseserve.model;

import com.belrebex.component.util.pinyin.NamePinyinUnit;
import com.belrebex.component.util.pinyin.NameUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An app of the organisation: a tile of the service tab, a work-tab shortcut opened through
 * CoreHelper, or a search hit. targetType says how it opens (1 native page by appId, 2 and 6 web
 * app, 3 another APK described by the JSON in target, 4 and 5 a link); appType 3 marks a team app.
 */
public class AppInfoVo {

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
    private String desc;
    private int isNew;
    private long siteId;
    private long accountId;
    private long shortCutId;
    private int tokenType;

    private transient List<NamePinyinUnit> pinyinUnits;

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
        pinyinUnits = null;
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

    public int getTokenType() {
        return tokenType;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }

    /**
     * The package of an APK app (targetType 3), read from the JSON in target; "" when absent.
     */
    public String getPackageName() {
        return targetField("packageName");
    }

    /**
     * Where an APK app (targetType 3) is downloaded from, read from the JSON in target.
     */
    public String getDownloadUrl() {
        return targetField("downloadUrl");
    }

    private String targetField(String key) {
        try {
            return new JSONObject(target).optString(key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The pieces of the name for pinyin search, made on first use.
     */
    public List<NamePinyinUnit> getPinyinUnits() {
        if (pinyinUnits == null) {
            pinyinUnits = new ArrayList<>();
            NameUtils.fillPinyinUnits(name, pinyinUnits);
        }
        return pinyinUnits;
    }
}
