package com.belrebex.protocol.persondetail;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.IntResult;
import com.belrebex.component.aace.result.LongResult;

/**
 * Reply of UserProficeCenterClient.async_getBirthdayAndSex. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetBirthdayAndSexCallback implements ResponseCallback
{
    protected abstract void process(int retcode, long birthday, int sex);

    @Override
    public void __process(ResponseNode node)
    {
        LongResult birthday = new LongResult();
        IntResult sex = new IntResult();
        process(UserProficeCenterClient.__unpackGetBirthdayAndSex(node, birthday, sex), birthday.getValue(), sex.getValue());
    }
}
