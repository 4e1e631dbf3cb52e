/*
 * Defines the friend operations over three kinds of cached data: contacts matched to users, the
 * friend list and friend requests. Write operations in the implementations shown here run on a
 * handler thread and report back through the listener. Plain getters read synchronously.
 */
package com.belrebex.qoffice.biz.friends.data;

import com.belrebex.core.db.generator.FriendEntity;
import com.belrebex.core.db.generator.FriendRequest;
import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.qoffice.biz.friends.model.Friend;
import com.belrebex.qoffice.biz.friends.model.SimpleUser;

import java.util.List;
import java.util.Map;

/**
 * Friend data operations. Methods taking a DataListener deliver their result through it, while
 * the others return it directly.
 */
public interface FriendDataSource {

    /**
     * 刷新通讯录好友的缓存
     */
    void refreshFriends();

    void loadFriends(DataListener<List<Friend>> callback);

    void loadFriendRequests(DataListener<List<FriendRequest>> callback);

    void loadPendingRequests(DataListener<List<FriendRequest>> callback);

    void clearMatchedContacts();

    void matchContacts(List<Contacts> contacts, DataListener<List<ContactsMatchedVo>> callback, boolean needLoad);

    void loadMatchedContacts(DataListener<List<ContactsMatchedVo>> callback);

    List<ContactsMatchedVo> getMatchedContacts();

    /**
     * getFriendInfo yields the Friend model, while getFriendEntity yields the stored database
     * entity for a uid.
     */
    Friend getFriendInfo(String uid);

    FriendEntity getFriendEntity(String uid);

    FriendEntity getFriendEntityByUid(String mobile);

    List<Friend> getAllFriends();

    boolean isFriend(String uid);

    void fetchUserInfo(String uid, DataListener<SimpleUser> callback);

    /**
     * source takes one of the FriendSource constants, whose label supplies display text for where
     * the request came from.
     */
    void applyFriend(String uid, String name, FriendSource source, String remark, String message, DataListener<Void> callback);

    boolean isFriendRequested(String uid);

    void addFriend(SimpleUser user, DataListener<Void> callback);

    void rejectFriendRequest(String uid, DataListener<Void> callback);

    void deleteFriendByUid(String uid, DataListener<Void> callback);

    void checkFriend(String uid, DataListener<Boolean> callback);

    void getFriendRemark(String uid, DataListener<String> callback);

    Map<String, FriendStatus> getMatchedMap(List<String> mobiles);

    void clearAllData();

    void refreshMatchedContacts();

    /** Matches one phone number; true when it belongs to a user. */
    void matchPhone(String phone, DataListener<Boolean> callback);
}
