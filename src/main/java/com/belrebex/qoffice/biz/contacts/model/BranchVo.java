/*
 * Holds one department of an organization and converts it between the two local database entities,
 * the network protocol objects and an Android Parcel. The setFromDb overloads and
 * getFromDb/getShareDeptFromDb copy the same ten fields in each direction. setFromNet takes the
 * organization id and name from the org object and every other field from the department object.
 * Identity is the pair orgId and departmentId, which equals, hashCode and getTag all use, so two
 * instances with different names but the same pair are equal. The ancestor chain is kept as a
 * comma-separated id string in parentIds.
 */
package com.belrebex.qoffice.biz.contacts.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.belrebex.core.db.entity.ShareDepartment;
import com.belrebex.core.db.generator.DepartmentDbEntity;
import com.belrebex.protocol.contacts.DepartmentVo;
import com.belrebex.protocol.contacts.OrgBaseInfo;
import com.belrebex.protocol.contacts.OrgVo;

import java.util.ArrayList;
import java.util.List;

public class BranchVo implements Parcelable {
    @Expose
    public long orgId;
    @Expose
    public long departmentId;
    @Expose
    public String name;
    public String description;
    @Expose
    public long parentId;
    public int sequence;
    /**
     * Comma-separated ancestor ids, parsed by getParents and getParentIdList.
     */
    @Expose
    public String parentIds;
    public long userCounts;
    public String orgName;
    public long version;

    public BranchVo() {
    }

