/*
 * Converts friend data between the protocol FriendInfo, the stored FriendEntity and the Friend
 * model, and builds new pending FriendRequest records. Data enters through toEntity or toEntities
 * and leaves through toFriend or toFriends. The class holds no state.
 */
package com.belrebex.qoffice.biz.friends.data.converter;

import com.belrebex.component.util.RequestStatus;
import com.belrebex.core.db.generator.FriendEntity;
import com.belrebex.core.db.generator.FriendRequest;
import com.belrebex.protocol.friendcenter.FriendInfo;
import com.belrebex.qoffice.biz.friends.model.Friend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class FriendConverter {


    /**
     * Copies only uid, name and mobile, so remark, pinyin, shortPinyin and modifyTime stay unset
     * on the new entity. A null argument throws instead of returning null.
     */
    public FriendEntity toEntity(FriendInfo info) {
        if (info == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }

        FriendEntity friendEntity = new FriendEntity();
        friendEntity.setUid(info.getUid());
        friendEntity.setName(info.getName());
        friendEntity.setMobile(info.getMobile());

        return friendEntity;
    }

    public List<FriendEntity> toEntities(Collection<FriendInfo> list) {
        List<FriendEntity> friendEntities;
        // Null or empty input returns the immutable Collections.emptyList(), so callers must not
        // add to it. Non-empty input gives a mutable ArrayList in iteration order, and any null
        // element throws through toEntity.
        if (list == null || list.isEmpty()) {
            friendEntities = Collections.emptyList();
        } else {
            friendEntities = new ArrayList<>();
            for (FriendInfo info : list) {
                friendEntities.add(toEntity(info));
            }
        }

        return friendEntities;
    }

    public List<Friend> toFriends(Collection<FriendEntity> list) {
        List<Friend> friends;
        if (list == null || list.isEmpty()) {
            friends = Collections.emptyList();
        } else {
            friends = new ArrayList<>();
            for (FriendEntity friendEntity : list) {
                friends.add(toFriend(friendEntity));
            }
        }

        return friends;
    }

    /**
     * Unlike toEntity, a null entity maps to null, so toFriends can put null entries in its
     * result.
     */
    public Friend toFriend(FriendEntity entity) {
        return entity != null ? new Friend(entity.getUid(), entity.getName(), entity.getMobile(),
                entity.getRemark(), entity.getPinyin(), entity.getShortPinyin(), entity.getModifyTime()) : null;
    }


    /**
     * Sets only the name, PENDING status and the current epoch milliseconds; uid and mobile are
     * left to the caller.
     */
    public FriendRequest createRecord(String name) {
        FriendRequest request = new FriendRequest();
        request.setName(name);
        request.setStatus(RequestStatus.PENDING);
        long curTIme = System.currentTimeMillis();
        request.setTime(curTIme);

        return request;
    }
}
