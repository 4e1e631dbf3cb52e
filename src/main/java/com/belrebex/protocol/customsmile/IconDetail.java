/*
 * Holds an id, a url string, two int dimensions and a boolean flag as a packable record. size,
 * packData and unpackData handle the five fields in the order of names() with matching type tags.
 * Tag 2 goes before the long and both ints, tag 3 before the string, and tag 1 before the boolean.
 * A field that is added or reordered must therefore change in all four places.
 */
package com.belrebex.protocol.customsmile;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class IconDetail implements Packable
{
    protected long iconId_;
    protected String url_;
    protected int width_;
    protected int high_;
    protected boolean isGif_;

    public IconDetail()
    {
        // Only url_ needs a start value; the numeric fields and the flag default to zero and
        // false, so a fresh instance carries no null string.
        url_ = "";
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(5);
        names.add("iconId");
        names.add("url");
        names.add("width");
        names.add("high");
        names.add("isGif");
        return names;
    }

    public long getIconId()
    {
        return iconId_;
    }

    public void setIconId(long iconId)
    {
        iconId_ = iconId;
    }

    public String getUrl()
    {
        return url_;
    }

    public void setUrl(String url)
    {
        url_ = url;
    }

    public int getWidth()
    {
        return width_;
    }

    public void setWidth(int width)
    {
        width_ = width;
    }

    public int getHigh()
    {
        return high_;
    }

    public void setHigh(int high)
    {
        high_ = high;
    }

    public boolean getIsGif()
    {
        return isGif_;
    }

    public void setIsGif(boolean isGif)
    {
        isGif_ = isGif;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 5 fields
        int size = 6;
        size += MessagePacker.longSize(iconId_);
        size += MessagePacker.stringSize(url_);
        // size reads the current field values. It must therefore be taken after the last setter
        // call when it is used to size a buffer.
        size += MessagePacker.intSize(width_);
        size += MessagePacker.intSize(high_);
        size += 1;
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // The count written here must equal the number of tagged fields that follow, because
        // readers use it to know how many trailing fields to skip.
        pak.putByte((byte) 5);

        pak.putByte((byte) 2);
        pak.putLong(iconId_);

        pak.putByte((byte) 3);
        pak.putString(url_);

        pak.putByte((byte) 2);
        pak.putInt(width_);

        pak.putByte((byte) 2);
        pak.putInt(high_);

        pak.putByte((byte) 1);
        pak.putBoolean(isGif_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        // Fewer than five fields cannot fill this record. A count above 127 is negative as a
        // signed byte and is rejected too.
        if (fieldCnt < 5)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        iconId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        url_ = pak.getString();

        // width_ and high_ share tag 2 with iconId_, so a stream with width and height swapped
        // would pass these checks. Only the field order gives them their meaning.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        width_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        high_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isGif_ = pak.getBoolean();

        // skip fields added by newer protocol versions
        for (int i = 5; i < fieldCnt; i++)
        {
            // With fieldCnt 7, i runs 5 and 6 and skips two fields, leaving the reader at the end
            // of this record.
            pak.skipField();
        }
    }
}
