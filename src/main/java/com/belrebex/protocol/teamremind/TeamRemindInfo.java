/*
 * Holds a stored team reminder as the server returns it: its id, creator, status, creation time,
 * the nested TeamRemindDetail and two per-person flags.
 * TeamRemindClient.__unpackGetTeamRemindDetail fills it with unpackData, which in turn calls the
 * nested CreateUser and TeamRemindDetail to read their own records. Packing goes the same way,
 * with size() and packData delegating to the two nested records.
 */
package com.belrebex.protocol.teamremind;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import com.belrebex.protocol.remindstruct.CreateUser;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class TeamRemindInfo implements Packable
{
    protected long remindId_;
    protected CreateUser creator_;
    protected int status_;
    protected long createTime_;
    protected TeamRemindDetail detail_;
    protected boolean personRemind_;
    protected boolean personDelete_;

    /**
     * Both nested records are created here because size() and packData call into them without a
     * null check.
     */
    public TeamRemindInfo()
    {
        creator_ = new CreateUser();
        detail_ = new TeamRemindDetail();
    }

    /**
     * Builds a new 7-entry list on each call, in the order the fields are packed and read.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(7);
        names.add("remindId");
        names.add("creator");
        names.add("status");
        names.add("createTime");
        names.add("detail");
        names.add("personRemind");
        names.add("personDelete");
        return names;
    }

    public long getRemindId()
    {
        return remindId_;
    }

    public void setRemindId(long remindId)
    {
        remindId_ = remindId;
    }

    public CreateUser getCreator()
    {
        return creator_;
    }

    /**
     * Stored as given; it must be non-null before size() or packData is called, as both call into
     * it.
     */
    public void setCreator(CreateUser creator)
    {
        creator_ = creator;
    }

    public int getStatus()
    {
        return status_;
    }

    public void setStatus(int status)
    {
        status_ = status;
    }

    public long getCreateTime()
    {
        return createTime_;
    }

    public void setCreateTime(long createTime)
    {
        createTime_ = createTime;
    }

    public TeamRemindDetail getDetail()
    {
        return detail_;
    }

    /**
     * Stored as given; it must be non-null before size() or packData is called, as both call into
     * it.
     */
    public void setDetail(TeamRemindDetail detail)
    {
        detail_ = detail;
    }

    public boolean getPersonRemind()
    {
        return personRemind_;
    }

    public void setPersonRemind(boolean personRemind)
    {
        personRemind_ = personRemind;
    }

    public boolean getPersonDelete()
    {
        return personDelete_;
    }

    public void setPersonDelete(boolean personDelete)
    {
        personDelete_ = personDelete;
    }

    /**
     * The starting 8 is 1 count byte and 7 field tags. The nested sizes already include their own
     * count and tag bytes, and each boolean adds 1.
     */
    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 7 fields
        int size = 8;
        size += MessagePacker.longSize(remindId_);
        size += creator_.size();
        size += MessagePacker.intSize(status_);
        size += MessagePacker.longSize(createTime_);
        size += detail_.size();
        size += 1;
        size += 1;
        return size;
    }

    /**
     * The nested records are written in place right after their tag 6, so the byte layout nests
     * one record inside the other.
     */
    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 7);

        pak.putByte((byte) 2);
        pak.putLong(remindId_);

        pak.putByte((byte) 6);
        creator_.packData(pak);

        pak.putByte((byte) 2);
        pak.putInt(status_);

        pak.putByte((byte) 2);
        pak.putLong(createTime_);

        pak.putByte((byte) 6);
        detail_.packData(pak);

        pak.putByte((byte) 1);
        pak.putBoolean(personRemind_);

        pak.putByte((byte) 1);
        pak.putBoolean(personDelete_);
    }

    /**
     * Existing nested objects are reused and filled in place; one that is null is created first. A
     * PackException partway leaves the fields read before it already replaced.
     */
    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 7)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        remindId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        if (creator_ == null)
        {
            creator_ = new CreateUser();
        }
        creator_.unpackData(pak);

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        status_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        createTime_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        if (detail_ == null)
        {
            detail_ = new TeamRemindDetail();
        }
        detail_.unpackData(pak);

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        personRemind_ = pak.getBoolean();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        personDelete_ = pak.getBoolean();

        // skip fields added by newer protocol versions
        for (int i = 7; i < fieldCnt; i++)
        {
            // With a field count of 9, i takes 7 and 8, so two unknown fields after personDelete
            // are skipped.
            pak.skipField();
        }
    }
}
