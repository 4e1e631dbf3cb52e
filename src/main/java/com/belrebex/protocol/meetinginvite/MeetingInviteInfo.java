/*
 * Represents a meeting invitation with a nested creator, a status, a nested detail and five
 * sign-related fields, and converts it to and from the packer's wire form. packData writes a count
 * byte, then a type tag byte and a value for each field, in one fixed order. size predicts that
 * byte total using the same trimming rule. Creator, status and detail are always written. The five
 * trailing fields are dropped from the end while they hold their defaults, giving counts from 3 to
 * 8. unpackData reads that order back and checks each tag.
 */
package com.belrebex.protocol.meetinginvite;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.Packable;
import com.belrebex.protocol.remindstruct.CreateUser;

public class MeetingInviteInfo implements Packable {

  protected int status_; //状态
  protected CreateUser creator_;//创建人信息
  protected MeetingInviteDetail detail_;//邀约信息
  protected int signModel_; // 签到模式
  protected boolean isSign_; //是否签到
  protected long remindAgainTime_; //提醒会议签到截止时间
  protected int signType_; //强制签到类型
  protected String signCode_; //签到验证码

  /**
   * Each trailing field starts at its droppable default, so a fresh object packs only the three
   * mandatory fields; status_ keeps Java's default 0.
   */
  public MeetingInviteInfo() {
    creator_ = new CreateUser();
    detail_ = new MeetingInviteDetail();
    signModel_ = 0;
    isSign_ = false;
    remindAgainTime_ = 0L;
    signType_ = 0;
    signCode_ = "";
  }

  /**
   * Returns a new list in wire order, which puts creator before status although the fields are
   * declared the other way round.
   */
  public static java.util.ArrayList<String> names() {
    java.util.ArrayList<String> list = new java.util.ArrayList<String>(8);
    list.add("creator");
    list.add("status");
    list.add("detail");
    list.add("signModel");
    list.add("isSign");
    list.add("remindAgainTime");
    list.add("signType");
    list.add("signCode");
    return list;
  }

  public CreateUser getCreator() {
    return creator_;
  }

  public void setCreator(CreateUser creator) {
    creator_ = creator;
  }

  public int getStatus() {
    return status_;
  }

  public void setStatus(int status) {
    status_ = status;
  }

  public MeetingInviteDetail getDetail() {
    return detail_;
  }

  public void setDetail(MeetingInviteDetail detail) {
    detail_ = detail;
  }

  public int getSignModel() {
    return signModel_;
  }

  public void setSignModel(int signModel) {
    signModel_ = signModel;
  }

  public boolean getIsSign() {
    return isSign_;
  }

  public void setIsSign(boolean isSign) {
    isSign_ = isSign;
  }

  public long getRemindAgainTime() {
    return remindAgainTime_;
  }

  public void setRemindAgainTime(long remindAgainTime) {
    remindAgainTime_ = remindAgainTime;
  }

  public int getSignType() {
    return signType_;
  }

  public void setSignType(int signType) {
    signType_ = signType;
  }

  public String getSignCode() {
    return signCode_;
  }

  public void setSignCode(String signCode) {
    signCode_ = signCode;
  }

  /**
   * Counts one byte for the count and, per field, one tag byte plus its payload; the boolean
   * isSign_ payload is a single byte.
   */
  @Override
  public int size() {
    // trailing fields still at their defaults are not sent
    byte _count = 8;
    // Trimming runs from the end and stops at the first non-default field. With signCode "",
    // signType 0 and remindAgainTime 5, the count falls to 6, so signModel and isSign are sent
    // even if they are at their defaults. A null signCode_ does not equal "" and so blocks all
    // trimming.
    if ("".equals(signCode_)) {
      _count--;
      if (signType_ == 0) {
        _count--;
        if (remindAgainTime_ == 0L) {
          _count--;
          if (!isSign_) {
            _count--;
            if (signModel_ == 0) {
              _count--;
            }
          }
        }
      }
    }
    int size = 0;
    size += 1;
    size += 1;
    size += creator_.size();
    size += 1;
    size += MessagePacker.sizeOfInt(status_);
    size += 1;
    size += detail_.size();
    if (_count == 3) {
      return size;
    }
    size += 1;
    size += MessagePacker.sizeOfInt(signModel_);
    if (_count == 4) {
      return size;
    }
    size += 1;
    size += 1;
    if (_count == 5) {
      return size;
    }
    size += 1;
    size += MessagePacker.sizeOfLong(remindAgainTime_);
    if (_count == 6) {
      return size;
    }
    size += 1;
    size += MessagePacker.sizeOfInt(signType_);
    if (_count == 7) {
      return size;
    }
    size += 1;
    size += MessagePacker.sizeOfString(signCode_);
    return size;
  }

