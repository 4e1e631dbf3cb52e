package com.belrebex.pedometer.protocol;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Reply of StepClient.async_getDailyDataList. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetDailyDataListCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<DayData> dayDatas, Result result);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<DayData> dayDatas = new ArrayList<DayData>();
        Result result = new Result();
        process(StepClient.__unpackGetDailyDataList(node, dayDatas, result), dayDatas, result);
    }
}
