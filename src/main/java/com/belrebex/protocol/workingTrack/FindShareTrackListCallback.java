package com.belrebex.protocol.workingTrack;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of WorkingTrackServiceClient.async_findShareTrackList. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class FindShareTrackListCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ContrailInfoList list);

    @Override
    public void __process(ResponseNode node)
    {
        ContrailInfoList list = new ContrailInfoList();
        process(WorkingTrackServiceClient.__unpackFindShareTrackList(node, list), list);
    }
}
