/*
 * Holds the fields of one workbench entry as a plain value object with getters and setters, plus a
 * shallow clone. The three status getters turn an unset (null) value into -1, so callers always
 * get a number. The other wrapper getters return the field as stored, including null when it was
 * never set.
 */
package com.belrebex.qoffice.biz.workbench.model;

public class WorkbenchDetailVo implements Cloneable{

	private Long bid;

	private Integer workbenchType;
	/**
	 * Primitive booleans and ints here default to false or 0 rather than null, so their getters
	 * cannot report an unset value the way the status getters do.
	 */
	private boolean isCreatorJoiner;
	private boolean isAllIn;
	private Integer fromSource;

	private Integer contentType;

	private long teamId;
	
	/**
	 * 提醒时间
	 */
	private Long remindTime;
	
	/**
	 * 开始时间
	 */
	private Long startTime;

	/**
	 * 结束时间
	 */
	private Long endTime;

	/**
	 * 标题
	 */
	private String title;

	/**
	 * 创建者
	 */
	private String fromUser;
	
	private String teamJoiners;

	/**
	 * 额外内容
	 */
	private String extra;
	
	private Integer readStatus;
	
	private int timeType;
	
	private Integer updateStatus;
	
	private Integer cancelStatus;

	private int conflictStates;


	@Override
	public Object clone() {
		// obj starts as this, so if super.clone() threw, the original object would be returned.
		// Because the class implements Cloneable, Object.clone succeeds and gives a field-by-field
		// copy whose String and wrapper fields refer to the same immutable objects.
		Object obj = this;
		try{
			obj = super.clone();
		}catch(CloneNotSupportedException e){

		}
		return obj;
	}
	public Long getBid() {
		return bid;
	}
	public void setBid(Long bid) {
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
		// A null readStatus yields -1, otherwise its value, and the int is boxed again on return:
		// null gives -1 and 2 gives 2.
		int status = -1;
		if(readStatus != null){
			status = readStatus;
		}
		return status;
	}
	public void setReadStatus(Integer readStatus) {
		this.readStatus = readStatus;
	}
	public Integer getUpdateStatus() {
		// Same null-to-minus-one rule as getReadStatus, written as a conditional; the setter still
		// stores null, so only the getter hides it.
		return updateStatus == null? -1 : updateStatus;
	}
	public void setUpdateStatus(Integer updateStatus) {
		this.updateStatus = updateStatus;
	}
	public Integer getCancelStatus() {
		return cancelStatus == null? -1 : cancelStatus;
	}
	public void setCancelStatus(Integer cancelStatus) {
		this.cancelStatus = cancelStatus;
	}
	public int getTimeType()
	{
		return timeType;
	}
	public void setTimeType(int timeType)
	{
		this.timeType = timeType;
	}
	public String getTeamJoiners() {
		return teamJoiners;
	}
	public void setTeamJoiners(String teamJoiners) {
		this.teamJoiners = teamJoiners;
	}
	public int getConflictStates() {
		return conflictStates;
	}
	public void setConflictStates(int conflictStates) {
		this.conflictStates = conflictStates;
	}
	public long getTeamId() {
		return teamId;
	}
	public void setTeamId(long teamId) {
		this.teamId = teamId;
	}
	public boolean isCreatorJoiner() {
		return isCreatorJoiner;
	}
	public void setCreatorJoiner(boolean isCreatorJoiner) {
		this.isCreatorJoiner = isCreatorJoiner;
	}
	public boolean isAllIn() {
		return isAllIn;
	}
	public void setAllIn(boolean isAllIn) {
		this.isAllIn = isAllIn;
	}
	
}
