/*
 * All friendship, request and version state is kept in three maps in this object rather than in
 * the Store, and it is touched only under lock. friendsOf and requestsOf create an empty entry on
 * first use, so lookups never see null. acceptFriend drops the request in both directions, adds
 * the friendship on both sides and bumps both versions. removeFriend bumps the other side only
 * when a friendship ended, so turning down a request moves just the caller's version. Pushes are
 * sent after the lock is released, and getFriendData always answers an empty removal list beside
 * the full friend list. The lookup handlers read the Store directly and use none of this state.
 */
package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.friendcenter.FriendInfo;
import com.belrebex.protocol.friendcenter.UnfiendInfo;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Server replacement for the "FriendCenter" facility (FriendCenterClient): friend requests
 * between the seeded users and the friendships they make, each user's friend list with a version
 * that moves on every change. Accepting or removing a friend tells the other side by push
 * (FriendCenterInterface.notifyModify: 1 added, 2 removed), which makes its app reload the list.
 * Refusals (ErrorCodeUtil.handleFriendError): 500 not a registered user, 501 no such request
 * (nor friendship, for removeFriend).
 */
public class FriendCenterFacility extends Facility {

    static final int NON_REG_USER = 500;
    static final int NOT_IN_REQUEST_DATA = 501;

    static final int MODIFY_ADDED = 1;
    static final int MODIFY_REMOVED = 2;

    /** A request to become friends, as its sender sent it. */
    private static final class Request {
        final String remarkName;
        final String sourceInfo;
        final String remark;

        Request(String remarkName, String sourceInfo, String remark) {
            this.remarkName = remarkName;
            this.sourceInfo = sourceInfo;
            this.remark = remark;
        }
    }

    private final Object lock = new Object();
    /** Per user, the uids of the user's friends. */
    private final Map<String, Set<String>> friends = new HashMap<>();
    /** Per user, the requests the user got, by sender. */
    private final Map<String, Map<String, Request>> requests = new HashMap<>();
    private final Map<String, Long> versions = new HashMap<>();

    public FriendCenterFacility() {
        super("FriendCenter");
        onLoggedIn("searchMobile", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                Store.User user = call.store().userByMobile(call.args().string(0));
                if (user == null) {
                    return Reply.status(NON_REG_USER);
                }
                return Reply.ok(new Fields().string(user.cyUid).string(user.name));
            }
        });
        onLoggedIn("getUserName", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                Store.User user = call.store().userByCyUid(call.args().string(0));
                if (user == null) {
                    return Reply.status(NON_REG_USER);
                }
                return Reply.ok(new Fields().string(user.name));
            }
        });
        onLoggedIn("isMobileRegister", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return Reply.ok(new Fields().bool(call.store().userByMobile(call.args().string(0)) != null));
            }
        });
        onLoggedIn("getFriendData", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getFriendData(call);
            }
        });
        onLoggedIn("addFriend", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return addFriend(call);
            }
        });
        onLoggedIn("acceptFriend", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return acceptFriend(call);
            }
        });
        onLoggedIn("removeFriend", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return removeFriend(call);
            }
        });
        onLoggedIn("delRequestData", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                String me = call.login().user.cyUid;
                String from = call.args().string(0);
                synchronized (lock) {
                    if (requestsOf(me).remove(from) == null) {
                        return Reply.status(NOT_IN_REQUEST_DATA);
                    }
                }
                return Reply.ok();
            }
        });
    }

    /**
     * getFriendData(version) -> addList, delList, dataVersion, isAll: nothing when the version is
     * the user's, else the whole list.
     */
    private Reply getFriendData(Call call) throws PackException {
        String me = call.login().user.cyUid;
        long version = call.args().number(0);
        ArrayList<FriendInfo> all = new ArrayList<>();
        long current;
        synchronized (lock) {
            current = version(me);
            if (version != current) {
                for (String uid : friendsOf(me)) {
                    Store.User friend = call.store().userByCyUid(uid);
                    FriendInfo info = new FriendInfo();
                    info.setUid(uid);
                    info.setName(friend.name);
                    info.setMobile(friend.mobile);
                    all.add(info);
                }
            }
        }
        return Reply.ok(new Fields().structList(all).structList(new ArrayList<UnfiendInfo>()).number(current)
                .bool(version != current));
    }

    /** addFriend(uid, remarkName, name, mobile, sourceInfo, remark): a request to uid. */
    private Reply addFriend(Call call) throws PackException {
        String me = call.login().user.cyUid;
        String uid = call.args().string(0);
        Request request = new Request(call.args().string(1), call.args().string(4), call.args().string(5));
        call.args().string(2);
        call.args().string(3);
        if (call.store().userByCyUid(uid) == null || uid.equals(me)) {
            return Reply.status(NON_REG_USER);
        }
        synchronized (lock) {
            if (!friendsOf(me).contains(uid)) {
                requestsOf(uid).put(me, request);
            }
        }
        return Reply.ok();
    }

    /** acceptFriend(uid, name, mobile) -> dataVersion: uid's request to this user becomes a friendship. */
    private Reply acceptFriend(Call call) throws PackException {
        String me = call.login().user.cyUid;
        String uid = call.args().string(0);
        call.args().string(1);
        call.args().string(2);
        long version;
        synchronized (lock) {
            if (requestsOf(me).remove(uid) == null) {
                return Reply.status(NOT_IN_REQUEST_DATA);
            }
            requestsOf(uid).remove(me);
            friendsOf(me).add(uid);
            friendsOf(uid).add(me);
            version = bump(me);
            bump(uid);
        }
        call.server().push(uid, "FriendCenter", "notifyModify", new Fields().number(MODIFY_ADDED).string(me).toBytes());
        return Reply.ok(new Fields().number(version));
    }

    /** removeFriend(uid) -> dataVersion: ends the friendship, or turns down uid's request. */
    private Reply removeFriend(Call call) throws PackException {
        String me = call.login().user.cyUid;
        String uid = call.args().string(0);
        boolean wereFriends;
        long version;
        synchronized (lock) {
            boolean requested = requestsOf(me).remove(uid) != null;
            wereFriends = friendsOf(me).remove(uid);
            friendsOf(uid).remove(me);
            if (!wereFriends && !requested) {
                return Reply.status(NOT_IN_REQUEST_DATA);
            }
            version = bump(me);
            if (wereFriends) {
                bump(uid);
            }
        }
        if (wereFriends) {
            call.server().push(uid, "FriendCenter", "notifyModify", new Fields().number(MODIFY_REMOVED).string(me).toBytes());
        }
        return Reply.ok(new Fields().number(version));
    }

    private Set<String> friendsOf(String uid) {
        Set<String> set = friends.get(uid);
        if (set == null) {
            set = new LinkedHashSet<>();
            friends.put(uid, set);
        }
        return set;
    }

    private Map<String, Request> requestsOf(String uid) {
        Map<String, Request> map = requests.get(uid);
        if (map == null) {
            map = new LinkedHashMap<>();
            requests.put(uid, map);
        }
        return map;
    }

    /** A user's list starts at version 0, which differs from the app's -1 before any sync. */
    private long version(String uid) {
        Long version = versions.get(uid);
        return version == null ? 0 : version;
    }

    private long bump(String uid) {
        long version = version(uid) + 1;
        versions.put(uid, version);
        return version;
    }
}
