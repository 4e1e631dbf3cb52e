/*
 * Holds one user record of 24 fields and moves it through a MessagePacker. Declaration order,
 * names(), size(), packData and unpackData all follow one sequence: two longs, eighteen strings,
 * two ints, then two booleans. ContactsInterface builds each User in a notifyDepartmentUsers call
 * by calling unpackData on a new instance. size() must predict exactly what packData writes.
 */
package com.belrebex.protocol.contacts;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class User implements Packable
{
    /**
     * uid_ and departmentId_ are the two longs and open the record. The declaration order here
     * matches names() and every pack and unpack step.
     */
    protected long uid_;
    protected long departmentId_;
    protected String name_;
    protected String pinyin_;
    protected String shortPinyin_;
    protected String mobile_;
    protected String email_;
    protected String fax_;
    protected String homePhone_;
    protected String workPhone_;
    protected String workPhone2_;
    protected String personalCellPhone_;
    protected String virtualCellPhone_;
    protected String virtualCode_;
    protected String shortNum_;
    protected String shortNum2_;
    protected String title_;
    protected String privilege_;
    protected String remark_;
    protected String customField_;
    /**
     * sequence_ and sex_ are the only int fields. They share tag 2 with the longs, but are sized
     * with intSize and written with putInt.
     */
    protected int sequence_;
    protected int sex_;
    /**
     * The two booleans close the record. Each is tagged 1 and counted as one byte in size().
     */
    protected boolean isAllowLogin_;
    protected boolean isActive_;

    /**
     * Only the eighteen strings need setting here, since numbers default to 0 and booleans to
     * false. Setters later store values as given, with no checks.
     */
    public User()
    {
        name_ = "";
        pinyin_ = "";
        shortPinyin_ = "";
        mobile_ = "";
        email_ = "";
        fax_ = "";
        homePhone_ = "";
        workPhone_ = "";
        workPhone2_ = "";
        personalCellPhone_ = "";
        virtualCellPhone_ = "";
        virtualCode_ = "";
        shortNum_ = "";
        shortNum2_ = "";
        title_ = "";
        privilege_ = "";
        remark_ = "";
        customField_ = "";
    }

    /**
     * Capacity 24 matches the field count. The list is new on each call and follows wire order, so
     * index 0 is uid and index 23 is isActive.
     */
    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(24);
        names.add("uid");
        names.add("departmentId");
        names.add("name");
        names.add("pinyin");
        names.add("shortPinyin");
        names.add("mobile");
        names.add("email");
        names.add("fax");
        names.add("homePhone");
        names.add("workPhone");
        names.add("workPhone2");
        names.add("personalCellPhone");
        names.add("virtualCellPhone");
        names.add("virtualCode");
        names.add("shortNum");
        names.add("shortNum2");
        names.add("title");
        names.add("privilege");
        names.add("remark");
        names.add("customField");
        names.add("sequence");
        names.add("sex");
        names.add("isAllowLogin");
        names.add("isActive");
        return names;
    }

    public long getUid()
    {
        return uid_;
    }

    public void setUid(long uid)
    {
        uid_ = uid;
    }

    public long getDepartmentId()
    {
        return departmentId_;
    }

    public void setDepartmentId(long departmentId)
    {
        departmentId_ = departmentId;
    }

    public String getName()
    {
        return name_;
    }

    public void setName(String name)
    {
        name_ = name;
    }

    public String getPinyin()
    {
        return pinyin_;
    }

    public void setPinyin(String pinyin)
    {
        pinyin_ = pinyin;
    }

    public String getShortPinyin()
    {
        return shortPinyin_;
    }

    public void setShortPinyin(String shortPinyin)
    {
        shortPinyin_ = shortPinyin;
    }

    public String getMobile()
    {
        return mobile_;
    }

    public void setMobile(String mobile)
    {
        mobile_ = mobile;
    }

    public String getEmail()
    {
        return email_;
    }

    public void setEmail(String email)
    {
        email_ = email;
    }

    public String getFax()
    {
        return fax_;
    }

    public void setFax(String fax)
    {
        fax_ = fax;
    }

    public String getHomePhone()
    {
        return homePhone_;
    }

    public void setHomePhone(String homePhone)
    {
        homePhone_ = homePhone;
    }

    public String getWorkPhone()
    {
        return workPhone_;
    }

    public void setWorkPhone(String workPhone)
    {
        workPhone_ = workPhone;
    }

    public String getWorkPhone2()
    {
        return workPhone2_;
    }

    public void setWorkPhone2(String workPhone2)
    {
        workPhone2_ = workPhone2;
    }

    public String getPersonalCellPhone()
    {
        return personalCellPhone_;
    }

    public void setPersonalCellPhone(String personalCellPhone)
    {
        personalCellPhone_ = personalCellPhone;
    }

    public String getVirtualCellPhone()
    {
        return virtualCellPhone_;
    }

    public void setVirtualCellPhone(String virtualCellPhone)
    {
        virtualCellPhone_ = virtualCellPhone;
    }

    public String getVirtualCode()
    {
        return virtualCode_;
    }

    public void setVirtualCode(String virtualCode)
    {
        virtualCode_ = virtualCode;
    }

    public String getShortNum()
    {
        return shortNum_;
    }

    public void setShortNum(String shortNum)
    {
        shortNum_ = shortNum;
    }

    public String getShortNum2()
    {
        return shortNum2_;
    }

    public void setShortNum2(String shortNum2)
    {
        shortNum2_ = shortNum2;
    }

    public String getTitle()
    {
        return title_;
    }

    public void setTitle(String title)
    {
        title_ = title;
    }

    public String getPrivilege()
    {
        return privilege_;
    }

    public void setPrivilege(String privilege)
    {
        privilege_ = privilege;
    }

    public String getRemark()
    {
        return remark_;
    }

    public void setRemark(String remark)
    {
        remark_ = remark;
    }

    public String getCustomField()
    {
        return customField_;
    }

    public void setCustomField(String customField)
    {
        customField_ = customField;
    }

    public int getSequence()
    {
        return sequence_;
    }

    public void setSequence(int sequence)
    {
        sequence_ = sequence;
    }

    public int getSex()
    {
        return sex_;
    }

    public void setSex(int sex)
    {
        sex_ = sex;
    }

    public boolean getIsAllowLogin()
    {
        return isAllowLogin_;
    }

    public void setIsAllowLogin(boolean isAllowLogin)
    {
        isAllowLogin_ = isAllowLogin;
    }

    public boolean getIsActive()
    {
        return isActive_;
    }

    public void setIsActive(boolean isActive)
    {
        isActive_ = isActive;
    }

    /**
     * Must equal what packData writes, or a buffer sized from it will not fit. Worked base: 25 for
     * the count and tag bytes, plus 1 for each boolean, gives 27 bytes before any long, string or
     * int values are added.
     */
    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 24 fields
        int size = 25;
        // longSize depends on the value held, so the total varies with the values and not only
        // with the field count.
        size += MessagePacker.longSize(uid_);
        size += MessagePacker.longSize(departmentId_);
        // One stringSize term for each of the eighteen strings, in the same order packData writes
        // them.
        size += MessagePacker.stringSize(name_);
        size += MessagePacker.stringSize(pinyin_);
        size += MessagePacker.stringSize(shortPinyin_);
        size += MessagePacker.stringSize(mobile_);
        size += MessagePacker.stringSize(email_);
        size += MessagePacker.stringSize(fax_);
        size += MessagePacker.stringSize(homePhone_);
        size += MessagePacker.stringSize(workPhone_);
        size += MessagePacker.stringSize(workPhone2_);
        size += MessagePacker.stringSize(personalCellPhone_);
        size += MessagePacker.stringSize(virtualCellPhone_);
        size += MessagePacker.stringSize(virtualCode_);
        size += MessagePacker.stringSize(shortNum_);
        size += MessagePacker.stringSize(shortNum2_);
        size += MessagePacker.stringSize(title_);
        size += MessagePacker.stringSize(privilege_);
        size += MessagePacker.stringSize(remark_);
        size += MessagePacker.stringSize(customField_);
        // intSize, not longSize, because packData writes these two with putInt.
        size += MessagePacker.intSize(sequence_);
        size += MessagePacker.intSize(sex_);
        // The value byte of isAllowLogin_. The next line counts isActive_.
        size += 1;
        size += 1;
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // The field count. A receiver rejects anything under its own count and skips any surplus,
        // so new fields must go after isActive to keep older readers working.
        pak.putByte((byte) 24);

        // Tag 2 then putLong, for uid_ and again for departmentId_.
        pak.putByte((byte) 2);
        pak.putLong(uid_);

        pak.putByte((byte) 2);
        pak.putLong(departmentId_);

        // Eighteen strings follow in a row, each tagged 3. No names travel on the wire, so their
        // order must match unpackData exactly.
        pak.putByte((byte) 3);
        pak.putString(name_);

        pak.putByte((byte) 3);
        pak.putString(pinyin_);

        pak.putByte((byte) 3);
        pak.putString(shortPinyin_);

        pak.putByte((byte) 3);
        pak.putString(mobile_);

        pak.putByte((byte) 3);
        pak.putString(email_);

        pak.putByte((byte) 3);
        pak.putString(fax_);

        pak.putByte((byte) 3);
        pak.putString(homePhone_);

        pak.putByte((byte) 3);
        pak.putString(workPhone_);

        pak.putByte((byte) 3);
        pak.putString(workPhone2_);

        pak.putByte((byte) 3);
        pak.putString(personalCellPhone_);

        pak.putByte((byte) 3);
        pak.putString(virtualCellPhone_);

        pak.putByte((byte) 3);
        pak.putString(virtualCode_);

        pak.putByte((byte) 3);
        pak.putString(shortNum_);

        pak.putByte((byte) 3);
        pak.putString(shortNum2_);

        pak.putByte((byte) 3);
        pak.putString(title_);

        pak.putByte((byte) 3);
        pak.putString(privilege_);

        pak.putByte((byte) 3);
        pak.putString(remark_);

        pak.putByte((byte) 3);
        pak.putString(customField_);

        // Tag 2 again, this time before ints. The reader relies on position, not the tag, to
        // choose getInt.
        pak.putByte((byte) 2);
        pak.putInt(sequence_);

        pak.putByte((byte) 2);
        pak.putInt(sex_);

        // Tag 1 precedes each boolean value.
        pak.putByte((byte) 1);
        pak.putBoolean(isAllowLogin_);

        pak.putByte((byte) 1);
        pak.putBoolean(isActive_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        // Read as a signed byte, so a count above 127 arrives negative and fails the check below,
        // as does any count under 24.
        byte fieldCnt = pak.getByte();
        if (fieldCnt < 24)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Each step checks the tag, then reads the value. A mismatch at any field throws after the
        // fields before it have already been overwritten.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        uid_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        departmentId_ = pak.getLong();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // From here through customField_ the reads are eighteen getString calls in declaration
        // order. A string slot tagged with anything other than 3 throws PACK_TYPEMATCH_ERROR.
        name_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        pinyin_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        shortPinyin_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        mobile_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        email_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        fax_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        homePhone_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        workPhone_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        workPhone2_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        personalCellPhone_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        virtualCellPhone_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        virtualCode_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        shortNum_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        shortNum2_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        title_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        privilege_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        remark_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        customField_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // getInt mirrors putInt. Reading this slot with getLong would shift every later field.
        sequence_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        sex_ = pak.getInt();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // Both booleans are read with getBoolean after a tag-1 check.
        isAllowLogin_ = pak.getBoolean();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isActive_ = pak.getBoolean();

        // skip fields added by newer protocol versions
        for (int i = 24; i < fieldCnt; i++)
        {
            // One skipField per extra field. For example, a count of 26 skips two fields after
            // isActive.
            pak.skipField();
        }
    }
}
