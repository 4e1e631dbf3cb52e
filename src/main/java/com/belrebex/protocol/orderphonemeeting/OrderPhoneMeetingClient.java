/*
 * Calls the OrderPhoneMeeting service: create, cancel, delete, read, modify or refuse an order,
 * join a meeting, and list a user's orders in full or page by page. Every operation follows the
 * same path. A static pack method turns the arguments into an exactly sized byte array. invoke or
 * asyncCall carries it under the service and operation names. A static unpack method turns the
 * returned ResponseNode into a status plus filled output objects. The blocking form returns that
 * status directly, while the async form returns asyncCall's result and leaves the reply to the
 * matching callback class, which runs the same unpack on fresh objects. A single shared client is
 * handed out by get().
 */
package com.belrebex.protocol.orderphonemeeting;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.result.ConnectResult;
import com.belrebex.component.aace.result.LongResult;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "OrderPhoneMeeting" facility.
 * Each call has a static __pack method that builds the request, a static __unpack method that
 * reads the reply, a blocking form that runs both around invoke, and an async form whose reply
 * goes to the given callback instead. Request fields go by position: a count byte, then a type
 * tag and a value for each argument.
 */
public class OrderPhoneMeetingClient extends BaseClient
{
    /**
     * Guards only the first creation in get(); once the instance exists, get() returns it without
     * taking this lock.
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * volatile lets the unlocked read in get() see a fully constructed client once another thread
     * has published it.
     */
    private static volatile OrderPhoneMeetingClient uniqInstance = null;

