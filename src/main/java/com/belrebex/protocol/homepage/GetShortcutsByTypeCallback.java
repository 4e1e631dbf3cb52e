package com.belrebex.protocol.homepage;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Reply of HomepageServiceClient.async_getShortcutsByType. The status and the values reach process whatever the
 * status, in fresh objects for each reply.
 */
public abstract class GetShortcutsByTypeCallback implements ResponseCallback
{
    protected abstract void process(int retcode, ArrayList<ShortCutVo> shortCuts);

    @Override
    public void __process(ResponseNode node)
    {
        ArrayList<ShortCutVo> shortCuts = new ArrayList<ShortCutVo>();
        process(HomepageServiceClient.__unpackGetShortcutsByType(node, shortCuts), shortCuts);
    }
}
