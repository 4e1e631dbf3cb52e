/*
 * Packs a list of StepData records together with an int position, a long step total, a percentage
 * string, a praise count and a praise flag. The list is written as tag 4, then a byte 6, then an
 * int element count, then each element's own packData output with no per-element tag. Reading
 * therefore depends on StepData.unpackData consuming exactly what its packData wrote.
 */
package com.belrebex.pedometer.protocol;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class StepDataList implements Packable
{
    protected ArrayList<StepData> steps_;
    protected int myPosition_;
    protected long mySteps_;
    protected String percentage_;
    protected int praiseNumber_;
    protected boolean isPraise_;

    public StepDataList()
    {
        steps_ = new ArrayList<StepData>();
        percentage_ = "";
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(6);
        names.add("steps");
        names.add("myPosition");
        names.add("mySteps");
        names.add("percentage");
        names.add("praiseNumber");
        names.add("isPraise");
        return names;
    }

    public ArrayList<StepData> getSteps()
    {
        return steps_;
    }

    public void setSteps(ArrayList<StepData> steps)
    {
        steps_ = steps;
    }

    public int getMyPosition()
    {
        return myPosition_;
    }

    public void setMyPosition(int myPosition)
    {
        myPosition_ = myPosition;
    }

    public long getMySteps()
    {
        return mySteps_;
    }

    public void setMySteps(long mySteps)
    {
        mySteps_ = mySteps;
    }

    public String getPercentage()
    {
        return percentage_;
    }

    public void setPercentage(String percentage)
    {
        percentage_ = percentage;
    }

    public int getPraiseNumber()
    {
        return praiseNumber_;
    }

    public void setPraiseNumber(int praiseNumber)
    {
        praiseNumber_ = praiseNumber;
    }

    public boolean getIsPraise()
    {
        return isPraise_;
    }

    public void setIsPraise(boolean isPraise)
    {
        isPraise_ = isPraise;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 6 fields
        int size = 8;
        // The 8 above is the count byte and six tags (7), plus the byte 6 written after the list
        // tag. A null list then adds only the single 0 byte that packData writes in place of a
        // count.
        if (steps_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(steps_.size());
            for (StepData e1 : steps_)
            {
                size += e1.size();
            }
        }
        size += MessagePacker.intSize(myPosition_);
        size += MessagePacker.longSize(mySteps_);
        size += MessagePacker.stringSize(percentage_);
        size += MessagePacker.intSize(praiseNumber_);
        size += 1;
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 6);

        pak.putByte((byte) 4);
        pak.putByte((byte) 6);
        if (steps_ == null)
        {
            // A null list is written as one 0 byte where the int count would go, with no elements.
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(steps_.size());
            for (StepData e2 : steps_)
            {
                // Elements carry no tag byte of their own, so each one begins directly with its
                // own field-count byte.
                e2.packData(pak);
            }
        }

        pak.putByte((byte) 2);
        pak.putInt(myPosition_);

        pak.putByte((byte) 2);
        pak.putLong(mySteps_);

        pak.putByte((byte) 3);
        pak.putString(percentage_);

        pak.putByte((byte) 2);
        pak.putInt(praiseNumber_);

        pak.putByte((byte) 1);
        pak.putBoolean(isPraise_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 6)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // A null list is recreated here. Otherwise the existing list object is cleared and
        // refilled, so a list handed to setSteps or taken from getSteps is changed in place.
        if (steps_ == null)
        {
            steps_ = new ArrayList<StepData>();
        }
        steps_.clear();
        int count3 = pak.getInt();
        // A negative count, or one above 10485760, is rejected before ensureCapacity so that a bad
        // count cannot reserve an enormous array.
        if (count3 > 10485760 || count3 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        steps_.ensureCapacity(count3);
        for (int icount3 = 0; icount3 < count3; icount3++)
        {
            // Each element is read by its own unpackData, which may throw partway through, leaving
            // steps_ holding only the elements read so far.
            StepData elem4 = new StepData();
            elem4.unpackData(pak);
            steps_.add(elem4);
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        myPosition_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        mySteps_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        percentage_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        praiseNumber_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isPraise_ = pak.getBoolean();

        // skip fields added by newer protocol versions
        for (int i = 6; i < fieldCnt; i++)
        {
            // With fieldCnt 8, this runs for i = 6 and i = 7, skipping the two trailing fields
            // that a newer sender appended.
            pak.skipField();
        }
    }
}
