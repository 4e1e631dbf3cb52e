package com.belrebex.protocol.teamschedule;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import com.belrebex.protocol.remindstruct.WorkBenchDetail;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reply of TeamScheduleClient.async_getSchedules. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetSchedulesCallback implements ResponseCallback
{
    protected abstract void process(int retcode, TreeMap<Long, ArrayList<WorkBenchDetail>> schedules, ArrayList<TeamRemarkDetail> remarks);

    @Override
    public void __process(ResponseNode node)
    {
        TreeMap<Long, ArrayList<WorkBenchDetail>> schedules = new TreeMap<Long, ArrayList<WorkBenchDetail>>();
        ArrayList<TeamRemarkDetail> remarks = new ArrayList<TeamRemarkDetail>();
        process(TeamScheduleClient.__unpackGetSchedules(node, schedules, remarks), schedules, remarks);
    }
}
