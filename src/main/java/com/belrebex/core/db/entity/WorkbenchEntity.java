/*
 * Holds one workbench row as a plain bean that can also be linked to greenDAO as an active entity.
 * The 19-argument constructor fills every field except id, and the getters and setters read or
 * replace each field without any checks. Once __setDaoSession has attached a session, delete,
 * refresh and update pass this object to the WorkbenchEntityDao taken from that session. Before
 * that, or after attaching null, each of the three throws DaoException.
 */
package com.belrebex.core.db.entity;

import com.belrebex.core.db.generator.WorkbenchEntityDao;
import com.belrebex.core.db.generator.BaseDaoSession;

import org.greenrobot.greendao.DaoException;

public class WorkbenchEntity {

    /** The row's own id: a repeating item keeps its bid on each day it falls on. */
    private Long id;
    /**
     * The boxed Integer, Long and String fields may hold null. The primitives largeType,
     * isCreatorJoiner and isAllIn cannot, and read as 0 or false until they are set.
     */
    private Integer bid;
    private Integer workbenchType;
    private Integer fromSource;
    private Integer contentType;
    private Long remindTime;
    private Long startTime;
    private Long endTime;
    private String title;
    private String fromUser;
    private String extra;
    private Integer readStatus;
    private Integer updateStatus;
    private Integer cancelStatus;
    private Integer timeType;
    private String teamJoiners;
    private Long teamId;
    private boolean isCreatorJoiner;
    private int largeType;
    private boolean isAllIn;

    /**
     * Used only to reach the DAO. __setDaoSession sets it together with myDao, so the two are
     * always attached or detached as a pair.
     */
    private transient BaseDaoSession daoSession;

    /** Used for active entity operations. */
    private transient WorkbenchEntityDao myDao;


    /**
     * Leaves every field at its default: null for the boxed and String fields, 0 and false for the
     * primitives. No DAO is attached.
     */
    public WorkbenchEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * id is not a parameter, so it stays null until setId is called. The new object is also
     * detached, so delete, refresh and update throw until __setDaoSession runs.
     */
    public WorkbenchEntity(Integer bid, Integer workbenchType, Integer fromSource, Integer contentType, Long remindTime, Long startTime, Long endTime, String title, String fromUser, String extra, Integer readStatus, Integer updateStatus, Integer cancelStatus, Integer timeType, String teamJoiners, Long teamId, boolean isCreatorJoiner, int largeType, boolean isAllIn) {
        this.bid = bid;
        this.workbenchType = workbenchType;
        this.fromSource = fromSource;
        this.contentType = contentType;
        this.remindTime = remindTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
        this.fromUser = fromUser;
        this.extra = extra;
        this.readStatus = readStatus;
        this.updateStatus = updateStatus;
        this.cancelStatus = cancelStatus;
        this.timeType = timeType;
        this.teamJoiners = teamJoiners;
        this.teamId = teamId;
        this.isCreatorJoiner = isCreatorJoiner;
        this.largeType = largeType;
        this.isAllIn = isAllIn;
    }

    public Integer getBid() {
        return bid;
    }

    public void setBid(Integer bid) {
        this.bid = bid;
    }

    public Integer getWorkbenchType() {
        return workbenchType;
    }

    public void setWorkbenchType(Integer workbenchType) {
        this.workbenchType = workbenchType;
    }

    public Integer getFromSource() {
        return fromSource;
    }

    public void setFromSource(Integer fromSource) {
        this.fromSource = fromSource;
    }

    public Integer getContentType() {
        return contentType;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public Long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(Long remindTime) {
        this.remindTime = remindTime;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public Integer getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(Integer readStatus) {
        this.readStatus = readStatus;
    }

    public Integer getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(Integer updateStatus) {
        this.updateStatus = updateStatus;
    }

    public Integer getCancelStatus() {
        return cancelStatus;
    }

    public void setCancelStatus(Integer cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is null on a freshly built object or after __setDaoSession(null). Throwing
        // DaoException here stops the call before it reaches a null reference.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        // Same attachment check as delete. refresh then reloads this object's fields from what the
        // DAO reads back.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Same check; update then writes the current field values through the attached DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(BaseDaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: both fields drop to null and the three active methods
        // start throwing again. A non-null session supplies the WorkbenchEntityDao they use.
        myDao = daoSession != null ? daoSession.getWorkbenchEntityDao() : null;
    }

    public Integer getTimeType() {
        return timeType;
    }

    public void setTimeType(Integer timeType) {
        this.timeType = timeType;
    }

    public String getTeamJoiners() {
        return teamJoiners;
    }

    public void setTeamJoiners(String teamJoiners) {
        this.teamJoiners = teamJoiners;
    }

    public Long getTeamId() { return teamId; }

    public void setTeamId(Long teamId) { this.teamId = teamId; }

    public boolean getIsCreatorJoiner() {
        return isCreatorJoiner;
    }

    public void setIsCreatorJoiner(boolean isCreatorJoiner) { this.isCreatorJoiner = isCreatorJoiner; }

    public int getLargeType() { return largeType; }

    public void setLargeType(int largeType) { this.largeType = largeType; }

    /**
     * Like getIsCreatorJoiner, returns a primitive, so an unset value reads as false rather than
     * null.
     */
    public boolean getIsAllIn() { return isAllIn; }

    public void setIsAllIn(boolean isAllIn) { this.isAllIn = isAllIn; }
}
