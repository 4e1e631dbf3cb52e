package com.belrebex.protocol.workingTrack;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of WorkingTrackServiceClient.async_findMyTrackList. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class FindMyTrackListCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ContrailInfoList list);

    @Override
    public void __process(ResponseNode node)
    {
        ContrailInfoList list = new ContrailInfoList();
        process(WorkingTrackServiceClient.__unpackFindMyTrackList(node, list), list);
    }
}
