/*
 * Pairs a ContentDetail with four int status values and moves them through the packed-record
 * format as one unit. The nested ContentDetail goes first, and its own size, packData and
 * unpackData are called from inside this record's methods, so its bytes sit between this record's
 * tag bytes. A buffer sized from size() has to hold exactly what packData writes, so size(),
 * packData, unpackData and names() must change together.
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
public class WorkBenchDetail implements Packable
{
    /**
     * Set by the constructor; size and packData call it without a null check, so a null passed to
     * setContentDetail must be replaced before packing.
     */
    protected ContentDetail contentDetail_;
    protected int readStatus_;
    protected int updateStatus_;
    protected int cancelStatus_;
    protected int conflictStates_;

    public WorkBenchDetail()
    {
        contentDetail_ = new ContentDetail();
    }

    /**
     * Builds a new list on each call, in the order packData writes and unpackData reads; the pack
     * and unpack code never consult it, so reordering it alone changes nothing on the wire.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(5);
        names.add("contentDetail");
        names.add("readStatus");
        names.add("updateStatus");
        names.add("cancelStatus");
        names.add("conflictStates");
        return names;
    }

    public ContentDetail getContentDetail()
    {
        return contentDetail_;
    }

    public void setContentDetail(ContentDetail contentDetail)
    {
        contentDetail_ = contentDetail;
    }

    public int getReadStatus()
    {
        return readStatus_;
    }

    public void setReadStatus(int readStatus)
    {
        readStatus_ = readStatus;
    }

    public int getUpdateStatus()
    {
        return updateStatus_;
    }

    public void setUpdateStatus(int updateStatus)
    {
        updateStatus_ = updateStatus;
    }

    public int getCancelStatus()
    {
        return cancelStatus_;
    }

    public void setCancelStatus(int cancelStatus)
    {
        cancelStatus_ = cancelStatus;
    }

    public int getConflictStates()
    {
        return conflictStates_;
    }

    public void setConflictStates(int conflictStates)
    {
        conflictStates_ = conflictStates;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 5 fields
        int size = 6;
        // The nested size counts toward the total, so ContentDetail.size() has to match its own
        // packData or the buffer comes out the wrong length.
        size += contentDetail_.size();
        size += MessagePacker.intSize(readStatus_);
        size += MessagePacker.intSize(updateStatus_);
        size += MessagePacker.intSize(cancelStatus_);
        size += MessagePacker.intSize(conflictStates_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 5);

        // Tag 6 precedes the nested record and tag 2 precedes each int; unpackData checks the same
        // tags in the same order.
        pak.putByte((byte) 6);
        contentDetail_.packData(pak);

        pak.putByte((byte) 2);
        pak.putInt(readStatus_);

        pak.putByte((byte) 2);
        pak.putInt(updateStatus_);

        pak.putByte((byte) 2);
        pak.putInt(cancelStatus_);

        pak.putByte((byte) 2);
        pak.putInt(conflictStates_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        // The count is a signed byte, so a value over 127 reads as negative and is rejected here
        // too.
        if (fieldCnt < 5)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // Otherwise the existing object is refilled in place, so a caller still holding it from
        // getContentDetail sees the new values.
        if (contentDetail_ == null)
        {
            contentDetail_ = new ContentDetail();
        }
        contentDetail_.unpackData(pak);

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // Each field is assigned as soon as it is read, so a throw at a later check leaves the
        // earlier fields already overwritten.
        readStatus_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        updateStatus_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        cancelStatus_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        conflictStates_ = pak.getInt();

        // skip fields added by newer protocol versions
        for (int i = 5; i < fieldCnt; i++)
        {
            // With fieldCnt 7 the loop runs for i 5 and 6 and skips two trailing fields; new
            // fields have to be appended, because a field inserted earlier would fail an older
            // reader's tag checks.
            pak.skipField();
        }
    }
}
