package com.belrebex.qoffice.biz.im.data.impl;

import android.text.TextUtils;

import com.belrebex.base.R;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.pinyin.NameUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventPushMessage;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.protocol.groupchat.GroupChatClient;
import com.belrebex.protocol.groupchat.GroupChatImpl;
import com.belrebex.protocol.groupstruct.AddGroupMemberMsg;
import com.belrebex.protocol.groupstruct.CreateGroupMsg;
import com.belrebex.protocol.groupstruct.DestroyGroupMsg;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.protocol.groupstruct.JoinGroupMsg;
import com.belrebex.protocol.groupstruct.KickoutMemberMsg;
import com.belrebex.protocol.groupstruct.ModifyGroupInfoBoolMsg;
import com.belrebex.protocol.groupstruct.ModifyGroupInfoStrMsg;
import com.belrebex.protocol.groupstruct.ModifyGroupNameMsg;
import com.belrebex.protocol.groupstruct.OptGroupMsg;
import com.belrebex.protocol.groupstruct.QuitGroupMsg;
import com.belrebex.protocol.msgstruct.AckMessage;
import com.belrebex.protocol.msgstruct.EncMessage;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.RevokeMessage;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.data.impl.GroupManager;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群 和 组织架构 推送处理
 *
 */

public class PushGroupMessage extends GroupChatImpl {

