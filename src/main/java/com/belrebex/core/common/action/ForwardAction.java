/*
 * Packs the stored content and assistant details into a forward message, then opens either the
 * login screen or the chat picker with it, depending on whether an account is logged in. canRun
 * always returns true, so canHandle accepts every Activity.
 */
package com.belrebex.core.common.action;

import android.app.Activity;

import com.belrebex.core.common.ActionContext;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;

public class ForwardAction extends BaseAction {


    private String assistantContent;
    private String image;
    private String url;
    private String from;
    private String fromIcon;

    public ForwardAction(String content, ActionContext handler,
                         String assistantContent, String image, String url, String from, String fromIcon) {
        super(content, handler);
        this.assistantContent = assistantContent;
        this.image = image;
        this.url = url;
        this.from = from;
        this.fromIcon = fromIcon;

    }

    @Override
    boolean canRun(Activity context) {
        return true;
    }

    @Override
    public void handle(Activity context) {
        ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
        // The message type is fixed at 10 for every forward built here; the assistant part carries
        // the text, sender, sender icon, image and link passed to the constructor.
        forwardMessageVo.setType(10);
        forwardMessageVo.setContent(content);

        AssistantVo assistantVo = new AssistantVo();
        assistantVo.setContent(assistantContent);
        assistantVo.setFrom(from);
        assistantVo.setFromIcon(fromIcon);
        assistantVo.setImage(image);
        assistantVo.setUrl(url);
        forwardMessageVo.setAssistant(assistantVo);

        // When no account is logged in, the same message object goes to the login screen instead
        // of the chat picker.
        if (!AccountManager.getInstance().isLoggedIn()){
            LoginActivity.startActivity(context, forwardMessageVo);
        }else{
            SelectChatActivity.startOutSideActivity(context, forwardMessageVo);
        }
    }
}
