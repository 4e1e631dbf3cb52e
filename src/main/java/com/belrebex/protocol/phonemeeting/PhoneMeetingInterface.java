/*
 * Decodes the server's requests for this facility and passes each one to an abstract handler that
 * a subclass implements. __process reads the element count, then picks a branch by method name.
 * Each branch checks that the count is high enough and checks each field's type tag before reading
 * its value. The handler runs only after every argument has decoded, and an unknown method name
 * does nothing.
 */
package com.belrebex.protocol.phonemeeting;

import com.belrebex.component.aace.client.BaseInterface;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;

import java.util.ArrayList;

/**
 * Receives the server's calls to the "PhoneMeeting" facility. Creating an instance registers it; each
 * call's arguments are unpacked by position and handed to the method of the same name.
 */
public abstract class PhoneMeetingInterface extends BaseInterface
{
    public PhoneMeetingInterface()
    {
        super("PhoneMeeting");
    }

    protected abstract void notifyUserStatus(ArrayList<UserMeetingStatus> statusList, int code, String msg);

    protected abstract void notifyUserUpdateRecord(String meetingId, long tradeId);

    protected abstract void businessCallHangUpCallback(String url);

    @Override
    public void __process(String method, byte[] reqData) throws PackException
    {
        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(reqData);
        // Only a shortfall is rejected, so a request that carries more elements than a branch
        // reads still goes through.
        byte eleCnt = pak.getByte();
        if ("notifyUserStatus".equals(method))
        {
            if (eleCnt < 3)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // The list needs type tag 4, and its element count comes right after it.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            ArrayList<UserMeetingStatus> statusList = new ArrayList<UserMeetingStatus>();
            int count1 = pak.getInt();
            // A negative or oversized count is rejected before ensureCapacity runs, so a corrupt
            // length cannot force a huge allocation. For example, a count of -1 throws error 3.
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            statusList.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                UserMeetingStatus elem2 = new UserMeetingStatus();
                // Each element unpacks itself from the shared packer, which moves the read
                // position past it, ready for the code field.
                elem2.unpackData(pak);
                statusList.add(elem2);
            }
            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int code = pak.getInt();
            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            String msg = pak.getString();
            notifyUserStatus(statusList, code, msg);
        }
        else if ("notifyUserUpdateRecord".equals(method))
        {
            if (eleCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            String meetingId = pak.getString();
            // The same tag 2 check that came before the int read of code comes before this long
            // read.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            long tradeId = pak.getLong();
            notifyUserUpdateRecord(meetingId, tradeId);
        }
        else if ("businessCallHangUpCallback".equals(method))
        {
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            if (!MessagePacker.matchType(pak.getField().type, (byte) 3))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // For this one-argument branch, a count of zero throws error 3 before any field is
            // read.
            String url = pak.getString();
            businessCallHangUpCallback(url);
        }
    }
}