    @Override
    public void notifyMsg(long cid, String sid, int msgtype, byte[] msg, boolean isNeedBack, long messageId, long sendTime,
                          boolean isBida) {

        if (messageId > 0) {
            //回复给服务器已收到
            AckMessage ackMsg = new AckMessage();
            ackMsg.setMsgId(messageId);
            ackMsg.setStatus(1);

            GroupChatClient.get().async_sendMsg(cid,
                    2, MessagePacker.pack(ackMsg), isNeedBack, isBida, null);
        }

        ConversationDataImpl conversationData = (ConversationDataImpl) AppContext.getInstance().getConversationManager();
        switch (msgtype) {
            case 1:
            case 3:
            case 7: {//群聊消息
                ImMessage imMessage = new ImMessage();
                if (MessagePacker.unpack(msg, imMessage)) {
                    if (imMessage.getType() == 75) {//群聊天背景
                        ModifyGroupInfoBoolMsg modifyGroupInfoMsg = new ModifyGroupInfoBoolMsg();
                        if (MessagePacker.unpack(imMessage.getMessage(), modifyGroupInfoMsg)) {
                            GroupVo groupVo = AppContext.getInstance().getGroupManager().getGroup(cid);
                            if (groupVo != null) {
                                groupVo.backMask = modifyGroupInfoMsg.getValue();
                                DbManager.getInstance().getGroupDb().save(groupVo);

                                EventConversationChange event = new EventConversationChange(String.valueOf(cid));
                                event.isBackMask = true;
                                EventBus.getDefault().post(event);
                            }
                        }
                    } else {
                        MessageVo messageVo = MessageVo.getMsgByType(imMessage);
                        if (messageVo != null) {
                            messageVo.cid = String.valueOf(cid);
                            messageVo.isNeedBack = isNeedBack;
                            messageVo.isBida = isBida;
                            messageVo.messageId = messageId;
                            messageVo.sendId = sid;
                            messageVo.sendTime = sendTime;

                            switch (imMessage.getType()) {
                                case 61: {//创建群

                                    CreateGroupMsg createGroupMsg = new CreateGroupMsg();
                                    if (MessagePacker.unpack(imMessage.getMessage(), createGroupMsg)) {
                                        createGroup(cid, createGroupMsg.getGroupName(), createGroupMsg.getMemberList(),
                                                createGroupMsg.getUserId(), messageVo, createGroupMsg.getIsSecurity(),
                                                "", 0, 0, 0);
                                    }
                                }
                                break;
                                case 62: {//修改群名称
                                    ModifyGroupNameMsg modifyGroupNameMsg = new ModifyGroupNameMsg();
                                    if (MessagePacker.unpack(imMessage.getMessage(), modifyGroupNameMsg)) {
                                        updateTitle(cid, modifyGroupNameMsg.getGroupName(), messageVo, true);
                                    }

                                }
                                break;

                                case 64: {//添加组成员

                                    AddGroupMemberMsg addGroupMemberMsg = new AddGroupMemberMsg();
                                    if (MessagePacker.unpack(imMessage.getMessage(), addGroupMemberMsg)) {
                                        ArrayList<GroupUser> list = new ArrayList<>();
                                        if (addGroupMemberMsg.getMemberList() != null && addGroupMemberMsg.getMemberList().size() > 0) {
                                            for (GroupUser vo : addGroupMemberMsg.getMemberList()) {
                                                list.add(vo);
                                            }
                                        }
                                        if (addGroupMemberMsg.getNotactiveList() != null && addGroupMemberMsg.getNotactiveList().size() > 0) {
                                            for (GroupUser vo : addGroupMemberMsg.getNotactiveList()) {
                                                list.add(vo);
                                            }
                                        }
                                        if (addGroupMemberMsg.getIsNew()) {
                                            createGroup(cid, addGroupMemberMsg.getGroupName(), list, addGroupMemberMsg.getCreatorId(),
                                                    messageVo, false, addGroupMemberMsg.getGroupNotice(), addGroupMemberMsg.getType(),
                                                    addGroupMemberMsg.getOrgId(), addGroupMemberMsg.getDepartmentId());
                                        } else {
                                            addMember(cid, list, messageVo, addGroupMemberMsg.getIsActivate(), true);
                                        }
                                    }
                                }
                                break;
                                case 67: {//踢出成员
                                    KickoutMemberMsg kickoutMemberMsg = new KickoutMemberMsg();
                                    if (MessagePacker.unpack(imMessage.getMessage(), kickoutMemberMsg)) {
                                        if (kickoutMemberMsg.getMemberId().equals(AccountManager.getInstance().getUid())) {
                                            quitGroup(cid, kickoutMemberMsg.getMemberId(), messageVo, false);
                                        } else {
                                            handleKickoutMember(cid, kickoutMemberMsg.getMemberId(), messageVo, true);
                                        }
                                    }

                                }
                                break;
                                case 68: {//退出群
                                    QuitGroupMsg quitGroupMsg = new QuitGroupMsg();
                                    if (MessagePacker.unpack(imMessage.getMessage(), quitGroupMsg)) {
                                        if (quitGroupMsg.getUserId().equals(AccountManager.getInstance().getUid())) {
                                            quitGroup(cid, quitGroupMsg.getUserId(), messageVo, false);
                                        } else {
                                            handleKickoutMember(cid, quitGroupMsg.getUserId(), messageVo, true);
                                        }

                                    }
                                }
                                break;
                                case 74: {//修改群主
                                    OptGroupMsg optGroupMsg = new OptGroupMsg();
                                    if (MessagePacker.unpack(imMessage.getMessage(), optGroupMsg)) {
                                        handleModifyCreator(cid, optGroupMsg.getUserId(), messageVo, true);
                                    }
                                }
                                break;
                                case 71: {//修改群公告
                                    ModifyGroupInfoStrMsg modifyGroupInfoStrMsg = new ModifyGroupInfoStrMsg();
                                    if (MessagePacker.unpack(imMessage.getMessage(), modifyGroupInfoStrMsg)) {
                                        handleNotice(cid, modifyGroupInfoStrMsg.getValue(), messageVo, true);
                                    }

                                }
                                break;
                                case 69: {//解散群
                                    DestroyGroupMsg destroyGroupMsg = new DestroyGroupMsg();
                                    if (MessagePacker.unpack(imMessage.getMessage(), destroyGroupMsg)) {
                                        quitGroup(cid, destroyGroupMsg.getUserId(), messageVo, true);
                                    }
                                }
                                break;
                                case 70: {//通知未激活
                                    handleUnactive(messageVo);
                                }
                                break;
                                case 76: {//加入群组
                                    JoinGroupMsg joinGroupMsg = new JoinGroupMsg();
                                    if (MessagePacker.unpack(imMessage.getMessage(), joinGroupMsg)) {
                                        ArrayList<GroupUser> list = new ArrayList<>();
                                        GroupUser vo = new GroupUser();
                                        vo.setUserId(joinGroupMsg.getUserId());
                                        vo.setUserName(joinGroupMsg.getFromName());
                                        list.add(vo);
                                        addMember(cid, list, messageVo, false, true);
                                    }
                                }
                                break;
                                default: {
                                    handleConversation(cid, messageVo);
                                }
                                break;

                            }

                        }
                    }

                }
            }
            break;
            case 2: {//确认接收信息

                AckMessage ackMsg = new AckMessage();
                if (MessagePacker.unpack(msg, ackMsg)) {

                    boolean isHandle = false;
                    String activityId = conversationData.getCurrentCid();
                    if (!TextUtils.isEmpty(activityId) && activityId.equals(String.valueOf(cid))) {
                        ChatConversationImpl chatConversation = (ChatConversationImpl) conversationData.getConversation(String.valueOf(cid));
                        if (chatConversation != null) {
                            if (ackMsg.getStatus() == 2) {
                                chatConversation.updateUnread(ackMsg.getMsgId(), ackMsg.getCount());
                            } else if (ackMsg.getStatus() == 3) {
                                chatConversation.markMsmSent(ackMsg.getMsgId());
                            }
                            isHandle = true;
                        }

                    }
                    if (!isHandle) {
                        MessageVo messageDB = DbManager.getInstance().getMessageDb().queryById(ackMsg.getMsgId());
                        if (messageDB != null) {
                            if (ackMsg.getStatus() == 2) {
                                messageDB.unreadCount = ackMsg.getCount();
                            } else if (ackMsg.getStatus() == 3) {
                                messageDB.isMsmSend = true;
                            }
                            DbManager.getInstance().getMessageDb().insertOrUpdate(messageDB);
                        }

                    }
                }

            }
            break;
            case 6: {//撤回消息

                RevokeMessage revokeMessage = new RevokeMessage();
                if (MessagePacker.unpack(msg, revokeMessage)) {
                    MessageVo messageVo;
                    ChatConversationImpl chatConversation = (ChatConversationImpl) conversationData.getConversation(String.valueOf(cid));
                    if (chatConversation != null) {
                        messageVo = chatConversation.getMessage(revokeMessage.getMsgId());
                    } else {
                        messageVo = DbManager.getInstance().getMessageDb().queryById(revokeMessage.getMsgId());
                    }
                    if (messageVo != null && chatConversation != null) {
                        chatConversation.updateMessage(messageVo);
                        if (chatConversation.getLastMessage() == null) {
                            chatConversation.setLastMessage(messageVo);
                        } else {
                            if (chatConversation.getLastMessage().messageId == messageVo.messageId) {
                                chatConversation.setLastMessage(messageVo);
                            }
                        }
                        conversationData.putConversation(chatConversation, new EventConversationChange(chatConversation.getCid()));
                        DbManager.getInstance().getConversationDb().save(chatConversation);

                        String activityId = conversationData.getCurrentCid();
                        if (!TextUtils.isEmpty(activityId) && activityId.equals(messageVo.cid)) {
                            chatConversation.putMessage(true, messageVo);
                        }
                    }

                }

            }
            break;
            case 21: {//加密的消息
                EncMessage encMessage = new EncMessage();
                if (MessagePacker.unpack(msg, encMessage)) {
                    Map<Long, List<Integer>> orgInfo = new HashMap<>();
                    MessageVo messageVo = MessageVo.getMessageVo(encMessage, orgInfo);

                    if (orgInfo.size() > 0) {
                        for (Map.Entry<Long, List<Integer>> entry : orgInfo.entrySet()) {
                            if (entry.getValue() != null && entry.getValue().size() > 0) {
                                AppContext.getInstance().getOrgKeyManager().getOrgKey(entry.getKey(), entry.getValue());
                            }
                        }
                    }
                    if (messageVo != null) {
                        messageVo.cid = String.valueOf(cid);
                        messageVo.isNeedBack = isNeedBack;
                        messageVo.isBida = isBida;
                        messageVo.messageId = messageId;
                        messageVo.sendId = sid;
                        messageVo.sendTime = sendTime;

                        handleConversation(cid, messageVo);
                    }

                }
            }
            break;
            case 22: {
                AppContext.getInstance().getConversationManager().onKeyExchange(String.valueOf(cid));
                break;
            }
            default:
                break;

        }

    }

