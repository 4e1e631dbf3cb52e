/*
 * Bundles a list of messages for one conversation with public counters and flags; no constructor
 * is declared, so callers set each field directly.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.List;

public class EventReceiveMessage {

    public List<MessageVo> list;
    public String cid;
    public boolean isAdd;
    public boolean isInit;

    public int unreadCount;

    public int addOldCounts;
    public int errorCode;

    public boolean isFlat;

}
