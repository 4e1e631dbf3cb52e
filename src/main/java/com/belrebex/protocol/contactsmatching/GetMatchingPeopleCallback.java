/*
 * Turns an asynchronous getMatchingPeople reply into a call of process. __process makes empty
 * holders, lets ContactsMatchingClient.__unpackGetMatchingPeople fill them, and passes its status
 * on with them. A broken body can leave the lists partly filled.
 */
package com.belrebex.protocol.contactsmatching;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.MatchingVersionResult;

import java.util.ArrayList;

/**
 * Reply of ContactsMatchingClient.async_getMatchingPeople. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetMatchingPeopleCallback implements ResponseCallback
{
    protected abstract void process(int retcode, int dataVersion, ArrayList<MatchingPeople> bindList, ArrayList<MatchingPeople> recommendList);

    @Override
    public void __process(ResponseNode node)
    {
        MatchingVersionResult dataVersion = new MatchingVersionResult();
        ArrayList<MatchingPeople> bindList = new ArrayList<MatchingPeople>();
        ArrayList<MatchingPeople> recommendList = new ArrayList<MatchingPeople>();
        // Java evaluates arguments left to right, so the unpack call fills dataVersion before
        // dataVersion.get() reads it.
        process(ContactsMatchingClient.__unpackGetMatchingPeople(node, dataVersion, bindList, recommendList), dataVersion.get(), bindList, recommendList);
    }
}