    private void createGroup(long cid, String groupName, List<GroupUser> memberList, String userId,
                             MessageVo messageVo, boolean isSecurit, String notice, int type,
                             long orgId, long departmentId) {

        List<GroupMemberVo> memberVoList = new ArrayList<>();
        List<GroupUser> members = new ArrayList<>();
        int index = 0;
        for (GroupUser userVo : memberList) {
            GroupMemberVo memberVo = new GroupMemberVo();
            memberVo.setFromNet(cid, userVo);
            memberVoList.add(memberVo);

            if (index < 5) {
                members.add(userVo);
            }
            index++;
        }

        DbManager.getInstance().getGroupMemberDb().save(memberVoList);

        GroupVo groupVo = new GroupVo();
        groupVo.cid = cid;
        groupVo.createId = userId;
        groupVo.memberCount = memberList.size();
        groupVo.name = groupName;
        groupVo.members = members;
        groupVo.pinyin = NameUtils.getPinyin(groupName);
        groupVo.notice = notice;
        groupVo.isSecurit = isSecurit;
        groupVo.type = type;
        groupVo.orgId = orgId;
        groupVo.departmentId = departmentId;

        DbManager.getInstance().getGroupDb().save(groupVo);
        ChatConversationImpl chatConversation = new ChatConversationImpl();
        chatConversation.bindGroup(groupVo);
        handlerGroup(chatConversation, messageVo, new EventConversationChange(chatConversation.getCid()), true);

    }

