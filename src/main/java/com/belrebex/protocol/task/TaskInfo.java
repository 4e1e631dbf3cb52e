/*
 * Holds one task and turns it to and from the tagged binary layout that MessagePacker writes and
 * reads. A sender fills the object through its setters, asks size() for the exact byte count and
 * then calls packData. A receiver calls unpackData on a new or reused instance, which overwrites
 * every field in place. size(), packData and unpackData must walk the 21 fields in the order of
 * names(), so a new field has to go in all four at the end, since readers skip only trailing
 * fields they do not know. The creator, charger and list entries are TaskUser and TaskBrief
 * records that pack and unpack themselves through the same three methods.
 */
package com.belrebex.protocol.task;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * A task. firstId is the id of the top task of its tree (0 when creating a top task); status 0 is
 * in progress and 1 done; level 1 is starred. remindFrequency -1 means no reminder; remind tells
 * whether the reminder is switched on.
 * <p>
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class TaskInfo implements Packable
{
    protected long taskId_;
    protected long firstId_;
    protected long parentId_;
    protected String parentContent_;
    protected int parentStatus_;
    protected String content_;
    protected int status_;
    protected int level_;
    protected int progress_;
    protected long deadline_;
    protected long createTime_;
    protected long modifyTime_;
    /**
     * Nested records that size() and packData call directly, so they must be non-null before
     * packing; unpackData creates them when they are null.
     */
    protected TaskUser creator_;
    protected TaskUser charger_;
    /**
     * May be null: size() then counts one byte, packData writes a single zero byte instead of the
     * int count, and unpackData replaces null with a new empty list.
     */
    protected ArrayList<TaskUser> members_;
    protected int remindType_;
    protected int remindFrequency_;
    protected String remindTime_;
    protected boolean remind_;
    /**
     * Same null rule as members.
     */
    protected ArrayList<TaskBrief> subTasks_;
    /**
     * Packed as its own int; nothing here keeps it equal to the number of entries in subTasks.
     */
    protected int subTaskCount_;

    /**
     * Strings start empty and nested records and lists start non-null, so a new instance can be
     * sized and packed at once; the numbers start at 0 and remind at false.
     */
    public TaskInfo()
    {
        parentContent_ = "";
        content_ = "";
        creator_ = new TaskUser();
        charger_ = new TaskUser();
        members_ = new ArrayList<TaskUser>();
        remindTime_ = "";
        subTasks_ = new ArrayList<TaskBrief>();
    }

    /**
     * Builds a new list on each call; its order is the wire order that size(), packData and
     * unpackData follow.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(21);
        names.add("taskId");
        names.add("firstId");
        names.add("parentId");
        names.add("parentContent");
        names.add("parentStatus");
        names.add("content");
        names.add("status");
        names.add("level");
        names.add("progress");
        names.add("deadline");
        names.add("createTime");
        names.add("modifyTime");
        names.add("creator");
        names.add("charger");
        names.add("members");
        names.add("remindType");
        names.add("remindFrequency");
        names.add("remindTime");
        names.add("remind");
        names.add("subTasks");
        names.add("subTaskCount");
        return names;
    }

    public long getTaskId()
    {
        return taskId_;
    }

    public void setTaskId(long taskId)
    {
        taskId_ = taskId;
    }

    public long getFirstId()
    {
        return firstId_;
    }

    public void setFirstId(long firstId)
    {
        firstId_ = firstId;
    }

    public long getParentId()
    {
        return parentId_;
    }

    public void setParentId(long parentId)
    {
        parentId_ = parentId;
    }

    public String getParentContent()
    {
        return parentContent_;
    }

    public void setParentContent(String parentContent)
    {
        parentContent_ = parentContent;
    }

    public int getParentStatus()
    {
        return parentStatus_;
    }

    public void setParentStatus(int parentStatus)
    {
        parentStatus_ = parentStatus;
    }

    public String getContent()
    {
        return content_;
    }

    public void setContent(String content)
    {
        content_ = content;
    }

    public int getStatus()
    {
        return status_;
    }

    public void setStatus(int status)
    {
        status_ = status;
    }

    public int getLevel()
    {
        return level_;
    }

    public void setLevel(int level)
    {
        level_ = level;
    }

    public int getProgress()
    {
        return progress_;
    }

    public void setProgress(int progress)
    {
        progress_ = progress;
    }

    public long getDeadline()
    {
        return deadline_;
    }

    public void setDeadline(long deadline)
    {
        deadline_ = deadline;
    }

    public long getCreateTime()
    {
        return createTime_;
    }

    public void setCreateTime(long createTime)
    {
        createTime_ = createTime;
    }

    public long getModifyTime()
    {
        return modifyTime_;
    }

    public void setModifyTime(long modifyTime)
    {
        modifyTime_ = modifyTime;
    }

    public TaskUser getCreator()
    {
        return creator_;
    }

    public void setCreator(TaskUser creator)
    {
        creator_ = creator;
    }

    public TaskUser getCharger()
    {
        return charger_;
    }

    public void setCharger(TaskUser charger)
    {
        charger_ = charger;
    }

    /**
     * Returns the stored list itself, so changes the caller makes appear in the next pack, and a
     * later unpackData clears and refills this same list.
     */
    public ArrayList<TaskUser> getMembers()
    {
        return members_;
    }

    /**
     * Keeps the given reference; null is accepted and handled by size, packData and unpackData.
     */
    public void setMembers(ArrayList<TaskUser> members)
    {
        members_ = members;
    }

    public int getRemindType()
    {
        return remindType_;
    }

    public void setRemindType(int remindType)
    {
        remindType_ = remindType;
    }

    public int getRemindFrequency()
    {
        return remindFrequency_;
    }

    public void setRemindFrequency(int remindFrequency)
    {
        remindFrequency_ = remindFrequency;
    }

    public String getRemindTime()
    {
        return remindTime_;
    }

    public void setRemindTime(String remindTime)
    {
        remindTime_ = remindTime;
    }

    public boolean getRemind()
    {
        return remind_;
    }

    public void setRemind(boolean remind)
    {
        remind_ = remind;
    }

    public ArrayList<TaskBrief> getSubTasks()
    {
        return subTasks_;
    }

    public void setSubTasks(ArrayList<TaskBrief> subTasks)
    {
        subTasks_ = subTasks;
    }

    public int getSubTaskCount()
    {
        return subTaskCount_;
    }

    public void setSubTaskCount(int subTaskCount)
    {
        subTaskCount_ = subTaskCount;
    }

    /**
     * Sums the same pieces packData writes. For example, a members list of two TaskUser entries
     * adds intSize(2) plus, for each entry, 3 + stringSize(uid) + stringSize(name).
     */
    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 21 fields and the element type byte of each list
        int size = 24;
        size += MessagePacker.longSize(taskId_);
        size += MessagePacker.longSize(firstId_);
        size += MessagePacker.longSize(parentId_);
        size += MessagePacker.stringSize(parentContent_);
        size += MessagePacker.intSize(parentStatus_);
        size += MessagePacker.stringSize(content_);
        size += MessagePacker.intSize(status_);
        size += MessagePacker.intSize(level_);
        size += MessagePacker.intSize(progress_);
        size += MessagePacker.longSize(deadline_);
        size += MessagePacker.longSize(createTime_);
        size += MessagePacker.longSize(modifyTime_);
        size += creator_.size();
        size += charger_.size();
        // Mirrors packData's null branch, which writes one zero byte where a count would go.
        if (members_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(members_.size());
            for (TaskUser e1 : members_)
            {
                size += e1.size();
            }
        }
        size += MessagePacker.intSize(remindType_);
        size += MessagePacker.intSize(remindFrequency_);
        size += MessagePacker.stringSize(remindTime_);
        // The remind boolean is counted as one byte.
        size += 1;
        if (subTasks_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(subTasks_.size());
            for (TaskBrief e2 : subTasks_)
            {
                size += e2.size();
            }
        }
        size += MessagePacker.intSize(subTaskCount_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // Field count first, so a reader that knows fewer fields can skip the extra ones, and one
        // that knows more rejects this record as too short.
        pak.putByte((byte) 21);

        // Tag 2 comes before both the long and the int fields here; tag 3 comes before strings.
        pak.putByte((byte) 2);
        pak.putLong(taskId_);

        pak.putByte((byte) 2);
        pak.putLong(firstId_);

        pak.putByte((byte) 2);
        pak.putLong(parentId_);

        pak.putByte((byte) 3);
        pak.putString(parentContent_);

        pak.putByte((byte) 2);
        pak.putInt(parentStatus_);

        pak.putByte((byte) 3);
        pak.putString(content_);

        pak.putByte((byte) 2);
        pak.putInt(status_);

        pak.putByte((byte) 2);
        pak.putInt(level_);

        pak.putByte((byte) 2);
        pak.putInt(progress_);

        pak.putByte((byte) 2);
        pak.putLong(deadline_);

        pak.putByte((byte) 2);
        pak.putLong(createTime_);

        pak.putByte((byte) 2);
        pak.putLong(modifyTime_);

        // Tag 6 comes before a nested record, whose own packData then writes its own count byte
        // and field tags.
        pak.putByte((byte) 6);
        creator_.packData(pak);

        pak.putByte((byte) 6);
        charger_.packData(pak);

        // A list is tag 4, then the element tag 6 once for the whole list, then the count and the
        // elements; these two bytes per list are what lifts size()'s base to 24.
        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        if (members_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            // Each element writes only its own record with no tag of its own, because the element
            // type was given once before the count.
            pak.putInt(members_.size());
            for (TaskUser e3 : members_)
            {
                e3.packData(pak);
            }
        }

        pak.putByte((byte) 2);
        pak.putInt(remindType_);

        pak.putByte((byte) 2);
        pak.putInt(remindFrequency_);

        pak.putByte((byte) 3);
        pak.putString(remindTime_);

        pak.putByte((byte) 1);
        pak.putBoolean(remind_);

        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        if (subTasks_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(subTasks_.size());
            for (TaskBrief e4 : subTasks_)
            {
                e4.packData(pak);
            }
        }

        pak.putByte((byte) 2);
        pak.putInt(subTaskCount_);
    }

    /**
     * Reads in the exact order packData writes. A tag mismatch or a bad count throws
     * PackException, and any fields read before the throw keep their new values.
     */
    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        // A record from a sender with 20 fields fails here. One with 23 fields passes, and its
        // last two fields are skipped at the end.
        if (fieldCnt < 21)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Each check compares the tag read from the packer with the tag packData wrote for that
        // field, so a value of another kind is rejected before it is read.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        taskId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        firstId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        parentId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        parentContent_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        parentStatus_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        content_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        status_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        level_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        progress_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        deadline_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        createTime_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        modifyTime_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // Reuses an existing record, so unpacking into a reused TaskInfo refills the same TaskUser
        // object a caller may still hold.
        if (creator_ == null)
        {
            creator_ = new TaskUser();
        }
        creator_.unpackData(pak);

        if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        if (charger_ == null)
        {
            charger_ = new TaskUser();
        }
        charger_.unpackData(pak);

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        if (members_ == null)
        {
            members_ = new ArrayList<TaskUser>();
        }
        // Clearing first keeps entries from an earlier unpack out of the result.
        members_.clear();
        int count5 = pak.getInt();
        // Bounds the count before ensureCapacity allocates: -1 or 10485761 fail with
        // PACK_LENGTH_ERROR, while 0 leaves an empty list.
        if (count5 > 10485760 || count5 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        members_.ensureCapacity(count5);
        for (int icount5 = 0; icount5 < count5; icount5++)
        {
            // Each entry is a new TaskUser, so no entry is shared with the list's earlier
            // contents.
            TaskUser elem6 = new TaskUser();
            elem6.unpackData(pak);
            members_.add(elem6);
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        remindType_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        remindFrequency_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        remindTime_ = pak.getString();

        // Tag 1 is the tag packData writes before the remind boolean.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        remind_ = pak.getBoolean();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        if (subTasks_ == null)
        {
            subTasks_ = new ArrayList<TaskBrief>();
        }
        // Same clear-and-refill rule and count bound as for members.
        subTasks_.clear();
        int count7 = pak.getInt();
        if (count7 > 10485760 || count7 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        subTasks_.ensureCapacity(count7);
        for (int icount7 = 0; icount7 < count7; icount7++)
        {
            TaskBrief elem8 = new TaskBrief();
            elem8.unpackData(pak);
            subTasks_.add(elem8);
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        subTaskCount_ = pak.getInt();

        // skip fields added by newer protocol versions
        for (int i = 21; i < fieldCnt; i++)
        {
            // With fieldCnt 23 this runs for i = 21 and 22, reading past the two unknown fields so
            // that the next record is read from the right place.
            pak.skipField();
        }
    }
}
