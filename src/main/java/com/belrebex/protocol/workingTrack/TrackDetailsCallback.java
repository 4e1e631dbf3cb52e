package com.belrebex.protocol.workingTrack;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of WorkingTrackServiceClient.async_trackDetails. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class TrackDetailsCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ContrailInfo info);

    @Override
    public void __process(ResponseNode node)
    {
        ContrailInfo info = new ContrailInfo();
        process(WorkingTrackServiceClient.__unpackTrackDetails(node, info), info);
    }
}
