/*
 * IBeacon holds one device record for SignInIBeaconClient: __packSaveDevice sizes its request
 * buffer with size() and then calls packData into it, and __unpackGetDevice fills a record through
 * unpackData after checking the tag of the enclosing field. GetDeviceCallback hands each reply a
 * fresh IBeacon, so a caller of the async form never sees values left from an earlier reply.
 * Because the buffer length comes from size() before packData runs, the two methods must change
 * together whenever a field is added, removed or retyped.
 */
package com.belrebex.protocol.ibeacon;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class IBeacon implements Packable
{
    /**
     * The order of these fields matches names(), packData and unpackData; reordering any one of
     * those four changes the layout on the wire.
     */
    protected long id_;
    protected long orgId_;
    protected String deviceName_;
    protected String deviceId_;
    protected String iBeaconId_;
    protected int distance_;
    protected String targets_;
    protected String notes_;

    /**
     * Strings start empty and numbers at zero, so a record sent without any setter calls still has
     * a value for each of its eight fields.
     */
    public IBeacon()
    {
        deviceName_ = "";
        deviceId_ = "";
        iBeaconId_ = "";
        targets_ = "";
        notes_ = "";
    }

    /**
     * A new list is built on each call, so a caller may change it freely; its order is the field
     * order used when packing.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(8);
        names.add("id");
        names.add("orgId");
        names.add("deviceName");
        names.add("deviceId");
        names.add("iBeaconId");
        names.add("distance");
        names.add("targets");
        names.add("notes");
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

    public long getOrgId()
    {
        return orgId_;
    }

    public void setOrgId(long orgId)
    {
        orgId_ = orgId;
    }

    public String getDeviceName()
    {
        return deviceName_;
    }

    public void setDeviceName(String deviceName)
    {
        deviceName_ = deviceName;
    }

    public String getDeviceId()
    {
        return deviceId_;
    }

    public void setDeviceId(String deviceId)
    {
        deviceId_ = deviceId;
    }

    public String getIBeaconId()
    {
        return iBeaconId_;
    }

    public void setIBeaconId(String iBeaconId)
    {
        iBeaconId_ = iBeaconId;
    }

    public int getDistance()
    {
        return distance_;
    }

    public void setDistance(int distance)
    {
        distance_ = distance;
    }

    public String getTargets()
    {
        return targets_;
    }

    public void setTargets(String targets)
    {
        targets_ = targets;
    }

    public String getNotes()
    {
        return notes_;
    }

    public void setNotes(String notes)
    {
        notes_ = notes;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 8 fields
        int size = 9;
        size += MessagePacker.longSize(id_);
        size += MessagePacker.longSize(orgId_);
        size += MessagePacker.stringSize(deviceName_);
        size += MessagePacker.stringSize(deviceId_);
        size += MessagePacker.stringSize(iBeaconId_);
        size += MessagePacker.intSize(distance_);
        size += MessagePacker.stringSize(targets_);
        size += MessagePacker.stringSize(notes_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // A reader that knows fewer fields can use this count to skip the rest, in the way
        // unpackData skips anything past its eighth field.
        pak.putByte((byte) 8);

        pak.putByte((byte) 2);
        pak.putLong(id_);

        pak.putByte((byte) 2);
        pak.putLong(orgId_);

        pak.putByte((byte) 3);
        pak.putString(deviceName_);

        pak.putByte((byte) 3);
        pak.putString(deviceId_);

        pak.putByte((byte) 3);
        pak.putString(iBeaconId_);

        // distance_ is an int yet carries tag 2, the same tag as the two long fields; only the put
        // call differs.
        pak.putByte((byte) 2);
        pak.putInt(distance_);

        pak.putByte((byte) 3);
        pak.putString(targets_);

        pak.putByte((byte) 3);
        pak.putString(notes_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // fieldCnt is a signed byte, so a count above 127 reads as negative and is rejected by
        // this same check.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 8)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Each field's tag is read and checked before its value. On a mismatch the fields already
        // read keep their new values, while the rest keep what they held before the call.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        id_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        orgId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        deviceName_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        deviceId_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        iBeaconId_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        distance_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        targets_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        notes_ = pak.getString();

        // skip fields added by newer protocol versions
        for (int i = 8; i < fieldCnt; i++)
        {
            // For example, a fieldCnt of 10 skips the two fields that follow notes_, leaving the
            // packer at the end of this record.
            pak.skipField();
        }
    }
}
