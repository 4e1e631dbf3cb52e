/*
 * Keeps an in-memory map of the user's groups, keyed by cid and backed by the group DAO, and
 * refreshes it from the group chat server. getGroupsFromNet asks the server for joined groups
 * since a version stored in prefs, moves that version forward on success, then handleGroup
 * rebuilds the map, saves the groups and brings group conversations in line, and each group is
 * added to the search index. Lookups such as getGroup and getSecurityGroup read the map first,
 * fall back to the DAO and cache what they find. joinByCode and getBasicInfo use asynchronous
 * client callbacks and hand results over through ThreadUtils.post.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.text.TextUtils;

import com.google.common.base.Joiner;
import com.belrebex.component.aace.result.ConnectResult;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.core.NetworkChecker;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.search.SearchIndexManager;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.ErrorCodeUtil;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.protocol.groupchat.GetGroupBaseInfoCallback;
import com.belrebex.protocol.groupchat.GroupChatClient;
import com.belrebex.protocol.groupchat.JoinGroupCallback;
import com.belrebex.protocol.groupstruct.GroupInfo;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.app.ServiceManager;
import com.belrebex.qoffice.biz.contacts.data.IGroupManager;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversationImpl;
import com.belrebex.qoffice.biz.im.data.impl.ConversationDataImpl;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class GroupManager extends NetworkChecker implements IGroupManager {

    /**
     * Keyed by GroupVo.cid. It is written from Rx io threads (init, sync) and from runnables
     * posted by ThreadUtils, hence the concurrent map.
     */
    private ConcurrentHashMap<Long, GroupVo> mCacheMap = new ConcurrentHashMap<>();

    /**
     * Writes both the map and the database, so a later getGroup finds the same object in memory
     * without a DAO read; an existing entry with the same cid is replaced.
     */
    public void addToCache(GroupVo vo) {
        mCacheMap.put(vo.cid, vo);
        DbManager.getInstance().getGroupDao().save(vo);
    }

    @Override
    public void removeFromCache(long groupId) {
        // 是否需要判断contains?
        mCacheMap.remove(groupId);
        // The database row is deleted even when the id was never in the map.
        DbManager.getInstance().getGroupDao().delete(groupId);
    }

    @Override
    public List<GroupVo> getGroups() {
        // Copies the values so that sorting never touches the map. Only cached groups are
        // returned; the DAO is not read here, so the list stays empty until init or a sync has
        // filled the map.
        List<GroupVo> result = new ArrayList<>();
        for (GroupVo vo : mCacheMap.values()) {
            result.add(vo);
        }
        Collections.sort(result);
        return result;
    }

    @Override
    public GroupVo getSecurityGroup() {
        // In memory, only a security group created by the current account's uid matches; the DAO
        // fallback uses the query's own criteria, and a hit is cached for the next call.
        for (GroupVo vo : mCacheMap.values()) {
            if (vo.isSecurit && vo.createId.equals(AccountManager.getInstance().getUid())) {
                return vo;
            }
        }
        GroupVo groupVo = DbManager.getInstance().getGroupDao().getSecurityGroup();
        if (groupVo != null) {
            mCacheMap.put(groupVo.cid, groupVo);
        }
        return groupVo;
    }

    @Override
    public Observable<List<GroupVo>> getGroupFromCache() {
        return Observable.create((ObservableOnSubscribe<List<GroupVo>>) emitter -> {
            List<GroupVo> list = DbManager.getInstance().getGroupDao().queryAll();
            // The map is cleared before it is refilled, so groups deleted from the database also
            // vanish from memory. If queryAll returns null the map is left empty and the
            // subscriber gets only onComplete.
            mCacheMap.clear();
            if (list != null) {
                for (GroupVo vo : list) {
                    mCacheMap.put(vo.cid, vo);
                }
                emitter.onNext(list);
            }
            emitter.onComplete();
        });
    }

    @Override
    public void init() {
        // Both handlers are empty, so the loaded list and any error are dropped; the call exists
        // for its side effect of filling mCacheMap.
        getGroupFromCache().subscribeOn(Schedulers.io()).subscribe(groups -> {
        }, throwable -> {
        });
    }

    @Override
    public Observable<List<GroupVo>> sync() {
        return getGroupsFromNet();
    }

    @Override
    public void sync(long orgId, boolean force, final DataListener<List<GroupVo>> callback) {
        // Resetting the stored version to 0 makes the next server call request from version 0
        // instead of the last version the server returned.
        if (force) {
            PrefsStore.getInstance().putLongNow("group_version_new", 0);
        }
        // The list and any error reach the callback on the main thread, with -1 as the error code.
        // With no network connection the observable only completes, so neither callback method is
        // called.
        getGroupsFromNet()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (callback != null) {
                        callback.onDataReceived(list);
                    }
                }, e -> {
                    if (callback != null) {
                        callback.onException(-1, e.getMessage());
                    }
                });
    }

    @Override
    public Observable<List<GroupVo>> getGroupsFromNet() {
        // Emits at most one list: only when a connection exists and the server call returns 0. In
        // every other case the stream completes empty and the map step below never runs.
        return Observable.create((ObservableOnSubscribe<List<GroupInfo>>) emitter -> {
            if (isThereInternetConnection()) {
                ConnectResult res = new ConnectResult();
                long version = PrefsStore.getInstance().getLong("group_version_new");
                ArrayList<GroupInfo> list = new ArrayList<>();
                LongResult longResult = new LongResult();
                // The client fills list with the groups and longResult with the new version; res
                // is created for the call and not read afterwards.
                int retCode = GroupChatClient.get().getJoinedGroups(version, 1, res, list, longResult);
                // The version only moves forward when retCode is 0, and the list is only emitted
                // then.
                if (retCode == 0) {
                    PrefsStore.getInstance().putLongNow("group_version_new", longResult.getValue());
                    emitter.onNext(list);
                }
            }
            emitter.onComplete();
        }).map(groupInfos -> {
            // handleGroup runs before indexing, so the map and database are updated even when a
            // group has no name and is left out of the search index.
            List<GroupVo> list = handleGroup(groupInfos);
            for (GroupInfo group : groupInfos) {
                addGroupEntry(group);
            }
            return list;
        });
    }

    /**
     * Clears the map first, so afterwards it holds exactly the groups in groupInfos. An empty or
     * null list leaves the map empty and skips the database save, and then every security
     * conversation of type 2 is deleted below.
     */
    private List<GroupVo> handleGroup(List<GroupInfo> groupInfos) {
        ConversationDataImpl conversationData = (ConversationDataImpl) ServiceManager.getInstance().getConversationManager();
        List<GroupVo> list = new ArrayList<>();
        List<ChatConversationImpl> conversationsList = new ArrayList<>();
        mCacheMap.clear();
        if (groupInfos != null && groupInfos.size() > 0) {
            // While this flag is unset, every group of type 2 gets a conversation, created if
            // missing. Once set (after the first non-empty list), only groups that already have a
            // conversation are rebound.
            boolean isFirst = PrefsStore.getInstance().getBoolean("first_get_depart_group");
            for (GroupInfo groupInfo : groupInfos) {
                GroupVo groupVo = new GroupVo();
                groupVo.setFromNet(groupInfo);
                ChatConversationImpl conversation = (ChatConversationImpl) conversationData.getConversation(String.valueOf(groupInfo.getGroupId()));

                if (!isFirst && groupVo.type == 2) {
                    if (conversation == null) {
                        conversation = new ChatConversationImpl();
                    }
                    conversation.bindGroup(groupVo);
                    conversationsList.add(conversation);
                } else if (conversation != null) {
                    conversation.bindGroup(groupVo);
                    conversationsList.add(conversation);
                }

                list.add(groupVo);
                //存入map
                mCacheMap.put(groupVo.cid, groupVo);
            }
            PrefsStore.getInstance().putBooleanNow("first_get_depart_group", true);
            // Saves only the groups in this response; rows for groups missing from it are not
            // removed here.
            DbManager.getInstance().getGroupDao().saveAll(list);
        }
        // 删除已不在群列表中的群会话
        List<Conversation> groupConversations = conversationData.getConversations();
        List<String> cids = new ArrayList<>();
        for (Conversation conversation : groupConversations) {
            // Only conversations of type 2 that are security conversations are removal candidates,
            // and the cid string is parsed as a Long to match the map's keys. Example: a security
            // conversation with cid "42" is deleted when no group 42 came back.
            if (conversation.getType() == 2 && conversation.isSecurity()) {
                if (!mCacheMap.containsKey(Long.valueOf(conversation.getCid()))) {
                    cids.add(conversation.getCid());
                }
            }
        }
        if (cids.size() > 0) {
            conversationData.deleteConversations(cids);
        }
        // Runs after the deletions, so a conversation just rebound is saved with its group bound.
        if (conversationsList.size() > 0) {
            conversationData.saveConversations(conversationsList);
        }

        return list;
    }

    @Override
    public void joinByCode(final GroupVo groupVo, String code, String userName, final DataListener<Void> callback) {
        // Sends the current account's user name together with the given code and display name.
        // Nothing happens here when handleGroupError returns false; on success the posted runnable
        // caches and saves the group, tells the callback with null, and only then indexes it for
        // search.
        GroupChatClient.get().async_joinGroup(groupVo.cid, AccountManager.getInstance().getUserName(), code, userName, new JoinGroupCallback() {
            @Override
            protected void process(int retCode) {
                if (ErrorCodeUtil.handleGroupError(retCode, callback)) {
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            mCacheMap.put(groupVo.cid, groupVo);
                            DbManager.getInstance().getGroupDao().save(groupVo);
                            callback.onDataReceived(null);
                            addGroupEntry(groupVo);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void getBasicInfo(long groupId, String token, String createId, DataListener<GroupVo> callback) {
        // The result is a fresh GroupVo built from the server info. It is handed to the callback
        // but never cached or saved.
        GroupChatClient.get().async_getGroupBaseInfo(groupId, createId, token, 500, new GetGroupBaseInfoCallback() {
            @Override
            protected void process(int retCode, GroupInfo info) {
                if (ErrorCodeUtil.handleGroupError(retCode, callback)) {
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            GroupVo groupVo = new GroupVo();
                            groupVo.setFromNet(info);
                            callback.onDataReceived(groupVo);
                        }
                    });
                }
            }
        });
    }

    @Override
    public GroupVo getGroup(long groupId) {
        // Only non-null DAO results are cached, so an id with no row is queried again on each
        // call.
        GroupVo groupVo = mCacheMap.get(groupId);
        if (groupVo == null) {
            groupVo = DbManager.getInstance().getGroupDao().query(groupId);
            if (groupVo != null) {
                mCacheMap.put(groupId, groupVo);
            }
        }
        return groupVo;
    }

    /**
     * Builds the indexed text as the group name followed by member user names, all joined with
     * "|"; users with an empty name are skipped, and groups without a name are not indexed at all.
     * Example: name "Sales", users "amy", "" and "bob" give "Sales|amy|bob"; with no named users
     * the text is "Sales|".
     */
    private void addGroupEntry(GroupInfo info) {
        String members = "";
        ArrayList<GroupUser> avatarUser = info.getAvatarUser();
        if (avatarUser != null && avatarUser.size() > 0) {
            List<String> memberNames = new ArrayList<>();
            for (GroupUser user : avatarUser) {
                if (!TextUtils.isEmpty(user.getUserName())) {
                    memberNames.add(user.getUserName());
                }
            }
            if (memberNames.size() > 0) {
                members = Joiner.on("|").join(memberNames);
            }
        }
        if (!TextUtils.isEmpty(info.getGroupName())) {
            SearchIndexManager.instance.getGroupSearch().insert(info.getGroupId(), Joiner.on("|").join(info.getGroupName(), members), false);
        }
    }

    /**
     * Same text layout as the GroupInfo overload, built from vo.members and vo.cid.
     */
    private void addGroupEntry(GroupVo vo) {
        String members = "";
        List<GroupUser> groupUsers = vo.members;
        if (groupUsers != null && groupUsers.size() > 0) {
            List<String> memberNames = new ArrayList<>();
            for (GroupUser user : groupUsers) {
                if (!TextUtils.isEmpty(user.getUserName())) {
                    memberNames.add(user.getUserName());
                }
            }
            if (memberNames.size() > 0) {
                members = Joiner.on("|").join(memberNames);
            }
        }
        if (!TextUtils.isEmpty(vo.name)) {
            SearchIndexManager.instance.getGroupSearch().insert(vo.cid, Joiner.on("|").join(vo.name, members), false);
        }
    }

    @Override
    public void clear() {
        // Clears memory only; database rows stay and are read back by getGroup or
        // getGroupFromCache.
        mCacheMap.clear();
    }


    /**
     * Orders groups with an empty name first, then names whose first character fails
     * DensityUtil.isAsciiChar, then the rest. Within the same class, names are compared with a
     * Collator for the default locale at class load. A non-empty name against an empty one keeps
     * the initial 1, so it sorts after it.
     */
    public static Comparator<GroupVo> tribeComparator = new Comparator<GroupVo>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(GroupVo o1, GroupVo o2) {
            int backVo = 1;
            if (TextUtils.isEmpty(o1.name)) {
                backVo = TextUtils.isEmpty(o2.name) ? 0 : -1;
            } else if (!TextUtils.isEmpty(o2.name)) {
                char name1 = o1.name.charAt(0);
                char name2 = o2.name.charAt(0);
                boolean isChinese1 = !DensityUtil.isAsciiChar(name1);
                boolean isChinese2 = !DensityUtil.isAsciiChar(name2);
                // Only the first character picks the class. For the ASCII class against a
                // non-ASCII name, backVo keeps its initial 1, placing o1 after o2.
                if (!isChinese1) {
                    if (!isChinese2) {
                        String str1 = o1.name;
                        String str2 = o2.name;
                        backVo = collator.compare(str1, str2);
                    }
                } else {
                    if (!isChinese2) {
                        backVo = -1;
                    } else {
                        String str1 = o1.name;
                        String str2 = o2.name;
                        backVo = collator.compare(str1, str2);
                    }

                }
            }
            return backVo;
        }
    };

}