    /**
     * 更新群组名称
     *
     * @param isUpdateConversation 是否保存消息
     */
    public static void updateTitle(long groupId, String groupName,
                                   MessageVo messageVo, boolean isUpdateConversation) {
        ConversationDataImpl conversationData = (ConversationDataImpl) AppContext.getInstance().getConversationManager();
        GroupVo groupVo = ((GroupManager) AppContext.getInstance().getGroupManager()).getGroup(groupId);
        if (groupVo == null) {
            handlerNullGroup(groupId, messageVo, isUpdateConversation);
        } else {
            groupVo.name = groupName;

            groupVo.pinyin = NameUtils.getPinyin(groupName);
            DbManager.getInstance().getGroupDb().save(groupVo);

            ChatConversationImpl chatConversation = (ChatConversationImpl) conversationData.getConversation(messageVo.cid);
            if (chatConversation == null) {
                chatConversation = new ChatConversationImpl();
                chatConversation.bindGroup(groupVo);
            } else {
                chatConversation.setTitle(groupName);
            }
            EventConversationChange event = new EventConversationChange(chatConversation.getCid());
            event.isModifyName = true;
            handlerGroup(chatConversation, messageVo, event, isUpdateConversation);
        }

    }

    /**
     * 直接处理修改群主消息
     *
     * @param groupId   群id
     * @param creatorId 新的群主id
     * @param isUpdate  是否保存消息
     */
    public static void handleModifyCreator(long groupId, String creatorId,
                                           MessageVo messageVo, boolean isUpdate) {
        ConversationDataImpl conversationData = (ConversationDataImpl) AppContext.getInstance().getConversationManager();
        GroupVo groupVo = ((GroupManager) AppContext.getInstance().getGroupManager()).getGroup(groupId);
        if (groupVo == null) {
            handlerNullGroup(groupId, messageVo, isUpdate);
        } else {
            groupVo.createId = creatorId;

            DbManager.getInstance().getGroupDb().save(groupVo);

            ChatConversationImpl chatConversation = (ChatConversationImpl) conversationData.getConversation(messageVo.cid);
            if (chatConversation == null) {
                chatConversation = new ChatConversationImpl();
                chatConversation.bindGroup(groupVo);
            }
            EventConversationChange event = new EventConversationChange(chatConversation.getCid());
            event.isModifyCreator = true;
            handlerGroup(chatConversation, messageVo, event, isUpdate);
        }

    }

