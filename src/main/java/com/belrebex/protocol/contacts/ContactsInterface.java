/*
 * Decodes calls the server pushes to the "Contacts" facility and passes them to a subclass.
 * __process reads the element-count byte and checks each argument's type tag before reading it. It
 * rebuilds the OrgVo, the department list and the user list in wire order, and calls
 * notifyDepartmentUsers only after all three are read.
 */
package com.belrebex.protocol.contacts;

import com.belrebex.component.aace.client.BaseInterface;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;

import java.util.ArrayList;

/**
 * Receives the server's calls to the "Contacts" facility: the people of the departments that
 * needOrgDepartments asked for. Creating an instance registers it; each call's arguments are
 * unpacked by position and handed to the method of the same name.
 */
public abstract class ContactsInterface extends BaseInterface
{
    public ContactsInterface()
    {
        super("Contacts");
    }

    /**
     * Implemented by the subclass. All three arguments are newly built for each incoming call, so
     * the subclass may keep them.
     */
    protected abstract void notifyDepartmentUsers(OrgVo org, ArrayList<OrgDepartmentUser> departments, ArrayList<User> users);

    @Override
    public void __process(String method, byte[] reqData) throws PackException
    {
        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(reqData);
        // Read before the method name is compared, so it is consumed for any method. Names other
        // than notifyDepartmentUsers fall through and do nothing.
        byte eleCnt = pak.getByte();
        if ("notifyDepartmentUsers".equals(method))
        {
            // Fewer than three elements fail before anything is decoded. Elements past the third
            // are left unread.
            if (eleCnt < 3)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            OrgVo org = new OrgVo();
            org.unpackData(pak);
            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            ArrayList<OrgDepartmentUser> departments = new ArrayList<OrgDepartmentUser>();
            int count1 = pak.getInt();
            // The bound is checked before ensureCapacity, so a corrupt count cannot reserve a huge
            // array. A count of 0 gives an empty list.
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            departments.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                OrgDepartmentUser elem2 = new OrgDepartmentUser();
                elem2.unpackData(pak);
                departments.add(elem2);
            }
            // The users list follows the departments on the wire and gets the same tag, bound and
            // capacity steps.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            ArrayList<User> users = new ArrayList<User>();
            int count3 = pak.getInt();
            if (count3 > 10485760 || count3 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            users.ensureCapacity(count3);
            for (int icount3 = 0; icount3 < count3; icount3++)
            {
                User elem4 = new User();
                elem4.unpackData(pak);
                users.add(elem4);
            }
            // Reached only if every read above succeeded. Any PackException leaves the subclass
            // uncalled.
            notifyDepartmentUsers(org, departments, users);
        }
    }
}
