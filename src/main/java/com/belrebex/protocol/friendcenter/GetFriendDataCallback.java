/*
 * Turns a friend-data reply into one call of process. It makes empty holders and lets
 * FriendCenterClient.__unpackGetFriendData fill them and return the status. Then it reads the
 * holders' values.
 */
package com.belrebex.protocol.friendcenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.ConnectResult;
import com.belrebex.component.aace.result.LongResult;

import java.util.ArrayList;

/**
 * Reply of FriendCenterClient.async_getFriendData. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetFriendDataCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<FriendInfo> addList, ArrayList<UnfiendInfo> delList, long dataVersion, boolean isAll);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<FriendInfo> addList = new ArrayList<FriendInfo>();
        ArrayList<UnfiendInfo> delList = new ArrayList<UnfiendInfo>();
        LongResult dataVersion = new LongResult();
        ConnectResult isAll = new ConnectResult();
        // Java evaluates arguments left to right, so the unpack call runs before dataVersion and
        // isAll are read. Their getValue calls therefore see whatever the unpack method stored.
        process(FriendCenterClient.__unpackGetFriendData(node, addList, delList, dataVersion, isAll), addList, delList, dataVersion.getValue(), isAll.getValue());
    }
}
