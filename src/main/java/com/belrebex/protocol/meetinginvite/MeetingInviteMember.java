/*
 * Carries one invitee's identifiers, status, reply text with its time and two flags, and reads and
 * writes them through MessagePacker. MeetingInviteDetail calls size, packData and unpackData on
 * each member in its list, so this layout sits nested inside the detail record's layout. A change
 * to the field order or types must be made in names(), size(), packData and unpackData together,
 * or nested reads go out of step.
 */
package com.belrebex.protocol.meetinginvite;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * An invited member of a meeting and their answer (status, reply and its time) and own switches.
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class MeetingInviteMember implements Packable
{
    /**
     * Declared in the order they are packed.
     */
    protected String uid_;
    protected String name_;
    protected int status_;
    protected String reply_;
    protected long gmtReply_;
    protected boolean isRemind_;
    protected boolean isDelete_;

    /**
     * The three strings start empty so a new member can be sized and packed at once; the rest keep
     * Java defaults of 0 and false.
     */
    public MeetingInviteMember()
    {
        uid_ = "";
        name_ = "";
        reply_ = "";
    }

    /**
     * Returns a new list each call; its seven entries follow the wire order.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(7);
        names.add("uid");
        names.add("name");
        names.add("status");
        names.add("reply");
        names.add("gmtReply");
        names.add("isRemind");
        names.add("isDelete");
        return names;
    }

    public String getUid()
    {
        return uid_;
    }

    public void setUid(String uid)
    {
        uid_ = uid;
    }

    public String getName()
    {
        return name_;
    }

    public void setName(String name)
    {
        name_ = name;
    }

    public int getStatus()
    {
        return status_;
    }

    public void setStatus(int status)
    {
        status_ = status;
    }

    public String getReply()
    {
        return reply_;
    }

    public void setReply(String reply)
    {
        reply_ = reply;
    }

    public long getGmtReply()
    {
        return gmtReply_;
    }

    public void setGmtReply(long gmtReply)
    {
        gmtReply_ = gmtReply;
    }

    public boolean getIsRemind()
    {
        return isRemind_;
    }

    public void setIsRemind(boolean isRemind)
    {
        isRemind_ = isRemind;
    }

    public boolean getIsDelete()
    {
        return isDelete_;
    }

    public void setIsDelete(boolean isDelete)
    {
        isDelete_ = isDelete;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 7 fields
        int size = 8;
        // The starting 8 is one count byte plus seven tags. There are no lists here, so no
        // element-type bytes are added.
        size += MessagePacker.stringSize(uid_);
        size += MessagePacker.stringSize(name_);
        size += MessagePacker.intSize(status_);
        size += MessagePacker.stringSize(reply_);
        size += MessagePacker.longSize(gmtReply_);
        // isRemind and isDelete take one byte each, matching putBoolean.
        size += 1;
        size += 1;
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // Must equal the seven fields written below.
        pak.putByte((byte) 7);

        pak.putByte((byte) 3);
        pak.putString(uid_);

        pak.putByte((byte) 3);
        pak.putString(name_);

        pak.putByte((byte) 2);
        pak.putInt(status_);

        pak.putByte((byte) 3);
        pak.putString(reply_);

        pak.putByte((byte) 2);
        pak.putLong(gmtReply_);

        pak.putByte((byte) 1);
        pak.putBoolean(isRemind_);

        pak.putByte((byte) 1);
        pak.putBoolean(isDelete_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        // A count below 7 throws before any field changes.
        if (fieldCnt < 7)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Each field is tag-checked before its value is read, and a mismatch leaves earlier fields
        // already overwritten.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        uid_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        name_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        status_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        reply_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        gmtReply_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isRemind_ = pak.getBoolean();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isDelete_ = pak.getBoolean();

        // skip fields added by newer protocol versions
        for (int i = 7; i < fieldCnt; i++)
        {
            // With fieldCnt 9, this skips two trailing fields (i = 7 and i = 8).
            pak.skipField();
        }
    }
}
