/*
 * Describes one team (id, name, creation time, creator, member and secretary lists, and
 * departments) and packs it in the tagged layout: a count byte, then a tag and a value for each
 * field. Nested values reuse the packing of their own types: creator_ and each list element go
 * through TeamScheduleUser, and departments_ goes through DepartmentInfos, which writes its own
 * count byte and tags. size() adds the outer tags and length prefixes to those nested sizes, so it
 * must be kept in step with packData whenever a field changes.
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
public class TeamDataDetail implements Packable
{
    protected long teamId_;
    protected String teamName_;
    protected long createTime_;
    protected TeamScheduleUser creator_;
    protected ArrayList<TeamScheduleUser> members_;
    protected ArrayList<TeamScheduleUser> secretarys_;
    protected DepartmentInfos departments_;

    public TeamDataDetail()
    {
        // Every reference field starts non-null because size() and packData call creator_ and
        // departments_ directly and need them present; the lists may later be set to null, which
        // both methods handle.
        teamName_ = "";
        creator_ = new TeamScheduleUser();
        members_ = new ArrayList<TeamScheduleUser>();
        secretarys_ = new ArrayList<TeamScheduleUser>();
        departments_ = new DepartmentInfos();
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(7);
        names.add("teamId");
        names.add("teamName");
        names.add("createTime");
        names.add("creator");
        names.add("members");
        names.add("secretarys");
        names.add("departments");
        return names;
    }

    public long getTeamId()
    {
        return teamId_;
    }

    public void setTeamId(long teamId)
    {
        teamId_ = teamId;
    }

    public String getTeamName()
    {
        return teamName_;
    }

    public void setTeamName(String teamName)
    {
        teamName_ = teamName;
    }

    public long getCreateTime()
    {
        return createTime_;
    }

    public void setCreateTime(long createTime)
    {
        createTime_ = createTime;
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
        return members_;
    }

    /**
     * Stores the caller's list itself rather than a copy, so changes made to it afterwards show up
     * the next time the team is packed.
     */
    public void setMembers(ArrayList<TeamScheduleUser> members)
    {
        members_ = members;
    }

    public ArrayList<TeamScheduleUser> getSecretarys()
    {
        return secretarys_;
    }

    public void setSecretarys(ArrayList<TeamScheduleUser> secretarys)
    {
        secretarys_ = secretarys;
    }

    public DepartmentInfos getDepartments()
    {
        return departments_;
    }

    public void setDepartments(DepartmentInfos departments)
    {
        departments_ = departments;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 7 fields
        int size = 10;
        // The base of 10 is one count byte, seven field tags and one element-type byte for each of
        // the two lists: 1 + 7 + 2.
        size += MessagePacker.longSize(teamId_);
        size += MessagePacker.stringSize(teamName_);
        size += MessagePacker.longSize(createTime_);
        size += creator_.size();
        // A null list is packed as the single byte 0 instead of an int count, so it counts as one
        // byte; an empty non-null list still adds intSize(0).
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
        if (secretarys_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(secretarys_.size());
            for (TeamScheduleUser e2 : secretarys_)
            {
                size += e2.size();
            }
        }
        // DepartmentInfos.size() already includes its own count and tag bytes, so only the outer
        // tag, counted in the base, is added on top.
        size += departments_.size();
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 7);

        pak.putByte((byte) 2);
        pak.putLong(teamId_);

        pak.putByte((byte) 3);
        pak.putString(teamName_);

        pak.putByte((byte) 2);
        pak.putLong(createTime_);

        pak.putByte((byte) 6);
        creator_.packData(pak);

        // A list is written as tag 4, the element tag 6, then the element count and each element
        // packed in order.
        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        if (members_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(members_.size());
            for (TeamScheduleUser e3 : members_)
            {
                e3.packData(pak);
            }
        }

        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        if (secretarys_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(secretarys_.size());
            for (TeamScheduleUser e4 : secretarys_)
            {
                e4.packData(pak);
            }
        }

        pak.putByte((byte) 6);
        departments_.packData(pak);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 7)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        teamId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        teamName_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        createTime_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // Replaces a null creator rather than failing; otherwise it fills the existing object in
        // place.
        if (creator_ == null)
        {
            creator_ = new TeamScheduleUser();
        }
        creator_.unpackData(pak);

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        if (members_ == null)
        {
            members_ = new ArrayList<TeamScheduleUser>();
        }
        // Clearing first keeps entries from an earlier unpack out of the result, since the object
        // may be reused.
        members_.clear();
        int count5 = pak.getInt();
        // Counts outside 0 to 10485760 throw code 3 before ensureCapacity runs, so a corrupt count
        // cannot make the list reserve a huge array.
        if (count5 > 10485760 || count5 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        members_.ensureCapacity(count5);
        for (int icount5 = 0; icount5 < count5; icount5++)
        {
            // Each element is a fresh object, so entries never share state with elements the list
            // held before clear().
            TeamScheduleUser elem6 = new TeamScheduleUser();
            elem6.unpackData(pak);
            members_.add(elem6);
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        if (secretarys_ == null)
        {
            secretarys_ = new ArrayList<TeamScheduleUser>();
        }
        secretarys_.clear();
        int count7 = pak.getInt();
        if (count7 > 10485760 || count7 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        secretarys_.ensureCapacity(count7);
        for (int icount7 = 0; icount7 < count7; icount7++)
        {
            TeamScheduleUser elem8 = new TeamScheduleUser();
            elem8.unpackData(pak);
            secretarys_.add(elem8);
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // As with creator_, a null departments_ is recreated so the nested record has an object to
        // be read into.
        if (departments_ == null)
        {
            departments_ = new DepartmentInfos();
        }
        departments_.unpackData(pak);

        // skip fields added by newer protocol versions
        for (int i = 7; i < fieldCnt; i++)
        {
            // Trailing fields from a newer sender are skipped; with a count of 8, one extra field
            // is passed over and the packer ends after this record.
            pak.skipField();
        }
    }
}
