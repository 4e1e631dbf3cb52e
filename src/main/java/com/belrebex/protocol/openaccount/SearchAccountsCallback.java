package com.belrebex.protocol.openaccount;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.result.StringResult;

/**
 * Reply of OpenAccountClient.async_searchAccounts. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class SearchAccountsCallback implements ResponseCallback
{
    protected abstract void process(int retcode, String accounts);

    @Override
    public void __process(ResponseNode node)
    {
        StringResult accounts = new StringResult();
        process(OpenAccountClient.__unpackSearchAccounts(node, accounts), accounts.getValue());
    }
}
