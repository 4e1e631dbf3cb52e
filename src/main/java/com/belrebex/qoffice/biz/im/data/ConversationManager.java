package com.belrebex.qoffice.biz.im.data;

import com.belrebex.core.db.entity.OrgAnnouEntity;
import com.belrebex.core.db.generator.ConversationSettings;
import com.belrebex.core.util.DataListener;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * The conversations of the logged-in user: the list the message tab shows, the chat the user has
 * open, the per-chat settings and the group operations started from the chat screens.
 */
public interface ConversationManager {

    /** Fetches the chat list and the unread messages from the server into the local list. */
    Completable sync();

    /** The conversation the manager holds for cid, or null. */
    Conversation getConversation(String cid);

    /** Opens the chat cid: the held conversation, or a new one of the given type and name. */
    Conversation getConversation(String cid, String name, int type);

    Conversation findConversation(String cid);

    /** The live, sorted list the conversation list shows; it changes in place on the main thread. */
    List<Conversation> getConversations();

    /** A copy of the list. */
    List<Conversation> getConversationList();

    void deleteConversation(String cid);

    void clearMessages(String cid);

    void clearAll();

    boolean isSystemChat(String cid);

    boolean isServiceAccount(String cid);

    boolean isStepConversation(String cid);

    boolean isInnerConversation(String cid);

    boolean isHidden(String cid);

    boolean isColleague(long uid);

    ConversationSettings getConversationSettings(String cid);

    void updateSettings(String cid, boolean notify, boolean receive, DataListener<Void> callback);

    void setNotification(String cid, boolean mute);

    void setTop(String cid, String name, boolean top);

    void setGroupTop(String cid, boolean top);

    void setSingleChatBackground(String cid, String background);

    void setConversationBackground(String cid, String background);

    void setBackMask(long groupId, boolean mask, DataListener<Void> callback);

    void saveDraft(String cid, int type, String name, String draft);

    void saveImportantMode(String cid, boolean important);

    /** What saveImportantMode stored for the chat; false before. */
    boolean isImportantMode(String cid);

    void onChatClosed(String cid);

    void updateUnreadCount(String cid, int type, int count);

    void releaseConversation(String cid);

    void onKeyExchange(String cid);

    void syncGroup(String cid);

    void createGroup(ArrayList<GroupUser> users, String name, boolean security, DataListener<String> callback);

    void getGroupMembers(String cid, DataListener<List<GroupMemberVo>> callback);

    void getReadMembers(String cid, long messageId, DataListener<MemberListResult> callback);

    void addMembers(Long groupId, ArrayList<GroupUser> users, DataListener<Void> callback);

    void removeMember(long groupId, String uid, String name, DataListener<Void> callback);

    void transferGroup(Long groupId, String uid, String name, DataListener<Void> callback);

    /** The group's members as colleagues, with what the contacts hold of each. */
    void getGroupMemberUsers(String cid, DataListener<List<UserVo>> callback);

    void quitGroup(String cid, DataListener<Void> callback);

    void dismissGroup(String cid, DataListener<Void> callback);

    void modifyGroupName(long groupId, String name, DataListener<Void> callback);

    void updateGroupNotice(Long groupId, String notice, DataListener<Void> callback);

    boolean hasDepartmentGroup(long orgId, long departmentId);

    void createDepartmentGroup(long orgId, long departmentId, DataListener<Long> callback);

    void deleteDepartmentGroup(long orgId, long departmentId, DataListener<Long> callback);

    void submitJunge(String cid, int type, String answer, String text, DataListener<Void> callback);

    Observable<List<OrgAnnouEntity>> loadOrgAnnouncements(long orgId);
}
