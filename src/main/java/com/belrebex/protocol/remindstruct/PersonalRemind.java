/*
 * Holds a reminder's text, time, type codes, a voice flag, a voice URL string, a duration, a list
 * of ints, a source code and extra text, and converts them to and from MessagePacker bytes. size()
 * predicts the byte length. packData writes a count of 10, then a tag and value for each field in
 * names() order, and unpackData reads that order back while checking each tag. voiceBand is the
 * one variable-length field: after its own tag it carries an element tag, a count and then the
 * ints. Trailing fields from a sender with a longer list are skipped.
 */
package com.belrebex.protocol.remindstruct;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class PersonalRemind implements Packable
{
    protected String content_;
    protected long remindTime_;
    protected int remindType_;
    protected int frequencyType_;
    protected boolean isVoiceRemind_;
    protected String voiceUrl_;
    protected int duration_;
    /**
     * The constructor sets this list, but setVoiceBand can store null. size() and packData give
     * null its own one-byte form, and unpackData replaces null with a new list before filling it.
     */
    protected ArrayList<Integer> voiceBand_;
    protected int fromSource_;
    protected String extra_;

    public PersonalRemind()
    {
        content_ = "";
        voiceUrl_ = "";
        voiceBand_ = new ArrayList<Integer>();
        extra_ = "";
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(10);
        names.add("content");
        names.add("remindTime");
        names.add("remindType");
        names.add("frequencyType");
        names.add("isVoiceRemind");
        names.add("voiceUrl");
        names.add("duration");
        names.add("voiceBand");
        names.add("fromSource");
        names.add("extra");
        return names;
    }

    public String getContent()
    {
        return content_;
    }

    public void setContent(String content)
    {
        content_ = content;
    }

    public long getRemindTime()
    {
        return remindTime_;
    }

    public void setRemindTime(long remindTime)
    {
        remindTime_ = remindTime;
    }

    public int getRemindType()
    {
        return remindType_;
    }

    public void setRemindType(int remindType)
    {
        remindType_ = remindType;
    }

    public int getFrequencyType()
    {
        return frequencyType_;
    }

    public void setFrequencyType(int frequencyType)
    {
        frequencyType_ = frequencyType;
    }

    public boolean getIsVoiceRemind()
    {
        return isVoiceRemind_;
    }

    public void setIsVoiceRemind(boolean isVoiceRemind)
    {
        isVoiceRemind_ = isVoiceRemind;
    }

    public String getVoiceUrl()
    {
        return voiceUrl_;
    }

    public void setVoiceUrl(String voiceUrl)
    {
        voiceUrl_ = voiceUrl;
    }

    public int getDuration()
    {
        return duration_;
    }

    public void setDuration(int duration)
    {
        duration_ = duration;
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes to it are what the next size()
     * and packData see.
     */
    public ArrayList<Integer> getVoiceBand()
    {
        return voiceBand_;
    }

    public void setVoiceBand(ArrayList<Integer> voiceBand)
    {
        voiceBand_ = voiceBand;
    }

    public int getFromSource()
    {
        return fromSource_;
    }

    public void setFromSource(int fromSource)
    {
        fromSource_ = fromSource;
    }

    public String getExtra()
    {
        return extra_;
    }

    public void setExtra(String extra)
    {
        extra_ = extra;
    }

    /**
     * 12 is one count byte, ten field tags and one more byte for the element tag that packData
     * writes after the list tag. Example: voiceBand [5, 7] adds intSize(2) + intSize(5) +
     * intSize(7) to the other fields.
     */
    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 10 fields
        int size = 12;
        size += MessagePacker.stringSize(content_);
        size += MessagePacker.longSize(remindTime_);
        size += MessagePacker.intSize(remindType_);
        size += MessagePacker.intSize(frequencyType_);
        size += 1;
        size += MessagePacker.stringSize(voiceUrl_);
        size += MessagePacker.intSize(duration_);
        // A null list costs exactly one byte because packData writes a single zero byte for it.
        // The non-null branch must mirror the count and elements that packData writes.
        if (voiceBand_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(voiceBand_.size());
            for (Integer e1 : voiceBand_)
            {
                size += MessagePacker.intSize(e1);
            }
        }
        size += MessagePacker.intSize(fromSource_);
        size += MessagePacker.stringSize(extra_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 10);

        pak.putByte((byte) 3);
        pak.putString(content_);

        pak.putByte((byte) 2);
        pak.putLong(remindTime_);

        pak.putByte((byte) 2);
        pak.putInt(remindType_);

        pak.putByte((byte) 2);
        pak.putInt(frequencyType_);

        pak.putByte((byte) 1);
        pak.putBoolean(isVoiceRemind_);

        pak.putByte((byte) 3);
        pak.putString(voiceUrl_);

        pak.putByte((byte) 2);
        pak.putInt(duration_);

        // The list goes out as tag 4 followed by tag 2 for its int elements, and both bytes are
        // already counted in the size() constant.
        pak.putByte((byte) 4);
        pak.putByte((byte) 2);
        // A null list is written as one zero byte rather than through putInt, and size() counts it
        // the same way.
        if (voiceBand_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(voiceBand_.size());
            for (Integer e2 : voiceBand_)
            {
                pak.putInt(e2);
            }
        }

        pak.putByte((byte) 2);
        pak.putInt(fromSource_);

        pak.putByte((byte) 3);
        pak.putString(extra_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 10)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        content_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        remindTime_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        remindType_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        frequencyType_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isVoiceRemind_ = pak.getBoolean();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        voiceUrl_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        duration_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // An existing list is reused and cleared, not replaced. Decoding into an object whose list
        // a caller still holds therefore changes that caller's list too.
        if (voiceBand_ == null)
        {
            voiceBand_ = new ArrayList<Integer>();
        }
        voiceBand_.clear();
        int count3 = pak.getInt();
        // The count is checked before ensureCapacity. A negative or oversized count from bad input
        // fails with a length error instead of driving a huge allocation.
        if (count3 > 10485760 || count3 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        voiceBand_.ensureCapacity(count3);
        for (int icount3 = 0; icount3 < count3; icount3++)
        {
            // Each element is read with getInt and no tag of its own, matching packData, which
            // writes the elements bare after the count.
            int elem4 = pak.getInt();
            voiceBand_.add(elem4);
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        fromSource_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        extra_ = pak.getString();

        // skip fields added by newer protocol versions
        for (int i = 10; i < fieldCnt; i++)
        {
            // Steps over one trailing field per iteration. With fieldCnt 10 the loop does nothing,
            // and with 12 it skips the two unknown fields.
            pak.skipField();
        }
    }
}
