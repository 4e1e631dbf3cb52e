package com.belrebex.protocol.orgadminapplycenter;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class OAApplyUserInfo implements Packable
{
    protected String name_;
    protected String mobile_;
    protected String job_;

    public OAApplyUserInfo()
    {
        name_ = "";
        mobile_ = "";
        job_ = "";
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(3);
        names.add("name");
        names.add("mobile");
        names.add("job");
        return names;
    }

    public String getName()
    {
        return name_;
    }

    public void setName(String name)
    {
        name_ = name;
    }

    public String getMobile()
    {
        return mobile_;
    }

    public void setMobile(String mobile)
    {
        mobile_ = mobile;
    }

    public String getJob()
    {
        return job_;
    }

    public void setJob(String job)
    {
        job_ = job;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 3 fields
        int size = 4;
        size += MessagePacker.stringSize(name_);
        size += MessagePacker.stringSize(mobile_);
        size += MessagePacker.stringSize(job_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 3);

        pak.putByte((byte) 3);
        pak.putString(name_);

        pak.putByte((byte) 3);
        pak.putString(mobile_);

        pak.putByte((byte) 3);
        pak.putString(job_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 3)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        name_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        mobile_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        job_ = pak.getString();

        // skip fields added by newer protocol versions
        for (int i = 3; i < fieldCnt; i++)
        {
            pak.skipField();
        }
    }
}
