/*
 * Holds one call record and moves it to and from the wire through MessagePacker. Callers such as
 * __packAddNormalCallRecord size a buffer with size() before calling packData, so the two must
 * change together. unpackData must read fields in the order packData writes them, and names()
 * lists that same order.
 */
package com.belrebex.protocol.usercallrecord;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import com.belrebex.protocol.phonemeeting.CallUser;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class UserCallRecord implements Packable
{
    protected long seqId_;
    protected String meetingId_;
    protected String promoterUid_;
    protected int type_;
    protected long date_;
    protected int duration_;
    protected ArrayList<CallUser> members_;

    /**
     * Strings start empty and members starts as an empty list, so a default record can be sized
     * and packed without null fields.
     */
    public UserCallRecord()
    {
        meetingId_ = "";
        promoterUid_ = "";
        members_ = new ArrayList<CallUser>();
    }

    /**
     * Returns a new list on each call, in wire order, so a caller can change it without affecting
     * other callers.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(7);
        names.add("seqId");
        names.add("meetingId");
        names.add("promoterUid");
        names.add("type");
        names.add("date");
        names.add("duration");
        names.add("members");
        return names;
    }

    public long getSeqId()
    {
        return seqId_;
    }

    public void setSeqId(long seqId)
    {
        seqId_ = seqId;
    }

    public String getMeetingId()
    {
        return meetingId_;
    }

    public void setMeetingId(String meetingId)
    {
        meetingId_ = meetingId;
    }

    public String getPromoterUid()
    {
        return promoterUid_;
    }

    public void setPromoterUid(String promoterUid)
    {
        promoterUid_ = promoterUid;
    }

    public int getType()
    {
        return type_;
    }

    public void setType(int type)
    {
        type_ = type;
    }

    public long getDate()
    {
        return date_;
    }

    public void setDate(long date)
    {
        date_ = date;
    }

    public int getDuration()
    {
        return duration_;
    }

    public void setDuration(int duration)
    {
        duration_ = duration;
    }

    public ArrayList<CallUser> getMembers()
    {
        return members_;
    }

    /**
     * The list is stored, not copied: the caller's later changes show in size and packData, and
     * unpackData clears this same list in place.
     */
    public void setMembers(ArrayList<CallUser> members)
    {
        members_ = members;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 7 fields
        int size = 9;
        // The starting 9 is 1 count byte, 7 field tags and the element tag that packData writes
        // for members; each add below pairs with one put in packData.
        size += MessagePacker.longSize(seqId_);
        size += MessagePacker.stringSize(meetingId_);
        size += MessagePacker.stringSize(promoterUid_);
        size += MessagePacker.intSize(type_);
        size += MessagePacker.longSize(date_);
        size += MessagePacker.intSize(duration_);
        // A null list costs one byte, matching the single zero byte that packData writes in place
        // of a count.
        if (members_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(members_.size());
            for (CallUser e1 : members_)
            {
                size += e1.size();
            }
        }
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // The count byte lets a reader skip fields beyond the ones it knows; it must equal the
        // number of fields written below.
        pak.putByte((byte) 7);

        pak.putByte((byte) 2);
        pak.putLong(seqId_);

        pak.putByte((byte) 3);
        pak.putString(meetingId_);

        pak.putByte((byte) 3);
        pak.putString(promoterUid_);

        pak.putByte((byte) 2);
        pak.putInt(type_);

        pak.putByte((byte) 2);
        pak.putLong(date_);

        pak.putByte((byte) 2);
        pak.putInt(duration_);

        // The list tag is followed by a tag for its element type, then the count.
        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        if (members_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(members_.size());
            for (CallUser e2 : members_)
            {
                e2.packData(pak);
            }
        }
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // Fewer than 7 fields fails with a length error before any field is read.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 7)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Each tag is checked before its value is read, so a sender with a different layout fails
        // with a type error instead of misreading bytes.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        seqId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        meetingId_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        promoterUid_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        type_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        date_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        duration_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // The existing list is reused and cleared, so unpacking into the same record again
        // replaces its members instead of appending; a null set through setMembers is replaced
        // with a new list.
        if (members_ == null)
        {
            members_ = new ArrayList<CallUser>();
        }
        members_.clear();
        int count3 = pak.getInt();
        // Counts outside 0 to 10485760 fail before ensureCapacity runs, so a corrupt count cannot
        // force a huge allocation.
        if (count3 > 10485760 || count3 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        members_.ensureCapacity(count3);
        for (int icount3 = 0; icount3 < count3; icount3++)
        {
            CallUser elem4 = new CallUser();
            elem4.unpackData(pak);
            members_.add(elem4);
        }

        // skip fields added by newer protocol versions
        for (int i = 7; i < fieldCnt; i++)
        {
            // With fieldCnt 9, i takes the values 7 and 8, so the two trailing fields are skipped
            // and the reader ends just past this record.
            pak.skipField();
        }
    }
}
