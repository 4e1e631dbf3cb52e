/*
 * UpdateStruct holds the answer to an update check: a status, the version to update to, an app
 * URL, an app size and a description. NewUpdateCheckCallback makes a new instance for each reply,
 * passes it to IMLoginClient.__unpackNewUpdateCheck together with the reply node, and then hands
 * it to process with the status code. The same instance can be written with packData after size
 * has given its byte length.
 */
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
public class UpdateStruct implements Packable
{
    /**
     * The constructor sets only the three strings, so the two int fields start at Java's default
     * of 0.
     */
    protected int status_;
    protected String updateToVersion_;
    protected String appUrl_;
    protected int appSize_;
    protected String descript_;

    public UpdateStruct()
    {
        updateToVersion_ = "";
        appUrl_ = "";
        descript_ = "";
    }

    /**
     * A new list is built on each call, in the same order that packData writes and unpackData
     * reads.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(5);
        names.add("status");
        names.add("updateToVersion");
        names.add("appUrl");
        names.add("appSize");
        names.add("descript");
        return names;
    }

    public int getStatus()
    {
        return status_;
    }

    public void setStatus(int status)
    {
        status_ = status;
    }

    public String getUpdateToVersion()
    {
        return updateToVersion_;
    }

    public void setUpdateToVersion(String updateToVersion)
    {
        updateToVersion_ = updateToVersion;
    }

    public String getAppUrl()
    {
        return appUrl_;
    }

    public void setAppUrl(String appUrl)
    {
        appUrl_ = appUrl;
    }

    public int getAppSize()
    {
        return appSize_;
    }

    public void setAppSize(int appSize)
    {
        appSize_ = appSize;
    }

    public String getDescript()
    {
        return descript_;
    }

    public void setDescript(String descript)
    {
        descript_ = descript;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 5 fields
        int size = 6;
        // For example, with the 6 fixed bytes, the total is 6 plus intSize for two ints plus
        // stringSize for three strings.
        size += MessagePacker.intSize(status_);
        size += MessagePacker.stringSize(updateToVersion_);
        size += MessagePacker.stringSize(appUrl_);
        size += MessagePacker.intSize(appSize_);
        size += MessagePacker.stringSize(descript_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 5);

        // In this layout, tag 2 always comes before an int and tag 3 before a string.
        pak.putByte((byte) 2);
        pak.putInt(status_);

        pak.putByte((byte) 3);
        pak.putString(updateToVersion_);

        pak.putByte((byte) 3);
        pak.putString(appUrl_);

        pak.putByte((byte) 2);
        pak.putInt(appSize_);

        pak.putByte((byte) 3);
        pak.putString(descript_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // fieldCnt is a signed byte, so a count above 127 reads as negative and also fails the
        // check below. Nothing has been assigned yet when this check throws.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 5)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // A type mismatch at a later field throws after the earlier fields have already been
        // overwritten, which leaves the object partly updated.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        status_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        updateToVersion_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        appUrl_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        appSize_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        descript_ = pak.getString();

        // skip fields added by newer protocol versions
        for (int i = 5; i < fieldCnt; i++)
        {
            // For example, a fieldCnt of 7 runs this loop twice, skipping the two fields after
            // descript.
            pak.skipField();
        }
    }
}
