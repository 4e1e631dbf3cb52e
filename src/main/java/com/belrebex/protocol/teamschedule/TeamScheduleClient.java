/*
 * Calls the TeamSchedule service for teams, schedules and remarks. Each operation has a static
 * packer that writes the arguments into an exactly sized byte array, and a static unpacker that
 * turns a ResponseNode into a status code while filling output objects the caller supplies. A
 * blocking method runs packer, invoke and unpacker in that order. An async method packs the
 * arguments and hands the bytes to asyncCall, and the matching callback class later runs the same
 * unpacker on the reply. Every short form forwards the timeout value 10000 and replay true, and
 * the only static state is the lazily created instance behind get().
 */
package com.belrebex.protocol.teamschedule;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.MutableLong;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;

import com.belrebex.protocol.remindstruct.ConflictInfo;
import com.belrebex.protocol.remindstruct.TeamScheduleUser;
import com.belrebex.protocol.remindstruct.WorkBenchDetail;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "TeamSchedule" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class TeamScheduleClient extends BaseClient
{
    /**
     * Guards creation of the shared instance. It is static, so every caller of get() contends on
     * this same lock.
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * The field is volatile, so a thread taking the lock-free path in get() sees a fully
     * constructed client once the reference is non-null, never a half-built one.
     */
    private static volatile TeamScheduleClient uniqInstance = null;

    /**
     * Returns the instance shared by all callers of this method, creating it on first use with
     * double-checked locking.
     */
    public static TeamScheduleClient get()
    {
        // Fast path: once the instance exists, callers return without touching the lock.
        if (uniqInstance != null)
        {
            return uniqInstance;
        }

        uniqLock_.lock();
        try
        {
            // checked again under the lock, so racing first callers create only one client
            if (uniqInstance == null)
            {
                uniqInstance = new TeamScheduleClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        // Read after the lock is released. The volatile field now holds the instance stored by
        // this caller or by an earlier one.
        return uniqInstance;
    }

    /**
     * Writes a count byte of 3, then a tag byte and a value for each argument in the order team,
     * orgId, appCode. The server matches arguments by this position, so reordering the puts
     * changes what it receives.
     */
    public static byte[] __packCreateTeam(TeamDataDetail team, long orgId, int appCode)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        // team.size() must equal what team.packData writes, because the array below is allocated
        // once at packLen. A null team throws NullPointerException here, before anything is sent.
        packLen += team.size();
        packLen += MessagePacker.longSize(orgId);
        // Example: packLen starts at 4, so the total is 4 plus the struct size plus whatever
        // longSize and intSize report for orgId and appCode.
        packLen += MessagePacker.intSize(appCode);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 6);
        team.packData(pak);

        // The tag written before orgId is the same as the one before appCode, so the long and the
        // int are told apart only by their position.
        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putInt(appCode);

        // The returned array is the packer's own buffer, filled to its full length.
        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackCreateTeam(ResponseNode rsp, MutableLong teamId, ArrayList<TeamScheduleUser> rejectedUsers)
    {
        // When the node carries a nonzero code, no reply body is examined, and the output
        // arguments stay exactly as the caller passed them.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // Preset so that a reply too short to hold the status int returns this value through the
        // catch just below.
        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }

        // the body is read whatever status the server returned
        try
        {
            // eleCnt is the number of fields the server sent. Fewer than the two read below is a
            // length error. More are accepted, and the extra fields are left unread.
            byte eleCnt = pak.getByte();
            if (eleCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // teamId is set before the list is read, so if the list later fails to parse, the
            // caller still sees this id next to the error status.
            teamId.setValue(pak.getLong());

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count1 = pak.getInt();
            // The count is checked before ensureCapacity, so a negative or oversized value from
            // the wire is rejected before any space is reserved. For example, a count of 10485761
            // throws a length error.
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // Elements are appended, not substituted. A list that already holds entries keeps
            // them, and a failure partway through leaves the elements decoded so far in place.
            rejectedUsers.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                TeamScheduleUser elem2 = new TeamScheduleUser();
                // Each element reads its own count byte and tagged fields from the same packer, so
                // afterwards the cursor sits at the start of the next element.
                elem2.unpackData(pak);
                rejectedUsers.add(elem2);
            }
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                // Example: status 0 with a truncated list returns -90006. Status 7 with the same
                // truncation returns 7, so the caller still sees the server's own code.
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * Blocking form with the default timeout and replay. The new id lands in teamId, rejected
     * users are appended to rejectedUsers, and the return value is the status from
     * __unpackCreateTeam.
     */
    public int createTeam(TeamDataDetail team, long orgId, int appCode, MutableLong teamId, ArrayList<TeamScheduleUser> rejectedUsers)
    {
        return createTeam(team, orgId, appCode, teamId, rejectedUsers, 10000, true);
    }

    public int createTeam(TeamDataDetail team, long orgId, int appCode, MutableLong teamId, ArrayList<TeamScheduleUser> rejectedUsers, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCreateTeam(team, orgId, appCode);
        // Blocks until invoke hands back a node. The node's retcode and body alone decide what the
        // unpacker returns.
        ResponseNode rspNode = invoke("TeamSchedule", "createTeam", reqData, timeout, replay);
        return __unpackCreateTeam(rspNode, teamId, rejectedUsers);
    }

    public boolean async_createTeam(TeamDataDetail team, long orgId, int appCode, CreateTeamCallback cb)
    {
        return async_createTeam(team, orgId, appCode, cb, 10000, true);
    }

    public boolean async_createTeam(TeamDataDetail team, long orgId, int appCode, CreateTeamCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCreateTeam(team, orgId, appCode);
        // Returns what asyncCall reports about dispatch, not the server status. When the reply
        // arrives, CreateTeamCallback unpacks it into fresh objects and passes the status and
        // values to process.
        return asyncCall("TeamSchedule", "createTeam", reqData, cb, timeout, replay);
    }

    /**
     * Same layout as __packCreateTeam, with allowConflict inserted as the second argument, giving
     * a count byte of 4.
     */
    public static byte[] __packAddTeamSchedule(TeamScheduleDetail schedule, boolean allowConflict, long orgId, int appCode)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 4 arguments
        int packLen = 5;
        packLen += schedule.size();
        // Counts one byte for the allowConflict value. Its tag byte is already included in the
        // starting 5.
        packLen += 1;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.intSize(appCode);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 4);

        pak.putByte((byte) 6);
        schedule.packData(pak);

        pak.putByte((byte) 1);
        pak.putBoolean(allowConflict);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putInt(appCode);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackAddTeamSchedule(ResponseNode rsp, MutableLong scheduleId, ConflictInfo conflict)
    {
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            // Too short for the status: scheduleId and conflict are left untouched, and the preset
            // code is returned.
            return ret;
        }

        // the body is read whatever status the server returned
        try
        {
            byte eleCnt = pak.getByte();
            if (eleCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // scheduleId is stored before the conflict struct is parsed, so a failure inside the
            // struct still leaves the id set.
            scheduleId.setValue(pak.getLong());

            if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // With a null conflict, a local object absorbs the struct, so the packer still
            // advances through it and the status logic runs. The decoded data is then dropped and
            // never reaches the caller.
            if (null == conflict)
            {
                conflict = new ConflictInfo();
            }
            conflict.unpackData(pak);
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * Results come back only through the output arguments: scheduleId receives the id, and
     * conflict is filled in place.
     */
    public int addTeamSchedule(TeamScheduleDetail schedule, boolean allowConflict, long orgId, int appCode, MutableLong scheduleId, ConflictInfo conflict)
    {
        return addTeamSchedule(schedule, allowConflict, orgId, appCode, scheduleId, conflict, 10000, true);
    }

    public int addTeamSchedule(TeamScheduleDetail schedule, boolean allowConflict, long orgId, int appCode, MutableLong scheduleId, ConflictInfo conflict, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddTeamSchedule(schedule, allowConflict, orgId, appCode);
        ResponseNode rspNode = invoke("TeamSchedule", "addTeamSchedule", reqData, timeout, replay);
        return __unpackAddTeamSchedule(rspNode, scheduleId, conflict);
    }

    public boolean async_addTeamSchedule(TeamScheduleDetail schedule, boolean allowConflict, long orgId, int appCode, AddTeamScheduleCallback cb)
    {
        return async_addTeamSchedule(schedule, allowConflict, orgId, appCode, cb, 10000, true);
    }

    public boolean async_addTeamSchedule(TeamScheduleDetail schedule, boolean allowConflict, long orgId, int appCode, AddTeamScheduleCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddTeamSchedule(schedule, allowConflict, orgId, appCode);
        // Dispatches and returns at once. AddTeamScheduleCallback later unpacks the reply into a
        // fresh id holder and a fresh ConflictInfo.
        return asyncCall("TeamSchedule", "addTeamSchedule", reqData, cb, timeout, replay);
    }

    /**
     * Unlike the add request, this one puts the editor struct first and carries no orgId or
     * appCode, so its count byte is 3.
     */
    public static byte[] __packModTeamSchedule(TeamScheduleUser editor, TeamScheduleDetail schedule, boolean allowConflict)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += editor.size();
        packLen += schedule.size();
        // One byte for the allowConflict value, after the two struct sizes. Both structs' size()
        // results must match what their packData writes.
        packLen += 1;
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 6);
        editor.packData(pak);

        pak.putByte((byte) 6);
        schedule.packData(pak);

        pak.putByte((byte) 1);
        pak.putBoolean(allowConflict);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackModTeamSchedule(ResponseNode rsp, ConflictInfo conflict)
    {
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }

        // the body is read whatever status the server returned
        try
        {
            byte eleCnt = pak.getByte();
            // Only one field is required in this reply: the conflict struct.
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // As in __unpackAddTeamSchedule, a null argument means the struct is read and then
            // discarded.
            if (null == conflict)
            {
                conflict = new ConflictInfo();
            }
            conflict.unpackData(pak);
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * Returns the status only. Conflict details reach the caller solely through the conflict
     * object it passes in.
     */
    public int modTeamSchedule(TeamScheduleUser editor, TeamScheduleDetail schedule, boolean allowConflict, ConflictInfo conflict)
    {
        return modTeamSchedule(editor, schedule, allowConflict, conflict, 10000, true);
    }

    public int modTeamSchedule(TeamScheduleUser editor, TeamScheduleDetail schedule, boolean allowConflict, ConflictInfo conflict, final int timeout, final boolean replay)
    {
        byte[] reqData = __packModTeamSchedule(editor, schedule, allowConflict);
        ResponseNode rspNode = invoke("TeamSchedule", "modTeamSchedule", reqData, timeout, replay);
        return __unpackModTeamSchedule(rspNode, conflict);
    }

    public boolean async_modTeamSchedule(TeamScheduleUser editor, TeamScheduleDetail schedule, boolean allowConflict, ModTeamScheduleCallback cb)
    {
        return async_modTeamSchedule(editor, schedule, allowConflict, cb, 10000, true);
    }

    public boolean async_modTeamSchedule(TeamScheduleUser editor, TeamScheduleDetail schedule, boolean allowConflict, ModTeamScheduleCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packModTeamSchedule(editor, schedule, allowConflict);
        // The reply goes to ModTeamScheduleCallback, which supplies its own fresh ConflictInfo.
        return asyncCall("TeamSchedule", "modTeamSchedule", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetTeamDetails()
    {
        // a request without arguments carries only a zero field count
        return new byte[]{ 0 };
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetTeamDetails(ResponseNode rsp, ArrayList<TeamDataDetail> teams)
    {
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            // The first int of the body is the server status. Everything after it is read inside
            // the second try.
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }

        // the body is read whatever status the server returned
        try
        {
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // The single field's tag must match before the team count is read.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count1 = pak.getInt();
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // teams is appended to, so a list reused across calls accumulates entries from each
            // reply.
            teams.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                TeamDataDetail elem2 = new TeamDataDetail();
                elem2.unpackData(pak);
                teams.add(elem2);
            }
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * Sends no arguments. Every team in the reply is appended to teams, and the return value is
     * the status.
     */
    public int getTeamDetails(ArrayList<TeamDataDetail> teams)
    {
        return getTeamDetails(teams, 10000, true);
    }

    public int getTeamDetails(ArrayList<TeamDataDetail> teams, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetTeamDetails();
        ResponseNode rspNode = invoke("TeamSchedule", "getTeamDetails", reqData, timeout, replay);
        return __unpackGetTeamDetails(rspNode, teams);
    }

    public boolean async_getTeamDetails(GetTeamDetailsCallback cb)
    {
        return async_getTeamDetails(cb, 10000, true);
    }

    public boolean async_getTeamDetails(GetTeamDetailsCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetTeamDetails();
        return asyncCall("TeamSchedule", "getTeamDetails", reqData, cb, timeout, replay);
    }

    /**
     * Three longs in the order teamId, beginTime, endTime, all with the same tag. Nothing here
     * checks that beginTime is earlier than endTime.
     */
    public static byte[] __packGetSchedules(long teamId, long beginTime, long endTime)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(teamId);
        packLen += MessagePacker.longSize(beginTime);
        packLen += MessagePacker.longSize(endTime);
        // Example: 4 bytes for the count and tags, plus the three longSize results.
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(teamId);

        pak.putByte((byte) 2);
        pak.putLong(beginTime);

        pak.putByte((byte) 2);
        pak.putLong(endTime);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetSchedules(ResponseNode rsp, TreeMap<Long, ArrayList<WorkBenchDetail>> schedules, ArrayList<TeamRemarkDetail> remarks)
    {
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }

        // the body is read whatever status the server returned
        try
        {
            byte eleCnt = pak.getByte();
            // Two fields are required: the schedule map and the remark list.
            if (eleCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 5))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // Map entry count, bounded like a list count before any entry is read.
            int count1 = pak.getInt();
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                // Each entry starts with a bare key with no tag byte in front. A tag byte follows
                // that must match before the value list's count is read.
                long key2 = pak.getLong();
                if (!MessagePacker.matchType(pak.getByte(), (byte) 6))
                {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                // A fresh list for every entry, so no two keys share a list object.
                ArrayList<WorkBenchDetail> value3 = new ArrayList<WorkBenchDetail>();
                int count4 = pak.getInt();
                if (count4 > 10485760 || count4 < 0)
                {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                value3.ensureCapacity(count4);
                for (int icount4 = 0; icount4 < count4; icount4++)
                {
                    WorkBenchDetail elem5 = new WorkBenchDetail();
                    elem5.unpackData(pak);
                    value3.add(elem5);
                }
                // TreeMap keeps keys in ascending order. A repeated key replaces the earlier list,
                // so only the last list sent under that key survives. Entries put before a failure
                // stay in the map.
                schedules.put(key2, value3);
            }

            // The remark list follows directly after the last map entry, so its tag is read only
            // once every map entry has been consumed.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count6 = pak.getInt();
            if (count6 > 10485760 || count6 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // remarks is appended to, like the other output lists.
            remarks.ensureCapacity(count6);
            for (int icount6 = 0; icount6 < count6; icount6++)
            {
                TeamRemarkDetail elem7 = new TeamRemarkDetail();
                elem7.unpackData(pak);
                remarks.add(elem7);
            }
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * Default timeout and replay. The map and the remark list are filled as __unpackGetSchedules
     * fills them.
     */
    public int getSchedules(long teamId, long beginTime, long endTime, TreeMap<Long, ArrayList<WorkBenchDetail>> schedules, ArrayList<TeamRemarkDetail> remarks)
    {
        return getSchedules(teamId, beginTime, endTime, schedules, remarks, 10000, true);
    }

    public int getSchedules(long teamId, long beginTime, long endTime, TreeMap<Long, ArrayList<WorkBenchDetail>> schedules, ArrayList<TeamRemarkDetail> remarks, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetSchedules(teamId, beginTime, endTime);
        ResponseNode rspNode = invoke("TeamSchedule", "getSchedules", reqData, timeout, replay);
        return __unpackGetSchedules(rspNode, schedules, remarks);
    }

    public boolean async_getSchedules(long teamId, long beginTime, long endTime, GetSchedulesCallback cb)
    {
        return async_getSchedules(teamId, beginTime, endTime, cb, 10000, true);
    }

    public boolean async_getSchedules(long teamId, long beginTime, long endTime, GetSchedulesCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetSchedules(teamId, beginTime, endTime);
        return asyncCall("TeamSchedule", "getSchedules", reqData, cb, timeout, replay);
    }

    /**
     * Adds the uid string as the second argument, between teamId and the time range, so the count
     * byte becomes 4.
     */
    public static byte[] __packGetSchedulesByUser(long teamId, String uid, long beginTime, long endTime)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 4 arguments
        int packLen = 5;
        packLen += MessagePacker.longSize(teamId);
        packLen += MessagePacker.stringSize(uid);
        packLen += MessagePacker.longSize(beginTime);
        packLen += MessagePacker.longSize(endTime);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 4);

        pak.putByte((byte) 2);
        pak.putLong(teamId);

        // The string tag differs from the tag used for the surrounding longs.
        pak.putByte((byte) 3);
        pak.putString(uid);

        pak.putByte((byte) 2);
        pak.putLong(beginTime);

        pak.putByte((byte) 2);
        pak.putLong(endTime);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetSchedulesByUser(ResponseNode rsp, TreeMap<Long, ArrayList<WorkBenchDetail>> schedules, ArrayList<TeamRemarkDetail> remarks)
    {
        // Reads the same layout as __unpackGetSchedules: a status int, at least two fields, a
        // keyed map of lists, then remarks. The two readers accept the same bytes.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }

        // the body is read whatever status the server returned
        try
        {
            byte eleCnt = pak.getByte();
            if (eleCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 5))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count1 = pak.getInt();
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                // Same sequence as the map read in __unpackGetSchedules: a bare key, then a
                // checked tag byte, then the list.
                long key2 = pak.getLong();
                if (!MessagePacker.matchType(pak.getByte(), (byte) 6))
                {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                ArrayList<WorkBenchDetail> value3 = new ArrayList<WorkBenchDetail>();
                int count4 = pak.getInt();
                if (count4 > 10485760 || count4 < 0)
                {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                value3.ensureCapacity(count4);
                for (int icount4 = 0; icount4 < count4; icount4++)
                {
                    WorkBenchDetail elem5 = new WorkBenchDetail();
                    elem5.unpackData(pak);
                    value3.add(elem5);
                }
                // A repeated key overwrites, keeping the last list.
                schedules.put(key2, value3);
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count6 = pak.getInt();
            if (count6 > 10485760 || count6 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            remarks.ensureCapacity(count6);
            for (int icount6 = 0; icount6 < count6; icount6++)
            {
                TeamRemarkDetail elem7 = new TeamRemarkDetail();
                elem7.unpackData(pak);
                remarks.add(elem7);
            }
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    public int getSchedulesByUser(long teamId, String uid, long beginTime, long endTime, TreeMap<Long, ArrayList<WorkBenchDetail>> schedules, ArrayList<TeamRemarkDetail> remarks)
    {
        return getSchedulesByUser(teamId, uid, beginTime, endTime, schedules, remarks, 10000, true);
    }

    public int getSchedulesByUser(long teamId, String uid, long beginTime, long endTime, TreeMap<Long, ArrayList<WorkBenchDetail>> schedules, ArrayList<TeamRemarkDetail> remarks, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetSchedulesByUser(teamId, uid, beginTime, endTime);
        ResponseNode rspNode = invoke("TeamSchedule", "getSchedulesByUser", reqData, timeout, replay);
        return __unpackGetSchedulesByUser(rspNode, schedules, remarks);
    }

    public boolean async_getSchedulesByUser(long teamId, String uid, long beginTime, long endTime, GetSchedulesByUserCallback cb)
    {
        return async_getSchedulesByUser(teamId, uid, beginTime, endTime, cb, 10000, true);
    }

    /**
     * The reply goes to the cb given here. Only the dispatch result from asyncCall is returned.
     */
    public boolean async_getSchedulesByUser(long teamId, String uid, long beginTime, long endTime, GetSchedulesByUserCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetSchedulesByUser(teamId, uid, beginTime, endTime);
        return asyncCall("TeamSchedule", "getSchedulesByUser", reqData, cb, timeout, replay);
    }

    /**
     * Packs a single long. packLen starts at 2: the count byte and one tag byte.
     */
    public static byte[] __packGetScheduleDetail(long scheduleId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.longSize(scheduleId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(scheduleId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetScheduleDetail(ResponseNode rsp, TeamScheduleInfo info)
    {
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }

        // the body is read whatever status the server returned
        try
        {
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // The detail arrives as one struct field, decoded by TeamScheduleInfo.unpackData.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // A null info is replaced by a local object that only consumes the bytes. The caller
            // then gets the status but no detail.
            if (null == info)
            {
                info = new TeamScheduleInfo();
            }
            info.unpackData(pak);
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    public int getScheduleDetail(long scheduleId, TeamScheduleInfo info)
    {
        return getScheduleDetail(scheduleId, info, 10000, true);
    }

    /**
     * Blocking form: info is filled in place, and the status is returned.
     */
    public int getScheduleDetail(long scheduleId, TeamScheduleInfo info, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetScheduleDetail(scheduleId);
        ResponseNode rspNode = invoke("TeamSchedule", "getScheduleDetail", reqData, timeout, replay);
        return __unpackGetScheduleDetail(rspNode, info);
    }

    public boolean async_getScheduleDetail(long scheduleId, GetScheduleDetailCallback cb)
    {
        return async_getScheduleDetail(scheduleId, cb, 10000, true);
    }

    public boolean async_getScheduleDetail(long scheduleId, GetScheduleDetailCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetScheduleDetail(scheduleId);
        return asyncCall("TeamSchedule", "getScheduleDetail", reqData, cb, timeout, replay);
    }

    /**
     * Byte for byte the same request shape as __packGetScheduleDetail. Only the method name passed
     * to invoke tells the two apart.
     */
    public static byte[] __packDelTeamSchedule(long scheduleId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.longSize(scheduleId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(scheduleId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackDelTeamSchedule(ResponseNode rsp)
    {
        // Only the status is decoded here. Any body after it is ignored.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // Example: a body too short for the status int gives -90006, and a body starting with
        // status 0 gives 0.
        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    /**
     * Returns the status alone. This call has no output values.
     */
    public int delTeamSchedule(long scheduleId)
    {
        return delTeamSchedule(scheduleId, 10000, true);
    }

    public int delTeamSchedule(long scheduleId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelTeamSchedule(scheduleId);
        ResponseNode rspNode = invoke("TeamSchedule", "delTeamSchedule", reqData, timeout, replay);
        return __unpackDelTeamSchedule(rspNode);
    }

    public boolean async_delTeamSchedule(long scheduleId, DelTeamScheduleCallback cb)
    {
        return async_delTeamSchedule(scheduleId, cb, 10000, true);
    }

    public boolean async_delTeamSchedule(long scheduleId, DelTeamScheduleCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelTeamSchedule(scheduleId);
        return asyncCall("TeamSchedule", "delTeamSchedule", reqData, cb, timeout, replay);
    }

    /**
     * Same argument shape as __packCreateTeam, with the remark struct first.
     */
    public static byte[] __packAddTeamRemark(TeamRemarkDetail remark, long orgId, int appCode)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += remark.size();
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.intSize(appCode);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 6);
        remark.packData(pak);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putInt(appCode);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackAddTeamRemark(ResponseNode rsp, MutableLong remarkId)
    {
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }

        // the body is read whatever status the server returned
        try
        {
            byte eleCnt = pak.getByte();
            // One field is required: the new remark id.
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // Set only after the tag matches. After any earlier failure, remarkId keeps whatever
            // value it held before the call.
            remarkId.setValue(pak.getLong());
        }
        catch (PackException e)
        {
            // a broken body only replaces a success status
            if (ret == 0)
            {
                return -90006;
            }
            return ret;
        }
        return ret;
    }

    /**
     * The new id arrives in remarkId, and the return value is the status.
     */
    public int addTeamRemark(TeamRemarkDetail remark, long orgId, int appCode, MutableLong remarkId)
    {
        return addTeamRemark(remark, orgId, appCode, remarkId, 10000, true);
    }

    public int addTeamRemark(TeamRemarkDetail remark, long orgId, int appCode, MutableLong remarkId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddTeamRemark(remark, orgId, appCode);
        ResponseNode rspNode = invoke("TeamSchedule", "addTeamRemark", reqData, timeout, replay);
        return __unpackAddTeamRemark(rspNode, remarkId);
    }

    public boolean async_addTeamRemark(TeamRemarkDetail remark, long orgId, int appCode, AddTeamRemarkCallback cb)
    {
        return async_addTeamRemark(remark, orgId, appCode, cb, 10000, true);
    }

    public boolean async_addTeamRemark(TeamRemarkDetail remark, long orgId, int appCode, AddTeamRemarkCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packAddTeamRemark(remark, orgId, appCode);
        return asyncCall("TeamSchedule", "addTeamRemark", reqData, cb, timeout, replay);
    }

    /**
     * Carries only the remark struct, with no orgId or appCode, unlike __packAddTeamRemark.
     */
    public static byte[] __packModTeamRemark(TeamRemarkDetail remark)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        // The struct's size() fixes the array length, so TeamRemarkDetail's size() and packData
        // must agree.
        packLen += remark.size();
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 6);
        remark.packData(pak);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackModTeamRemark(ResponseNode rsp)
    {
        // Status only, as for the delete replies.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    public int modTeamRemark(TeamRemarkDetail remark)
    {
        return modTeamRemark(remark, 10000, true);
    }

    public int modTeamRemark(TeamRemarkDetail remark, final int timeout, final boolean replay)
    {
        byte[] reqData = __packModTeamRemark(remark);
        ResponseNode rspNode = invoke("TeamSchedule", "modTeamRemark", reqData, timeout, replay);
        return __unpackModTeamRemark(rspNode);
    }

    public boolean async_modTeamRemark(TeamRemarkDetail remark, ModTeamRemarkCallback cb)
    {
        return async_modTeamRemark(remark, cb, 10000, true);
    }

    public boolean async_modTeamRemark(TeamRemarkDetail remark, ModTeamRemarkCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packModTeamRemark(remark);
        return asyncCall("TeamSchedule", "modTeamRemark", reqData, cb, timeout, replay);
    }

    /**
     * Two longs, teamId then remarkId. Both carry the same tag, so their order is the only thing
     * separating them.
     */
    public static byte[] __packDelTeamRemark(long teamId, long remarkId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(teamId);
        packLen += MessagePacker.longSize(remarkId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // Count byte 2, matching the two tagged values that follow.
        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(teamId);

        pak.putByte((byte) 2);
        pak.putLong(remarkId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackDelTeamRemark(ResponseNode rsp)
    {
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        ret = -90006;
        try
        {
            // The status int is the whole decoded result. Any bytes after it are not read.
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    public int delTeamRemark(long teamId, long remarkId)
    {
        return delTeamRemark(teamId, remarkId, 10000, true);
    }

    public int delTeamRemark(long teamId, long remarkId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelTeamRemark(teamId, remarkId);
        ResponseNode rspNode = invoke("TeamSchedule", "delTeamRemark", reqData, timeout, replay);
        return __unpackDelTeamRemark(rspNode);
    }

    public boolean async_delTeamRemark(long teamId, long remarkId, DelTeamRemarkCallback cb)
    {
        return async_delTeamRemark(teamId, remarkId, cb, 10000, true);
    }

    /**
     * Dispatches the request and returns at once. cb later receives only the status, through
     * DelTeamRemarkCallback.
     */
    public boolean async_delTeamRemark(long teamId, long remarkId, DelTeamRemarkCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelTeamRemark(teamId, remarkId);
        return asyncCall("TeamSchedule", "delTeamRemark", reqData, cb, timeout, replay);
    }
}
