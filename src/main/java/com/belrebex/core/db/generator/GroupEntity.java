/*
 * Holds one GROUP_ENTITY row, written and read field by field by GroupDao. Object-typed fields may
 * be null and map to nullable columns, while orgId, departmentId and backMask are primitives that
 * start as 0 or false and map to NOT NULL columns. The no-argument constructor leaves every field
 * at its default, and the all-argument constructor takes the fields in column order, which
 * GroupDao.readEntity depends on.
 */
package com.belrebex.core.db.generator;

/**
 * A chat group; id is the conversation id. members holds the group users as JSON text.
 */
public class GroupEntity {

    /**
     * Stays null until the entity is inserted, when GroupDao sets it to the new row id;
     * GroupDao.hasKey is false while it is null.
     */
    private Long id;
    private String name;
    /**
     * Stored as a single TEXT column; nothing in this class parses or checks its content.
     */
    private String members;
    /**
     * Boolean rather than boolean so that unset (null, a NULL column) stays distinct from false
     * (0); the same holds for isTop and isSecurity.
     */
    private Boolean isNotification;
    private Boolean isTop;
    private String chatBackground;
    private String groupToken;
    private String createId;
    /**
     * Nullable; bound as a 64-bit integer and left NULL in the row when unset.
     */
    private Long memberVersion;
    private Integer memberCount;
    private String pinyin;
    private Boolean isSecurity;
    private Integer type;
    private String notice;
    /**
     * Defaults to 0 when built with the no-argument constructor, and that 0 is what gets stored,
     * since GroupDao binds this field on every write.
     */
    private long orgId;
    private long departmentId;
    private boolean backMask;

    public GroupEntity() {
    }

    /**
     * Takes 17 values in exact column order; swapping two arguments of the same type still
     * compiles but stores each value in the other column.
     */
    public GroupEntity(Long id, String name, String members, Boolean isNotification, Boolean isTop, String chatBackground, String groupToken, String createId, Long memberVersion, Integer memberCount, String pinyin, Boolean isSecurity, Integer type, String notice, long orgId, long departmentId, boolean backMask) {
        this.id = id;
        this.name = name;
        this.members = members;
        this.isNotification = isNotification;
        this.isTop = isTop;
        this.chatBackground = chatBackground;
        this.groupToken = groupToken;
        this.createId = createId;
        this.memberVersion = memberVersion;
        this.memberCount = memberCount;
        this.pinyin = pinyin;
        this.isSecurity = isSecurity;
        this.type = type;
        this.notice = notice;
        this.orgId = orgId;
        this.departmentId = departmentId;
        this.backMask = backMask;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public Boolean getIsNotification() {
        return isNotification;
    }

    public void setIsNotification(Boolean isNotification) {
        this.isNotification = isNotification;
    }

    public Boolean getIsTop() {
        return isTop;
    }

    public void setIsTop(Boolean isTop) {
        this.isTop = isTop;
    }

    public String getChatBackground() {
        return chatBackground;
    }

    public void setChatBackground(String chatBackground) {
        this.chatBackground = chatBackground;
    }

    public String getGroupToken() {
        return groupToken;
    }

    public void setGroupToken(String groupToken) {
        this.groupToken = groupToken;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public Long getMemberVersion() {
        return memberVersion;
    }

    public void setMemberVersion(Long memberVersion) {
        this.memberVersion = memberVersion;
    }

    public Integer getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(Integer memberCount) {
        this.memberCount = memberCount;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public Boolean getIsSecurity() {
        return isSecurity;
    }

    public void setIsSecurity(Boolean isSecurity) {
        this.isSecurity = isSecurity;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    /**
     * Named getBackMask rather than isBackMask, and GroupDao calls it by this name, so renaming it
     * means changing both bindValues overloads.
     */
    public boolean getBackMask() {
        return backMask;
    }

    public void setBackMask(boolean backMask) {
        this.backMask = backMask;
    }

}
