/*
 * Holds one track record of fourteen fields and converts it to and from the field-tagged
 * MessagePacker layout. size() gives the buffer length a caller allocates before packData fills
 * it, so the two must change together, and unpackData must keep the same field order and tags.
 * Reading overwrites the fields in place. On a PackException, the fields read before the failure
 * keep their new values and the later ones keep their old values. The setters and getters hand
 * field references to and from callers directly, with no copying.
 */
package com.belrebex.protocol.workingTrack;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class ContrailInfo implements Packable
{
    protected long recordId_;
    protected long orgId_;
    protected String uid_;
    protected String userName_;
    protected long startTime_;
    protected long endTime_;
    protected String startPoint_;
    protected String endPoint_;
    protected String recordPath_;
    protected int distance_;
    protected String date_;
    protected int closeType_;
    /**
     * Packed as a list with its count first, then each string. A null list is written as one zero
     * byte in place of the count, and size() counts that same byte.
     */
    protected ArrayList<String> shareUids_;
    protected String contrailTag_;

    /**
     * Strings and the list start empty rather than null. The numeric fields keep Java's zero
     * defaults.
     */
    public ContrailInfo()
    {
        uid_ = "";
        userName_ = "";
        startPoint_ = "";
        endPoint_ = "";
        recordPath_ = "";
        date_ = "";
        shareUids_ = new ArrayList<String>();
        contrailTag_ = "";
    }

    /**
     * Builds a new list on each call, so a caller may change it without affecting later calls. Its
     * order is the order packData writes and unpackData reads.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(14);
        names.add("recordId");
        names.add("orgId");
        names.add("uid");
        names.add("userName");
        names.add("startTime");
        names.add("endTime");
        names.add("startPoint");
        names.add("endPoint");
        names.add("recordPath");
        names.add("distance");
        names.add("date");
        names.add("closeType");
        names.add("shareUids");
        names.add("contrailTag");
        return names;
    }

    public long getRecordId()
    {
        return recordId_;
    }

    public void setRecordId(long recordId)
    {
        recordId_ = recordId;
    }

    public long getOrgId()
    {
        return orgId_;
    }

    public void setOrgId(long orgId)
    {
        orgId_ = orgId;
    }

    public String getUid()
    {
        return uid_;
    }

    public void setUid(String uid)
    {
        uid_ = uid;
    }

    public String getUserName()
    {
        return userName_;
    }

    public void setUserName(String userName)
    {
        userName_ = userName;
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

    public String getStartPoint()
    {
        return startPoint_;
    }

    public void setStartPoint(String startPoint)
    {
        startPoint_ = startPoint;
    }

    public String getEndPoint()
    {
        return endPoint_;
    }

    public void setEndPoint(String endPoint)
    {
        endPoint_ = endPoint;
    }

    public String getRecordPath()
    {
        return recordPath_;
    }

    public void setRecordPath(String recordPath)
    {
        recordPath_ = recordPath;
    }

    public int getDistance()
    {
        return distance_;
    }

    public void setDistance(int distance)
    {
        distance_ = distance;
    }

    public String getDate()
    {
        return date_;
    }

    public void setDate(String date)
    {
        date_ = date;
    }

    public int getCloseType()
    {
        return closeType_;
    }

    public void setCloseType(int closeType)
    {
        closeType_ = closeType;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are packed on the next
     * packData.
     */
    public ArrayList<String> getShareUids()
    {
        return shareUids_;
    }

    public void setShareUids(ArrayList<String> shareUids)
    {
        shareUids_ = shareUids;
    }

    public String getContrailTag()
    {
        return contrailTag_;
    }

    public void setContrailTag(String contrailTag)
    {
        contrailTag_ = contrailTag;
    }

    /**
     * The base of 16 is 1 count byte, plus 14 field tags, plus one more byte, because shareUids
     * carries an element tag after its own tag. Every value size below must follow the same field
     * as the matching put call in packData, or the computed length and the bytes written will
     * differ.
     */
    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 14 fields
        int size = 16;
        size += MessagePacker.longSize(recordId_);
        size += MessagePacker.longSize(orgId_);
        size += MessagePacker.stringSize(uid_);
        size += MessagePacker.stringSize(userName_);
        size += MessagePacker.longSize(startTime_);
        size += MessagePacker.longSize(endTime_);
        size += MessagePacker.stringSize(startPoint_);
        size += MessagePacker.stringSize(endPoint_);
        size += MessagePacker.stringSize(recordPath_);
        size += MessagePacker.intSize(distance_);
        size += MessagePacker.stringSize(date_);
        size += MessagePacker.intSize(closeType_);
        // Mirrors the null branch in packData, which writes a single byte instead of a count and
        // elements.
        if (shareUids_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(shareUids_.size());
            for (String e1 : shareUids_)
            {
                size += MessagePacker.stringSize(e1);
            }
        }
        size += MessagePacker.stringSize(contrailTag_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // The count must equal the number of fields written below, since unpackData rejects a
        // count under 14.
        pak.putByte((byte) 14);

        pak.putByte((byte) 2);
        pak.putLong(recordId_);

        pak.putByte((byte) 2);
        pak.putLong(orgId_);

        pak.putByte((byte) 3);
        pak.putString(uid_);

        pak.putByte((byte) 3);
        pak.putString(userName_);

        pak.putByte((byte) 2);
        pak.putLong(startTime_);

        pak.putByte((byte) 2);
        pak.putLong(endTime_);

        pak.putByte((byte) 3);
        pak.putString(startPoint_);

        pak.putByte((byte) 3);
        pak.putString(endPoint_);

        pak.putByte((byte) 3);
        pak.putString(recordPath_);

        // distance_ and closeType_ are ints but carry the same tag 2 as the long fields. Only the
        // put call differs, so the reader must use getInt for them.
        pak.putByte((byte) 2);
        pak.putInt(distance_);

        pak.putByte((byte) 3);
        pak.putString(date_);

        pak.putByte((byte) 2);
        pak.putInt(closeType_);

        // The list gets two tag bytes, its own tag 4 and the element tag 3, which is why size()
        // starts at 16 rather than 15.
        pak.putByte((byte) 4);
        pak.putByte((byte) 3);
        if (shareUids_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(shareUids_.size());
            for (String e2 : shareUids_)
            {
                pak.putString(e2);
            }
        }

        pak.putByte((byte) 3);
        pak.putString(contrailTag_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // Reads the sender's field count first. A count under 14 means fewer fields than this
        // reader needs, so the record is rejected before any field is touched.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 14)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Each field's tag is checked before its value is read. A mismatch throws code 5 and
        // leaves the earlier fields already overwritten.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        recordId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        orgId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        uid_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        userName_ = pak.getString();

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

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        startPoint_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        endPoint_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        recordPath_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        distance_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        date_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        closeType_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // A null list is replaced first so the clear and adds below always have a target. After a
        // successful read the field is never null.
        if (shareUids_ == null)
        {
            shareUids_ = new ArrayList<String>();
        }
        shareUids_.clear();
        int count3 = pak.getInt();
        // Counts below zero or above 10485760 are rejected before ensureCapacity, so space is
        // reserved only for an accepted count. The list has already been cleared at this point, so
        // a rejected count leaves it empty.
        if (count3 > 10485760 || count3 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        shareUids_.ensureCapacity(count3);
        // Elements carry no tags of their own and are read one by one with getString, matching the
        // loop in packData.
        for (int icount3 = 0; icount3 < count3; icount3++)
        {
            String elem4 = pak.getString();
            shareUids_.add(elem4);
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        contrailTag_ = pak.getString();

        // skip fields added by newer protocol versions
        for (int i = 14; i < fieldCnt; i++)
        {
            // For example, a sender with 16 fields makes this loop run twice, for i = 14 and 15,
            // and the record still reads. With exactly 14 fields it does not run.
            pak.skipField();
        }
    }
}
