/*
 * Passes a checkNew reply on to the subclass. __process makes four empty maps, lets
 * ContactsClient.__unpackCheckNew fill them in order, then hands the status and all four maps to
 * process.
 */
package com.belrebex.protocol.contacts;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.Map;
import java.util.TreeMap;

/**
 * Reply of ContactsClient.async_checkNew. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class CheckNewCallback implements ResponseCallback
{
    protected abstract void process(int retcode, TreeMap<Long, Integer> changedFlags, TreeMap<Long, Long> newVersions, TreeMap<Long, Long> userVersions, TreeMap<Long, OrgConfVo> orgConfs);

    @Override
    public void __process(ResponseNode node)
    {
        TreeMap<Long, Integer> changedFlags = new TreeMap<Long, Integer>();
        TreeMap<Long, Long> newVersions = new TreeMap<Long, Long>();
        TreeMap<Long, Long> userVersions = new TreeMap<Long, Long>();
        TreeMap<Long, OrgConfVo> orgConfs = new TreeMap<Long, OrgConfVo>();
        // If unpacking stops partway, the maps filled so far keep their entries and the later ones
        // stay empty. All four maps still reach process.
        process(ContactsClient.__unpackCheckNew(node, changedFlags, newVersions, userVersions, orgConfs), changedFlags, newVersions, userVersions, orgConfs);
    }
}
