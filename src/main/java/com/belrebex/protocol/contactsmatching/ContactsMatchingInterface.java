package com.belrebex.protocol.contactsmatching;

import com.belrebex.component.aace.client.BaseInterface;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;

/**
 * Receives the server's calls to the "ContactsMatching" facility. Creating an instance registers it; each
 * call's arguments are unpacked by position and handed to the method of the same name.
 */
public abstract class ContactsMatchingInterface extends BaseInterface
{
    public ContactsMatchingInterface()
    {
        super("ContactsMatching");
    }

    protected abstract void notifyGetMatchingPeople();

    @Override
    public void __process(String method, byte[] reqData) throws PackException
    {
        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(reqData);
        byte eleCnt = pak.getByte();
        if ("notifyGetMatchingPeople".equals(method))
        {
            notifyGetMatchingPeople();
        }
    }
}
