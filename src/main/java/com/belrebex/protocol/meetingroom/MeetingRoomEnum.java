/*
 * Integer error codes 1301 through 1308 for meeting room operations, held as public static
 * constants in a plain class rather than a Java enum.
 */
package com.belrebex.protocol.meetingroom;

/**
* 定义会议室预定错误码
**/
public class MeetingRoomEnum {
  public static final int DB_ERR = 1301; //db异常
  public static final int NO_MEETING_ROOM = 1302; //没有此会议室
  public static final int NO_BOOKING = 1303; //没有此预定
  public static final int NO_POWER = 1304; //没有权限
  public static final int TIME_CONFLICT = 1305; // 时间冲突
  public static final int TIME_LIMIT = 1306; // 时间限制
  public static final int PARAM_ERR = 1307; //参数错误
  public static final int INVOKE_ERR = 1308; //调用错误
}
