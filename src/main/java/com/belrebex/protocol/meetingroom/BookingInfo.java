/*
 * Carries one room booking (ids, room and user strings, begin and end times, and three status
 * flags) and packs it for the wire. The seven fields from bid_ to endTime_ are always written. The
 * three flags trail them and are trimmed from the end while false, so the field count ranges from
 * 7 to 10. size predicts the bytes packData writes using the same rule. unpackData reads them back
 * in the same order, checking each type tag and skipping fields past the tenth.
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.Packable;

/**
* @Description 预定会议室信息
**/
public class BookingInfo implements Packable {

  protected long bid_; //预定id
  protected long roomId_; //会议室id
  protected String roomName_; //会议室名称
  protected String uid_; //用户id
  protected String userName_; //用户名称
  protected long beginTime_; //开始时间
  protected long endTime_; //结束时间
  protected boolean isOver_; //是否过期
  protected boolean isPushed_; //是否推送
  protected boolean isCanceled_; //是否取消

  /**
   * Only the flags are defaulted, to false, which is the value that lets them be trimmed; the
   * longs start at 0 and the strings at null.
   */
  public BookingInfo() {
    isOver_ = false;
    isPushed_ = false;
    isCanceled_ = false;
  }

  public static java.util.ArrayList<String> names() {
    java.util.ArrayList<String> list = new java.util.ArrayList<String>(10);
    list.add("bid");
    list.add("roomId");
    list.add("roomName");
    list.add("uid");
    list.add("userName");
    list.add("beginTime");
    list.add("endTime");
    list.add("isOver");
    list.add("isPushed");
    list.add("isCanceled");
    return list;
  }

  public long getBid() {
    return bid_;
  }

  public void setBid(long bid) {
    bid_ = bid;
  }

  public long getRoomId() {
    return roomId_;
  }

  public void setRoomId(long roomId) {
    roomId_ = roomId;
  }

  public String getRoomName() {
    return roomName_;
  }

  public void setRoomName(String roomName) {
    roomName_ = roomName;
  }

  public String getUid() {
    return uid_;
  }

  public void setUid(String uid) {
    uid_ = uid;
  }

  public String getUserName() {
    return userName_;
  }

  public void setUserName(String userName) {
    userName_ = userName;
  }

  public long getBeginTime() {
    return beginTime_;
  }

  public void setBeginTime(long beginTime) {
    beginTime_ = beginTime;
  }

  public long getEndTime() {
    return endTime_;
  }

  public void setEndTime(long endTime) {
    endTime_ = endTime;
  }

  public boolean getIsOver() {
    return isOver_;
  }

  public void setIsOver(boolean isOver) {
    isOver_ = isOver;
  }

  public boolean getIsPushed() {
    return isPushed_;
  }

  public void setIsPushed(boolean isPushed) {
    isPushed_ = isPushed;
  }

  public boolean getIsCanceled() {
    return isCanceled_;
  }

  public void setIsCanceled(boolean isCanceled) {
    isCanceled_ = isCanceled;
  }

  /**
   * Counts the count byte plus one tag byte and payload per field, mirroring packData; each
   * boolean flag costs exactly two bytes, tag and value.
   */
  @Override
  public int size() {
    // trailing flags that are false are not sent
    byte _count = 10;
    // Trimming stops at the first true flag from the end. isOver true with the other two false
    // gives count 8, while isPushed true alone gives count 9 and still sends isOver as false.
    if (!isCanceled_) {
      _count--;
      if (!isPushed_) {
        _count--;
        if (!isOver_) {
          _count--;
        }
      }
    }
    int size = 0;
    size += 1;
    size += 1;
    size += MessagePacker.sizeOfLong(bid_);
    size += 1;
    size += MessagePacker.sizeOfLong(roomId_);
    size += 1;
    size += MessagePacker.sizeOfString(roomName_);
    size += 1;
    size += MessagePacker.sizeOfString(uid_);
    size += 1;
    size += MessagePacker.sizeOfString(userName_);
    size += 1;
    size += MessagePacker.sizeOfLong(beginTime_);
    size += 1;
    size += MessagePacker.sizeOfLong(endTime_);
    if (_count == 7) {
      return size;
    }
    size += 1;
    size += 1;
    if (_count == 8) {
      return size;
    }
    size += 1;
    size += 1;
    if (_count == 9) {
      return size;
    }
    size += 1;
    size += 1;
    return size;
  }

