/*
 * Holds twelve fields (two user strings, two GroupUser lists, two flags, three group strings, an
 * int and two longs) and converts them to and from a MessagePacker buffer. packData writes the
 * fields in the order that names() lists them, and size predicts the byte count of that output.
 * unpackData reads them back in the same order and hands each list element to GroupUser. Changing
 * the order or tag of a field in one of these three methods without the others breaks the wire
 * format.
 */
package com.belrebex.protocol.groupstruct;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class AddGroupMemberMsg implements Packable
{
    protected String userId_;
    protected String userName_;
    /**
     * Both lists may be set to null: size and packData then account for a single zero byte instead
     * of a count, and unpackData replaces the null with a new list before filling it.
     */
    protected ArrayList<GroupUser> memberList_;
    protected ArrayList<GroupUser> notactiveList_;
    protected boolean isNew_;
    protected boolean isActivate_;
    protected String groupName_;
    protected String creatorId_;
    protected String groupNotice_;
    protected int type_;
    protected long orgId_;
    protected long departmentId_;

    /**
     * Strings start empty and lists start as empty lists, so a fresh instance holds no null string
     * or list; numbers and flags keep Java's defaults of 0 and false.
     */
    public AddGroupMemberMsg()
    {
        userId_ = "";
        userName_ = "";
        memberList_ = new ArrayList<GroupUser>();
        notactiveList_ = new ArrayList<GroupUser>();
        groupName_ = "";
        creatorId_ = "";
        groupNotice_ = "";
    }

    /**
     * Builds a new list on every call, so callers may change it without affecting later calls.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(12);
        names.add("userId");
        names.add("userName");
        names.add("memberList");
        names.add("notactiveList");
        names.add("isNew");
        names.add("isActivate");
        names.add("groupName");
        names.add("creatorId");
        names.add("groupNotice");
        names.add("type");
        names.add("orgId");
        names.add("departmentId");
        return names;
    }

    public String getUserId()
    {
        return userId_;
    }

    public void setUserId(String userId)
    {
        userId_ = userId;
    }

    public String getUserName()
    {
        return userName_;
    }

    public void setUserName(String userName)
    {
        userName_ = userName;
    }

    /**
     * Returns the live list, not a copy; unpackData clears and refills this same object, so a
     * reference obtained here changes when the record is unpacked.
     */
    public ArrayList<GroupUser> getMemberList()
    {
        return memberList_;
    }

    /**
     * Keeps the given list object itself, so a later unpack clears and refills it in place.
     */
    public void setMemberList(ArrayList<GroupUser> memberList)
    {
        memberList_ = memberList;
    }

    public ArrayList<GroupUser> getNotactiveList()
    {
        return notactiveList_;
    }

    public void setNotactiveList(ArrayList<GroupUser> notactiveList)
    {
        notactiveList_ = notactiveList;
    }

    public boolean getIsNew()
    {
        return isNew_;
    }

    public void setIsNew(boolean isNew)
    {
        isNew_ = isNew;
    }

    public boolean getIsActivate()
    {
        return isActivate_;
    }

    public void setIsActivate(boolean isActivate)
    {
        isActivate_ = isActivate;
    }

    public String getGroupName()
    {
        return groupName_;
    }

    public void setGroupName(String groupName)
    {
        groupName_ = groupName;
    }

    public String getCreatorId()
    {
        return creatorId_;
    }

    public void setCreatorId(String creatorId)
    {
        creatorId_ = creatorId;
    }

    public String getGroupNotice()
    {
        return groupNotice_;
    }

    public void setGroupNotice(String groupNotice)
    {
        groupNotice_ = groupNotice;
    }

    public int getType()
    {
        return type_;
    }

    public void setType(int type)
    {
        type_ = type;
    }

    public long getOrgId()
    {
        return orgId_;
    }

    public void setOrgId(long orgId)
    {
        orgId_ = orgId;
    }

    public long getDepartmentId()
    {
        return departmentId_;
    }

    public void setDepartmentId(long departmentId)
    {
        departmentId_ = departmentId;
    }

    /**
     * The starting 15 is the count byte (1), the 12 tag bytes, and the second byte written after
     * each of the two list tags (2).
     */
    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 12 fields
        int size = 15;
        size += MessagePacker.stringSize(userId_);
        size += MessagePacker.stringSize(userName_);
        // A null list costs the one zero byte that packData writes for it. Otherwise the size is
        // the encoded count plus each GroupUser's own size, so GroupUser.size must also match its
        // packData.
        if (memberList_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(memberList_.size());
            for (GroupUser e1 : memberList_)
            {
                size += e1.size();
            }
        }
        if (notactiveList_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(notactiveList_.size());
            for (GroupUser e2 : notactiveList_)
            {
                size += e2.size();
            }
        }
        // Each boolean value is counted as one byte.
        size += 1;
        size += 1;
        size += MessagePacker.stringSize(groupName_);
        size += MessagePacker.stringSize(creatorId_);
        size += MessagePacker.stringSize(groupNotice_);
        size += MessagePacker.intSize(type_);
        size += MessagePacker.longSize(orgId_);
        size += MessagePacker.longSize(departmentId_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // Field count first, which lets unpackData reject short records and skip trailing fields
        // it does not know.
        pak.putByte((byte) 12);

        pak.putByte((byte) 3);
        pak.putString(userId_);

        pak.putByte((byte) 3);
        pak.putString(userName_);

        // List fields write two bytes before the count: the tag, then a second fixed byte; size
        // counts both.
        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        // A null list writes a lone zero byte where the count would go, matching the 1 that size
        // adds for it.
        if (memberList_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(memberList_.size());
            for (GroupUser e3 : memberList_)
            {
                e3.packData(pak);
            }
        }

        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        if (notactiveList_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(notactiveList_.size());
            for (GroupUser e4 : notactiveList_)
            {
                e4.packData(pak);
            }
        }

        pak.putByte((byte) 1);
        pak.putBoolean(isNew_);

        pak.putByte((byte) 1);
        pak.putBoolean(isActivate_);

        pak.putByte((byte) 3);
        pak.putString(groupName_);

        pak.putByte((byte) 3);
        pak.putString(creatorId_);

        pak.putByte((byte) 3);
        pak.putString(groupNotice_);

        // The int type_ uses tag 2, like the two long fields; unpackData checks the same tag
        // before getInt.
        pak.putByte((byte) 2);
        pak.putInt(type_);

        pak.putByte((byte) 2);
        pak.putLong(orgId_);

        pak.putByte((byte) 2);
        pak.putLong(departmentId_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // Fewer than 12 fields fails with PACK_LENGTH_ERROR before any field is overwritten; a
        // larger count is accepted, and the extra fields are skipped at the end.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 12)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // A tag mismatch throws PACK_TYPEMATCH_ERROR at that field, so the fields read before it
        // are already overwritten and the rest keep their old values.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        userId_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        userName_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // The existing list object is reused: created if null, then cleared, so no stale elements
        // survive an unpack.
        if (memberList_ == null)
        {
            memberList_ = new ArrayList<GroupUser>();
        }
        memberList_.clear();
        int count5 = pak.getInt();
        // A negative count or one above 10485760 throws PACK_LENGTH_ERROR before ensureCapacity,
        // so a bad count cannot force a huge allocation. For example, a count of -1 fails here
        // after the list has already been cleared.
        if (count5 > 10485760 || count5 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        memberList_.ensureCapacity(count5);
        for (int icount5 = 0; icount5 < count5; icount5++)
        {
            // Each element is a new GroupUser that reads its own count byte and fields from the
            // same buffer, advancing the shared read position.
            GroupUser elem6 = new GroupUser();
            elem6.unpackData(pak);
            memberList_.add(elem6);
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // Same reuse, bounds check and element handling as for memberList_ above.
        if (notactiveList_ == null)
        {
            notactiveList_ = new ArrayList<GroupUser>();
        }
        notactiveList_.clear();
        int count7 = pak.getInt();
        if (count7 > 10485760 || count7 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        notactiveList_.ensureCapacity(count7);
        for (int icount7 = 0; icount7 < count7; icount7++)
        {
            GroupUser elem8 = new GroupUser();
            elem8.unpackData(pak);
            notactiveList_.add(elem8);
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isNew_ = pak.getBoolean();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isActivate_ = pak.getBoolean();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        groupName_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        creatorId_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        groupNotice_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        type_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        orgId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        departmentId_ = pak.getLong();

        // skip fields added by newer protocol versions
        for (int i = 12; i < fieldCnt; i++)
        {
            // With a fieldCnt of 14, i takes the values 12 and 13, so two unknown trailing fields
            // are skipped.
            pak.skipField();
        }
    }
}