    /**
     * 直接处理修改群公告
     *
     * @param isUpdate  是否保存消息
     */
    public static void handleNotice(long groupId, String notice,
                                    MessageVo messageVo, boolean isUpdate) {
        ConversationDataImpl conversationData = (ConversationDataImpl) AppContext.getInstance().getConversationManager();
        GroupVo groupVo = ((GroupManager) AppContext.getInstance().getGroupManager()).getGroup(groupId);
        if (groupVo == null) {
            handlerNullGroup(groupId, messageVo, isUpdate);
        } else {
            groupVo.notice = notice;

            DbManager.getInstance().getGroupDb().save(groupVo);

            ChatConversationImpl chatConversation = (ChatConversationImpl) conversationData.getConversation(messageVo.cid);
            if (chatConversation == null) {
                chatConversation = new ChatConversationImpl();
                chatConversation.bindGroup(groupVo);
            }
            EventConversationChange event = new EventConversationChange(chatConversation.getCid());
            event.isModifyNotice = true;
            handlerGroup(chatConversation, messageVo, event, isUpdate);
        }

    }

    /**
     * 直接处理添加组员消息
     *
     * @param isActiveNeed 为true时只保存成员，不更新群和会话
     * @param isUpdate     是否保存消息
     */

    public static void addMember(long groupId, ArrayList<GroupUser> memberList,
                                 MessageVo messageVo, boolean isActiveNeed, boolean isUpdate) {
        ConversationDataImpl conversationData = (ConversationDataImpl) AppContext.getInstance().getConversationManager();

        ChatConversationImpl conversation = (ChatConversationImpl) conversationData.getConversation(messageVo.cid);

        GroupVo groupVo = AppContext.getInstance().getGroupManager().getGroup(groupId);

        if (groupVo == null) {
            handlerNullGroup(groupId, messageVo, isUpdate);
            return;
        }
        if (conversation == null) {
            conversation = new ChatConversationImpl();
            conversation.bindGroup(groupVo);
        }
        List<GroupMemberVo> memberVos = new ArrayList<>();
        for (GroupUser vo : memberList) {
            GroupMemberVo groupMemberVo = new GroupMemberVo();
            groupMemberVo.cid = groupId;
            groupMemberVo.uid = vo.getUserId();
            groupMemberVo.name = vo.getUserName();
            memberVos.add(groupMemberVo);
        }

        DbManager.getInstance().getGroupMemberDb().save(memberVos);

        if (!isActiveNeed) {

            List<GroupUser> members = groupVo.members;
            //集合中显示的群组用户没有超过最大值
            for (GroupUser user : memberList) {
                if (members.size() >= 5) {
                    break;
                } else {
                    members.add(user);
                }
            }

            conversation.setMembers(members);
            groupVo.memberCount += memberVos.size();
            DbManager.getInstance().getGroupDb().save(groupVo);
            EventConversationChange event = new EventConversationChange(conversation.getCid());
            event.addMemberList = memberVos;
            handlerGroup(conversation, messageVo, event, isUpdate);
        }
    }

    /**
     * 直接处理退出群消息
     *
     * @param isDestroy 是否为解散群
     */
    public void quitGroup(long groupId, String userId, MessageVo messageVo, boolean isDestroy) {
        ConversationDataImpl conversationData = (ConversationDataImpl) AppContext.getInstance().getConversationManager();
        ChatConversationImpl conversation = (ChatConversationImpl) conversationData.getConversation(messageVo.cid);
        GroupVo groupVo = AppContext.getInstance().getGroupManager().getGroup(groupId);
        if (conversation == null) {
            if (groupVo == null) {
                return;
            }
            conversation = new ChatConversationImpl();
            conversation.bindGroup(groupVo);
        }

        if (isDestroy && conversation.isSecurity()) {//销毁保密群
            String activityId = conversationData.getCurrentCid();
            if (!TextUtils.isEmpty(activityId) && activityId.equals(messageVo.cid)) {
                messageVo.content = DensityUtil.getString(R.string.destroy_securit_group_msg, "");

                conversation.resetMessages(messageVo);
            }

            conversationData.removeConversation(conversation.getCid());

            AppContext.getInstance().getGroupManager().removeFromCache(groupId);
        } else {
            if (!isDestroy && groupVo != null) {
                List<GroupUser> members = groupVo.members;
                boolean isContain = false;
                for (GroupUser user : members) {
                    if (user.getUserId().equals(userId)) {
                        members.remove(user);
                        isContain = true;
                        break;
                    }
                }
                if (isContain) {
                    List<GroupMemberVo> list = DbManager.getInstance().getGroupMemberDb().queryMembers(groupId, 6);
                    if (list.size() > 0) {
                        members.clear();
                        //显示的群组用户没有超过最多条件
                        for (GroupMemberVo vo : list) {
                            if (!vo.uid.equals(userId)) {
                                GroupUser user = new GroupUser();
                                user.setUserId(vo.uid);
                                user.setUserName(vo.name);
                                members.add(user);
                                if (members.size() >= 5) {
                                    break;
                                }
                            }
                        }
                    }
                }

                conversation.setMembers(members);
            }

            DbManager.getInstance().getGroupMemberDb().deleteAll(groupId);

            AppContext.getInstance().getGroupManager().removeFromCache(groupId);
            EventConversationChange event = new EventConversationChange(String.valueOf(groupId));
            if (isDestroy) {
                event.isDetroy = true;
            } else {
                event.kickoutMemberId = userId;
            }
            handlerGroup(conversation, messageVo, event, true);

        }
    }

