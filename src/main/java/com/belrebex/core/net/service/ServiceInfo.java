/*
 * Holds one service entry, a long id and three strings, and converts it to and from the packer's
 * positional format. ServiceClient's reply reader creates one per list element and calls
 * unpackData on it, so the tags, order and count here must match what the server sends.
 */
package com.belrebex.core.net.service;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class ServiceInfo implements Packable
{
    protected long id_;
    protected String service_;
    protected String subService_;
    protected String phone_;

    /**
     * Strings start empty, so a record that is never filled or unpacked holds no null strings.
     */
    public ServiceInfo()
    {
        service_ = "";
        subService_ = "";
        phone_ = "";
    }

    /**
     * Wire order of the fields: the name at index i is the field at position i in packData and
     * unpackData. A new list is built on every call.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(4);
        names.add("id");
        names.add("service");
        names.add("subService");
        names.add("phone");
        return names;
    }

    public long getId()
    {
        return id_;
    }

    public void setId(long id)
    {
        id_ = id;
    }

    public String getService()
    {
        return service_;
    }

    public void setService(String service)
    {
        service_ = service;
    }

    public String getSubService()
    {
        return subService_;
    }

    public void setSubService(String subService)
    {
        subService_ = subService;
    }

    public String getPhone()
    {
        return phone_;
    }

    public void setPhone(String phone)
    {
        phone_ = phone;
    }

    /**
     * Example: id 0 with three empty strings sums to 5 plus longSize(0) plus three times the
     * stringSize of an empty string.
     */
    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 4 fields
        int size = 5;
        size += MessagePacker.longSize(id_);
        size += MessagePacker.stringSize(service_);
        size += MessagePacker.stringSize(subService_);
        size += MessagePacker.stringSize(phone_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // This count must equal the number of tagged fields written below; unpackData rejects any
        // count under 4.
        pak.putByte((byte) 4);

        pak.putByte((byte) 2);
        pak.putLong(id_);

        pak.putByte((byte) 3);
        pak.putString(service_);

        pak.putByte((byte) 3);
        pak.putString(subService_);

        pak.putByte((byte) 3);
        pak.putString(phone_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // The count is a signed byte, so a negative count also fails here, before any field is
        // read.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 4)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // A tag mismatch throws after earlier fields were already assigned, so a failed unpack can
        // leave this record partly overwritten.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        id_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        service_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        subService_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        phone_ = pak.getString();

        // skip fields added by newer protocol versions
        for (int i = 4; i < fieldCnt; i++)
        {
            // Example: a sender writing 6 fields makes this loop skip 2, so reading moves past
            // them to whatever follows the record.
            pak.skipField();
        }
    }
}
