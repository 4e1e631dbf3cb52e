/*
 * Stores the eighteen values of one meeting invite, including an integer list and a list of
 * MeetingInviteMember records, and converts them to and from MessagePacker's tagged binary layout.
 * packData writes the values in the fixed order that names() lists. size() adds up the same bytes
 * without writing them. unpackData reads the values back in that order and checks each tag. All
 * three methods share one layout, so adding, removing or reordering a field means changing all
 * three and names() together; only fields appended at the end are passed over by the skip loop at
 * the end of unpackData.
 */
package com.belrebex.protocol.meetinginvite;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class MeetingInviteDetail implements Packable
{
    /**
     * Fields are declared in the same order that packData writes them, so this list can be read as
     * the wire layout.
     */
    protected String content_;
    protected String address_;
    protected long beginTime_;
    protected long endTime_;
    protected int remindMin_;
    protected int remindType_;
    protected boolean isVoiceRemind_;
    protected String voiceUrl_;
    protected int voiceLength_;
    protected ArrayList<Integer> voiceWave_;
    protected long meetingRoomId_;
    protected boolean pushMail_;
    protected ArrayList<MeetingInviteMember> members_;
    protected long createTime_;
    protected int personStatus_;
    protected boolean personRemind_;
    protected int signs_;
    protected int comments_;

    /**
     * Strings start empty and both lists start as empty lists, so a new record can be sized and
     * packed at once; numbers and flags keep their Java defaults of 0 and false.
     */
    public MeetingInviteDetail()
    {
        content_ = "";
        address_ = "";
        voiceUrl_ = "";
        voiceWave_ = new ArrayList<Integer>();
        members_ = new ArrayList<MeetingInviteMember>();
    }

    /**
     * Builds a new list on each call, so callers may change it without effect here. Its order is
     * the order used by packData and unpackData, and its 18 entries match the count byte.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(18);
        names.add("content");
        names.add("address");
        names.add("beginTime");
        names.add("endTime");
        names.add("remindMin");
        names.add("remindType");
        names.add("isVoiceRemind");
        names.add("voiceUrl");
        names.add("voiceLength");
        names.add("voiceWave");
        names.add("meetingRoomId");
        names.add("pushMail");
        names.add("members");
        names.add("createTime");
        names.add("personStatus");
        names.add("personRemind");
        names.add("signs");
        names.add("comments");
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

    public String getAddress()
    {
        return address_;
    }

    public void setAddress(String address)
    {
        address_ = address;
    }

    public long getBeginTime()
    {
        return beginTime_;
    }

    public void setBeginTime(long beginTime)
    {
        beginTime_ = beginTime;
    }

    public long getEndTime()
    {
        return endTime_;
    }

    public void setEndTime(long endTime)
    {
        endTime_ = endTime;
    }

    public int getRemindMin()
    {
        return remindMin_;
    }

    public void setRemindMin(int remindMin)
    {
        remindMin_ = remindMin;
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

    /**
     * Returns the live list, not a copy, so changes made through it show up in the next size() and
     * packData calls.
     */
    public ArrayList<Integer> getVoiceWave()
    {
        return voiceWave_;
    }

    /**
     * Stores the reference as given. A null list is packed as a single zero byte, and unpackData
     * then replaces it with a new list.
     */
    public void setVoiceWave(ArrayList<Integer> voiceWave)
    {
        voiceWave_ = voiceWave;
    }

    public long getMeetingRoomId()
    {
        return meetingRoomId_;
    }

    public void setMeetingRoomId(long meetingRoomId)
    {
        meetingRoomId_ = meetingRoomId;
    }

    public boolean getPushMail()
    {
        return pushMail_;
    }

    public void setPushMail(boolean pushMail)
    {
        pushMail_ = pushMail;
    }

    /**
     * Returns the live list, so members added or removed through it are packed on the next call.
     */
    public ArrayList<MeetingInviteMember> getMembers()
    {
        return members_;
    }

    /**
     * Stores the reference as given; null is handled the same way as a null voiceWave_.
     */
    public void setMembers(ArrayList<MeetingInviteMember> members)
    {
        members_ = members;
    }

    public long getCreateTime()
    {
        return createTime_;
    }

    public void setCreateTime(long createTime)
    {
        createTime_ = createTime;
    }

    public int getPersonStatus()
    {
        return personStatus_;
    }

    public void setPersonStatus(int personStatus)
    {
        personStatus_ = personStatus;
    }

    public boolean getPersonRemind()
    {
        return personRemind_;
    }

    public void setPersonRemind(boolean personRemind)
    {
        personRemind_ = personRemind;
    }

    public int getSigns()
    {
        return signs_;
    }

    public void setSigns(int signs)
    {
        signs_ = signs;
    }

    public int getComments()
    {
        return comments_;
    }

    public void setComments(int comments)
    {
        comments_ = comments;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 18 fields
        int size = 21;
        // Besides the count byte and the 18 tags, the 21 also covers the element-type byte that
        // packData writes after each of the two list tags: 1 + 18 + 2 = 21.
        size += MessagePacker.stringSize(content_);
        size += MessagePacker.stringSize(address_);
        size += MessagePacker.longSize(beginTime_);
        size += MessagePacker.longSize(endTime_);
        size += MessagePacker.intSize(remindMin_);
        size += MessagePacker.intSize(remindType_);
        // isVoiceRemind counts as one byte, and pushMail and personRemind below are counted the
        // same way, matching one putBoolean each.
        size += 1;
        size += MessagePacker.stringSize(voiceUrl_);
        size += MessagePacker.intSize(voiceLength_);
        // A null list costs only the zero byte that packData writes in its place; otherwise the
        // total is the count plus each element, each sized through intSize of its own value.
        if (voiceWave_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(voiceWave_.size());
            for (Integer e1 : voiceWave_)
            {
                size += MessagePacker.intSize(e1);
            }
        }
        size += MessagePacker.longSize(meetingRoomId_);
        size += 1;
        if (members_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(members_.size());
            for (MeetingInviteMember e2 : members_)
            {
                // Each member reports its own total, and that total already includes the member's
                // own count byte and tags.
                size += e2.size();
            }
        }
        size += MessagePacker.longSize(createTime_);
        size += MessagePacker.intSize(personStatus_);
        size += 1;
        size += MessagePacker.intSize(signs_);
        size += MessagePacker.intSize(comments_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // The count byte tells readers how many tagged fields follow, and it must equal the number
        // of fields written below.
        pak.putByte((byte) 18);

        // Tags follow one scheme: 3 before strings, 2 before ints and longs, 1 before booleans,
        // and 4 before lists, with the element tag right after it.
        pak.putByte((byte) 3);
        pak.putString(content_);

        pak.putByte((byte) 3);
        pak.putString(address_);

        pak.putByte((byte) 2);
        pak.putLong(beginTime_);

        pak.putByte((byte) 2);
        pak.putLong(endTime_);

        pak.putByte((byte) 2);
        pak.putInt(remindMin_);

        pak.putByte((byte) 2);
        pak.putInt(remindType_);

        pak.putByte((byte) 1);
        pak.putBoolean(isVoiceRemind_);

        pak.putByte((byte) 3);
        pak.putString(voiceUrl_);

        pak.putByte((byte) 2);
        pak.putInt(voiceLength_);

        pak.putByte((byte) 4);
        pak.putByte((byte) 2);
        // For a null list, one zero byte takes the place of the count and the elements; an empty
        // list instead writes a count of 0 through putInt.
        if (voiceWave_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(voiceWave_.size());
            for (Integer e3 : voiceWave_)
            {
                pak.putInt(e3);
            }
        }

        pak.putByte((byte) 2);
        pak.putLong(meetingRoomId_);

        pak.putByte((byte) 1);
        pak.putBoolean(pushMail_);

        pak.putByte((byte) 4);
        // Element tag 6 marks nested records. Each member writes its own count byte and tagged
        // fields through its packData.
        pak.putByte((byte) 6);
        if (members_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(members_.size());
            for (MeetingInviteMember e4 : members_)
            {
                e4.packData(pak);
            }
        }

        pak.putByte((byte) 2);
        pak.putLong(createTime_);

        pak.putByte((byte) 2);
        pak.putInt(personStatus_);

        pak.putByte((byte) 1);
        pak.putBoolean(personRemind_);

        pak.putByte((byte) 2);
        pak.putInt(signs_);

        pak.putByte((byte) 2);
        pak.putInt(comments_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        // Fewer than 18 fields cannot fill every field, so the read fails with a length error
        // before any field is changed.
        if (fieldCnt < 18)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Every field follows the same pattern: read the tag, check it with matchType, then read
        // the value. A mismatch throws at once and leaves the fields read before it already
        // overwritten.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        content_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        address_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        beginTime_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        endTime_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        remindMin_ = pak.getInt();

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

        // Only the list tag 4 is compared before the count is read. The existing list is reused if
        // present or created if null, then cleared so no old entries remain.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        if (voiceWave_ == null)
        {
            voiceWave_ = new ArrayList<Integer>();
        }
        voiceWave_.clear();
        int count5 = pak.getInt();
        // Counts outside 0..10485760 are refused before ensureCapacity, so a bad count cannot
        // reserve an oversized array; for example, a count of -1 or 20000000 throws a length
        // error.
        if (count5 > 10485760 || count5 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        voiceWave_.ensureCapacity(count5);
        for (int icount5 = 0; icount5 < count5; icount5++)
        {
            int elem6 = pak.getInt();
            voiceWave_.add(elem6);
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        meetingRoomId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        pushMail_ = pak.getBoolean();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        if (members_ == null)
        {
            members_ = new ArrayList<MeetingInviteMember>();
        }
        members_.clear();
        int count7 = pak.getInt();
        // Uses the same bound as voiceWave. Each member is a new object that reads its own count
        // byte and tags and skips its own extra fields.
        if (count7 > 10485760 || count7 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        members_.ensureCapacity(count7);
        for (int icount7 = 0; icount7 < count7; icount7++)
        {
            MeetingInviteMember elem8 = new MeetingInviteMember();
            elem8.unpackData(pak);
            members_.add(elem8);
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        createTime_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        personStatus_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        personRemind_ = pak.getBoolean();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        signs_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        comments_ = pak.getInt();

        // skip fields added by newer protocol versions
        for (int i = 18; i < fieldCnt; i++)
        {
            // With fieldCnt 20, this loop runs for i = 18 and i = 19, discarding the two fields
            // after the 18 known ones so the stream ends up at the next value.
            pak.skipField();
        }
    }
}