    /**
     * 直接处理踢出群消息
     *
     * @param isUpdate        是否保存消息
     */
    public static void handleKickoutMember(long groupId, String kickoutMemberId, MessageVo messageVo, boolean isUpdate) {
        ConversationDataImpl conversationData = (ConversationDataImpl) AppContext.getInstance().getConversationManager();
        GroupVo groupVo = AppContext.getInstance().getGroupManager().getGroup(groupId);
        ChatConversationImpl conversation = (ChatConversationImpl) conversationData.getConversation(String.valueOf(groupId));
        if (groupVo == null) {
            handlerNullGroup(groupId, messageVo, isUpdate);
            return;
        }
        if (conversation == null) {
            conversation = new ChatConversationImpl();
            conversation.bindGroup(groupVo);
        }

        List<GroupUser> members = groupVo.members;
        //显示的群组用户集合中是否包含踢出的成员id
        boolean isContain = false;
        for (GroupUser user : members) {
            if (user.getUserId().equals(kickoutMemberId)) {
                members.remove(user);
                isContain = true;
                break;
            }

        }
        if (isContain) {
            List<GroupMemberVo> list = DbManager.getInstance().getGroupMemberDb().queryMembers(groupId, 6);
            if (list != null && list.size() > 0) {
                members.clear();
                //显示的群组用户没有超过最多条件
                for (GroupMemberVo vo : list) {
                    if (!vo.uid.equals(kickoutMemberId)) {
                        GroupUser user = new GroupUser();
                        user.setUserId(vo.uid);
                        user.setUserName(vo.name);
                        members.add(user);
                        if (members.size() >= 5) {
                            break;
                        }
                    }
                }
            }
        }

        if (groupVo.memberCount > 1) {
            groupVo.memberCount--;
        }

        conversation.setMembers(members);

        groupVo.members = members;
        DbManager.getInstance().getGroupDb().save(groupVo);

        DbManager.getInstance().getGroupMemberDb().deleteMember(groupId, kickoutMemberId);

        //类型为2的群不更新会话
        if (groupVo.type != 2) {
            EventConversationChange change = new EventConversationChange(conversation.getCid());
            change.kickoutMemberId = kickoutMemberId;
            handlerGroup(conversation, messageVo, change, isUpdate);
        }
    }

    private void handleUnactive(MessageVo messageVo) {
        ConversationDataImpl conversationData = (ConversationDataImpl) AppContext.getInstance().getConversationManager();
        ChatConversationImpl chatConversation = (ChatConversationImpl) conversationData.getConversation(messageVo.cid);
        if (chatConversation != null) {
            DbManager.getInstance().getMessageDb().insertOrUpdate(messageVo);
            boolean needHandle = false;
            String activityId = conversationData.getCurrentCid();
            if (!TextUtils.isEmpty(activityId) && activityId.equals(messageVo.cid)) {
                chatConversation.addIncomingMessage(messageVo);
                needHandle = true;
            }

            if (!needHandle) {
                chatConversation.setUnreadCount(chatConversation.getUnreadCount() + 1);
                DbManager.getInstance().getConversationDb().save(chatConversation);
                conversationData.putConversation(chatConversation, new EventConversationChange(chatConversation.getCid()));
            }
        }

    }