    public static OrderPhoneMeetingClient get()
    {
        if (uniqInstance != null)
        {
            return uniqInstance;
        }

        // The unlock sits in finally, so a constructor that throws does not leave later callers
        // blocked on the lock.
        uniqLock_.lock();
        try
        {
            // checked again under the lock, so racing first callers create only one client
            if (uniqInstance == null)
            {
                uniqInstance = new OrderPhoneMeetingClient();
            }
        }
        finally
        {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    /**
     * Builds the create request: count byte 3, then orgId and appCode each behind tag 2, then the
     * detail struct behind tag 6. The buffer is sized before anything is written, so the size
     * terms and the put calls must list the same fields in the same order. With three arguments
     * the fixed part is 4 bytes, one count byte plus three tags. detail must not be null, since
     * its size is read first.
     */
    public static byte[] __packCreateOrderPhoneMeeting(long orgId, int appCode, OrderDetail detail)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(orgId);
        packLen += MessagePacker.intSize(appCode);
        // The struct reports its own packed length, which must equal the bytes packData writes,
        // because the array is never resized after allocation.
        packLen += detail.size();
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        // This count must equal the number of tag and value pairs that follow, so adding an
        // argument means raising it, the fixed base and the size sum together.
        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(orgId);

        pak.putByte((byte) 2);
        pak.putInt(appCode);

        pak.putByte((byte) 6);
        detail.packData(pak);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackCreateOrderPhoneMeeting(ResponseNode rsp, LongResult orderId)
    {
        // A nonzero code here means the body is never parsed and orderId is left exactly as the
        // caller passed it.
        int ret = rsp.getRetcode();
        if (ret != 0)
        {
            return ret;
        }

        MessagePacker pak = new MessagePacker();
        pak.setUnpackBuffer(rsp.getRspdata());

        // The preset means a body too short to hold even the status int makes the call return
        // -90006 from the catch below.
        ret = -90006;
        try
        {
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            // Reached when the status int cannot be read; ret still holds the preset -90006.
            return ret;
        }

        // the body is read whatever status the server returned
        try
        {
            // eleCnt is the number of fields the server sent. Fewer than the one field read below
            // fails, while extra trailing fields are accepted and left unread.
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // Tag 2 is the tag the requests write before longs and ints; any other tag aborts
            // before orderId is written.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 2))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // This is the last step, so orderId is changed only when the whole body parsed; on a
            // failure it keeps the caller's prior value.
            orderId.setValue(pak.getLong());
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
     * Blocking form with the default timeout of 10000 and replay true, both forwarded unchanged to
     * invoke. The new id lands in orderId, and the returned int is the status from the unpack.
     */
    public int createOrderPhoneMeeting(long orgId, int appCode, OrderDetail detail, LongResult orderId)
    {
        return createOrderPhoneMeeting(orgId, appCode, detail, orderId, 10000, true);
    }

    public int createOrderPhoneMeeting(long orgId, int appCode, OrderDetail detail, LongResult orderId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCreateOrderPhoneMeeting(orgId, appCode, detail);
        // The service and operation strings select the remote method and must match the ones used
        // by the async form.
        ResponseNode rspNode = invoke("OrderPhoneMeeting", "createOrderPhoneMeeting", reqData, timeout, replay);
        return __unpackCreateOrderPhoneMeeting(rspNode, orderId);
    }

    public boolean async_createOrderPhoneMeeting(long orgId, int appCode, OrderDetail detail, CreateOrderPhoneMeetingCallback cb)
    {
        return async_createOrderPhoneMeeting(orgId, appCode, detail, cb, 10000, true);
    }

    /**
     * Returns asyncCall's boolean at once. The reply later reaches
     * CreateOrderPhoneMeetingCallback, whose __process unpacks it into a fresh LongResult, which
     * is why no output argument is taken here.
     */
    public boolean async_createOrderPhoneMeeting(long orgId, int appCode, OrderDetail detail, CreateOrderPhoneMeetingCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCreateOrderPhoneMeeting(orgId, appCode, detail);
        return asyncCall("OrderPhoneMeeting", "createOrderPhoneMeeting", reqData, cb, timeout, replay);
    }

    /**
     * Single-argument request with a fixed part of 2 bytes, count byte 1 plus one tag, followed by
     * the orderId long behind tag 2. The delete, detail and join requests use the same layout and
     * differ only in the operation name their callers pass.
     */
    public static byte[] __packCancelOrderPhoneMeeting(long orderId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.longSize(orderId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(orderId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackCancelOrderPhoneMeeting(ResponseNode rsp)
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
            // The status int is all that is read from this reply. Any trailing bytes are ignored,
            // and the server's status is returned as it is, whether zero or not.
            ret = pak.getInt();
        }
        catch (PackException e1)
        {
            return ret;
        }
        return ret;
    }

    public int cancelOrderPhoneMeeting(long orderId)
    {
        // Uses the same defaults as every other blocking form here: timeout 10000, replay true.
        return cancelOrderPhoneMeeting(orderId, 10000, true);
    }

    public int cancelOrderPhoneMeeting(long orderId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCancelOrderPhoneMeeting(orderId);
        ResponseNode rspNode = invoke("OrderPhoneMeeting", "cancelOrderPhoneMeeting", reqData, timeout, replay);
        return __unpackCancelOrderPhoneMeeting(rspNode);
    }

    public boolean async_cancelOrderPhoneMeeting(long orderId, CancelOrderPhoneMeetingCallback cb)
    {
        return async_cancelOrderPhoneMeeting(orderId, cb, 10000, true);
    }

    /**
     * The reply is decoded later by CancelOrderPhoneMeetingCallback through
     * __unpackCancelOrderPhoneMeeting; the boolean here is only asyncCall's result.
     */
    public boolean async_cancelOrderPhoneMeeting(long orderId, CancelOrderPhoneMeetingCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packCancelOrderPhoneMeeting(orderId);
        return asyncCall("OrderPhoneMeeting", "cancelOrderPhoneMeeting", reqData, cb, timeout, replay);
    }

    /**
     * Same byte layout as the cancel request; only the operation name used by the callers differs.
     */
    public static byte[] __packDelOrderPhoneMeeting(long orderId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.longSize(orderId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(orderId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackDelOrderPhoneMeeting(ResponseNode rsp)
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

    public int delOrderPhoneMeeting(long orderId)
    {
        return delOrderPhoneMeeting(orderId, 10000, true);
    }

    public int delOrderPhoneMeeting(long orderId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelOrderPhoneMeeting(orderId);
        ResponseNode rspNode = invoke("OrderPhoneMeeting", "delOrderPhoneMeeting", reqData, timeout, replay);
        return __unpackDelOrderPhoneMeeting(rspNode);
    }

    public boolean async_delOrderPhoneMeeting(long orderId, DelOrderPhoneMeetingCallback cb)
    {
        return async_delOrderPhoneMeeting(orderId, cb, 10000, true);
    }

    public boolean async_delOrderPhoneMeeting(long orderId, DelOrderPhoneMeetingCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packDelOrderPhoneMeeting(orderId);
        return asyncCall("OrderPhoneMeeting", "delOrderPhoneMeeting", reqData, cb, timeout, replay);
    }

    public static byte[] __packGetOrderPhoneMeetingDetail(long orderId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.longSize(orderId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(orderId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetOrderPhoneMeetingDetail(ResponseNode rsp, OrderInfo info)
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
            // One struct field is required; extra trailing fields are accepted and left unread.
            byte eleCnt = pak.getByte();
            if (eleCnt < 1)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // Tag 6 is the tag the requests write before an OrderDetail struct; the OrderInfo then
            // reads its own fields from the packer.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 6))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // When info is null the body is still parsed and checked, into a local OrderInfo that
            // is not returned; only the status carries the outcome.
            if (null == info)
            {
                info = new OrderInfo();
            }
            // The caller's object is filled in place, which is how the blocking form hands the
            // detail back.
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

    public int getOrderPhoneMeetingDetail(long orderId, OrderInfo info)
    {
        return getOrderPhoneMeetingDetail(orderId, info, 10000, true);
    }

    /**
     * info receives the detail only when the reply parses; with a nonzero transport code it is not
     * touched.
     */
    public int getOrderPhoneMeetingDetail(long orderId, OrderInfo info, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetOrderPhoneMeetingDetail(orderId);
        ResponseNode rspNode = invoke("OrderPhoneMeeting", "getOrderPhoneMeetingDetail", reqData, timeout, replay);
        return __unpackGetOrderPhoneMeetingDetail(rspNode, info);
    }

    public boolean async_getOrderPhoneMeetingDetail(long orderId, GetOrderPhoneMeetingDetailCallback cb)
    {
        return async_getOrderPhoneMeetingDetail(orderId, cb, 10000, true);
    }

    /**
     * GetOrderPhoneMeetingDetailCallback passes its own fresh OrderInfo to the unpack, so its
     * process always receives a non-null object.
     */
    public boolean async_getOrderPhoneMeetingDetail(long orderId, GetOrderPhoneMeetingDetailCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetOrderPhoneMeetingDetail(orderId);
        return asyncCall("OrderPhoneMeeting", "getOrderPhoneMeetingDetail", reqData, cb, timeout, replay);
    }

    /**
     * Two-field request with a fixed part of 3 bytes: orderId behind tag 2, then the OrderDetail
     * struct behind tag 6. size() must match what packData writes, and detail must not be null.
     */
    public static byte[] __packModOrderPhoneMeetingDetail(long orderId, OrderDetail detail)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(orderId);
        packLen += detail.size();
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(orderId);

        pak.putByte((byte) 6);
        detail.packData(pak);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackModOrderPhoneMeetingDetail(ResponseNode rsp)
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

    public int modOrderPhoneMeetingDetail(long orderId, OrderDetail detail)
    {
        return modOrderPhoneMeetingDetail(orderId, detail, 10000, true);
    }

    public int modOrderPhoneMeetingDetail(long orderId, OrderDetail detail, final int timeout, final boolean replay)
    {
        byte[] reqData = __packModOrderPhoneMeetingDetail(orderId, detail);
        ResponseNode rspNode = invoke("OrderPhoneMeeting", "modOrderPhoneMeetingDetail", reqData, timeout, replay);
        return __unpackModOrderPhoneMeetingDetail(rspNode);
    }

    public boolean async_modOrderPhoneMeetingDetail(long orderId, OrderDetail detail, ModOrderPhoneMeetingDetailCallback cb)
    {
        return async_modOrderPhoneMeetingDetail(orderId, detail, cb, 10000, true);
    }

    public boolean async_modOrderPhoneMeetingDetail(long orderId, OrderDetail detail, ModOrderPhoneMeetingDetailCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packModOrderPhoneMeetingDetail(orderId, detail);
        return asyncCall("OrderPhoneMeeting", "modOrderPhoneMeetingDetail", reqData, cb, timeout, replay);
    }

    /**
     * Refusal request: orderId behind tag 2, then reason behind tag 3, the tag used before every
     * string argument in this client. stringSize sizes the reason before putString writes it.
     */
    public static byte[] __packRefuseOrderPhoneMeeting(long orderId, String reason)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 2 arguments
        int packLen = 3;
        packLen += MessagePacker.longSize(orderId);
        packLen += MessagePacker.stringSize(reason);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 2);

        pak.putByte((byte) 2);
        pak.putLong(orderId);

        pak.putByte((byte) 3);
        pak.putString(reason);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackRefuseOrderPhoneMeeting(ResponseNode rsp)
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

    public int refuseOrderPhoneMeeting(long orderId, String reason)
    {
        return refuseOrderPhoneMeeting(orderId, reason, 10000, true);
    }

    public int refuseOrderPhoneMeeting(long orderId, String reason, final int timeout, final boolean replay)
    {
        byte[] reqData = __packRefuseOrderPhoneMeeting(orderId, reason);
        ResponseNode rspNode = invoke("OrderPhoneMeeting", "refuseOrderPhoneMeeting", reqData, timeout, replay);
        return __unpackRefuseOrderPhoneMeeting(rspNode);
    }

    public boolean async_refuseOrderPhoneMeeting(long orderId, String reason, RefuseOrderPhoneMeetingCallback cb)
    {
        return async_refuseOrderPhoneMeeting(orderId, reason, cb, 10000, true);
    }

    /**
     * RefuseOrderPhoneMeetingCallback is handed straight to asyncCall; the reply is unpacked by
     * that callback, not here.
     */
    public boolean async_refuseOrderPhoneMeeting(long orderId, String reason, RefuseOrderPhoneMeetingCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packRefuseOrderPhoneMeeting(orderId, reason);
        return asyncCall("OrderPhoneMeeting", "refuseOrderPhoneMeeting", reqData, cb, timeout, replay);
    }

    public static byte[] __packJoinMeeting(long orderId)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 1 arguments
        int packLen = 2;
        packLen += MessagePacker.longSize(orderId);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 1);

        pak.putByte((byte) 2);
        pak.putLong(orderId);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackJoinMeeting(ResponseNode rsp)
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

    public int joinMeeting(long orderId)
    {
        return joinMeeting(orderId, 10000, true);
    }

    public int joinMeeting(long orderId, final int timeout, final boolean replay)
    {
        byte[] reqData = __packJoinMeeting(orderId);
        ResponseNode rspNode = invoke("OrderPhoneMeeting", "joinMeeting", reqData, timeout, replay);
        return __unpackJoinMeeting(rspNode);
    }

    public boolean async_joinMeeting(long orderId, JoinMeetingCallback cb)
    {
        return async_joinMeeting(orderId, cb, 10000, true);
    }

    /**
     * JoinMeetingCallback receives only the status, decoded by __unpackJoinMeeting.
     */
    public boolean async_joinMeeting(long orderId, JoinMeetingCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packJoinMeeting(orderId);
        return asyncCall("OrderPhoneMeeting", "joinMeeting", reqData, cb, timeout, replay);
    }

    /**
     * The request never varies, but a new one-byte array is returned on each call.
     */
    public static byte[] __packGetUserOrderList()
    {
        // a request without arguments carries only a zero field count
        return new byte[]{ 0 };
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetUserOrderList(ResponseNode rsp, ArrayList<OrderBasicInfo> toDoList, ArrayList<OrderBasicInfo> doingList, ArrayList<OrderBasicInfo> doneList)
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
            // Three list fields are required, and an eleCnt below 3 fails before any list is
            // touched.
            byte eleCnt = pak.getByte();
            if (eleCnt < 3)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            // Tag 4 precedes each list. It is followed by an element count and then that many
            // OrderBasicInfo structs back to back.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count1 = pak.getInt();
            // Counts outside 0 to 10485760 are rejected before ensureCapacity, so a corrupt count
            // cannot ask for a huge allocation. For example, a count of -1 or 20000000 throws
            // here, and with server status 0 the call then returns -90006.
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // Elements are appended to whatever the caller's list already holds; the list is not
            // cleared first.
            toDoList.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                // Each element is a new object, so entries never share state with one another or
                // with earlier calls.
                OrderBasicInfo elem2 = new OrderBasicInfo();
                elem2.unpackData(pak);
                toDoList.add(elem2);
            }

            // The second and third lists go through the same tag, count and bound checks. A
            // failure in a later list leaves the earlier lists filled, along with any elements of
            // the current list read before the failure.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count3 = pak.getInt();
            if (count3 > 10485760 || count3 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            doingList.ensureCapacity(count3);
            for (int icount3 = 0; icount3 < count3; icount3++)
            {
                OrderBasicInfo elem4 = new OrderBasicInfo();
                elem4.unpackData(pak);
                doingList.add(elem4);
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count5 = pak.getInt();
            if (count5 > 10485760 || count5 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            doneList.ensureCapacity(count5);
            for (int icount5 = 0; icount5 < count5; icount5++)
            {
                OrderBasicInfo elem6 = new OrderBasicInfo();
                elem6.unpackData(pak);
                doneList.add(elem6);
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
     * The three lists are output parameters filled in place; on a nonzero transport code they are
     * left untouched.
     */
    public int getUserOrderList(ArrayList<OrderBasicInfo> toDoList, ArrayList<OrderBasicInfo> doingList, ArrayList<OrderBasicInfo> doneList)
    {
        return getUserOrderList(toDoList, doingList, doneList, 10000, true);
    }

    public int getUserOrderList(ArrayList<OrderBasicInfo> toDoList, ArrayList<OrderBasicInfo> doingList, ArrayList<OrderBasicInfo> doneList, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetUserOrderList();
        ResponseNode rspNode = invoke("OrderPhoneMeeting", "getUserOrderList", reqData, timeout, replay);
        return __unpackGetUserOrderList(rspNode, toDoList, doingList, doneList);
    }

    public boolean async_getUserOrderList(GetUserOrderListCallback cb)
    {
        return async_getUserOrderList(cb, 10000, true);
    }

    /**
     * GetUserOrderListCallback supplies three fresh lists per reply, so its process sees only that
     * reply's entries.
     */
    public boolean async_getUserOrderList(GetUserOrderListCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetUserOrderList();
        return asyncCall("OrderPhoneMeeting", "getUserOrderList", reqData, cb, timeout, replay);
    }

    /**
     * Paging request: lastUpdateTime, count and orderStatus, each behind tag 2 and in that order,
     * after a fixed part of 4 bytes. count goes only into the request; the reply's list length
     * comes from the server's own count field.
     */
    public static byte[] __packGetUserOrderListMore(long lastUpdateTime, int count, int orderStatus)
    {
        MessagePacker pak = new MessagePacker();

        // the count byte plus the tag bytes of the 3 arguments
        int packLen = 4;
        packLen += MessagePacker.longSize(lastUpdateTime);
        packLen += MessagePacker.intSize(count);
        packLen += MessagePacker.intSize(orderStatus);
        byte[] ret = new byte[packLen];
        pak.setPackBuffer(ret);

        pak.putByte((byte) 3);

        pak.putByte((byte) 2);
        pak.putLong(lastUpdateTime);

        pak.putByte((byte) 2);
        pak.putInt(count);

        pak.putByte((byte) 2);
        pak.putInt(orderStatus);

        return ret;
    }

    /**
     * A nonzero transport code is returned as it is. Otherwise the reply starts with the
     * server status; a body that can't be read turns a success status into -90006.
     */
    public static int __unpackGetUserOrderListMore(ResponseNode rsp, ArrayList<OrderBasicInfo> orders, ConnectResult hasMore)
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
            // The list and the flag are both required, so an eleCnt of 1 fails before the list is
            // read.
            if (eleCnt < 2)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }

            if (!MessagePacker.matchType(pak.getField().type, (byte) 4))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count1 = pak.getInt();
            if (count1 > 10485760 || count1 < 0)
            {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            orders.ensureCapacity(count1);
            for (int icount1 = 0; icount1 < count1; icount1++)
            {
                OrderBasicInfo elem2 = new OrderBasicInfo();
                elem2.unpackData(pak);
                orders.add(elem2);
            }

            // Tag 1 precedes the boolean flag. It is read only after every order element has
            // parsed, so hasMore stays unchanged whenever the list part fails.
            if (!MessagePacker.matchType(pak.getField().type, (byte) 1))
            {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            hasMore.setValue(pak.getBoolean());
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
     * hasMore is a ConnectResult holding a boolean, and only a fully parsed reply sets its value.
     * orders is appended to without being cleared.
     */
    public int getUserOrderListMore(long lastUpdateTime, int count, int orderStatus, ArrayList<OrderBasicInfo> orders, ConnectResult hasMore)
    {
        return getUserOrderListMore(lastUpdateTime, count, orderStatus, orders, hasMore, 10000, true);
    }

    public int getUserOrderListMore(long lastUpdateTime, int count, int orderStatus, ArrayList<OrderBasicInfo> orders, ConnectResult hasMore, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetUserOrderListMore(lastUpdateTime, count, orderStatus);
        ResponseNode rspNode = invoke("OrderPhoneMeeting", "getUserOrderListMore", reqData, timeout, replay);
        return __unpackGetUserOrderListMore(rspNode, orders, hasMore);
    }

    public boolean async_getUserOrderListMore(long lastUpdateTime, int count, int orderStatus, GetUserOrderListMoreCallback cb)
    {
        return async_getUserOrderListMore(lastUpdateTime, count, orderStatus, cb, 10000, true);
    }

    /**
     * The callback builds its own list and ConnectResult for each reply and passes
     * hasMore.getValue() to process.
     */
    public boolean async_getUserOrderListMore(long lastUpdateTime, int count, int orderStatus, GetUserOrderListMoreCallback cb, final int timeout, final boolean replay)
    {
        byte[] reqData = __packGetUserOrderListMore(lastUpdateTime, count, orderStatus);
        return asyncCall("OrderPhoneMeeting", "getUserOrderListMore", reqData, cb, timeout, replay);
    }
}
