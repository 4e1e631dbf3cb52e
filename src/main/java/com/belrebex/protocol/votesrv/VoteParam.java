/*
 * Holds a vote's settings as the end time, the int optCanBeSelected and four boolean flags, and
 * packs them in the packer's tagged layout. It is written inline as the nested record inside
 * VoteBasicInfo, whose size, packData and unpackData call these methods. Booleans travel under tag
 * 1, and the long and the int travel under tag 2. unpackData overwrites the fields in place and
 * throws PackException on a short count or a wrong tag.
 */
package com.belrebex.protocol.votesrv;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class VoteParam implements Packable
{
    /**
     * No constructor is declared, so a fresh record has endTime_ and optCanBeSelected_ at 0 and
     * every flag false.
     */
    protected long endTime_;
    protected int optCanBeSelected_;
    protected boolean isAnonymous_;
    protected boolean isResultShown_;
    protected boolean isRsltShownAtd_;
    protected boolean isCreatorIncluded_;

    /**
     * Gives the six names in the order packData writes the fields. A fresh list is returned on
     * each call.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(6);
        names.add("endTime");
        names.add("optCanBeSelected");
        names.add("isAnonymous");
        names.add("isResultShown");
        names.add("isRsltShownAtd");
        names.add("isCreatorIncluded");
        return names;
    }

    public long getEndTime()
    {
        return endTime_;
    }

    public void setEndTime(long endTime)
    {
        endTime_ = endTime;
    }

    public int getOptCanBeSelected()
    {
        return optCanBeSelected_;
    }

    public void setOptCanBeSelected(int optCanBeSelected)
    {
        optCanBeSelected_ = optCanBeSelected;
    }

    public boolean getIsAnonymous()
    {
        return isAnonymous_;
    }

    public void setIsAnonymous(boolean isAnonymous)
    {
        isAnonymous_ = isAnonymous;
    }

    public boolean getIsResultShown()
    {
        return isResultShown_;
    }

    public void setIsResultShown(boolean isResultShown)
    {
        isResultShown_ = isResultShown;
    }

    public boolean getIsRsltShownAtd()
    {
        return isRsltShownAtd_;
    }

    public void setIsRsltShownAtd(boolean isRsltShownAtd)
    {
        isRsltShownAtd_ = isRsltShownAtd;
    }

    public boolean getIsCreatorIncluded()
    {
        return isCreatorIncluded_;
    }

    public void setIsCreatorIncluded(boolean isCreatorIncluded)
    {
        isCreatorIncluded_ = isCreatorIncluded;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 6 fields
        int size = 7;
        // The 7 above is the count byte plus six tags. Each boolean then counts one byte, so the
        // four flags always add exactly 4, whatever their values.
        size += MessagePacker.longSize(endTime_);
        size += MessagePacker.intSize(optCanBeSelected_);
        size += 1;
        size += 1;
        size += 1;
        size += 1;
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // Six fields follow. A reader that knows fewer fields skips the extras, and a reader that
        // knows more fields fails on this count.
        pak.putByte((byte) 6);

        // endTime_ is a long and optCanBeSelected_ is an int, yet both use tag 2; the reader tells
        // them apart by position.
        pak.putByte((byte) 2);
        pak.putLong(endTime_);

        pak.putByte((byte) 2);
        pak.putInt(optCanBeSelected_);

        // Tag 1 marks a boolean value.
        pak.putByte((byte) 1);
        pak.putBoolean(isAnonymous_);

        pak.putByte((byte) 1);
        pak.putBoolean(isResultShown_);

        pak.putByte((byte) 1);
        pak.putBoolean(isRsltShownAtd_);

        pak.putByte((byte) 1);
        pak.putBoolean(isCreatorIncluded_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // The count is a signed byte, so a value above 127 reads as negative and fails this check.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 6)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        endTime_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // A tag mismatch at any step throws, and the fields read before it keep their new values.
        optCanBeSelected_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // Each flag is checked against tag 1, so a field sent with tag 2 in this position is
        // rejected.
        isAnonymous_ = pak.getBoolean();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isResultShown_ = pak.getBoolean();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isRsltShownAtd_ = pak.getBoolean();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isCreatorIncluded_ = pak.getBoolean();

        // skip fields added by newer protocol versions
        for (int i = 6; i < fieldCnt; i++)
        {
            // For example, a fieldCnt of 8 runs this loop for i equal to 6 and 7 and skips two
            // fields.
            pak.skipField();
        }
    }
}
