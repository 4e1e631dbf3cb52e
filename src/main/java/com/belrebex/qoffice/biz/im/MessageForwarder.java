/*
 * Turns a received chat message into a ForwardMessageVo for forwarding. The copy starts from the
 * message's content and its type field. The switch on getType() then casts the message to its
 * subclass and moves that type's payload across; types with no case keep only content, type and
 * the isBida flag. Only the multi-image-text case uses position, to pick one article, and it is
 * the only case besides a null message that returns null.
 */
package com.belrebex.qoffice.biz.im;

import com.belrebex.qoffice.biz.im.model.Articles;
import com.belrebex.qoffice.biz.im.model.AssistantMessageVo;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.AudioMessageVo;
import com.belrebex.qoffice.biz.im.model.CardMessageVo;
import com.belrebex.qoffice.biz.im.model.CustomSmileMessageVo;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.ImageMessageVo;
import com.belrebex.qoffice.biz.im.model.LogMessageVo;
import com.belrebex.qoffice.biz.im.model.MailMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.MultiImageTxtMessage;
import com.belrebex.qoffice.biz.im.model.OpenMessageVo;
import com.belrebex.qoffice.biz.im.model.PositionMessageVo;
import com.belrebex.qoffice.biz.im.model.ScheduleMessageVo;
import com.belrebex.qoffice.biz.im.model.SmileMessageVo;
import com.belrebex.qoffice.biz.im.model.StepMessageVo;
import com.belrebex.qoffice.biz.im.model.TrailMessageVo;
import com.belrebex.qoffice.biz.im.model.VoteMessageVo;

import java.util.List;

public class MessageForwarder {

    /**
     * Returns null for a null message, or for type 19 when it has no image-text data or position
     * is outside its article list; otherwise returns a filled ForwardMessageVo.
     */
    public static ForwardMessageVo toForwardMessage(MessageVo messageVo,int position) {

        if (messageVo == null) {
            return null;
        }
        ForwardMessageVo forwardVo = new ForwardMessageVo();
        String content = messageVo.content;
        int type= messageVo.type;
        // Each cast assumes the message object's class matches its type code; a mismatch throws
        // ClassCastException.
        switch (messageVo.getType()){
            case 2:
                forwardVo.setPicture(((ImageMessageVo) messageVo).picture);
                break;
            case 3:
                forwardVo.setAudio(((AudioMessageVo) messageVo).audio);
                break;
            case 5:
                forwardVo.setDisk(((DiskMessageVo) messageVo).disk);
                break;
            case 6:
                forwardVo.setVote(((VoteMessageVo) messageVo).imVoteVo);
                break;
            case 7:
                forwardVo.setCard(((CardMessageVo) messageVo).cardVo);
                break;
            case 8:
            case 10:
                forwardVo.setAssistant(((AssistantMessageVo) messageVo).assistantVo);
                // Types 8 and 10 both forward as type 10 with the same assistant payload.
                type=10;
                break;
            case 19:
                MultiImageTxtMessage multiImageTxtMessage= (MultiImageTxtMessage) messageVo;
                if(multiImageTxtMessage.imageTxtVo!=null){
                    List<Articles> articlesList=multiImageTxtMessage.imageTxtVo.getArticles();
                    // Example: with three articles, position 2 forwards the third one, while
                    // position 3 or -1 returns null.
                    if(articlesList!=null&&position>=0&&position<articlesList.size()) {
                        Articles articles=articlesList.get(position);
                        // The chosen article is repackaged as an assistant payload (description as
                        // content, picUrl as image, plus url and title) and sent as type 10, with
                        // the title replacing the message content.
                        AssistantVo assistantVo=new AssistantVo();
                        assistantVo.setContent(articles.getDescription());
                        assistantVo.setImage(articles.getPicUrl());
                        assistantVo.setUrl(articles.getUrl());
                        assistantVo.setTitle(articles.getTitle());
                        forwardVo.setAssistant(assistantVo);
                        type=10;
                        content=articles.getTitle();
                    }else {
                        return null;
                    }
                }else {
                    return null;
                }
                break;
            case 12:
                forwardVo.setSmile(((SmileMessageVo)messageVo).smileVo);
                break;
            case 16:
                forwardVo.setMailVo(((MailMessageVo)messageVo).mMailVo);
                break;
            case 17:
            // Types 17 and 27 share the schedule payload but keep their own type code.
            case 27:
                forwardVo.setScheduleVo(((ScheduleMessageVo)messageVo).scheduleVo);
                break;
            case 21:
                forwardVo.setOpenVo(((OpenMessageVo)messageVo).openVo);
                break;
            case 22:
                forwardVo.setLogVo(((LogMessageVo)messageVo).logVo);
                break;
            case 24:
                forwardVo.setStepVo(((StepMessageVo)messageVo).mStepVo);
                break;
            case 29:
                forwardVo.setTrailVo(((TrailMessageVo) messageVo).mImTrailVo);
                break;
            case 26:
                forwardVo.setPositionVo(((PositionMessageVo)messageVo).positionVo);
                break;
            case 30:
                forwardVo.setCustomSmileVo(((CustomSmileMessageVo)messageVo).customSmileVo);
                break;
        }
        // content and type are set after the switch so that the overrides made by cases 8, 10 and
        // 19 take effect.
        forwardVo.setContent(content);
        forwardVo.setType(type);
        forwardVo.setBida(messageVo.isBida);

        return forwardVo;
    }
}