  /**
   * The count byte must be computed exactly as in size, because it tells the reader how many
   * tagged fields follow.
   */
  @Override
  public void packData(MessagePacker packer) {
    byte _count = 10;
    if (!isCanceled_) {
      _count--;
      if (!isPushed_) {
        _count--;
        if (!isOver_) {
          _count--;
        }
      }
    }
    packer.putByte(_count);
    // Tag 2 precedes each long, 3 each string and 1 each boolean; unpackData expects these same
    // tags in this order.
    packer.putByte((byte) 2);
    packer.putLong(bid_);
    packer.putByte((byte) 2);
    packer.putLong(roomId_);
    packer.putByte((byte) 3);
    packer.putString(roomName_);
    packer.putByte((byte) 3);
    packer.putString(uid_);
    packer.putByte((byte) 3);
    packer.putString(userName_);
    packer.putByte((byte) 2);
    packer.putLong(beginTime_);
    packer.putByte((byte) 2);
    packer.putLong(endTime_);
    if (_count == 7) {
      return;
    }
    packer.putByte((byte) 1);
    packer.putBoolean(isOver_);
    if (_count == 8) {
      return;
    }
    packer.putByte((byte) 1);
    packer.putBoolean(isPushed_);
    if (_count == 9) {
      return;
    }
    packer.putByte((byte) 1);
    packer.putBoolean(isCanceled_);
  }

  /**
   * Accepts counts of 7 or more; flags that the count omits keep whatever values they already had
   * instead of reverting to false.
   */
  @Override
  public void unpackData(MessagePacker packer) throws PackException {
    byte _realCount = 10;
    byte _count = packer.getByte();
    // Seven is the number of always-written fields; a count byte above 127 reads as a negative
    // byte and also fails here.
    if (_count < 7) {
      throw new PackException(3, "PACK_LENGTH_ERROR");

    }
    // Each field's tag is checked before its value is read, and a mismatch aborts with a
    // type-match error, leaving earlier fields already assigned.
    if (!MessagePacker.matchType(packer.readFieldType().baseType, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    bid_ = packer.getLong();
    if (!MessagePacker.matchType(packer.readFieldType().baseType, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    roomId_ = packer.getLong();
    if (!MessagePacker.matchType(packer.readFieldType().baseType, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    roomName_ = packer.getString();
    if (!MessagePacker.matchType(packer.readFieldType().baseType, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    uid_ = packer.getString();
    if (!MessagePacker.matchType(packer.readFieldType().baseType, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    userName_ = packer.getString();
    if (!MessagePacker.matchType(packer.readFieldType().baseType, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    beginTime_ = packer.getLong();
    if (!MessagePacker.matchType(packer.readFieldType().baseType, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    endTime_ = packer.getLong();
    if (_count < 8) {
      return;
    }
    if (!MessagePacker.matchType(packer.readFieldType().baseType, (byte) 1)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    isOver_ = packer.getBoolean();
    if (_count < 9) {
      return;
    }
    if (!MessagePacker.matchType(packer.readFieldType().baseType, (byte) 1)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    isPushed_ = packer.getBoolean();
    if (_count < 10) {
      return;
    }
    if (!MessagePacker.matchType(packer.readFieldType().baseType, (byte) 1)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    isCanceled_ = packer.getBoolean();
    // skip fields beyond the known ones
    for (int i = _realCount; i < _count; i++) {
      // Runs only after all ten known fields were read; a count of 12 skips two unknown fields.
      packer.skipField();
    }
  }

}
