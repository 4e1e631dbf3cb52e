/*
 * Holds one member of a group conversation and converts it from a database GroupMemberEntity, to a
 * new GroupMemberEntity, from a network GroupUser, and through an Android Parcel. setFromDb and
 * setFromNet fill this object and return it so calls can be chained, while getFromDb builds a
 * fresh entity. Each source covers a different subset of fields: only setFromNet computes pinyin,
 * only the parcel carries isRead, and none of these conversions sets phone.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrebex.core.db.generator.GroupMemberEntity;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.biz.rolodex.util.CardUtil;

public class GroupMemberVo implements Parcelable {
    /**
     * 会话ID
     */
    public long cid;
    /**
     * 用户Id
     */
    public String uid;

    /**
     * 用户姓名
     */
    public String name;
    /**
     * 已读标志位
     */
    public boolean isRead;
    public boolean isActive;
    public String pinyin;
    public String phone;

    public GroupMemberVo() {
    }

    /**
     * Copies group id, uid, name and the active flag; isRead, pinyin and phone keep their current
     * values.
     */
    public GroupMemberVo setFromDb(GroupMemberEntity memberEntity) {
        this.cid = memberEntity.getGroupId();
        this.uid = memberEntity.getUid();
        this.name = memberEntity.getName();
        this.isActive = memberEntity.getIsActive();
        return this;
    }

    /**
     * Builds a new entity from cid, uid, name and isActive; the casts box the primitives for the
     * entity setters.
     */
    public GroupMemberEntity getFromDb() {
        GroupMemberEntity memberEntity = new GroupMemberEntity();
        memberEntity.setGroupId((Long) cid);
        memberEntity.setUid(uid);
        memberEntity.setName(name);
        memberEntity.setIsActive((Boolean) isActive);
        return memberEntity;
    }

    public GroupMemberVo setFromNet(long cid, GroupUser groupUser) {
        this.cid = cid;
        this.uid = groupUser.getUserId();
        this.name = groupUser.getUserName();
        this.isActive = groupUser.getIsActivate();
        // Runs after name is assigned, because the pinyin initial is taken from the new name.
        this.pinyin = CardUtil.getPinyinInitial(name);
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes cid, uid, name, isRead, isActive and pinyin in that order. The private Parcel
     * constructor reads the same order, so a new field has to be added to both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(cid);
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeInt(isRead ? 1 : 0);
        dest.writeInt(isActive ? 1 : 0);
        dest.writeString(pinyin);
    }

    public static final Parcelable.Creator<GroupMemberVo> CREATOR = new Parcelable.Creator<GroupMemberVo>() {

        @Override
        public GroupMemberVo createFromParcel(Parcel source) {
            return new GroupMemberVo(source);
        }

        @Override
        public GroupMemberVo[] newArray(int size) {
            return new GroupMemberVo[size];
        }
    };

    private GroupMemberVo(Parcel in) {
        cid = in.readLong();
        uid = in.readString();
        name = in.readString();
        // Flags travel as ints, and any value other than 1 reads as false.
        isRead = (in.readInt() == 1);
        isActive = (in.readInt() == 1);
        pinyin = in.readString();
    }
}
