/*
 * Holds one team schedule's fields and converts them to and from the MessagePacker wire format.
 * Scalar and string fields are written inline after their tag. creator_ and each list element are
 * written by TeamScheduleUser's own packData, and their sizes come from that type's size.
 * unpackData overwrites this object's fields in place and reuses the existing creator_ and list
 * instances when they are non-null. The field order is fixed in one place per method, so names(),
 * the count byte, size(), packData and unpackData must change together when a field is added.
 */
package com.belrebex.protocol.teamschedule;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import com.belrebex.protocol.remindstruct.TeamScheduleUser;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class TeamScheduleDetail implements Packable
{
    protected long scheduleId_;
    protected long teamId_;
    protected String content_;
    protected String address_;
    protected String department_;
    protected int timeType_;
    protected long beginTime_;
    protected long endTime_;
    protected int remindMin_;
    protected long remindTime_;
    protected int remindType_;
    protected long createTime_;
    protected long updateTime_;
    protected String remark_;
    protected boolean isAllIn_;
    protected TeamScheduleUser creator_;
    protected ArrayList<TeamScheduleUser> members_;
    protected ArrayList<TeamScheduleUser> leaders_;
    protected ArrayList<TeamScheduleUser> forCreators_;

    /**
     * Starts every reference field non-null (empty strings, an empty creator and empty lists), so
     * size() and packData can run on a freshly built object without null checks on strings or
     * creator_.
     */
    public TeamScheduleDetail()
    {
        content_ = "";
        address_ = "";
        department_ = "";
        remark_ = "";
        creator_ = new TeamScheduleUser();
        members_ = new ArrayList<TeamScheduleUser>();
        leaders_ = new ArrayList<TeamScheduleUser>();
        forCreators_ = new ArrayList<TeamScheduleUser>();
    }

    /**
     * Returns a new list on each call, with the 19 field names in the exact order that packData
     * writes and unpackData reads them.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(19);
        names.add("scheduleId");
        names.add("teamId");
        names.add("content");
        names.add("address");
        names.add("department");
        names.add("timeType");
        names.add("beginTime");
        names.add("endTime");
        names.add("remindMin");
        names.add("remindTime");
        names.add("remindType");
        names.add("createTime");
        names.add("updateTime");
        names.add("remark");
        names.add("isAllIn");
        names.add("creator");
        names.add("members");
        names.add("leaders");
        names.add("forCreators");
        return names;
    }

    public long getScheduleId()
    {
        return scheduleId_;
    }

    public void setScheduleId(long scheduleId)
    {
        scheduleId_ = scheduleId;
    }

    public long getTeamId()
    {
        return teamId_;
    }

    public void setTeamId(long teamId)
    {
        teamId_ = teamId;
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

    public String getDepartment()
    {
        return department_;
    }

    public void setDepartment(String department)
    {
        department_ = department;
    }

    public int getTimeType()
    {
        return timeType_;
    }

    public void setTimeType(int timeType)
    {
        timeType_ = timeType;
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

    public long getCreateTime()
    {
        return createTime_;
    }

    public void setCreateTime(long createTime)
    {
        createTime_ = createTime;
    }

    public long getUpdateTime()
    {
        return updateTime_;
    }

    public void setUpdateTime(long updateTime)
    {
        updateTime_ = updateTime;
    }

    public String getRemark()
    {
        return remark_;
    }

    public void setRemark(String remark)
    {
        remark_ = remark;
    }

    public boolean getIsAllIn()
    {
        return isAllIn_;
    }

    public void setIsAllIn(boolean isAllIn)
    {
        isAllIn_ = isAllIn;
    }

    public TeamScheduleUser getCreator()
    {
        return creator_;
    }

    public void setCreator(TeamScheduleUser creator)
    {
        creator_ = creator;
    }

    public ArrayList<TeamScheduleUser> getMembers()
    {
        // Returns the stored list itself, not a copy, so elements added through it are packed by
        // the next packData call.
        return members_;
    }

    public void setMembers(ArrayList<TeamScheduleUser> members)
    {
        // Stores the given reference as is. Passing null is allowed here, because size() and
        // packData write a null list as a single zero byte.
        members_ = members;
    }

    public ArrayList<TeamScheduleUser> getLeaders()
    {
        return leaders_;
    }

    public void setLeaders(ArrayList<TeamScheduleUser> leaders)
    {
        leaders_ = leaders;
    }

    public ArrayList<TeamScheduleUser> getForCreators()
    {
        return forCreators_;
    }

    public void setForCreators(ArrayList<TeamScheduleUser> forCreators)
    {
        forCreators_ = forCreators;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 19 fields
        int size = 23;
        // The 23 counted so far is more than the 20 bytes the comment above names. It is 1 count
        // byte, 19 field tags, and the 3 element-type bytes that packData writes after each list
        // tag.
        size += MessagePacker.longSize(scheduleId_);
        size += MessagePacker.longSize(teamId_);
        size += MessagePacker.stringSize(content_);
        size += MessagePacker.stringSize(address_);
        size += MessagePacker.stringSize(department_);
        size += MessagePacker.intSize(timeType_);
        size += MessagePacker.longSize(beginTime_);
        size += MessagePacker.longSize(endTime_);
        size += MessagePacker.intSize(remindMin_);
        size += MessagePacker.longSize(remindTime_);
        size += MessagePacker.intSize(remindType_);
        size += MessagePacker.longSize(createTime_);
        size += MessagePacker.longSize(updateTime_);
        size += MessagePacker.stringSize(remark_);
        // Counts one byte for the isAllIn_ value.
        size += 1;
        // creator_ is used without a null check here and in packData, so it must be non-null
        // whenever size or packData runs.
        size += creator_.size();
        // A null list is counted as the one zero byte that packData writes in place of a count. A
        // non-null list is counted as its encoded count plus the size of each element.
        if (members_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(members_.size());
            for (TeamScheduleUser e1 : members_)
            {
                size += e1.size();
            }
        }
        if (leaders_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(leaders_.size());
            for (TeamScheduleUser e2 : leaders_)
            {
                size += e2.size();
            }
        }
        if (forCreators_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(forCreators_.size());
            for (TeamScheduleUser e3 : forCreators_)
            {
                size += e3.size();
            }
        }
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // The field count that unpackData compares against 19. It must equal the number of names()
        // entries and the number of tagged fields written below.
        pak.putByte((byte) 19);

        // Tag 2 precedes both the long and the int values in this record (timeType_, for example,
        // is an int). Tag 3 precedes strings, 1 the boolean, 6 a nested record and 4 a list.
        pak.putByte((byte) 2);
        pak.putLong(scheduleId_);

        pak.putByte((byte) 2);
        pak.putLong(teamId_);

        pak.putByte((byte) 3);
        pak.putString(content_);

        pak.putByte((byte) 3);
        pak.putString(address_);

        pak.putByte((byte) 3);
        pak.putString(department_);

        pak.putByte((byte) 2);
        pak.putInt(timeType_);

        pak.putByte((byte) 2);
        pak.putLong(beginTime_);

        pak.putByte((byte) 2);
        pak.putLong(endTime_);

        pak.putByte((byte) 2);
        pak.putInt(remindMin_);

        pak.putByte((byte) 2);
        pak.putLong(remindTime_);

        pak.putByte((byte) 2);
        pak.putInt(remindType_);

        pak.putByte((byte) 2);
        pak.putLong(createTime_);

        pak.putByte((byte) 2);
        pak.putLong(updateTime_);

        pak.putByte((byte) 3);
        pak.putString(remark_);

        pak.putByte((byte) 1);
        pak.putBoolean(isAllIn_);

        pak.putByte((byte) 6);
        creator_.packData(pak);

        pak.putByte((byte) 4);
        // A list is written as tag 4, then element type 6, then the count, then each element
        // packed with no tag of its own.
        pak.putByte((byte) 6);
        if (members_ == null)
        {
            // A null list is written as a single zero byte instead of a count, with no elements
            // after it.
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(members_.size());
            for (TeamScheduleUser e4 : members_)
            {
                e4.packData(pak);
            }
        }

        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        if (leaders_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(leaders_.size());
            for (TeamScheduleUser e5 : leaders_)
            {
                e5.packData(pak);
            }
        }

        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        if (forCreators_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(forCreators_.size());
            for (TeamScheduleUser e6 : forCreators_)
            {
                e6.packData(pak);
            }
        }
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // fieldCnt is read as a signed byte. Any count below 19 is rejected before a field is
        // read. A count of 21 from a sender with two extra fields passes, and the loop at the end
        // skips those two.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 19)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Each field's tag is checked with matchType before its value is read, and a mismatch
        // throws code 5. Fields already read before an exception keep their new values, so a
        // failed unpack can leave this object partly overwritten.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        scheduleId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        teamId_ = pak.getLong();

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

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        department_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        timeType_ = pak.getInt();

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
        createTime_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        updateTime_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        remark_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isAllIn_ = pak.getBoolean();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // Reuses the current creator_ and only allocates one when it is null, for example after
        // setCreator(null).
        if (creator_ == null)
        {
            creator_ = new TeamScheduleUser();
        }
        creator_.unpackData(pak);

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // The existing list object is reused and cleared, so no old elements survive. Any caller
        // holding the reference from getMembers sees the new contents.
        if (members_ == null)
        {
            members_ = new ArrayList<TeamScheduleUser>();
        }
        members_.clear();
        int count7 = pak.getInt();
        // A count above 10485760 or below zero is rejected before ensureCapacity preallocates, so
        // a corrupt count cannot make the list reserve space up front.
        if (count7 > 10485760 || count7 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        members_.ensureCapacity(count7);
        for (int icount7 = 0; icount7 < count7; icount7++)
        {
            // Each element is a fresh TeamScheduleUser that reads its own fields. No per-element
            // tag is read, which matches packData writing none.
            TeamScheduleUser elem8 = new TeamScheduleUser();
            elem8.unpackData(pak);
            members_.add(elem8);
        }

        // Same layout and checks as members_. The order members_, leaders_, forCreators_ must
        // match packData.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        if (leaders_ == null)
        {
            leaders_ = new ArrayList<TeamScheduleUser>();
        }
        leaders_.clear();
        int count9 = pak.getInt();
        if (count9 > 10485760 || count9 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        leaders_.ensureCapacity(count9);
        for (int icount9 = 0; icount9 < count9; icount9++)
        {
            TeamScheduleUser elem10 = new TeamScheduleUser();
            elem10.unpackData(pak);
            leaders_.add(elem10);
        }

        // Last known field. A failure after this point cannot come from the 19 known fields, only
        // from skipping extra ones.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        if (forCreators_ == null)
        {
            forCreators_ = new ArrayList<TeamScheduleUser>();
        }
        forCreators_.clear();
        int count11 = pak.getInt();
        if (count11 > 10485760 || count11 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        forCreators_.ensureCapacity(count11);
        for (int icount11 = 0; icount11 < count11; icount11++)
        {
            TeamScheduleUser elem12 = new TeamScheduleUser();
            elem12.unpackData(pak);
            forCreators_.add(elem12);
        }

        // skip fields added by newer protocol versions
        for (int i = 19; i < fieldCnt; i++)
        {
            // Called once for each field beyond the 19 known ones. With fieldCnt 19 it is never
            // called, and with 20 it is called once.
            pak.skipField();
        }
    }
}
