/*
 * Holds a frequently contacted user, copied from the database entity, a UserVo or a Friend, and
 * converted back to the entity or to a UserVo. The uid is kept as a string, and instances sort
 * newest first by modifyTime.
 */
package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.core.db.generator.FrequentUserDbEntity;
import com.belrebex.qoffice.biz.friends.model.Friend;

public class FrequentUserVo implements Comparable<FrequentUserVo> {
    public String uid;
    public String name;
    public String title;
    public String mobile;
    public long modifyTime;

    public FrequentUserVo() {

    }

    public FrequentUserVo(String uid) {
        this.uid = uid;
    }

    public void setGroupFromDb(FrequentUserDbEntity dbEntity) {
        uid = dbEntity.getUid();
        name = dbEntity.getName();
        title = dbEntity.getTitle();
        modifyTime = dbEntity.getModifyTime();
        mobile = dbEntity.getMobile();
    }

    public FrequentUserDbEntity getGroupFromDb() {
        FrequentUserDbEntity entity = new FrequentUserDbEntity();
        entity.setModifyTime(modifyTime);
        entity.setName(name);
        entity.setTitle(title);
        entity.setUid(uid);
        entity.setMobile(mobile);
        return entity;
    }

    /**
     * Stores the numeric uid as decimal text, which getUserVo parses back.
     */
    public void setFromUserVo(UserVo userVo) {
        uid = String.valueOf(userVo.uid);
        name = userVo.name;
        title = userVo.title;
        mobile = userVo.mobile;
    }

    /**
     * Leaves title and modifyTime as they were.
     */
    public void setFromFriend(Friend friend) {
        uid = friend.getUid();
        name = friend.getName();
        mobile = friend.getMobile();
    }

    /**
     * Long.valueOf throws NumberFormatException when uid is null or not decimal text.
     */
    public UserVo getUserVo() {
        UserVo userVo = new UserVo();
        userVo.uid = Long.valueOf(uid);
        userVo.name = name;
        userVo.title = title;
        userVo.mobile = mobile;
        return userVo;
    }

    @Override
    public boolean equals(Object o) {
        // Two entries match when their uid strings are equal; names and times are ignored.
        return o != null && uid.equals(((FrequentUserVo) o).uid);
    }

    /**
     * Sorts descending by modifyTime: between times 200 and 100, the 200 entry returns -1 and
     * comes first.
     */
    @Override
    public int compareTo(FrequentUserVo another) {
        if (this.modifyTime > another.modifyTime) {
            return -1;
        } else if (this.modifyTime < another.modifyTime) {
            return 1;
        } else {
            return 0;
        }
    }
}
