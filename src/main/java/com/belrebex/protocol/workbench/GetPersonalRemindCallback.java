package com.belrebex.protocol.workbench;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import com.belrebex.protocol.remindstruct.CreateUser;
import com.belrebex.protocol.remindstruct.PersonalRemind;

/**
 * Reply of WorkBenchClient.async_getPersonalRemind. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetPersonalRemindCallback implements ResponseCallback
{
    protected abstract void process(int retcode, PersonalRemind remind, CreateUser creator);

    @Override
    public void __process(ResponseNode node)
    {
        PersonalRemind remind = new PersonalRemind();
        CreateUser creator = new CreateUser();
        process(WorkBenchClient.__unpackGetPersonalRemind(node, remind, creator), remind, creator);
    }
}
