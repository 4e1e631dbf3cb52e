/*
 * Holds three strings, an int list, a long list and one more string, in the order of names(), and
 * converts them to and from the packer's field-by-field form. A caller sizes a buffer with size(),
 * then packData fills it. unpackData overwrites every field from a reader placed at the count
 * byte. The getters return the stored lists themselves and the setters keep the given references,
 * so a later unpackData clears and refills lists that callers may still hold.
 */
package com.belrebex.protocol.orgadmin;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Packable record: a count byte, then a type tag and a value for each field in the order of
 * names(). size() is exactly what packData writes; unpackData reads the same layout and skips
 * fields that a newer sender adds after the known ones.
 */
public class AdminCacheInfo implements Packable
{
    protected String uid_;
    protected String username_;
    protected String mobile_;
    /**
     * Either list may be set to null. size and packData then use a single zero byte in place of
     * the count, and unpackData replaces the null with an empty list.
     */
    protected ArrayList<Integer> roles_;
    protected ArrayList<Long> deptIds_;
    protected String createUser_;

    public AdminCacheInfo()
    {
        uid_ = "";
        username_ = "";
        mobile_ = "";
        roles_ = new ArrayList<Integer>();
        deptIds_ = new ArrayList<Long>();
        createUser_ = "";
    }

    public static ArrayList<String> names()
    {
        ArrayList<String> names = new ArrayList<String>(6);
        names.add("uid");
        names.add("username");
        names.add("mobile");
        names.add("roles");
        names.add("deptIds");
        names.add("createUser");
        return names;
    }

    public String getUid()
    {
        return uid_;
    }

    public void setUid(String uid)
    {
        uid_ = uid;
    }

    public String getUsername()
    {
        return username_;
    }

    public void setUsername(String username)
    {
        username_ = username;
    }

    public String getMobile()
    {
        return mobile_;
    }

    public void setMobile(String mobile)
    {
        mobile_ = mobile;
    }

    public ArrayList<Integer> getRoles()
    {
        return roles_;
    }

    public void setRoles(ArrayList<Integer> roles)
    {
        roles_ = roles;
    }

    public ArrayList<Long> getDeptIds()
    {
        return deptIds_;
    }

    public void setDeptIds(ArrayList<Long> deptIds)
    {
        deptIds_ = deptIds;
    }

    public String getCreateUser()
    {
        return createUser_;
    }

    public void setCreateUser(String createUser)
    {
        createUser_ = createUser;
    }

    @Override
    public int size()
    {
        // the count byte plus the tag bytes of the 6 fields
        int size = 9;
        // The 9 above is 1 count byte, 6 field tags and 2 element tags, one written after each
        // list's own tag.
        size += MessagePacker.stringSize(uid_);
        size += MessagePacker.stringSize(username_);
        size += MessagePacker.stringSize(mobile_);
        if (roles_ == null)
        {
            size += 1;
        }
        else
        {
            // A list costs its count plus each element's own size; roles [5, 7] adds intSize(2) +
            // intSize(5) + intSize(7).
            size += MessagePacker.intSize(roles_.size());
            for (Integer e1 : roles_)
            {
                size += MessagePacker.intSize(e1);
            }
        }
        if (deptIds_ == null)
        {
            size += 1;
        }
        else
        {
            size += MessagePacker.intSize(deptIds_.size());
            for (Long e2 : deptIds_)
            {
                size += MessagePacker.longSize(e2);
            }
        }
        size += MessagePacker.stringSize(createUser_);
        return size;
    }

    @Override
    public void packData(MessagePacker pak)
    {
        // The count, tags and order below must stay in step with size(), which sized the buffer,
        // and with unpackData, which reads by position.
        pak.putByte((byte) 6);

        pak.putByte((byte) 3);
        pak.putString(uid_);

        pak.putByte((byte) 3);
        pak.putString(username_);

        pak.putByte((byte) 3);
        pak.putString(mobile_);

        pak.putByte((byte) 4);
        // This is the element tag, one of the two extra bytes counted in size()'s 9.
        pak.putByte((byte) 2);
        if (roles_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(roles_.size());
            for (Integer e3 : roles_)
            {
                pak.putInt(e3);
            }
        }

        pak.putByte((byte) 4);
        pak.putByte((byte) 2);
        if (deptIds_ == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(deptIds_.size());
            for (Long e4 : deptIds_)
            {
                pak.putLong(e4);
            }
        }

        pak.putByte((byte) 3);
        pak.putString(createUser_);
    }

    @Override
    public void unpackData(MessagePacker pak) throws PackException
    {
        byte fieldCnt = pak.getByte();
        // Fewer than 6 means a known field is absent, so the record is rejected; more than 6 is
        // allowed and skipped at the end.
        if (fieldCnt < 6)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // If any check throws, the fields read before it are already overwritten.
        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        uid_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        username_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        mobile_ = pak.getString();

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // The existing list object is reused, so a list taken from getRoles before this call is
        // emptied and refilled here.
        if (roles_ == null)
        {
            roles_ = new ArrayList<Integer>();
        }
        roles_.clear();
        int count5 = pak.getInt();
        // A negative or oversized count fails here, before ensureCapacity reserves room for it.
        if (count5 > 10485760 || count5 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        roles_.ensureCapacity(count5);
        for (int icount5 = 0; icount5 < count5; icount5++)
        {
            int elem6 = pak.getInt();
            roles_.add(elem6);
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        if (deptIds_ == null)
        {
            deptIds_ = new ArrayList<Long>();
        }
        deptIds_.clear();
        int count7 = pak.getInt();
        if (count7 > 10485760 || count7 < 0)
        {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        deptIds_.ensureCapacity(count7);
        for (int icount7 = 0; icount7 < count7; icount7++)
        {
            long elem8 = pak.getLong();
            deptIds_.add(elem8);
        }

        if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
        {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        createUser_ = pak.getString();

        // skip fields added by newer protocol versions
        for (int i = 6; i < fieldCnt; i++)
        {
            // Skipping past the extra fields leaves the reader at the end of this record, so an
            // enclosing reader, such as the element loop in __unpackGetOrgAdminInfo, can go on to
            // the next value.
            pak.skipField();
        }
    }
}
