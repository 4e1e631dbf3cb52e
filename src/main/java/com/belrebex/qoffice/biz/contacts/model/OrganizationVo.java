/*
 * Holds one organisation's data and converts it between three forms: an Android Parcel, the local
 * database entity and the network OrgVo. setFromDb and setFromNet both go through setName, so
 * pinyin is recomputed whenever the name is loaded, and both return this for chaining. Only id,
 * name and userVersion pass to and from the database and the network. avatar, address and userType
 * live only in memory and in the Parcel.
 */
package com.belrebex.qoffice.biz.contacts.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrebex.component.util.pinyin.NameUtils;
import com.belrebex.core.db.generator.OrganizationDbEntity;
import com.belrebex.protocol.contacts.OrgVo;

/**
 * An organisation the user belongs to, as the contacts screens show it. userVersion is the
 * version of its member list on the server, kept to tell whether the members need a sync.
 */
public class OrganizationVo implements Parcelable {
    public long id;
    public String name;
    /** The name's pinyin in capitals, for sorting. */
    public String pinyin;
    public String avatar;
    public String address;
    public int userType;
    public long userVersion;

    public OrganizationVo() {
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. Reads of the same type can't
     * catch a swap, so swapping avatar and address here would silently exchange their values.
     */
    protected OrganizationVo(Parcel in) {
        id = in.readLong();
        name = in.readString();
        pinyin = in.readString();
        avatar = in.readString();
        address = in.readString();
        userType = in.readInt();
        userVersion = in.readLong();
    }

    public static final Creator<OrganizationVo> CREATOR = new Creator<OrganizationVo>() {
        @Override
        public OrganizationVo createFromParcel(Parcel in) {
            return new OrganizationVo(in);
        }

        @Override
        public OrganizationVo[] newArray(int size) {
            return new OrganizationVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /** Write order must match the Parcel constructor. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(pinyin);
        dest.writeString(avatar);
        dest.writeString(address);
        dest.writeInt(userType);
        dest.writeLong(userVersion);
    }

    public OrganizationVo setFromDb(OrganizationDbEntity entity) {
        // A null database id becomes 0.
        id = entity.getId() == null ? 0 : entity.getId();
        setName(entity.getName());
        userVersion = entity.getUserVersion();
        return this;
    }

    public OrganizationDbEntity getFromDb() {
        OrganizationDbEntity entity = new OrganizationDbEntity();
        // An id of 0 is written back as 0, not as null.
        entity.setId(id);
        entity.setName(name);
        entity.setUserVersion(userVersion);
        return entity;
    }

    public OrganizationVo setFromNet(OrgVo orgVo) {
        id = orgVo.getId();
        setName(orgVo.getName());
        userVersion = orgVo.getUserVersion();
        return this;
    }

    /**
     * Runs on every name change so pinyin stays in step with name. A null name is passed to
     * NameUtils.getPinyin as it is.
     */
    private void setName(String name) {
        this.name = name;
        pinyin = NameUtils.getPinyin(name);
    }
}
