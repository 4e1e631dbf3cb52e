/*
 * Packs and unpacks a meeting room record: a room id followed by name, location, capacity,
 * equipment and remark. Only roomId_ is always written. The other five trail it and are trimmed
 * from the end while they hold their defaults ("" for strings, 0 for holdCounts_), so the count
 * runs from 1 to 6. size, packData and unpackData all follow one fixed field order, and unpackData
 * checks each type tag and skips any fields past the sixth.
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.Packable;

public class MeetingRoom implements Packable {

  protected long roomId_; //会议室id
  protected String name_; //会议室名字
  protected String location_; //会议室地址
  protected int holdCounts_; //可容纳人数
  protected String equipments_; //设备信息
  protected String remark_; //备注

  /**
   * Every field but roomId_ starts at its trimmable default, so a new room packs only its id, with
   * count 1.
   */
  public MeetingRoom() {
    name_ = "";
    location_ = "";
    holdCounts_ = 0;
    equipments_ = "";
    remark_ = "";
  }

  public static java.util.ArrayList<String> names() {
    java.util.ArrayList<String> list = new java.util.ArrayList<String>(6);
    list.add("roomId");
    list.add("name");
    list.add("location");
    list.add("holdCounts");
    list.add("equipments");
    list.add("remark");
    return list;
  }

  public long getRoomId() {
    return roomId_;
  }

  public void setRoomId(long roomId) {
    roomId_ = roomId;
  }

  public String getName() {
    return name_;
  }

  public void setName(String name) {
    name_ = name;
  }

  public String getLocation() {
    return location_;
  }

  public void setLocation(String location) {
    location_ = location;
  }

  public int getHoldCounts() {
    return holdCounts_;
  }

  public void setHoldCounts(int holdCounts) {
    holdCounts_ = holdCounts;
  }

  public String getEquipments() {
    return equipments_;
  }

  public void setEquipments(String equipments) {
    equipments_ = equipments;
  }

  public String getRemark() {
    return remark_;
  }

  public void setRemark(String remark) {
    remark_ = remark;
  }

  /**
   * Mirrors packData byte for byte: one count byte, then a tag byte plus payload for each field
   * the count keeps.
   */
  @Override
  public int size() {
    // trailing fields still at their defaults are not sent
    byte _count = 6;
    // Trimming halts at the last non-default field. With only holdCounts_ set to 10, the count
    // drops from 6 to 5 to 4 and stops, so the empty name and location are still sent. A null
    // string does not equal "" and so blocks trimming.
    if ("".equals(remark_)) {
      _count--;
      if ("".equals(equipments_)) {
        _count--;
        if (holdCounts_ == 0) {
          _count--;
          if ("".equals(location_)) {
            _count--;
            if ("".equals(name_)) {
              _count--;
            }
          }
        }
      }
    }
    int size = 0;
    size += 1;
    size += 1;
    size += MessagePacker.sizeOfLong(roomId_);
    if (_count == 1) {
      return size;
    }
    size += 1;
    size += MessagePacker.sizeOfString(name_);
    if (_count == 2) {
      return size;
    }
    size += 1;
    size += MessagePacker.sizeOfString(location_);
    if (_count == 3) {
      return size;
    }
    size += 1;
    size += MessagePacker.sizeOfInt(holdCounts_);
    if (_count == 4) {
      return size;
    }
    size += 1;
    size += MessagePacker.sizeOfString(equipments_);
    if (_count == 5) {
      return size;
    }
    size += 1;
    size += MessagePacker.sizeOfString(remark_);
    return size;
  }

  /**
   * Uses the same count rule as size; tag 2 goes before the long id and the int capacity alike,
   * and tag 3 before each string.
   */
  @Override
  public void packData(MessagePacker packer) {
    byte _count = 6;
    if ("".equals(remark_)) {
      _count--;
      if ("".equals(equipments_)) {
        _count--;
        if (holdCounts_ == 0) {
          _count--;
          if ("".equals(location_)) {
            _count--;
            if ("".equals(name_)) {
              _count--;
            }
          }
        }
      }
    }
    packer.putByte(_count);
    packer.putByte((byte) 2);
    packer.putLong(roomId_);
    if (_count == 1) {
      return;
    }
    packer.putByte((byte) 3);
    packer.putString(name_);
    if (_count == 2) {
      return;
    }
    packer.putByte((byte) 3);
    packer.putString(location_);
    if (_count == 3) {
      return;
    }
    packer.putByte((byte) 2);
    packer.putInt(holdCounts_);
    if (_count == 4) {
      return;
    }
    packer.putByte((byte) 3);
    packer.putString(equipments_);
    if (_count == 5) {
      return;
    }
    packer.putByte((byte) 3);
    packer.putString(remark_);
  }

  /**
   * Only the room id is required. Fields the count leaves out keep their previous values, and a
   * tag mismatch throws after earlier fields were already assigned.
   */
  @Override
  public void unpackData(MessagePacker packer) throws PackException {
    byte _realCount = 6;
    byte _count = packer.getByte();
    if (_count < 1) {
      throw new PackException(3, "PACK_LENGTH_ERROR");

    }
    if (!MessagePacker.matchType(packer.readFieldType().baseType, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    roomId_ = packer.getLong();
    if (_count < 2) {
      return;
    }
    if (!MessagePacker.matchType(packer.readFieldType().baseType, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    name_ = packer.getString();
    if (_count < 3) {
      return;
    }
    if (!MessagePacker.matchType(packer.readFieldType().baseType, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    location_ = packer.getString();
    if (_count < 4) {
      return;
    }
    if (!MessagePacker.matchType(packer.readFieldType().baseType, (byte) 2)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    holdCounts_ = packer.getInt();
    if (_count < 5) {
      return;
    }
    if (!MessagePacker.matchType(packer.readFieldType().baseType, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    equipments_ = packer.getString();
    if (_count < 6) {
      return;
    }
    if (!MessagePacker.matchType(packer.readFieldType().baseType, (byte) 3)) {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    remark_ = packer.getString();
    // skip fields beyond the known ones
    for (int i = _realCount; i < _count; i++) {
      // Reached only when all six known fields were read; a count of 8 skips two.
      packer.skipField();
    }
  }

}
