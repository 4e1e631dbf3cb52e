/*
 * Holds one team schedule entry as a serializable value object: its content, place, department,
 * time range, reminder settings, creator and last editor, three member lists and timestamps. Apart
 * from plain accessors, includeAllLeader is the one method with logic. It reads the current member
 * list from the application's schedule manager and decides whether this entry's leaders list
 * covers every one of those members. The isAllIn flag can short-circuit that check.
 */
package com.belrebex.qoffice.biz.workbench.model.teamschedule;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 团队日程vo
 */
public class TeamScheduleVo implements Serializable{

  /**
   * 精确时间
   */

  public static final int TIME_TYPE_ACCURACY = 0;
  /**
   * 模糊时间
   */
  public static final int TIME_TYPE_BLUR     = 1;
  /**
   * 上午
   */
  public static final int TIME_TYPE_MORNING   = 2;
  /**
   * 下午
   */
  public static final int TIME_TYPE_AFTERNOON   = 3;
  /**
   * 晚上
   */
  public static final int TIME_TYPE_NIGHT   = 4;
  /**
   * 全天
   */
  public static final int TIME_TYPE_WHOLEDAY   = 5;

  protected long scheduleId;
  protected long teamId;
  protected String content;
  protected String address;
  protected String department;
  /**
   * Holds an integer code named by the TIME_TYPE_ constants above, from 0 to 5; the setter stores
   * any int without checking that range.
   */
  protected int timeType;
  protected long beginTime;
  protected long endTime;
  //开始前多久提醒
  protected int remindMin;
  protected long remindTime;
  protected int remindType;
  protected String creatorName;
  protected String creatorUid;
  protected String lastEditorName;
  protected String lastEditorUid;
  /**
   * The three member lists start empty, so their getters return non-null until a setter is given
   * null.
   */
  protected List<MemberVo> forCreators = new ArrayList<MemberVo>();
  protected List<MemberVo> leaders = new ArrayList<MemberVo>();
  protected List<MemberVo> members = new ArrayList<MemberVo>();
  protected long createTime;
  protected long updateTime;
  private String remark;
  /**
   * When set, includeAllLeader returns true at once without reading the current member list.
   */
  private boolean isAllIn;

  /**
   * Returns true when isAllIn is set, when the current member list is null or empty, or when
   * removing every leader from a copy of that list leaves nothing. Returns false when leaders is
   * empty or has fewer entries than the member list.
   */
  public boolean includeAllLeader() {
    if (isAllIn) {
      return isAllIn;
    }
    // Reads shared application state on each call, so the answer can change as the schedule
    // manager's current member list changes.
    ArrayList<MemberVo> allMembers = AppContext.getInstance().getScheduleManager().getCurrentMember().getMembers();
    if (CollectionUtils.isEmpty(allMembers)) {
      return true;
    }
    if (CollectionUtils.isEmpty(leaders)) {
      return false;
    }
    // Size check: with members [A,B,C] and leaders [A,B], 2 < 3 returns false before any list
    // copying.
    if (leaders.size() < allMembers.size()) {
      return false;
    }

    // Works on a copy so the shared member list is not modified. Matching in removeAll uses
    // MemberVo.equals. With members [A,B,C] and leaders [A,B,D], C remains and the result is
    // false. With duplicate leaders [A,A,B], the size check passes but C remains, so the result is
    // still false.
    List<MemberVo> noCreators = new ArrayList<>(allMembers);
    noCreators.removeAll(leaders);
    return CollectionUtils.isEmpty(noCreators);
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public long getScheduleId() {
    return scheduleId;
  }

  public void setScheduleId(long scheduleId) {
    this.scheduleId = scheduleId;
  }

  public long getTeamId() {
    return teamId;
  }

  public void setTeamId(long teamId) {
    this.teamId = teamId;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getDepartment() {
    return department;
  }

  public void setDepartment(String department) {
    this.department = department;
  }

  public int getTimeType() {
    return timeType;
  }

  public void setTimeType(int timeType) {
    this.timeType = timeType;
  }

  public long getBeginTime() {
    return beginTime;
  }

  public void setBeginTime(long beginTime) {
    this.beginTime = beginTime;
  }

  public int getRemindMin() {
    return remindMin;
  }

  public void setRemindMin(int remindMin) {
    this.remindMin = remindMin;
  }

  public long getEndTime() {
    return endTime;
  }

  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }

  public int getRemindType() {
    return remindType;
  }

  public void setRemindType(int remindType) {
    this.remindType = remindType;
  }

  public String getCreatorName() {
    return creatorName;
  }

  public void setCreatorName(String creatorName) {
    this.creatorName = creatorName;
  }

  public String getCreatorUid() {
    return creatorUid;
  }

  public void setCreatorUid(String creatorUid) {
    this.creatorUid = creatorUid;
  }

  public String getLastEditorName() {
    return lastEditorName;
  }

  public void setLastEditorName(String lastEditorName) {
    this.lastEditorName = lastEditorName;
  }

  public String getLastEditorUid() {
    return lastEditorUid;
  }

  public void setLastEditorUid(String lastEditorUid) {
    this.lastEditorUid = lastEditorUid;
  }

  public List<MemberVo> getForCreators() {
    return forCreators;
  }

  public void setForCreators(List<MemberVo> forCreators) {
    this.forCreators = forCreators;
  }

  public List<MemberVo> getLeaders() {
    return leaders;
  }

  /**
   * Stores the given list reference as is, so later changes the caller makes to that list show up
   * here.
   */
  public void setLeaders(List<MemberVo> leaders) {
    this.leaders = leaders;
  }

  public List<MemberVo> getMembers() {
    return members;
  }

  public void setMembers(List<MemberVo> members) {
    this.members = members;
  }

  public long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public long getUpdateTime() {
    return updateTime;
  }

  public void setUpdateTime(long updateTime) {
    this.updateTime = updateTime;
  }

  public boolean isAllIn() {
    return isAllIn;
  }

  public void setAllIn(boolean allIn) {
    isAllIn = allIn;
  }

  public long getRemindTime() {
    return remindTime;
  }

  public void setRemindTime(long remindTime) {
    this.remindTime = remindTime;
  }
}
