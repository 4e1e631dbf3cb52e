/*
 * Holds one meeting-room booking as it appears in a user's own list, with the room as a nested
 * RoomVo, and converts to and from BookRoomVo, which keeps the room as a flat id and name. Two
 * constructors build it from a BookRoomVo, and getBookRoom flattens it back. Equality and hashing
 * use only the booking id bid, so all other fields may differ between equal objects.
 */
package com.belrebex.qoffice.biz.meetingroom.model;

import java.io.Serializable;

/**
 * 我的会议
 */
public class MyBookRoomVo implements Serializable {

	// 预订会议id
	protected long bid;
	// 会议室
	protected RoomVo room;
	// 开始时间
	protected long beginTime;
	// 结束时间
	protected long endTime;
	// 预订人Id
	protected String uid;
	// 预订人姓名
	protected String userName;

	// 是否过去场次
	protected boolean isOver = false;

	// 是否已推送
	protected boolean isPushed = false;

	// 是否已取消
	protected boolean isCanceled = false;

	/**
	 * The protocol-side mapper does not fill this; RoomMapper.mybookAce2Vo(long, List) sets it on
	 * each converted item afterwards.
	 */
	protected long orgId;

	public MyBookRoomVo() {
	}

	/**
	 * Sets only the id, which is enough for equals and hashCode lookups against full objects.
	 */
	public MyBookRoomVo(long bid) {
		this.bid = bid;
	}

	// bookRoom转换为MyBookRoom
	public MyBookRoomVo(BookRoomVo book) {
		this.bid = book.bid;
		this.orgId = book.orgId;
		this.beginTime = book.beginTime;
		this.endTime = book.endTime;
		this.uid = book.getUid();

		this.userName = book.getUserName();
		this.isOver = book.getIsOver();
		this.isPushed = book.getIsPushed();
		this.isCanceled = book.getIsCanceled();

		// A new RoomVo is built from the flat room id and name only, so location, capacity,
		// equipment and remark stay unset.
		this.room = new RoomVo();
		this.room.setRoomId(book.getRoomId());
		this.room.setName(book.getRoomName());
	}

	/**
	 * Unlike the single-argument constructor, keeps the passed RoomVo object itself, so later
	 * changes to that room are seen through this booking.
	 */
	public MyBookRoomVo(BookRoomVo book, RoomVo room) {
		this.bid = book.bid;
		this.orgId = book.orgId;
		this.beginTime = book.beginTime;
		this.endTime = book.endTime;
		this.uid = book.getUid();

		this.userName = book.getUserName();
		this.isOver = book.getIsOver();
		this.isPushed = book.getIsPushed();
		this.isCanceled = book.getIsCanceled();

		this.room = room;
	}

	/**
	 * Flattens into a new BookRoomVo by reading and writing its fields directly, which needs the
	 * same package.
	 */
	public BookRoomVo getBookRoom() {
		BookRoomVo book = new BookRoomVo();
		book.bid = this.bid;
		book.orgId = this.orgId;

		book.beginTime = this.beginTime;
		book.endTime = this.endTime;
		book.uid = this.uid;

		book.userName = this.userName;
		book.isOver = this.isOver;
		book.isPushed = this.isPushed;

		book.isCanceled = this.isCanceled;

		// Only the room's name is copied back, not its id, and a null room gives an empty name
		// rather than null.
		if (room != null) {
			book.roomName = room.getName();
		} else {
			book.roomName = "";
		}
		return book;
	}

	public long getBid() {
		return bid;
	}

	public void setBid(long bid) {
		this.bid = bid;
	}

	public RoomVo getRoom() {
		return room;
	}

	public void setRoom(RoomVo room) {
		this.room = room;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public boolean getIsOver() {
		return isOver;
	}

	public void setIsOver(boolean isOver) {
		this.isOver = isOver;
	}

	public boolean getIsPushed() {
		return isPushed;
	}

	public void setIsPushed(boolean isPushed) {
		this.isPushed = isPushed;
	}

	public boolean getIsCanceled() {
		return isCanceled;
	}

	public void setIsCanceled(boolean isCanceled) {
		this.isCanceled = isCanceled;
	}

	public long getOrgId() {
		return orgId;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	@Override
	public boolean equals(Object o) {
		// Two bookings are equal whenever their bid matches, regardless of times, room or flags,
		// so a set or map treats a re-read booking with changed state as the same entry.
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		MyBookRoomVo vo = (MyBookRoomVo) o;
		if (this.bid != vo.bid) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit bid into an int by XOR of its high and low halves, consistent with
		// equals; e.g. bid 4294967297 has high half 1 and low half 1, so it hashes to 0.
		return (int) (bid ^ (bid >>> 32));
	}
}
