package com.belrebex.protocol.imlogin;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class UidOrgInfo implements Packable
{
    protected String orgName_;
    protected String adminName_;
    protected String adminMobile_;

    public UidOrgInfo()
    {
        orgName_ = "";
        adminName_ = "";
        adminMobile_ = "";
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(3);
        names.add("orgName");
        names.add("adminName");
        names.add("adminMobile");
        return names;
    }

    public String getOrgName()
    {
        return orgName_;
    }

    public void setOrgName(String orgName)
    {
        orgName_ = orgName;
    }

    public String getAdminName()
    {
        return adminName_;
    }

    public void setAdminName(String adminName)
    {
        adminName_ = adminName;
    }

    public String getAdminMobile()
    {
        return adminMobile_;
    }

    public void setAdminMobile(String adminMobile)
    {
        adminMobile_ = adminMobile;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 3 fields
        int size = 4;
        size += MessagePacker.stringSize(orgName_);
        size += MessagePacker.stringSize(adminName_);
        size += MessagePacker.stringSize(adminMobile_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 3);

        pak.putByte((byte) 3);
        pak.putString(orgName_);

        pak.putByte((byte) 3);
        pak.putString(adminName_);

        pak.putByte((byte) 3);
        pak.putString(adminMobile_);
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
        orgName_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        adminName_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        adminMobile_ = pak.getString();

        // skip fields added by newer protocol versions
        for (int i = 3; i < fieldCnt; i++)
        {
            pak.skipField();
        }
    }
}
