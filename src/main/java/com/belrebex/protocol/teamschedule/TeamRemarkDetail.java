/*
 * Describes one team remark (its id, team id, text, show time, an all-in flag, creator and
 * leaders) and packs it in the tagged layout: a count byte of 7, then a tag and a value for each
 * field in names() order. The creator and each leader are packed through TeamScheduleUser. size()
 * must add exactly the bytes packData writes, so changing any field means updating names(),
 * size(), packData and unpackData together.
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
public class TeamRemarkDetail implements Packable
{
    protected long remarkId_;
    protected long teamId_;
    protected String content_;
    protected long showTime_;
    protected boolean isAllIn_;
    protected TeamScheduleUser creator_;
    protected ArrayList<TeamScheduleUser> leaders_;

    /**
     * creator_ and leaders_ start non-null; size() and packData call creator_ without a null
     * check, whereas a null leaders_ is handled.
     */
    public TeamRemarkDetail()
    {
        content_ = "";
        creator_ = new TeamScheduleUser();
        leaders_ = new ArrayList<TeamScheduleUser>();
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(7);
        names.add("remarkId");
        names.add("teamId");
        names.add("content");
        names.add("showTime");
        names.add("isAllIn");
        names.add("creator");
        names.add("leaders");
        return names;
    }

    public long getRemarkId()
    {
        return remarkId_;
    }

    public void setRemarkId(long remarkId)
    {
        remarkId_ = remarkId;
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

    public long getShowTime()
    {
        return showTime_;
    }

    public void setShowTime(long showTime)
    {
        showTime_ = showTime;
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

    public ArrayList<TeamScheduleUser> getLeaders()
    {
        return leaders_;
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public void setLeaders(ArrayList<TeamScheduleUser> leaders)
    {
        leaders_ = leaders;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 7 fields
        int size = 9;
        // The base of 9 is one count byte, seven field tags and the element-type byte of the
        // leaders list: 1 + 7 + 1.
        size += MessagePacker.longSize(remarkId_);
        size += MessagePacker.longSize(teamId_);
        size += MessagePacker.stringSize(content_);
        size += MessagePacker.longSize(showTime_);
        // The isAllIn value counts as one byte.
        size += 1;
        size += creator_.size();
        // Null leaders are packed as a single zero byte, so they add 1 here instead of an int
        // count plus elements.
        if (leaders_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(leaders_.size());
            for (TeamScheduleUser e1 : leaders_)
            {
                size += e1.size();
            }
        }
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 7);

        pak.putByte((byte) 2);
        pak.putLong(remarkId_);

        pak.putByte((byte) 2);
        pak.putLong(teamId_);

        pak.putByte((byte) 3);
        pak.putString(content_);

        pak.putByte((byte) 2);
        pak.putLong(showTime_);

        pak.putByte((byte) 1);
        pak.putBoolean(isAllIn_);

        pak.putByte((byte) 6);
        creator_.packData(pak);

        // Tag 4 marks the list and 6 the element type; the count and each leader follow in list
        // order.
        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        if (leaders_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(leaders_.size());
            for (TeamScheduleUser e2 : leaders_)
            {
                e2.packData(pak);
            }
        }
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        // Fewer than the 7 known fields throws code 3 before anything else is read; the count is a
        // signed byte, so values above 127 fail too.
        if (fieldCnt < 7)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Fields are read in packData's order, each after its tag check; a mismatch throws code 5
        // and leaves the fields read so far already overwritten.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        remarkId_ = pak.getLong();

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

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        showTime_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isAllIn_ = pak.getBoolean();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        if (creator_ == null)
        {
            creator_ = new TeamScheduleUser();
        }
        // Fills the existing creator in place, or a fresh one when it was null.
        creator_.unpackData(pak);

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        if (leaders_ == null)
        {
            leaders_ = new ArrayList<TeamScheduleUser>();
        }
        // Old leaders are cleared so a reused object holds only the ones in this message.
        leaders_.clear();
        int count3 = pak.getInt();
        // A count outside 0 to 10485760 throws code 3 before any capacity is reserved.
        if (count3 > 10485760 || count3 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        leaders_.ensureCapacity(count3);
        for (int icount3 = 0; icount3 < count3; icount3++)
        {
            TeamScheduleUser elem4 = new TeamScheduleUser();
            elem4.unpackData(pak);
            leaders_.add(elem4);
        }

        // skip fields added by newer protocol versions
        for (int i = 7; i < fieldCnt; i++)
        {
            // Extra trailing fields from newer senders are skipped one by one; with a count of 7
            // the loop does not run.
            pak.skipField();
        }
    }
}
