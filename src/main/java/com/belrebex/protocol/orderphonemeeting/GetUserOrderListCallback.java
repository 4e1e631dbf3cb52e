package com.belrebex.protocol.orderphonemeeting;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Reply of OrderPhoneMeetingClient.async_getUserOrderList. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetUserOrderListCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<OrderBasicInfo> toDoList, ArrayList<OrderBasicInfo> doingList, ArrayList<OrderBasicInfo> doneList);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<OrderBasicInfo> toDoList = new ArrayList<OrderBasicInfo>();
        ArrayList<OrderBasicInfo> doingList = new ArrayList<OrderBasicInfo>();
        ArrayList<OrderBasicInfo> doneList = new ArrayList<OrderBasicInfo>();
        process(OrderPhoneMeetingClient.__unpackGetUserOrderList(node, toDoList, doingList, doneList), toDoList, doingList, doneList);
    }
}
