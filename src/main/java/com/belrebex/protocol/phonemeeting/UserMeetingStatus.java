/*
 * Holds one user's meeting state and moves it to and from MessagePacker's wire layout. A failed
 * unpackData can leave some fields already replaced, because each field is stored as soon as it is
 * read.
 */
package com.belrebex.protocol.phonemeeting;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class UserMeetingStatus implements Packable
{
    protected String uid_;
    protected int connectStatus_;
    protected int role_;
    protected boolean isForbidden_;

    public UserMeetingStatus()
    {
        // uid_ starts empty rather than null; the two ints and the flag keep Java's defaults of 0
        // and false.
        uid_ = "";
    }

    public static ArrayList<String> names()
    {
        // A new list is built on each call, so callers may change it freely; its order must match
        // packData's order.
        ArrayList<String> names = new ArrayList<String>(4);
        names.add("uid");
        names.add("connectStatus");
        names.add("role");
        names.add("isForbidden");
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

    public int getConnectStatus()
    {
        return connectStatus_;
    }

    public void setConnectStatus(int connectStatus)
    {
        connectStatus_ = connectStatus;
    }

    public int getRole()
    {
        return role_;
    }

    public void setRole(int role)
    {
        role_ = role;
    }

    public boolean getIsForbidden()
    {
        return isForbidden_;
    }

    public void setIsForbidden(boolean isForbidden)
    {
        isForbidden_ = isForbidden;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 4 fields
        int size = 5;
        size += MessagePacker.stringSize(uid_);
        size += MessagePacker.intSize(connectStatus_);
        size += MessagePacker.intSize(role_);
        // The boolean takes a single byte after its tag.
        size += 1;
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // This count, the four tag/value pairs below and the 5 in size() must change together when
        // a field is added.
        pak.putByte((byte) 4);

        // Tag 3 goes before the string, 2 before each int and 1 before the boolean; unpackData
        // checks the same tags.
        pak.putByte((byte) 3);
        pak.putString(uid_);

        pak.putByte((byte) 2);
        pak.putInt(connectStatus_);

        pak.putByte((byte) 2);
        pak.putInt(role_);

        pak.putByte((byte) 1);
        pak.putBoolean(isForbidden_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        // The count is a signed byte, so a count byte of 0x80 reads as -128 and is rejected as too
        // short.
        if (fieldCnt < 4)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // Each value is stored as soon as it is read, so a later tag mismatch still leaves this
        // value replaced.
        uid_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        connectStatus_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        role_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isForbidden_ = pak.getBoolean();

        // skip fields added by newer protocol versions
        for (int i = 4; i < fieldCnt; i++)
        {
            // For example, a fieldCnt of 6 skips the two trailing fields.
            pak.skipField();
        }
    }
}
