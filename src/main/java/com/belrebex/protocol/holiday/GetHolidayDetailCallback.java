package com.belrebex.protocol.holiday;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Reply of HolidayInfoClient.async_getHolidayDetail. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetHolidayDetailCallback implements ResponseCallback
{
    protected abstract void process(int retcode, HolidayDetail detail);

    @Override
    public void __process(ResponseNode node)
    {
        HolidayDetail detail = new HolidayDetail();
        process(HolidayInfoClient.__unpackGetHolidayDetail(node, detail), detail);
    }
}
