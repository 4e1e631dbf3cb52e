package com.belrebex.core.eventbus;

/**
 * 提醒的设置发生变化
 */
public class MeetUpdateRemindAgainTimeEvent {
}
