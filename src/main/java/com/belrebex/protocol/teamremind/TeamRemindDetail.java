/*
 * Holds the editable contents of a team reminder: text, timing, voice data, flags and a list of
 * TeamRemindMember entries. TeamRemindClient packs it into create and modify requests by first
 * calling size() to allocate the exact buffer and then packData to fill it. TeamRemindInfo carries
 * one of these and fills it through unpackData when a detail reply is read. Nothing may change a
 * field between size() and packData, or the bytes written will not match the buffer they go into.
 */
package com.belrebex.protocol.teamremind;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class TeamRemindDetail implements Packable
{
    protected int type_;
    protected String content_;
    protected long remindTime_;
    protected int remindType_;
    protected boolean isVoiceRemind_;
    protected String voiceUrl_;
    protected int voiceLength_;
    protected String voiceWave_;
    protected String extra_;
    protected boolean pushMail_;
    protected int fromSource_;
    /**
     * Packed as list tag 4 and element tag 6, then a count and each member's own record; a null
     * list is packed as one zero byte.
     */
    protected ArrayList<TeamRemindMember> members_;

    /**
     * Strings and the member list start non-null so size() and packData can be called on a fresh
     * record; numbers start at 0 and booleans at false by Java default.
     */
    public TeamRemindDetail()
    {
        content_ = "";
        voiceUrl_ = "";
        voiceWave_ = "";
        extra_ = "";
        members_ = new ArrayList<TeamRemindMember>();
    }

    /**
     * Builds a new 12-entry list on each call, in the same order packData writes and unpackData
     * reads the fields.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(12);
        names.add("type");
        names.add("content");
        names.add("remindTime");
        names.add("remindType");
        names.add("isVoiceRemind");
        names.add("voiceUrl");
        names.add("voiceLength");
        names.add("voiceWave");
        names.add("extra");
        names.add("pushMail");
        names.add("fromSource");
        names.add("members");
        return names;
    }

    public int getType()
    {
        return type_;
    }

    public void setType(int type)
    {
        type_ = type;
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

    public int getVoiceLength()
    {
        return voiceLength_;
    }

    public void setVoiceLength(int voiceLength)
    {
        voiceLength_ = voiceLength;
    }

    public String getVoiceWave()
    {
        return voiceWave_;
    }

    public void setVoiceWave(String voiceWave)
    {
        voiceWave_ = voiceWave;
    }

    public String getExtra()
    {
        return extra_;
    }

    public void setExtra(String extra)
    {
        extra_ = extra;
    }

    public boolean getPushMail()
    {
        return pushMail_;
    }

    public void setPushMail(boolean pushMail)
    {
        pushMail_ = pushMail;
    }

    public int getFromSource()
    {
        return fromSource_;
    }

    public void setFromSource(int fromSource)
    {
        fromSource_ = fromSource;
    }

    /**
     * Returns the live list, so members added through it are counted by the next size() and
     * written by packData.
     */
    public ArrayList<TeamRemindMember> getMembers()
    {
        return members_;
    }

    /**
     * Keeps the given list itself; a later unpackData clears and refills that same list object.
     */
    public void setMembers(ArrayList<TeamRemindMember> members)
    {
        members_ = members;
    }

    /**
     * The starting 14 is 1 count byte, 12 field tags and the element-type byte written after the
     * list tag: 1 + 12 + 1. Each boolean adds 1 for its value.
     */
    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 12 fields
        int size = 14;
        size += MessagePacker.intSize(type_);
        size += MessagePacker.stringSize(content_);
        size += MessagePacker.longSize(remindTime_);
        size += MessagePacker.intSize(remindType_);
        size += 1;
        size += MessagePacker.stringSize(voiceUrl_);
        size += MessagePacker.intSize(voiceLength_);
        size += MessagePacker.stringSize(voiceWave_);
        size += MessagePacker.stringSize(extra_);
        size += 1;
        size += MessagePacker.intSize(fromSource_);
        // A null list is counted as 1 byte to match the single zero byte packData writes in its
        // place; otherwise the count's size plus every member's own size.
        if (members_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(members_.size());
            for (TeamRemindMember e1 : members_)
            {
                size += e1.size();
            }
        }
        return size;
    }

    /**
     * Writes into a buffer the caller has already sized with size(), in exactly the field order
     * that unpackData expects.
     */
    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 12);

        pak.putByte((byte) 2);
        pak.putInt(type_);

        pak.putByte((byte) 3);
        pak.putString(content_);

        pak.putByte((byte) 2);
        pak.putLong(remindTime_);

        pak.putByte((byte) 2);
        pak.putInt(remindType_);

        pak.putByte((byte) 1);
        pak.putBoolean(isVoiceRemind_);

        pak.putByte((byte) 3);
        pak.putString(voiceUrl_);

        pak.putByte((byte) 2);
        pak.putInt(voiceLength_);

        pak.putByte((byte) 3);
        pak.putString(voiceWave_);

        pak.putByte((byte) 3);
        pak.putString(extra_);

        pak.putByte((byte) 1);
        pak.putBoolean(pushMail_);

        pak.putByte((byte) 2);
        pak.putInt(fromSource_);

        // The list field writes two tag bytes, 4 for the list and 6 for its elements, before the
        // count.
        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        if (members_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(members_.size());
            for (TeamRemindMember e2 : members_)
            {
                e2.packData(pak);
            }
        }
    }

    /**
     * Fields are overwritten in order as they are read, so a PackException partway through leaves
     * the earlier fields replaced and the later ones unchanged.
     */
    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        // Fewer than 12 fields is rejected; more are accepted and the extras are skipped at the
        // end. The count is a signed byte, so a value above 127 reads as negative and is rejected
        // too.
        if (fieldCnt < 12)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        type_ = pak.getInt();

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
        voiceLength_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        voiceWave_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        extra_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        pushMail_ = pak.getBoolean();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        fromSource_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // The existing list is reused and cleared, so members from before, or from a list passed
        // to setMembers, are dropped.
        if (members_ == null)
        {
            members_ = new ArrayList<TeamRemindMember>();
        }
        members_.clear();
        int count3 = pak.getInt();
        // The count must be within 0 to 10485760 inclusive; it is checked before ensureCapacity so
        // a bad count fails with PackException instead of reserving space. A count of 3 reads
        // three member records in order.
        if (count3 > 10485760 || count3 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        members_.ensureCapacity(count3);
        for (int icount3 = 0; icount3 < count3; icount3++)
        {
            TeamRemindMember elem4 = new TeamRemindMember();
            elem4.unpackData(pak);
            members_.add(elem4);
        }

        // skip fields added by newer protocol versions
        for (int i = 12; i < fieldCnt; i++)
        {
            // With a field count of 14, i takes 12 and 13, so two unknown fields after the members
            // are skipped.
            pak.skipField();
        }
    }
}