    private void handleConversation(long cid, MessageVo messageVo) {
        ChatConversationImpl chatConversation = (ChatConversationImpl) ((ConversationDataImpl) AppContext.getInstance().getConversationManager()).getConversation(messageVo.cid);
        if (chatConversation == null) {
            GroupVo groupVo = ((GroupManager) AppContext.getInstance().getGroupManager()).getGroup(cid);
            if (groupVo == null) {
                handlerNullGroup(cid, messageVo, true);
                return;
            }
            chatConversation = new ChatConversationImpl();
            chatConversation.bindGroup(groupVo);
        }
        GroupVo groupVo = AppContext.getInstance().getGroupManager().getGroup(cid);
        if (groupVo != null && (messageVo.isBida || messageVo.isNeedBack) && messageVo.sendId.equals(AccountManager.getInstance().getUid())) {
            messageVo.unreadCount = groupVo.memberCount - 1;
        }
        handlerGroup(chatConversation, messageVo, new EventConversationChange(chatConversation.getCid()), true);

    }

    public static void handlerNullGroup(final long cid, final MessageVo messageVo,
                                        final boolean isUpdate) {
        AppContext.getInstance().getGroupManager().getGroupsFromNet()
                .compose(RxTransformers.observeMainTransformer())
                .subscribe(new io.reactivex.observers.DisposableObserver<List<GroupVo>>() {
                    @Override
                    public void onNext(List<GroupVo> list) {
                        if (list != null) {
                            for (GroupVo vo : list) {
                                if (vo.cid == cid) {
                                    ChatConversationImpl chatConversation = new ChatConversationImpl();
                                    chatConversation.bindGroup(vo);

                                    handlerGroup(chatConversation, messageVo,
                                            new EventConversationChange(chatConversation.getCid()), isUpdate);
                                    break;
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isUpdate) {
                            DbManager.getInstance().getMessageDb().insertOrUpdate(messageVo);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static void handlerGroup(ChatConversationImpl chatConversation, final MessageVo messageVo,
                                    final EventConversationChange event, boolean isUpdate) {
        chatConversation.setLastMessage(messageVo);
        if (isUpdate) {
            DbManager.getInstance().getMessageDb().insertOrUpdate(messageVo);
        }
        ConversationDataImpl conversationData = (ConversationDataImpl) AppContext.getInstance().getConversationManager();
        boolean isUnread = false;
        String activityId = conversationData.getCurrentCid();
        if (!TextUtils.isEmpty(activityId) && activityId.equals(messageVo.cid)) {
            chatConversation.addIncomingMessage(messageVo);
        } else {//有未读消息
            if (!TextUtils.isEmpty(messageVo.sendId) && messageVo.sendId.equals(AccountManager.getInstance().getUid())) {
                chatConversation.setUnreadCount(0);
            } else {
                isUnread = true;
                chatConversation.setUnreadCount(chatConversation.getUnreadCount() + 1);
            }
            if (messageVo.type == 9 && messageVo.status == 71 && !messageVo.sendId.equals(AccountManager.getInstance().getUid())) {
                chatConversation.addFlag(2);
            }
            chatConversation.checkMention(messageVo);
        }

        //刷新组织管理员信息
        if (messageVo.type == 9 &&
                (messageVo.status == 72 || messageVo.status ==
                        73)) {
            AppContext.getInstance().getContactManager().storeOrgAdminInfoFormNet();
        }

        conversationData.putConversation(chatConversation, event);

        if (isUnread || !DensityUtil.isAppForeground(BaseApplication.getInstance())) {
            EventPushMessage eventPushMessage = new EventPushMessage();
            eventPushMessage.conversationType = 2;
            eventPushMessage.messageVo = messageVo;
            eventPushMessage.title = chatConversation.getName();
            eventPushMessage.unreadCount = chatConversation.getUnreadCount();
            eventPushMessage.isSecurity = chatConversation.isSecurity();
            eventPushMessage.isAt = chatConversation.isAtMe();
            eventPushMessage.isReply = chatConversation.hasAtFlag();
            EventBus.getDefault().post(eventPushMessage);
        }
        DbManager.getInstance().getConversationDb().save(chatConversation);

    }

}
