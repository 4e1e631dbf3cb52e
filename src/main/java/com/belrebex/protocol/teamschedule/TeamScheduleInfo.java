package com.belrebex.protocol.teamschedule;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import com.belrebex.protocol.remindstruct.TeamScheduleUser;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class TeamScheduleInfo implements Packable
{
    protected TeamScheduleDetail detail_;
    protected TeamScheduleUser lastEditor_;

    public TeamScheduleInfo()
    {
        detail_ = new TeamScheduleDetail();
        lastEditor_ = new TeamScheduleUser();
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(2);
        names.add("detail");
        names.add("lastEditor");
        return names;
    }

    public TeamScheduleDetail getDetail()
    {
        return detail_;
    }

    public void setDetail(TeamScheduleDetail detail)
    {
        detail_ = detail;
    }

    public TeamScheduleUser getLastEditor()
    {
        return lastEditor_;
    }

    public void setLastEditor(TeamScheduleUser lastEditor)
    {
        lastEditor_ = lastEditor;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 2 fields
        int size = 3;
        size += detail_.size();
        size += lastEditor_.size();
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 2);

        pak.putByte((byte) 6);
        detail_.packData(pak);

        pak.putByte((byte) 6);
        lastEditor_.packData(pak);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 2)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        if (detail_ == null)
        {
            detail_ = new TeamScheduleDetail();
        }
        detail_.unpackData(pak);

        if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        if (lastEditor_ == null)
        {
            lastEditor_ = new TeamScheduleUser();
        }
        lastEditor_.unpackData(pak);

        // skip fields added by newer protocol versions
        for (int i = 2; i < fieldCnt; i++)
        {
            pak.skipField();
        }
    }
}