    public BranchVo(long orgId, long departmentId, String name) {
        super();
        this.orgId = orgId;
        this.departmentId = departmentId;
        this.name = name;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so adding or reordering a field on one side without the other shifts every later
     * value.
     */
    protected BranchVo(Parcel in) {
        orgId = in.readLong();
        departmentId = in.readLong();
        name = in.readString();
        description = in.readString();
        parentId = in.readLong();
        sequence = in.readInt();
        parentIds = in.readString();
        userCounts = in.readLong();
        orgName = in.readString();
        version = in.readLong();
    }

    public static final Creator<BranchVo> CREATOR = new Creator<BranchVo>() {
        @Override
        public BranchVo createFromParcel(Parcel in) {
            return new BranchVo(in);
        }

        @Override
        public BranchVo[] newArray(int size) {
            return new BranchVo[size];
        }
    };

    /**
     * Returns null, not an empty array, when parentIds is null or empty. Otherwise it splits on
     * commas; String.split drops trailing empty pieces, so "1,2," gives two elements.
     */
    public String[] getParents() {
        if (TextUtils.isEmpty(parentIds)) {
            return null;
        } else {
            return parentIds.split(",");
        }
    }

    /**
     * Always returns a list, which is empty when there are no parents. Empty pieces are skipped,
     * so "1,,3" yields [1, 3]. A piece that is not a plain decimal long, such as " 3" with a
     * leading space, makes Long.valueOf throw NumberFormatException.
     */
    public List<Long> getParentIdList() {
        List<Long> ids = new ArrayList<>();
        String[] parentIds = getParents();
        if (parentIds != null && parentIds.length > 0) {
            for (String id : parentIds) {
                if (!TextUtils.isEmpty(id)) {
                    long value = Long.valueOf(id);
                    ids.add(value);
                }
            }
        }

        return ids;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(orgId);
        dest.writeLong(departmentId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeLong(parentId);
        dest.writeInt(sequence);
        dest.writeString(parentIds);
        dest.writeLong(userCounts);
        dest.writeString(orgName);
        dest.writeLong(version);
    }

    /**
     * Overwrites every persisted field and returns this, so the call can be chained after new
     * BranchVo().
     */
    public BranchVo setFromDb(DepartmentDbEntity departmentDbEntity) {
        name = departmentDbEntity.getName();
        orgId = departmentDbEntity.getOrgId();
        departmentId = departmentDbEntity.getDepartmentId();
        description = departmentDbEntity.getDescription();
        parentId = departmentDbEntity.getParentId();
        sequence = departmentDbEntity.getSequence();
        parentIds = departmentDbEntity.getParentIds();
        userCounts = departmentDbEntity.getUserCounts();
        orgName = departmentDbEntity.getOrgName();
        version = departmentDbEntity.getVersion();
        return this;
    }

    public BranchVo setFromDb(ShareDepartment departmentDbEntity) {
        name = departmentDbEntity.getName();
        orgId = departmentDbEntity.getOrgId();
        departmentId = departmentDbEntity.getDepartmentId();
        description = departmentDbEntity.getDescription();
        parentId = departmentDbEntity.getParentId();
        sequence = departmentDbEntity.getSequence();
        parentIds = departmentDbEntity.getParentIds();
        userCounts = departmentDbEntity.getUserCounts();
        orgName = departmentDbEntity.getOrgName();
        version = departmentDbEntity.getVersion();
        return this;
    }

    /**
     * Builds a fresh entity on each call, reversing setFromDb over the same ten fields.
     */
    public DepartmentDbEntity getFromDb() {
        DepartmentDbEntity departmentDbEntity = new DepartmentDbEntity();
        departmentDbEntity.setName(name);
        departmentDbEntity.setDescription(description);
        departmentDbEntity.setOrgId(orgId);
        departmentDbEntity.setDepartmentId(departmentId);
        departmentDbEntity.setParentId(parentId);
        departmentDbEntity.setParentIds(parentIds);
        departmentDbEntity.setSequence(sequence);
        departmentDbEntity.setUserCounts(userCounts);
        departmentDbEntity.setOrgName(orgName);
        departmentDbEntity.setVersion(version);
        return departmentDbEntity;
    }

    public ShareDepartment getShareDeptFromDb() {
        ShareDepartment departmentDbEntity = new ShareDepartment();
        departmentDbEntity.setName(name);
        departmentDbEntity.setDescription(description);
        departmentDbEntity.setOrgId(orgId);
        departmentDbEntity.setDepartmentId(departmentId);
        departmentDbEntity.setParentId(parentId);
        departmentDbEntity.setParentIds(parentIds);
        departmentDbEntity.setSequence(sequence);
        departmentDbEntity.setUserCounts(userCounts);
        departmentDbEntity.setOrgName(orgName);
        departmentDbEntity.setVersion(version);
        return departmentDbEntity;
    }

    /**
     * Fills orgId and orgName from the org and every other field from the department, with
     * description taken from getDescript. Unlike setFromDb, it returns nothing.
     */
    public void setFromNet(OrgVo orgVo, DepartmentVo departmentVo) {
        orgId = orgVo.getId();
        orgName = orgVo.getName();
        departmentId = departmentVo.getId();
        description = departmentVo.getDescript();
        name = departmentVo.getName();
        parentId = departmentVo.getParentId();
        parentIds = departmentVo.getParentIds();
        sequence = departmentVo.getSequence();
        userCounts = departmentVo.getUserCounts();
        version = departmentVo.getVersion();
    }

    public void setFromNet(OrgBaseInfo orgVo, DepartmentVo departmentVo) {
        orgId = orgVo.getId();
        orgName = orgVo.getName();
        departmentId = departmentVo.getId();
        description = departmentVo.getDescript();
        name = departmentVo.getName();
        parentId = departmentVo.getParentId();
        parentIds = departmentVo.getParentIds();
        sequence = departmentVo.getSequence();
        userCounts = departmentVo.getUserCounts();
        version = departmentVo.getVersion();
    }

    /**
     * Compares only orgId and departmentId. Name, version and the other fields are ignored, so a
     * stale copy and a fresh copy of one department are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof BranchVo) {
            BranchVo vo = (BranchVo) o;
            return (vo.orgId == orgId && vo.departmentId == departmentId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds each long's high and low 32 bits as Long.hashCode does, then combines the two with
        // 31, which keeps it consistent with equals. For orgId 1 and departmentId 2: result is 1,
        // then 31 * 1 + 2 = 33.
        int result = (int) (orgId ^ (orgId >>> 32));
        result = 31 * result + (int) (departmentId ^ (departmentId >>> 32));
        return result;
    }

    /**
     * Tag built from orgId and departmentId.
     */
    public String getTag() {
        // For orgId 12 and departmentId 345 this gives "12-345".
        return orgId + "-" + departmentId;
    }
}
