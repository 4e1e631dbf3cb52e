package com.belrebex.protocol.contactsmatching;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.result.MatchingVersionResult;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "ContactsMatching" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class ContactsMatchingClient extends BaseClient
{
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile ContactsMatchingClient uniqInstance = null;

    /**
     * Returns the one shared client and creates it on first use.
     */
    public static ContactsMatchingClient get()
    {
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
                uniqInstance = new ContactsMatchingClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packUploadContacts(ArrayList<String> md5Mobiles)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 3;
        if (md5Mobiles == null)
        {
            packLen += 1;
        }
        else
        {
            packLen += MessagePacker.intSize(md5Mobiles.size());
            for (String e1 : md5Mobiles)
            {
                packLen += MessagePacker.stringSize(e1);
            }
        }
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 4);
        pak.putByte((byte) 3);
        if (md5Mobiles == null)
        {
            pak.putByte((byte) 0);
        }
        else
        {
            pak.putInt(md5Mobiles.size());
            for (String e2 : md5Mobiles)
            {
                pak.putString(e2);
            }
        }

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackUploadContacts(ResponseNode rsp)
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
        return ret;
    }

    /**
     * Uses the defaults of timeout 10000 and replay true, both passed to invoke.
     */
    public int uploadContacts(ArrayList<String> md5Mobiles)
    {
        return uploadContacts(md5Mobiles, 10000, true);
    }

    public int uploadContacts(ArrayList<String> md5Mobiles, final int timeout, final boolean replay)
    {
        byte[] reqData = __packUploadContacts(md5Mobiles);
        ResponseNode rspNode = invoke("ContactsMatching", "uploadContacts", reqData, timeout, replay);
        return __unpackUploadContacts(rspNode);
    }

    public boolean async_uploadContacts(ArrayList<String> md5Mobiles, UploadContactsCallback cb)
    {
        return async_uploadContacts(md5Mobiles, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_uploadContacts(ArrayList<String> md5Mobiles, UploadContactsCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packUploadContacts(md5Mobiles);
        return asyncCall("ContactsMatching", "uploadContacts", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetMatchingPeople(int version)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.intSize(version);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putInt(version);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetMatchingPeople(ResponseNode rsp, MatchingVersionResult dataVersion, ArrayList<MatchingPeople> bindList, ArrayList<MatchingPeople> recommendList)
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
            if (eleCnt < 3)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            dataVersion.setValue(pak.getInt());

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count1 = pak.getInt();
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            bindList.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                MatchingPeople elem2 = new MatchingPeople();
                elem2.unpackData(pak);
                bindList.add(elem2);
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count3 = pak.getInt();
            if (count3 > 10485760 || count3 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            recommendList.ensureCapacity(count3);
            for (int icount3 = 0; icount3 < count3; icount3++)
            {
                MatchingPeople elem4 = new MatchingPeople();
                elem4.unpackData(pak);
                recommendList.add(elem4);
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
     * Uses the defaults of timeout 10000 and replay true, both passed to invoke.
     */
    public int getMatchingPeople(int version, MatchingVersionResult dataVersion, ArrayList<MatchingPeople> bindList, ArrayList<MatchingPeople> recommendList)
    {
        return getMatchingPeople(version, dataVersion, bindList, recommendList, 10000, true);
    }

    public int getMatchingPeople(int version, MatchingVersionResult dataVersion, ArrayList<MatchingPeople> bindList, ArrayList<MatchingPeople> recommendList, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetMatchingPeople(version);
        ResponseNode rspNode = invoke("ContactsMatching", "getMatchingPeople", reqData, timeout, replay);
        return __unpackGetMatchingPeople(rspNode, dataVersion, bindList, recommendList);
    }

    public boolean async_getMatchingPeople(int version, GetMatchingPeopleCallback cb)
    {
        return async_getMatchingPeople(version, cb, 10000, true);
    }

    /**
     * Returns what asyncCall returns. The reply reaches cb, not this method.
     */
    public boolean async_getMatchingPeople(int version, GetMatchingPeopleCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetMatchingPeople(version);
        return asyncCall("ContactsMatching", "getMatchingPeople", reqData, cb, timeout, replay);
    }
}