  /**
   * Computes the same count as size, so the count byte, the bytes written and the predicted length
   * agree.
   */
  @Override
  public void packData(MessagePacker packer) {
    byte _count = 8;
    if ("".equals(signCode_)) {
      _count--;
      if (signType_ == 0) {
        _count--;
        if (remindAgainTime_ == 0L) {
          _count--;
          if (!isSign_) {
            _count--;
            if (signModel_ == 0) {
              _count--;
            }
          }
        }
      }
    }
    packer.putByte(_count);
    // Tag 6 precedes nested packables, 2 precedes ints and longs alike, 1 precedes booleans and 3
    // precedes strings; unpackData checks these same tags.
    packer.putByte((byte) 6);
    creator_.packData(packer);
    packer.putByte((byte) 2);
    packer.putInt(status_);
    packer.putByte((byte) 6);
    detail_.packData(packer);
    if (_count == 3) {
      return;
    }
    packer.putByte((byte) 2);
    packer.putInt(signModel_);
    if (_count == 4) {
      return;
    }
    packer.putByte((byte) 1);
    packer.putBoolean(isSign_);
    if (_count == 5) {
      return;
    }
    packer.putByte((byte) 2);
    packer.putLong(remindAgainTime_);
    if (_count == 6) {
      return;
    }
    packer.putByte((byte) 2);
    packer.putInt(signType_);
    if (_count == 7) {
      return;
    }
    packer.putByte((byte) 3);
    packer.putString(signCode_);
  }

  /**
   * Trailing fields absent from the incoming count are not reset, so an object reused for
   * unpacking keeps their previous values; a tag mismatch throws after earlier fields were already
   * assigned.
   */
  @Override
  public void unpackData(MessagePacker packer) throws PackException {
    byte _realCount = 8;
    byte _count = packer.getByte();
    // Three is the number of mandatory fields; a count byte above 127 is negative as a Java byte
    // and fails here too.
    if (_count < 3) {
      throw new PackException(3, "PACK_LENGTH_ERROR");

    }
    if (!MessagePacker.matchType(packer.readFieldType().baseType, (byte) 6)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    // Nested objects are created only if a setter left them null; otherwise data is unpacked into
    // the existing instances.
    if (creator_ == null) {
      creator_ = new CreateUser();
    }
    creator_.unpackData(packer);
    if (!MessagePacker.matchType(packer.readFieldType().baseType, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    status_ = packer.getInt();
    if (!MessagePacker.matchType(packer.readFieldType().baseType, (byte) 6)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    if (detail_ == null) {
      detail_ = new MeetingInviteDetail();
    }
    detail_.unpackData(packer);
    if (_count < 4) {
      return;
    }
    if (!MessagePacker.matchType(packer.readFieldType().baseType, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    signModel_ = packer.getInt();
    if (_count < 5) {
      return;
    }
    if (!MessagePacker.matchType(packer.readFieldType().baseType, (byte) 1)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    isSign_ = packer.getBoolean();
    if (_count < 6) {
      return;
    }
    if (!MessagePacker.matchType(packer.readFieldType().baseType, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    remindAgainTime_ = packer.getLong();
    if (_count < 7) {
      return;
    }
    if (!MessagePacker.matchType(packer.readFieldType().baseType, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    signType_ = packer.getInt();
    if (_count < 8) {
      return;
    }
    if (!MessagePacker.matchType(packer.readFieldType().baseType, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    signCode_ = packer.getString();
    // skip fields beyond the known ones
    for (int i = _realCount; i < _count; i++) {
      // Reached only after all eight known fields were read; a count of 10 skips two.
      packer.skipField();
    }
  }

}
