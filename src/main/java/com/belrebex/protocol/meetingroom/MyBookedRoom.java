/*
 * Holds one booking (an id, a nested MeetingRoom, and a begin and end time) and converts it to and
 * from a MessagePacker stream. Callers that pack lists of records, as
 * SingleChatClient.__packAckReadMsg does, add up each element's size() to allocate the buffer
 * before calling packData, so size and packData must change together. The room is a nested record
 * that its own packData and unpackData write and read between the bid and the two times.
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class MyBookedRoom implements Packable
{
    protected long bid_;
    protected MeetingRoom room_;
    protected long beginTime_;
    protected long endTime_;

    public MyBookedRoom()
    {
        // room_ starts non-null because size and packData call it without a check.
        room_ = new MeetingRoom();
    }

    /**
     * Builds a new list on each call, in the order packData writes the fields, so index i names
     * the i-th packed field.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(4);
        names.add("bid");
        names.add("room");
        names.add("beginTime");
        names.add("endTime");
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

    public MeetingRoom getRoom()
    {
        return room_;
    }

    public void setRoom(MeetingRoom room)
    {
        room_ = room;
    }

    public long getBeginTime()
    {
        return beginTime_;
    }

    public void setBeginTime(long beginTime)
    {
        beginTime_ = beginTime;
    }

    public long getEndTime()
    {
        return endTime_;
    }

    public void setEndTime(long endTime)
    {
        endTime_ = endTime;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 4 fields
        int size = 5;
        size += MessagePacker.longSize(bid_);
        // Only the room's tag byte is counted in the 5 above; its own bytes come from its size().
        size += room_.size();
        size += MessagePacker.longSize(beginTime_);
        size += MessagePacker.longSize(endTime_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 4);

        pak.putByte((byte) 2);
        pak.putLong(bid_);

        pak.putByte((byte) 6);
        room_.packData(pak);

        pak.putByte((byte) 2);
        pak.putLong(beginTime_);

        pak.putByte((byte) 2);
        pak.putLong(endTime_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // Any count under 4 fails before a field is read. A count above 127 reads as a negative
        // byte and fails here too.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 4)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // From here on, a later failure leaves the fields already read overwritten.
        bid_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // Rebuilt if setRoom left it null, so the nested read has a target.
        if (room_ == null)
        {
            room_ = new MeetingRoom();
        }
        room_.unpackData(pak);

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        beginTime_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        endTime_ = pak.getLong();

        // skip fields added by newer protocol versions
        for (int i = 4; i < fieldCnt; i++)
        {
            // With a count of 6, i takes 4 and 5, so two trailing fields are skipped and the
            // reader ends after this record.
            pak.skipField();
        }
    }
}
