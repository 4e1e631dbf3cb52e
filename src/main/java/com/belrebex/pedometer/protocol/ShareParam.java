/*
 * Holds thirteen string, long and int values and writes them as the one argument of
 * StepClient.__packGetShareStepUrl. That method sizes its byte array as 2 plus size() and then
 * calls packData into it, so the two must agree byte for byte. unpackData reads the same
 * positional layout back, checking each tag first, and names lists the fields in that same order.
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
public class ShareParam implements Packable
{
    /**
     * All thirteen fields go by position only. A new one must be added at the same index in names,
     * size, packData and unpackData, and the counts 13 and 14 must change with it.
     */
    protected String uid_;
    protected String name_;
    protected long orgId_;
    protected String orgName_;
    protected int position_;
    protected int step_;
    protected int orgType_;
    protected int appVersionCode_;
    protected String appVersionName_;
    protected int shareTo_;
    protected String pageIndex_;
    protected String os_;
    protected String osVersion_;

    /**
     * Only the seven String fields are set here, to empty strings, so a fresh object holds no null
     * strings. The numeric fields start at zero.
     */
    public ShareParam()
    {
        uid_ = "";
        name_ = "";
        orgName_ = "";
        appVersionName_ = "";
        pageIndex_ = "";
        os_ = "";
        osVersion_ = "";
    }

    /**
     * Builds a new list on each call, in wire order, so a caller may change it without affecting
     * later calls.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(13);
        names.add("uid");
        names.add("name");
        names.add("orgId");
        names.add("orgName");
        names.add("position");
        names.add("step");
        names.add("orgType");
        names.add("appVersionCode");
        names.add("appVersionName");
        names.add("shareTo");
        names.add("pageIndex");
        names.add("os");
        names.add("osVersion");
        return names;
    }

    public String getUid()
    {
        return uid_;
    }

    /**
     * The string setters store the argument as given. None of them replaces null with the empty
     * string the constructor uses.
     */
    public void setUid(String uid)
    {
        uid_ = uid;
    }

    public String getName()
    {
        return name_;
    }

    public void setName(String name)
    {
        name_ = name;
    }

    public long getOrgId()
    {
        return orgId_;
    }

    public void setOrgId(long orgId)
    {
        orgId_ = orgId;
    }

    public String getOrgName()
    {
        return orgName_;
    }

    public void setOrgName(String orgName)
    {
        orgName_ = orgName;
    }

    public int getPosition()
    {
        return position_;
    }

    public void setPosition(int position)
    {
        position_ = position;
    }

    public int getStep()
    {
        return step_;
    }

    public void setStep(int step)
    {
        step_ = step;
    }

    public int getOrgType()
    {
        return orgType_;
    }

    public void setOrgType(int orgType)
    {
        orgType_ = orgType;
    }

    public int getAppVersionCode()
    {
        return appVersionCode_;
    }

    public void setAppVersionCode(int appVersionCode)
    {
        appVersionCode_ = appVersionCode;
    }

    public String getAppVersionName()
    {
        return appVersionName_;
    }

    public void setAppVersionName(String appVersionName)
    {
        appVersionName_ = appVersionName;
    }

    public int getShareTo()
    {
        return shareTo_;
    }

    public void setShareTo(int shareTo)
    {
        shareTo_ = shareTo;
    }

    public String getPageIndex()
    {
        return pageIndex_;
    }

    /**
     * Here pageIndex is a String and goes out with the string tag 3, unlike the int pageIndex of
     * LeaderboardParam.
     */
    public void setPageIndex(String pageIndex)
    {
        pageIndex_ = pageIndex;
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
        // the count byte plus the tag bytes of the 13 fields
        int size = 14;
        // The 14 above is the count byte plus one tag byte for each of the 13 fields. The values
        // add seven string sizes, one long size and five int sizes, each as MessagePacker reports
        // it for the current value.
        size += MessagePacker.stringSize(uid_);
        size += MessagePacker.stringSize(name_);
        size += MessagePacker.longSize(orgId_);
        size += MessagePacker.stringSize(orgName_);
        size += MessagePacker.intSize(position_);
        size += MessagePacker.intSize(step_);
        size += MessagePacker.intSize(orgType_);
        size += MessagePacker.intSize(appVersionCode_);
        size += MessagePacker.stringSize(appVersionName_);
        size += MessagePacker.intSize(shareTo_);
        size += MessagePacker.stringSize(pageIndex_);
        size += MessagePacker.stringSize(os_);
        size += MessagePacker.stringSize(osVersion_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // This count must equal the number of fields written below, since a reader that finds
        // fewer than 13 fails with a length error.
        pak.putByte((byte) 13);

        // Tag 3 marks each string field and tag 2 each long or int field. This sequence of tags
        // must match the matchType checks in unpackData one for one.
        pak.putByte((byte) 3);
        pak.putString(uid_);

        pak.putByte((byte) 3);
        pak.putString(name_);

        pak.putByte((byte) 2);
        pak.putLong(orgId_);

        pak.putByte((byte) 3);
        pak.putString(orgName_);

        pak.putByte((byte) 2);
        pak.putInt(position_);

        pak.putByte((byte) 2);
        pak.putInt(step_);

        pak.putByte((byte) 2);
        pak.putInt(orgType_);

        pak.putByte((byte) 2);
        pak.putInt(appVersionCode_);

        pak.putByte((byte) 3);
        pak.putString(appVersionName_);

        pak.putByte((byte) 2);
        pak.putInt(shareTo_);

        pak.putByte((byte) 3);
        pak.putString(pageIndex_);

        pak.putByte((byte) 3);
        pak.putString(os_);

        pak.putByte((byte) 3);
        pak.putString(osVersion_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // fieldCnt is a signed byte, so a count above 127 reads as negative. Such a count fails
        // the check below with code 3, as does any count under 13.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 13)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // A tag mismatch stops unpacking with code 5. Fields read before it stay assigned, so a
        // failed unpack can leave this object partly overwritten.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        uid_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        name_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // orgId_ is the only long among the thirteen fields. Every other numeric field here is
        // read with getInt.
        orgId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        orgName_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        position_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        step_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        orgType_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        appVersionCode_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        appVersionName_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        shareTo_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        pageIndex_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        os_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // osVersion_ is the last known field. Anything a newer sender places after it is consumed
        // by the loop below.
        osVersion_ = pak.getString();

        // skip fields added by newer protocol versions
        for (int i = 13; i < fieldCnt; i++)
        {
            // Example: with fieldCnt 15 the loop runs for i = 13 and 14, skipping two fields. The
            // packer is then left at the end of this record for whatever the caller reads next.
            pak.skipField();
        }
    }
}
