/*
 * Packs a client's device and app details (one int and four strings) into a MessagePacker stream,
 * and reads them back from one. size(), packData and unpackData must keep the same field order,
 * which names() also lists. A string is written after tag 3 and the int after tag 2, and
 * unpackData checks each tag before it reads the value.
 */
package com.belrebex.pedometer.protocol;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class ClientInfo implements Packable
{
    protected String deviceId_;
    protected int sensorType_;
    protected String appVersion_;
    protected String os_;
    protected String osVersion_;

    /**
     * Every string field starts empty rather than null, and sensorType_ starts at 0, so a record
     * can be packed before any setter is called.
     */
    public ClientInfo()
    {
        deviceId_ = "";
        appVersion_ = "";
        os_ = "";
        osVersion_ = "";
    }

    /**
     * Builds a new list on each call. A new field goes at the same position here, in size(),
     * packData and unpackData, and it raises both the count byte and the 6 in size().
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(5);
        names.add("deviceId");
        names.add("sensorType");
        names.add("appVersion");
        names.add("os");
        names.add("osVersion");
        return names;
    }

    public String getDeviceId()
    {
        return deviceId_;
    }

    public void setDeviceId(String deviceId)
    {
        deviceId_ = deviceId;
    }

    public int getSensorType()
    {
        return sensorType_;
    }

    public void setSensorType(int sensorType)
    {
        sensorType_ = sensorType;
    }

    public String getAppVersion()
    {
        return appVersion_;
    }

    public void setAppVersion(String appVersion)
    {
        appVersion_ = appVersion;
    }

    public String getOs()
    {
        return os_;
    }

    public void setOs(String os)
    {
        os_ = os;
    }

    public String getOsVersion()
    {
        return osVersion_;
    }

    public void setOsVersion(String osVersion)
    {
        osVersion_ = osVersion;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 5 fields
        int size = 6;
        // With all strings empty, the size is 6 plus four times stringSize("") plus
        // intSize(sensorType_).
        size += MessagePacker.stringSize(deviceId_);
        size += MessagePacker.intSize(sensorType_);
        size += MessagePacker.stringSize(appVersion_);
        size += MessagePacker.stringSize(os_);
        size += MessagePacker.stringSize(osVersion_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // The field count comes first; unpackData rejects a record that declares fewer than 5
        // fields.
        pak.putByte((byte) 5);

        pak.putByte((byte) 3);
        pak.putString(deviceId_);

        pak.putByte((byte) 2);
        pak.putInt(sensorType_);

        pak.putByte((byte) 3);
        pak.putString(appVersion_);

        pak.putByte((byte) 3);
        pak.putString(os_);

        pak.putByte((byte) 3);
        pak.putString(osVersion_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // The count is a signed byte, so a count above 127 reads as negative and fails the check
        // below.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 5)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // If a tag does not match, the method throws code 5. Any fields already read keep their
        // new values, so the object can be left half updated.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        deviceId_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        sensorType_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        appVersion_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        os_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        osVersion_ = pak.getString();

        // skip fields added by newer protocol versions
        for (int i = 5; i < fieldCnt; i++)
        {
            // Skipping the extra fields leaves the stream just past this record. For example, a
            // count of 7 skips two fields.
            pak.skipField();
        }
    }
}
