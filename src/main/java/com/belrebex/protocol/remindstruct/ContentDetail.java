/*
 * Holds one entry's identifiers, times, type codes, four strings and two flags, and turns them
 * into bytes and back through MessagePacker. A caller sizes the buffer with size(), then packData
 * writes a count byte of 16 and, for each field in names() order, a tag byte and the value.
 * unpackData reads that same sequence and checks each tag before reading its value. No field names
 * go into the bytes, so names(), size(), packData and unpackData must keep one field order. A
 * sender with more than 16 fields has the extra trailing ones skipped, so any new field belongs at
 * the end.
 */
package com.belrebex.protocol.remindstruct;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class ContentDetail implements Packable
{
    /**
     * Every int and long field goes out under the same tag byte 2, so the tag check in unpackData
     * cannot tell an int field from a long one. Only the shared field order of the pack methods
     * keeps them apart.
     */
    protected long bid_;
    protected int workBentchType_;
    protected int contentType_;
    protected int fromSource_;
    protected long teamId_;
    protected long remindTime_;
    protected long startTime_;
    protected long endTime_;
    protected int timeType_;
    protected String title_;
    protected String fromUser_;
    protected String teamJoiners_;
    protected String extra_;
    protected boolean isAllIn_;
    protected boolean isCreatorJoiner_;
    protected int frequencyType_;

    /**
     * Strings start empty rather than null, so a freshly built record can be sized and packed
     * without calling any setter. Numbers start at 0 and flags at false.
     */
    public ContentDetail()
    {
        title_ = "";
        fromUser_ = "";
        teamJoiners_ = "";
        extra_ = "";
    }

    /**
     * Builds a new list on each call, in wire order: entry i names the i-th value that packData
     * writes and unpackData reads.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(16);
        names.add("bid");
        names.add("workBentchType");
        names.add("contentType");
        names.add("fromSource");
        names.add("teamId");
        names.add("remindTime");
        names.add("startTime");
        names.add("endTime");
        names.add("timeType");
        names.add("title");
        names.add("fromUser");
        names.add("teamJoiners");
        names.add("extra");
        names.add("isAllIn");
        names.add("isCreatorJoiner");
        names.add("frequencyType");
        return names;
    }

    public long getBid()
    {
        return bid_;
    }

    public void setBid(long bid)
    {
        bid_ = bid;
    }

    public int getWorkBentchType()
    {
        return workBentchType_;
    }

    public void setWorkBentchType(int workBentchType)
    {
        workBentchType_ = workBentchType;
    }

    public int getContentType()
    {
        return contentType_;
    }

    public void setContentType(int contentType)
    {
        contentType_ = contentType;
    }

    public int getFromSource()
    {
        return fromSource_;
    }

    public void setFromSource(int fromSource)
    {
        fromSource_ = fromSource;
    }

    public long getTeamId()
    {
        return teamId_;
    }

    public void setTeamId(long teamId)
    {
        teamId_ = teamId;
    }

    public long getRemindTime()
    {
        return remindTime_;
    }

    public void setRemindTime(long remindTime)
    {
        remindTime_ = remindTime;
    }

    public long getStartTime()
    {
        return startTime_;
    }

    public void setStartTime(long startTime)
    {
        startTime_ = startTime;
    }

    public long getEndTime()
    {
        return endTime_;
    }

    public void setEndTime(long endTime)
    {
        endTime_ = endTime;
    }

    public int getTimeType()
    {
        return timeType_;
    }

    public void setTimeType(int timeType)
    {
        timeType_ = timeType;
    }

    public String getTitle()
    {
        return title_;
    }

    /**
     * size() and packData both read the stored reference. Changing any field between those two
     * calls makes the bytes written differ from the length that was sized.
     */
    public void setTitle(String title)
    {
        title_ = title;
    }

    public String getFromUser()
    {
        return fromUser_;
    }

    public void setFromUser(String fromUser)
    {
        fromUser_ = fromUser;
    }

    public String getTeamJoiners()
    {
        return teamJoiners_;
    }

    public void setTeamJoiners(String teamJoiners)
    {
        teamJoiners_ = teamJoiners;
    }

    public String getExtra()
    {
        return extra_;
    }

    public void setExtra(String extra)
    {
        extra_ = extra;
    }

    public boolean getIsAllIn()
    {
        return isAllIn_;
    }

    public void setIsAllIn(boolean isAllIn)
    {
        isAllIn_ = isAllIn;
    }

    public boolean getIsCreatorJoiner()
    {
        return isCreatorJoiner_;
    }

    public void setIsCreatorJoiner(boolean isCreatorJoiner)
    {
        isCreatorJoiner_ = isCreatorJoiner;
    }

    public int getFrequencyType()
    {
        return frequencyType_;
    }

    public void setFrequencyType(int frequencyType)
    {
        frequencyType_ = frequencyType;
    }

    /**
     * Must agree with packData byte for byte. A field added to packData needs one more in the
     * constant below for its tag, and a line here for its value.
     */
    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 16 fields
        int size = 17;
        // Each size call is given the field's current value, so the total must be recomputed after
        // any setter rather than cached.
        size += MessagePacker.longSize(bid_);
        size += MessagePacker.intSize(workBentchType_);
        size += MessagePacker.intSize(contentType_);
        size += MessagePacker.intSize(fromSource_);
        size += MessagePacker.longSize(teamId_);
        size += MessagePacker.longSize(remindTime_);
        size += MessagePacker.longSize(startTime_);
        size += MessagePacker.longSize(endTime_);
        size += MessagePacker.intSize(timeType_);
        size += MessagePacker.stringSize(title_);
        size += MessagePacker.stringSize(fromUser_);
        size += MessagePacker.stringSize(teamJoiners_);
        size += MessagePacker.stringSize(extra_);
        // The two flags are counted as one byte each, the length size() assumes putBoolean writes.
        // Example: with every number 0 and every string empty, the total is still 17 + 2 = 19
        // bytes before the number and string sizes are added.
        size += 1;
        size += 1;
        size += MessagePacker.intSize(frequencyType_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // The count lets an older reader skip whatever follows its known 16 fields. It also lets
        // this class reject a record whose count is lower than the 16 it reads.
        pak.putByte((byte) 16);

        pak.putByte((byte) 2);
        pak.putLong(bid_);

        pak.putByte((byte) 2);
        pak.putInt(workBentchType_);

        pak.putByte((byte) 2);
        pak.putInt(contentType_);

        pak.putByte((byte) 2);
        pak.putInt(fromSource_);

        pak.putByte((byte) 2);
        pak.putLong(teamId_);

        pak.putByte((byte) 2);
        pak.putLong(remindTime_);

        pak.putByte((byte) 2);
        pak.putLong(startTime_);

        pak.putByte((byte) 2);
        pak.putLong(endTime_);

        pak.putByte((byte) 2);
        pak.putInt(timeType_);

        // Strings switch to tag 3, the tag unpackData checks before each getString.
        pak.putByte((byte) 3);
        pak.putString(title_);

        pak.putByte((byte) 3);
        pak.putString(fromUser_);

        pak.putByte((byte) 3);
        pak.putString(teamJoiners_);

        pak.putByte((byte) 3);
        pak.putString(extra_);

        // The flags use tag 1. unpackData rejects the record if any other tag appears in these two
        // places.
        pak.putByte((byte) 1);
        pak.putBoolean(isAllIn_);

        pak.putByte((byte) 1);
        pak.putBoolean(isCreatorJoiner_);

        pak.putByte((byte) 2);
        pak.putInt(frequencyType_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // A count below 16 means the sender's record lacks a field this class reads. Decoding
        // stops with a length error before any field of this object is changed.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 16)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Each value is stored in this object as soon as it is read. A type-mismatch exception
        // part way through leaves earlier fields holding new values and later ones holding old
        // values.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        bid_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        workBentchType_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        contentType_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        fromSource_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        teamId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        remindTime_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        startTime_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        endTime_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        timeType_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        title_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        fromUser_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        teamJoiners_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        extra_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isAllIn_ = pak.getBoolean();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isCreatorJoiner_ = pak.getBoolean();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // frequencyType is the last field this class knows. Anything after it in this record is
        // left to the skip loop below.
        frequencyType_ = pak.getInt();

        // skip fields added by newer protocol versions
        for (int i = 16; i < fieldCnt; i++)
        {
            // Each skipField call steps over one field whose layout this class does not know. With
            // fieldCnt 18 the loop runs twice, which leaves the packer at whatever follows this
            // record.
            pak.skipField();
        }
    }
}
