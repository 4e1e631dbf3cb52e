/*
 * Turns a joined-groups reply into one call of process. GroupChatClient.__unpackGetJoinedGroups
 * fills res, groups and newVersion in that order and returns the status, and then process gets
 * their values.
 */
package com.belrebex.protocol.groupchat;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.ConnectResult;
import com.belrebex.component.aace.result.LongResult;

import com.belrebex.protocol.groupstruct.GroupInfo;

import java.util.ArrayList;

/**
 * Reply of GroupChatClient.async_getJoinedGroups. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetJoinedGroupsCallback implements ResponseCallback
{
    /**
     * retcode is a nonzero transport code, the server status, or -90006 when a success status
     * comes with an unreadable body.
     */
    protected abstract void process(int retcode, boolean res, ArrayList<GroupInfo> groups, long newVersion);

    @Override
    public void __process(ResponseNode node)
    {
        ConnectResult res = new ConnectResult();
        ArrayList<GroupInfo> groups = new ArrayList<GroupInfo>();
        LongResult newVersion = new LongResult();
        // The unpack runs before the getValue calls. If the body breaks after, say, two of five
        // groups, groups keeps those two and newVersion is never set.
        process(GroupChatClient.__unpackGetJoinedGroups(node, res, groups, newVersion), res.getValue(), groups, newVersion.getValue());
    }
}
