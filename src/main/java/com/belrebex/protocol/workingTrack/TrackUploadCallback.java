package com.belrebex.protocol.workingTrack;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.LongResult;

/**
 * Reply of WorkingTrackServiceClient.async_trackUpload. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class TrackUploadCallback implements ResponseCallback
{
    protected abstract void process(int retcode, long recordId);

    @Override
    public void __process(ResponseNode node)
    {
        LongResult recordId = new LongResult();
        process(WorkingTrackServiceClient.__unpackTrackUpload(node, recordId), recordId.getValue());
    }
}
