/*
 * Router module that exposes itself under the PermissionService contract returned by getClazz;
 * hasPermission answers true only when the IM manager reports the conversation id as inner.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import com.belrebex.router.BaseModule;
import com.belrebex.router.ModuleApi;
import com.belrebex.router.ServiceContracts.PermissionService;

public class ImRouterHandler extends BaseModule implements PermissionService {

    @Override
    public Class<? extends ModuleApi> getClazz() {
        return PermissionService.class;
    }

    @Override
    public boolean hasPermission(String conversationId) {
        return com.belrebex.qoffice.app.AppContext.getInstance().getImManager().isInnerConversation(conversationId);
    }
}
