package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.im.model.MessageVo;

/**
 * A chat message arrived by push; the service builds its notification from it.
 */
public class EventPushMessage {
    public int conversationType;
    public String clearCid;
    public String title;
    public MessageVo messageVo;
    public int unreadCount;
    public boolean isAt;
    public boolean isReply;
    public boolean isSecurity;
}
