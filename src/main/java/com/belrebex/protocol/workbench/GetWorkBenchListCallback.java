/*
 * Unpacks a getWorkBenchList reply into four fresh, empty containers, then hands process the
 * status and those containers as far as the body could be read.
 */
package com.belrebex.protocol.workbench;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import com.belrebex.protocol.remindstruct.ContentDetail;
import com.belrebex.protocol.remindstruct.Version;
import com.belrebex.protocol.remindstruct.WorkBenchDetail;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reply of WorkBenchClient.async_getWorkBenchList. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetWorkBenchListCallback implements ResponseCallback
{
    /**
     * The fields are read in order, so a broken reply leaves the later containers empty; for
     * example, a type error at the versions field leaves versions and contents empty, while
     * workbenches and schedules stay filled and retcode becomes -90006 if the server reported
     * success.
     */
    protected abstract void process(int retcode, TreeMap<Long, ArrayList<WorkBenchDetail>> workbenches, ArrayList<ContentDetail> schedules, TreeMap<Long, Version> versions, ArrayList<ContentDetail> contents);

    @Override
    public void __process(ResponseNode node)
    {
        TreeMap<Long, ArrayList<WorkBenchDetail>> workbenches = new TreeMap<Long, ArrayList<WorkBenchDetail>>();
        ArrayList<ContentDetail> schedules = new ArrayList<ContentDetail>();
        TreeMap<Long, Version> versions = new TreeMap<Long, Version>();
        ArrayList<ContentDetail> contents = new ArrayList<ContentDetail>();
        // The unpack call fills the containers in place, so process receives the filled values.
        process(WorkBenchClient.__unpackGetWorkBenchList(node, workbenches, schedules, versions, contents), workbenches, schedules, versions, contents);
    }
}
