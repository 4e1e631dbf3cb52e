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
public class Result implements Packable
{
    protected int code_;
    protected String msg_;

    public Result()
    {
        msg_ = "";
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(2);
        names.add("code");
        names.add("msg");
        return names;
    }

    public int getCode()
    {
        return code_;
    }

    public void setCode(int code)
    {
        code_ = code;
    }

    public String getMsg()
    {
        return msg_;
    }

    public void setMsg(String msg)
    {
        msg_ = msg;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 2 fields
        int size = 3;
        size += MessagePacker.intSize(code_);
        size += MessagePacker.stringSize(msg_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putInt(code_);

        pak.putByte((byte) 3);
        pak.putString(msg_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 2)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        code_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        msg_ = pak.getString();

        // skip fields added by newer protocol versions
        for (int i = 2; i < fieldCnt; i++)
        {
            pak.skipField();
        }
    }
}
