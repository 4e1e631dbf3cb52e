/*
 * Serves NavigationService requests by sharing a step link into a chat. open builds a StepVo
 * carrying the current account's name and uid and the given url. It wraps that StepVo in a type 24
 * forward message whose content is the data argument, then passes it to SelectChatActivity so the
 * user can choose a chat.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;

import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.StepVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.router.BaseModule;
import com.belrebex.router.ModuleApi;
import com.belrebex.router.ServiceContracts.NavigationService;

public class StepForwardRouter extends BaseModule implements NavigationService {
    @Override
    public Class<? extends ModuleApi> getClazz() {
        return NavigationService.class;
    }

    @Override
    public void open(String url, String data, Context context) {

        StepVo stepVo = new StepVo();
        stepVo.setName(AccountManager.getInstance().getUserName());
        stepVo.setUid(AccountManager.getInstance().getUid());
        stepVo.setUrl(url);

        ForwardMessageVo forwardVo = new ForwardMessageVo();
        forwardVo.setContent(data);
        forwardVo.setType(24);
        forwardVo.setStepVo(stepVo);

        SelectChatActivity.startActivity(context, forwardVo, false);
    }
}
