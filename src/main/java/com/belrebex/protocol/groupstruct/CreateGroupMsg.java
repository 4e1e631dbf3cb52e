/*
 * Holds a group-creation request (a user id, user name and group name, a list of GroupUser members
 * and a security flag) and converts it to and from MessagePacker's tagged binary layout. packData
 * writes the five fields in names() order and hands each member to GroupUser.packData. size() adds
 * up the same bytes in the same order, so the output length is known before packing. unpackData
 * reads the fields back in that order, checks each tag, rebuilds the member list in place and
 * skips any extra trailing fields.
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
public class CreateGroupMsg implements Packable
{
    protected String userId_;
    protected String userName_;
    protected String groupName_;
    /**
     * May be set to null; size() and packData then put a single zero byte where the element count
     * would go.
     */
    protected ArrayList<GroupUser> memberList_;
    protected boolean isSecurity_;

    /**
     * Strings and the list start empty; isSecurity_ keeps Java's default of false.
     */
    public CreateGroupMsg()
    {
        userId_ = "";
        userName_ = "";
        groupName_ = "";
        memberList_ = new ArrayList<GroupUser>();
    }

    /**
     * Builds a new list on each call, so callers may change it; the order is the order in which
     * packData writes fields and unpackData expects them.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(5);
        names.add("userId");
        names.add("userName");
        names.add("groupName");
        names.add("memberList");
        names.add("isSecurity");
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

    public String getGroupName()
    {
        return groupName_;
    }

    public void setGroupName(String groupName)
    {
        groupName_ = groupName;
    }

    /**
     * Returns the stored list itself, so changes made through it change what is packed next.
     */
    public ArrayList<GroupUser> getMemberList()
    {
        return memberList_;
    }

    public void setMemberList(ArrayList<GroupUser> memberList)
    {
        memberList_ = memberList;
    }

    public boolean getIsSecurity()
    {
        return isSecurity_;
    }

    public void setIsSecurity(boolean isSecurity)
    {
        isSecurity_ = isSecurity;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 5 fields
        int size = 7;
        // The starting 7 is 1 count byte, 5 field tags and the 1 extra byte written after the list
        // tag; the terms below follow packData field by field.
        size += MessagePacker.stringSize(userId_);
        size += MessagePacker.stringSize(userName_);
        size += MessagePacker.stringSize(groupName_);
        // A null list costs 1 byte, the zero that packData writes instead of a count; otherwise
        // the size is the count's own size plus each member's size.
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
        // One byte for the isSecurity_ boolean value.
        size += 1;
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // The field count comes first so the reader can reject a short record and skip fields it
        // does not know.
        pak.putByte((byte) 5);

        pak.putByte((byte) 3);
        pak.putString(userId_);

        pak.putByte((byte) 3);
        pak.putString(userName_);

        pak.putByte((byte) 3);
        pak.putString(groupName_);

        // The list tag 4 is followed by the byte 6 before the count; size() counts this extra byte
        // in its starting 7.
        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        if (memberList_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(memberList_.size());
            for (GroupUser e2 : memberList_)
            {
                e2.packData(pak);
            }
        }

        pak.putByte((byte) 1);
        pak.putBoolean(isSecurity_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // The count is read as a signed byte, so a value above 127 is negative and also fails the
        // check; fewer than 5 means a required field is absent.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 5)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // getField reads the next field's tag; if matchType rejects it, code 5 is thrown before
        // any value bytes are read.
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

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        groupName_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // The existing list is reused and cleared, so earlier entries never survive an unpack; a
        // null list left by the caller is replaced first.
        if (memberList_ == null)
        {
            memberList_ = new ArrayList<GroupUser>();
        }
        memberList_.clear();
        int count3 = pak.getInt();
        // Counts below 0 or above 10485760 (10 × 1024 × 1024) are rejected before ensureCapacity,
        // so a corrupt count cannot request a huge allocation.
        if (count3 > 10485760 || count3 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        memberList_.ensureCapacity(count3);
        for (int icount3 = 0; icount3 < count3; icount3++)
        {
            GroupUser elem4 = new GroupUser();
            elem4.unpackData(pak);
            memberList_.add(elem4);
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isSecurity_ = pak.getBoolean();

        // skip fields added by newer protocol versions
        for (int i = 5; i < fieldCnt; i++)
        {
            // With fieldCnt 7, this runs twice and discards the two fields that follow isSecurity.
            pak.skipField();
        }
    }
}
