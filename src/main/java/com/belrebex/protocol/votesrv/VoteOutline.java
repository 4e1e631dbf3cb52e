/*
 * Holds a short summary of one vote in seven scalar fields, with no lists or nested records, and
 * converts it to and from the packer's tagged layout. size() gives the buffer length that packData
 * fills. unpackData overwrites the fields in the same order after checking each tag. A record with
 * fewer than seven fields or a wrong tag ends in a PackException.
 */
package com.belrebex.protocol.votesrv;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class VoteOutline implements Packable
{
    protected long voteId_;
    protected String subject_;
    protected String userId_;
    protected String userName_;
    protected long createTime_;
    protected long endTime_;
    protected int status_;

    /**
     * Only the strings need setting; voteId_, createTime_, endTime_ and status_ keep their default
     * 0.
     */
    public VoteOutline()
    {
        subject_ = "";
        userId_ = "";
        userName_ = "";
    }

    /**
     * Gives the seven names in the order packData writes the fields. A fresh list is returned on
     * each call.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(7);
        names.add("voteId");
        names.add("subject");
        names.add("userId");
        names.add("userName");
        names.add("createTime");
        names.add("endTime");
        names.add("status");
        return names;
    }

    public long getVoteId()
    {
        return voteId_;
    }

    public void setVoteId(long voteId)
    {
        voteId_ = voteId;
    }

    public String getSubject()
    {
        return subject_;
    }

    public void setSubject(String subject)
    {
        subject_ = subject;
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

    public long getCreateTime()
    {
        return createTime_;
    }

    public void setCreateTime(long createTime)
    {
        createTime_ = createTime;
    }

    public long getEndTime()
    {
        return endTime_;
    }

    public void setEndTime(long endTime)
    {
        endTime_ = endTime;
    }

    public int getStatus()
    {
        return status_;
    }

    public void setStatus(int status)
    {
        status_ = status;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 7 fields
        int size = 8;
        // The 8 above is the count byte plus one tag for each of the seven fields. Each value then
        // adds the length that the packer's size helper reports for it.
        size += MessagePacker.longSize(voteId_);
        size += MessagePacker.stringSize(subject_);
        size += MessagePacker.stringSize(userId_);
        size += MessagePacker.stringSize(userName_);
        size += MessagePacker.longSize(createTime_);
        size += MessagePacker.longSize(endTime_);
        size += MessagePacker.intSize(status_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // Seven fields follow. A reader that knows more fields fails on this count, and a reader
        // that knows fewer skips the extras.
        pak.putByte((byte) 7);

        // Tag 2 covers both the longs and the int status_, so a reader picks getLong or getInt by
        // the field's position, not by the tag.
        pak.putByte((byte) 2);
        pak.putLong(voteId_);

        pak.putByte((byte) 3);
        pak.putString(subject_);

        pak.putByte((byte) 3);
        pak.putString(userId_);

        pak.putByte((byte) 3);
        pak.putString(userName_);

        pak.putByte((byte) 2);
        pak.putLong(createTime_);

        pak.putByte((byte) 2);
        pak.putLong(endTime_);

        pak.putByte((byte) 2);
        pak.putInt(status_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // The count is a signed byte, so a value above 127 reads as negative and is rejected like
        // a short count.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 7)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // Each field is stored as soon as it is read. If a later tag check throws, the record
        // holds a mix of new and old values.
        voteId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        subject_ = pak.getString();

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

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        createTime_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        endTime_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // status_ is read with getInt under the same tag 2 that the longs above use.
        status_ = pak.getInt();

        // skip fields added by newer protocol versions
        for (int i = 7; i < fieldCnt; i++)
        {
            // For example, a fieldCnt of 9 runs this loop for i equal to 7 and 8 and skips two
            // trailing fields.
            pak.skipField();
        }
    }
}
