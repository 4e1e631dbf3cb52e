/*
 * Carries one group's description and serialises it with MessagePacker. The fields are ids, name,
 * token, creator, a list of GroupUser entries, counts and flags, notice, organisation and
 * department ids, background avatar and a mask flag. All fifteen travel in names() order: packData
 * writes a tag byte and then the value for each, size() sums the same bytes in the same order, and
 * unpackData checks each tag before reading its value. The GroupUser list is the only compound
 * field; each element packs, sizes and unpacks itself, and its size feeds into this record's size.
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
public class GroupInfo implements Packable
{
    /**
     * Longs and ints share tag 2, and only the call (putLong or putInt) differs, so changing a
     * field's Java type changes its bytes but not its tag.
     */
    protected long groupId_;
    protected String groupName_;
    protected String groupToken_;
    protected String creatorId_;
    /**
     * May be null; size() and packData then put one zero byte where the element count would go.
     */
    protected ArrayList<GroupUser> avatarUser_;
    protected int allMemberCount_;
    /**
     * isMute_ and isTopChat_ go on the wire as ints under tag 2, not as booleans, so any int value
     * round-trips unchanged.
     */
    protected int isMute_;
    protected int isTopChat_;
    protected boolean isSecurity_;
    protected int type_;
    protected String groupNotice_;
    protected long orgId_;
    protected long departmentId_;
    protected String chatBackgroudAvatar_;
    protected boolean backMask_;

    /**
     * Strings and the list start empty; numeric fields stay 0 and both booleans false by Java
     * defaults.
     */
    public GroupInfo()
    {
        groupName_ = "";
        groupToken_ = "";
        creatorId_ = "";
        avatarUser_ = new ArrayList<GroupUser>();
        groupNotice_ = "";
        chatBackgroudAvatar_ = "";
    }

    /**
     * Returns a fresh list on each call; a field's position here is the position at which packData
     * writes it and unpackData expects it.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(15);
        names.add("groupId");
        names.add("groupName");
        names.add("groupToken");
        names.add("creatorId");
        names.add("avatarUser");
        names.add("allMemberCount");
        names.add("isMute");
        names.add("isTopChat");
        names.add("isSecurity");
        names.add("type");
        names.add("groupNotice");
        names.add("orgId");
        names.add("departmentId");
        names.add("chatBackgroudAvatar");
        names.add("backMask");
        return names;
    }

    public long getGroupId()
    {
        return groupId_;
    }

    public void setGroupId(long groupId)
    {
        groupId_ = groupId;
    }

    public String getGroupName()
    {
        return groupName_;
    }

    public void setGroupName(String groupName)
    {
        groupName_ = groupName;
    }

    public String getGroupToken()
    {
        return groupToken_;
    }

    public void setGroupToken(String groupToken)
    {
        groupToken_ = groupToken;
    }

    public String getCreatorId()
    {
        return creatorId_;
    }

    public void setCreatorId(String creatorId)
    {
        creatorId_ = creatorId;
    }

    /**
     * Returns the stored list, not a copy, so edits made through it change the next packData
     * output.
     */
    public ArrayList<GroupUser> getAvatarUser()
    {
        return avatarUser_;
    }

    /**
     * Stores the reference as given; null is accepted, and the list then packs as a single zero
     * byte.
     */
    public void setAvatarUser(ArrayList<GroupUser> avatarUser)
    {
        avatarUser_ = avatarUser;
    }

    public int getAllMemberCount()
    {
        return allMemberCount_;
    }

    public void setAllMemberCount(int allMemberCount)
    {
        allMemberCount_ = allMemberCount;
    }

    public int getIsMute()
    {
        return isMute_;
    }

    public void setIsMute(int isMute)
    {
        isMute_ = isMute;
    }

    public int getIsTopChat()
    {
        return isTopChat_;
    }

    public void setIsTopChat(int isTopChat)
    {
        isTopChat_ = isTopChat;
    }

    public boolean getIsSecurity()
    {
        return isSecurity_;
    }

    public void setIsSecurity(boolean isSecurity)
    {
        isSecurity_ = isSecurity;
    }

    public int getType()
    {
        return type_;
    }

    public void setType(int type)
    {
        type_ = type;
    }

    public String getGroupNotice()
    {
        return groupNotice_;
    }

    public void setGroupNotice(String groupNotice)
    {
        groupNotice_ = groupNotice;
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

    public String getChatBackgroudAvatar()
    {
        return chatBackgroudAvatar_;
    }

    public void setChatBackgroudAvatar(String chatBackgroudAvatar)
    {
        chatBackgroudAvatar_ = chatBackgroudAvatar;
    }

    public boolean getBackMask()
    {
        return backMask_;
    }

    public void setBackMask(boolean backMask)
    {
        backMask_ = backMask;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 15 fields
        int size = 17;
        // The starting 17 is 1 count byte, 15 field tags and the extra byte after the list tag;
        // the terms follow packData's field order.
        size += MessagePacker.longSize(groupId_);
        size += MessagePacker.stringSize(groupName_);
        size += MessagePacker.stringSize(groupToken_);
        size += MessagePacker.stringSize(creatorId_);
        // A null list adds 1 byte for the zero that packData writes; otherwise it adds the count's
        // size plus each element's own size.
        if (avatarUser_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(avatarUser_.size());
            for (GroupUser e1 : avatarUser_)
            {
                size += e1.size();
            }
        }
        size += MessagePacker.intSize(allMemberCount_);
        size += MessagePacker.intSize(isMute_);
        size += MessagePacker.intSize(isTopChat_);
        // One byte for the isSecurity_ boolean, which sits between isTopChat_ and type_.
        size += 1;
        size += MessagePacker.intSize(type_);
        size += MessagePacker.stringSize(groupNotice_);
        size += MessagePacker.longSize(orgId_);
        size += MessagePacker.longSize(departmentId_);
        size += MessagePacker.stringSize(chatBackgroudAvatar_);
        // One byte for backMask_, the last field.
        size += 1;
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // The field count comes first so unpackData can reject a short record and skip extra
        // trailing fields.
        pak.putByte((byte) 15);

        pak.putByte((byte) 2);
        pak.putLong(groupId_);

        pak.putByte((byte) 3);
        pak.putString(groupName_);

        pak.putByte((byte) 3);
        pak.putString(groupToken_);

        pak.putByte((byte) 3);
        pak.putString(creatorId_);

        // Tag 4 marks the list, and the byte 6 after it is part of the list's header; size()
        // counts that byte in its starting 17.
        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        if (avatarUser_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(avatarUser_.size());
            for (GroupUser e2 : avatarUser_)
            {
                e2.packData(pak);
            }
        }

        // Three int fields follow in a row, each under tag 2.
        pak.putByte((byte) 2);
        pak.putInt(allMemberCount_);

        pak.putByte((byte) 2);
        pak.putInt(isMute_);

        pak.putByte((byte) 2);
        pak.putInt(isTopChat_);

        pak.putByte((byte) 1);
        pak.putBoolean(isSecurity_);

        pak.putByte((byte) 2);
        pak.putInt(type_);

        pak.putByte((byte) 3);
        pak.putString(groupNotice_);

        pak.putByte((byte) 2);
        pak.putLong(orgId_);

        pak.putByte((byte) 2);
        pak.putLong(departmentId_);

        pak.putByte((byte) 3);
        pak.putString(chatBackgroudAvatar_);

        pak.putByte((byte) 1);
        pak.putBoolean(backMask_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // The count is a signed byte, so a value above 127 reads as negative and fails the check;
        // 15 is the minimum because every known field is required.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 15)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Each field is a tag check followed by its value; fields already read stay assigned if a
        // later check throws, so a failed unpack can leave this object partly updated.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        groupId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        groupName_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        groupToken_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        creatorId_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // Reuses and clears the current list, creating one if the caller set null, so old entries
        // never mix with unpacked ones.
        if (avatarUser_ == null)
        {
            avatarUser_ = new ArrayList<GroupUser>();
        }
        avatarUser_.clear();
        int count3 = pak.getInt();
        // The count must lie in 0..10485760 before ensureCapacity, which keeps a corrupt count
        // from requesting a huge allocation; each element is a fresh GroupUser that reads its own
        // layout.
        if (count3 > 10485760 || count3 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        avatarUser_.ensureCapacity(count3);
        for (int icount3 = 0; icount3 < count3; icount3++)
        {
            GroupUser elem4 = new GroupUser();
            elem4.unpackData(pak);
            avatarUser_.add(elem4);
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        allMemberCount_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isMute_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isTopChat_ = pak.getInt();

        // Booleans carry tag 1; this is the ninth field read.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isSecurity_ = pak.getBoolean();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        type_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        groupNotice_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // orgId_ and departmentId_ are read with getLong under tag 2, matching putLong in
        // packData.
        orgId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        departmentId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        chatBackgroudAvatar_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        backMask_ = pak.getBoolean();

        // skip fields added by newer protocol versions
        for (int i = 15; i < fieldCnt; i++)
        {
            // With fieldCnt 17, this runs for i 15 and 16 and skips the two unknown fields after
            // backMask_.
            pak.skipField();
        }
    }
}
