package com.belrebex.protocol.dotsrv;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.MessagePacker;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 业务端对接Client端接口
 *
 */
public class DotSrvClient extends BaseClient {

    private static ReentrantLock uniqLock_     = new ReentrantLock();
    private static volatile DotSrvClient uniqInstance = null;

    /**
     * singleton
     * 
     * @return instance
     */
    public static DotSrvClient get() {
        // Fast path that avoids the lock once the instance exists.
        if (uniqInstance != null) {
            return uniqInstance;
        }

        uniqLock_.lock();
        try {
            // Checked again under the lock, so callers racing on the first get() create only one
            // client.
            if (uniqInstance != null) {
                return uniqInstance;
            }
            uniqInstance = new DotSrvClient();
        } finally {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    /**
     * 埋点数据上报
     *
     * @param info 	业务埋点自动上报数据
     * @param uid 	当前人uid
     * @return retcode
     */
    public int UpLoadDotInfo(DotInfo info, long uid) {
        // Defaults are a timeout of 10000 and reconnecting on network error.
        return UpLoadDotInfo(info, uid, 10000, true);
    }

    /**
     * 埋点数据上报
     *
     * @param info 	业务埋点自动上报数据
     * @param uid 	当前人uid
     * @param cumsomTimeout cumsom Timeout value
     * @param isReconnect if need reconnect when network error
     * @return retcode
     */
    public int UpLoadDotInfo(DotInfo info, long uid, int cumsomTimeout, boolean isReconnect) {
        // info must not be null, because its size() and packData are called directly.
        byte[] __data = __packUpLoadDotInfo(info, uid);

        ResponseNode __response = invoke("DotSrv", "UpLoadDotInfo", __data, cumsomTimeout, isReconnect);

        return __unpackUpLoadDotInfo(__response);
    }

    /**
     * 埋点数据上报
     *
     * @param info 	业务埋点自动上报数据
     * @param uid 	当前人uid
     * @param callback async callback
     * @return if successfully put into queue
     */
    public boolean async_UpLoadDotInfo(DotInfo info, long uid, UpLoadDotInfoCallback callback) {
        return async_UpLoadDotInfo(info, uid, callback, 10000, true);
    }

    /**
     * 埋点数据上报
     *
     * @param info 	业务埋点自动上报数据
     * @param uid 	当前人uid
     * @param callback async callback
     * @param cumsomTimeout cumsom Timeout value
     * @param isReconnect if need reconnect when network error
     * @return if successfully put into queue
     */
    public boolean async_UpLoadDotInfo(DotInfo info, long uid, UpLoadDotInfoCallback callback, int cumsomTimeout, boolean isReconnect) {
        byte[] __data = __packUpLoadDotInfo(info, uid);

        // Returns only whether the request was queued. The retcode reaches the callback.
        return asyncCall("DotSrv", "UpLoadDotInfo", __data, callback, cumsomTimeout, isReconnect);

    }

    /**
     * pack function for UpLoadDotInfo
     * 
     * @return packed request data
     */
    public static byte[] __packUpLoadDotInfo(DotInfo info, long uid) {
        MessagePacker packer = new MessagePacker();
        byte[] result;
        // 3 = count byte, the tag before info, and the tag before uid. info.size() already
        // includes info's own count and tag bytes.
        int size = 3;

        size = size + info.size();

        size = size + MessagePacker.longSize(uid);

        result = new byte[size];
        packer.setPackBuffer(result);

        packer.packByte((byte) 2);

        packer.packByte((byte) 6);
        info.packData(packer);

        packer.packByte((byte) 2);
        packer.packLong(uid);

        return result;
    }

    /**
     * unpack function for UpLoadDotInfo
     * 
     * @param __response
     * @return retcode
     */
    public static int __unpackUpLoadDotInfo(ResponseNode __response) {
        int __retcode = __response.getRetcode();

        if (__retcode == 0) {
            MessagePacker packer = new MessagePacker();
            packer.setUnpackBuffer(__response.getRspdata());

            // Only the leading int is read. An empty or short body leaves -90006, and nothing else
            // in the body is checked.
            __retcode = -90006;
            try {
                __retcode = packer.unpackInt();  // read ret head
            } catch (PackException e) {
            }
        }
        return __retcode;
    }

}
