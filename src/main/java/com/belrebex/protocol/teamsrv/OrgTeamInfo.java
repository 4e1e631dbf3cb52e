/*
 * Holds a team's name, mobile, city, enterprise and a key-sorted map of member records, and
 * converts them to and from MessagePacker's tagged field layout. A caller sizes a buffer with
 * size(), then packData fills it. unpackData replaces all five fields from a reader, and hands
 * each map value to a new TeamMemberInfo, which reads and writes its own nested record the same
 * way.
 */
package com.belrebex.protocol.teamsrv;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class OrgTeamInfo implements Packable
{
    protected String teamName_;
    protected String mobile_;
    protected String city_;
    protected String enterprise_;
    /**
     * As a TreeMap it is walked in ascending key order, so the same entries always pack to the
     * same bytes.
     */
    protected TreeMap<String, TeamMemberInfo> members_;

    /**
     * Starts with empty strings and an empty map, so no field is null before a setter runs.
     */
    public OrgTeamInfo()
    {
        teamName_ = "";
        mobile_ = "";
        city_ = "";
        enterprise_ = "";
        members_ = new TreeMap<String, TeamMemberInfo>();
    }

    /**
     * Builds a new list on each call, in the wire order that packData and unpackData follow.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(5);
        names.add("teamName");
        names.add("mobile");
        names.add("city");
        names.add("enterprise");
        names.add("members");
        return names;
    }

    public String getTeamName()
    {
        return teamName_;
    }

    public void setTeamName(String teamName)
    {
        teamName_ = teamName;
    }

    public String getMobile()
    {
        return mobile_;
    }

    public void setMobile(String mobile)
    {
        mobile_ = mobile;
    }

    public String getCity()
    {
        return city_;
    }

    public void setCity(String city)
    {
        city_ = city;
    }

    public String getEnterprise()
    {
        return enterprise_;
    }

    public void setEnterprise(String enterprise)
    {
        enterprise_ = enterprise;
    }

    /**
     * Returns the live map, so changes made through it show up in the next size() and packData.
     */
    public TreeMap<String, TeamMemberInfo> getMembers()
    {
        return members_;
    }

    /**
     * Stores the given map itself, null included. unpackData later clears and refills that same
     * map.
     */
    public void setMembers(TreeMap<String, TeamMemberInfo> members)
    {
        members_ = members;
    }

    /**
     * The base of 8 is one count byte, one tag byte for each of the four strings, and three for
     * members: the 5, 3 and 6 bytes that packData writes before the map. Example: with empty
     * strings and a null map the total is 8 + 4 × stringSize("") + 1.
     */
    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 5 fields
        int size = 8;
        size += MessagePacker.stringSize(teamName_);
        size += MessagePacker.stringSize(mobile_);
        size += MessagePacker.stringSize(city_);
        size += MessagePacker.stringSize(enterprise_);
        // A null map costs one byte, matching the single zero byte that packData writes in place
        // of the count.
        if (members_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(members_.size());
            for (Map.Entry<String, TeamMemberInfo> entry1 : members_.entrySet())
            {
                size += MessagePacker.stringSize(entry1.getKey());
                // Each value's own size() already includes its nested count and tag bytes.
                size += entry1.getValue().size();
            }
        }
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 5);

        pak.putByte((byte) 3);
        pak.putString(teamName_);

        pak.putByte((byte) 3);
        pak.putString(mobile_);

        pak.putByte((byte) 3);
        pak.putString(city_);

        pak.putByte((byte) 3);
        pak.putString(enterprise_);

        pak.putByte((byte) 5);
        pak.putByte((byte) 3);
        pak.putByte((byte) 6);
        // A null map is written as a lone zero byte rather than an int count.
        if (members_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(members_.size());
            for (Map.Entry<String, TeamMemberInfo> entry2 : members_.entrySet())
            {
                pak.putString(entry2.getKey());
                entry2.getValue().packData(pak);
            }
        }
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // A count below the five known fields is rejected before any field is assigned.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 5)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // If a tag mismatch throws, fields read before it keep their new values.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        teamName_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        mobile_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        city_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        enterprise_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 5))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // A null map left by setMembers is replaced, so members_ is never null after this point.
        // An existing map is cleared and refilled in place, so a reference taken from getMembers
        // sees the new entries.
        if (members_ == null)
        {
            members_ = new TreeMap<String, TeamMemberInfo>();
        }
        members_.clear();
        int count3 = pak.getInt();
        // Counts below zero or above 10485760 are rejected before any entry is read, which bounds
        // the loop. The map is already empty by now.
        if (count3 > 10485760 || count3 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        for (int icount3 = 0; icount3 < count3; icount3++)
        {
            String key4 = pak.getString();
            TeamMemberInfo value5 = new TeamMemberInfo();
            value5.unpackData(pak);
            // A repeated key replaces the earlier entry, so the map can end up with fewer than
            // count3 entries.
            members_.put(key4, value5);
        }

        // skip fields added by newer protocol versions
        for (int i = 5; i < fieldCnt; i++)
        {
            // Example: a count byte of 7 runs this twice, leaving the reader just past this
            // record.
            pak.skipField();
        }
    }
}
