/*
 * Packs and unpacks one signed-in member entry. The uid and name strings are always written, and
 * the sign time is written only when it is non-zero, so the field count is 2 or 3.
 */
package com.belrebex.protocol.meetinginvite;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.Packable;

public class MeetingSignMember implements Packable {

  protected String uid_; //用户标识
  protected String name_; //用户名称
  protected long signTime_; //签到时间

  /**
   * uid_ and name_ are left null here; only the sign time gets a default, and zero is the one
   * value that trims it from the wire.
   */
  public MeetingSignMember() {
    signTime_ = 0L;
  }

  public static java.util.ArrayList<String> names() {
    java.util.ArrayList<String> list = new java.util.ArrayList<String>(3);
    list.add("uid");
    list.add("name");
    list.add("signTime");
    return list;
  }

  public String getUid() {
    return uid_;
  }

  public void setUid(String uid) {
    uid_ = uid;
  }

  public String getName() {
    return name_;
  }

  public void setName(String name) {
    name_ = name;
  }

  public long getSignTime() {
    return signTime_;
  }

  public void setSignTime(long signTime) {
    signTime_ = signTime;
  }

  /**
   * Mirrors packData: a count byte, then a tag byte plus payload per field; a zero signTime_ drops
   * both its tag and its long payload.
   */
  @Override
  public int size() {
    // a zero sign time is not sent
    byte _count = 3;
    if (signTime_ == 0L) {
      _count--;
    }
    int size = 0;
    size += 1;
    size += 1;
    size += MessagePacker.sizeOfString(uid_);
    size += 1;
    size += MessagePacker.sizeOfString(name_);
    if (_count == 2) {
      return size;
    }
    size += 1;
    size += MessagePacker.sizeOfLong(signTime_);
    return size;
  }

  @Override
  public void packData(MessagePacker packer) {
    byte _count = 3;
    if (signTime_ == 0L) {
      _count--;
    }
    packer.putByte(_count);
    packer.putByte((byte) 3);
    packer.putString(uid_);
    packer.putByte((byte) 3);
    packer.putString(name_);
    if (_count == 2) {
      return;
    }
    packer.putByte((byte) 2);
    packer.putLong(signTime_);
  }

  /**
   * Requires at least uid and name. When the count is 2, the previous signTime_ is kept rather
   * than zeroed, and counts above 3 have their extra fields skipped.
   */
  @Override
  public void unpackData(MessagePacker packer) throws PackException {
    byte _realCount = 3;
    byte _count = packer.getByte();
    if (_count < 2) {
      throw new PackException(3, "PACK_LENGTH_ERROR");

    }
    if (!MessagePacker.matchType(packer.readFieldType().baseType, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    uid_ = packer.getString();
    if (!MessagePacker.matchType(packer.readFieldType().baseType, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    name_ = packer.getString();
    if (_count < 3) {
      return;
    }
    if (!MessagePacker.matchType(packer.readFieldType().baseType, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    signTime_ = packer.getLong();
    // skip fields beyond the known ones
    for (int i = _realCount; i < _count; i++) {
      packer.skipField();
    }
  }

}
