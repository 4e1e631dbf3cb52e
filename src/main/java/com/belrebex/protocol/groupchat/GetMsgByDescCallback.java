package com.belrebex.protocol.groupchat;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.ConnectResult;

import com.belrebex.protocol.groupstruct.GroupMsgInfo;

import java.util.ArrayList;

/**
 * Reply of GroupChatClient.async_getMsgByDesc. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetMsgByDescCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<GroupMsgInfo> msgs, boolean hasMore);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<GroupMsgInfo> msgs = new ArrayList<GroupMsgInfo>();
        ConnectResult hasMore = new ConnectResult();
        process(GroupChatClient.__unpackGetMsgByDesc(node, msgs, hasMore), msgs, hasMore.getValue());
    }
}
