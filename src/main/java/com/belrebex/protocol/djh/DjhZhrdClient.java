package com.belrebex.protocol.djh;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.aace.result.StringResult;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.MessagePacker;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 党建惠直融对接Client端接口
 *
 */
public class DjhZhrdClient extends BaseClient {

    private static ReentrantLock uniqLock_     = new ReentrantLock();
    private static volatile DjhZhrdClient uniqInstance = null;

    /**
     * singleton
     * 
     * @return instance
     */
    public static DjhZhrdClient get() {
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
            uniqInstance = new DjhZhrdClient();
        } finally {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    /**
     * get banner infos
     *
     * @param org   整合后的uid
     * @param resId 资源位标记
     * @param phone 手机号
     * @param email 邮箱
     * @param infos InOut 条幅列表
     * @return retcode
     */
    public int getBannerList(long org, String resId, String phone, String email, ArrayList<BannerInfo> infos) {
        // Defaults are a timeout of 10000 and reconnecting on network error.
        return getBannerList(org, resId, phone, email, infos, 10000, true);
    }

    /**
     * get banner infos
     *
     * @param org   整合后的uid
     * @param resId 资源位标记
     * @param phone 手机号
     * @param email 邮箱
     * @param infos InOut 条幅列表
     * @param cumsomTimeout cumsom Timeout value
     * @param isReconnect if need reconnect when network error
     * @return retcode
     */
    public int getBannerList(long org, String resId, String phone, String email, ArrayList<BannerInfo> infos, int cumsomTimeout,
            boolean isReconnect) {
        // Blocks in invoke until a response or the timeout. Banners are appended to infos, which
        // is not cleared first.
        byte[] __data = __packGetBannerList(org, resId, phone, email);

        ResponseNode __response = invoke("DjhZhrd", "getBannerList", __data, cumsomTimeout, isReconnect);

        return __unpackGetBannerList(__response, infos);
    }

    /**
     * get banner infos
     *
     * @param org   整合后的uid
     * @param resId 资源位标记
     * @param phone 手机号
     * @param email 邮箱
     * @param callback async callback
     * @return if successfully put into queue
     */
    public boolean async_getBannerList(long org, String resId, String phone, String email, GetBannerListCallback callback) {
        // Same defaults as the blocking overload.
        return async_getBannerList(org, resId, phone, email, callback, 10000, true);
    }

    /**
     * get banner infos
     *
     * @param org   整合后的uid
     * @param resId 资源位标记
     * @param phone 手机号
     * @param email 邮箱
     * @param callback async callback
     * @param cumsomTimeout cumsom Timeout value
     * @param isReconnect if need reconnect when network error
     * @return if successfully put into queue
     */
    public boolean async_getBannerList(long org, String resId, String phone, String email, GetBannerListCallback callback,
            int cumsomTimeout, boolean isReconnect) {
        // Returns only whether the request was queued. The retcode and list reach the callback's
        // process, decoded by __unpackGetBannerList.
        byte[] __data = __packGetBannerList(org, resId, phone, email);

        return asyncCall("DjhZhrd", "getBannerList", __data, callback, cumsomTimeout, isReconnect);

    }

    /**
     * pack function for getBannerList
     * 
     * @return packed request data
     */
    public static byte[] __packGetBannerList(long org, String resId, String phone, String email) {
        MessagePacker packer = new MessagePacker();
        byte[] result;
        // 5 = one field-count byte plus one tag byte for each of the four arguments. The buffer is
        // allocated at exactly this size, so every byte packed below must be counted here.
        int size = 5;

        size = size + MessagePacker.longSize(org);

        size = size + MessagePacker.stringSize(resId);

        size = size + MessagePacker.stringSize(phone);

        size = size + MessagePacker.stringSize(email);

        result = new byte[size];
        packer.setPackBuffer(result);

        packer.packByte((byte) 4);

        packer.packByte((byte) 2);
        packer.packLong(org);

        packer.packByte((byte) 3);
        packer.packString(resId);

        packer.packByte((byte) 3);
        packer.packString(phone);

        packer.packByte((byte) 3);
        packer.packString(email);

        return result;
    }

    /**
     * unpack function for getBannerList
     * 
     * @param __response
     * @param list BannerInfo
     * @return retcode
     */
    public static int __unpackGetBannerList(ResponseNode __response, ArrayList<BannerInfo> list) {
        // A nonzero transport retcode is returned unchanged, and the body is never read.
        int __retcode = __response.getRetcode();

        if (__retcode == 0) {
            MessagePacker packer = new MessagePacker();
            packer.setUnpackBuffer(__response.getRspdata());

            // Preset so that a body too short to hold the leading int yields -90006.
            __retcode = -90006;
            try {
                __retcode = packer.unpackInt();  // read ret head
            } catch (PackException e) {
                return __retcode;
            }

            // The body is parsed even when the server's own retcode is nonzero.
            try {
                byte len = packer.unpackByte();
                if (len < 1) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }

                if (MessagePacker.matchType(packer.unpackFieldType().baseType, (byte) 4) == false) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }

                int vlen = packer.unpackInt();
                // Negative counts and counts above 10485760 are rejected before ensureCapacity
                // would allocate for them.
                if (vlen > 10485760 || vlen < 0) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                list.ensureCapacity(vlen);
                BannerInfo __item;
                // Items are added as they are decoded. If a PackException occurs midway, the list
                // keeps the items read before it.
                for (int __n = 0; __n < vlen; __n++) {
                    __item = null;
                    if (__item == null) {
                        __item = new BannerInfo();
                    }
                    __item.unpackData(packer);
                    list.add(__item);
                }
            } catch (PackException e) {
                // a broken body is only reported when the server itself returned success
                if (__retcode != 0) {
                    return __retcode;
                }
                return -90006;
            }
        }
        return __retcode;
    }

    /**
     * get uid in mobile
     *
     * @param mobile 手机号
     * @param out_uid OUT 党建惠org.uid
     * @return retcode
     */
    public int getOutUidByMobile(String mobile, LongResult out_uid) {
        // Defaults are a timeout of 10000 and reconnecting on network error.
        return getOutUidByMobile(mobile, out_uid, 10000, true);
    }

    /**
     * get uid in mobile
     *
     * @param mobile 手机号
     * @param out_uid OUT 党建惠org.uid
     * @param cumsomTimeout cumsom Timeout value
     * @param isReconnect if need reconnect when network error
     * @return retcode
     */
    public int getOutUidByMobile(String mobile, LongResult out_uid, int cumsomTimeout, boolean isReconnect) {
        byte[] __data = __packGetOutUidByMobile(mobile);

        ResponseNode __response = invoke("DjhZhrd", "getOutUidByMobile", __data, cumsomTimeout, isReconnect);

        return __unpackGetOutUidByMobile(__response, out_uid);
    }

    /**
     * get uid in mobile
     *
     * @param mobile 手机号
     * @param callback async callback
     * @return if successfully put into queue
     */
    public boolean async_getOutUidByMobile(String mobile, GetOutUidByMobileCallback callback) {
        return async_getOutUidByMobile(mobile, callback, 10000, true);
    }

    /**
     * get uid in mobile
     *
     * @param mobile 手机号
     * @param callback async callback
     * @param cumsomTimeout cumsom Timeout value
     * @param isReconnect if need reconnect when network error
     * @return if successfully put into queue
     */
    public boolean async_getOutUidByMobile(String mobile, GetOutUidByMobileCallback callback, int cumsomTimeout, boolean isReconnect) {
        byte[] __data = __packGetOutUidByMobile(mobile);

        // Returns only whether the request was queued. The result reaches the callback's process.
        return asyncCall("DjhZhrd", "getOutUidByMobile", __data, callback, cumsomTimeout, isReconnect);

    }

    /**
     * pack function for getOutUidByMobile
     * 
     * @return packed request data
     */
    public static byte[] __packGetOutUidByMobile(String mobile) {
        MessagePacker packer = new MessagePacker();
        byte[] result;
        // 2 = the field-count byte plus the one tag byte before mobile.
        int size = 2;

        size = size + MessagePacker.stringSize(mobile);

        result = new byte[size];
        packer.setPackBuffer(result);

        packer.packByte((byte) 1);

        packer.packByte((byte) 3);
        packer.packString(mobile);

        return result;
    }

    /**
     * unpack function for getOutUidByMobile
     * 
     * @param __response
     * @param out_uid OUT 党建惠org.uid
     * @return retcode
     */
    public static int __unpackGetOutUidByMobile(ResponseNode __response, LongResult out_uid) {
        int __retcode = __response.getRetcode();

        if (__retcode == 0) {
            MessagePacker packer = new MessagePacker();
            packer.setUnpackBuffer(__response.getRspdata());

            // Preset so that a body too short to hold the leading int yields -90006.
            __retcode = -90006;
            try {
                __retcode = packer.unpackInt();  // read ret head
            } catch (PackException e) {
                return __retcode;
            }

            try {
                byte len = packer.unpackByte();
                if (len < 1) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }

                if (MessagePacker.matchType(packer.unpackFieldType().baseType, (byte) 2) == false) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                // out_uid is left untouched when any check above fails.
                out_uid.setValue(packer.unpackLong());
            } catch (PackException e) {
                // a broken body is only reported when the server itself returned success
                if (__retcode != 0) {
                    return __retcode;
                }
                return -90006;
            }
        }
        return __retcode;
    }

    /**
     * get email url
     *
     * @param email 协同邮箱
     * @param emailUrl OUT email 跳转链接
     * @return retcode
     */
    public int getEmailUrl(String email, StringResult emailUrl) {
        // Defaults are a timeout of 10000 and reconnecting on network error.
        return getEmailUrl(email, emailUrl, 10000, true);
    }

    /**
     * get email url
     *
     * @param email 协同邮箱
     * @param emailUrl OUT email 跳转链接
     * @param cumsomTimeout cumsom Timeout value
     * @param isReconnect if need reconnect when network error
     * @return retcode
     */
    public int getEmailUrl(String email, StringResult emailUrl, int cumsomTimeout, boolean isReconnect) {
        byte[] __data = __packGetEmailUrl(email);

        ResponseNode __response = invoke("DjhZhrd", "getEmailUrl", __data, cumsomTimeout, isReconnect);

        return __unpackGetEmailUrl(__response, emailUrl);
    }

    /**
     * get email url
     *
     * @param email 协同邮箱
     * @param callback async callback
     * @return if successfully put into queue
     */
    public boolean async_getEmailUrl(String email, GetEmailUrlCallback callback) {
        return async_getEmailUrl(email, callback, 10000, true);
    }

    /**
     * get email url
     *
     * @param email 协同邮箱
     * @param callback async callback
     * @param cumsomTimeout cumsom Timeout value
     * @param isReconnect if need reconnect when network error
     * @return if successfully put into queue
     */
    public boolean async_getEmailUrl(String email, GetEmailUrlCallback callback, int cumsomTimeout, boolean isReconnect) {
        byte[] __data = __packGetEmailUrl(email);

        return asyncCall("DjhZhrd", "getEmailUrl", __data, callback, cumsomTimeout, isReconnect);

    }

    /**
     * pack function for getEmailUrl
     * 
     * @return packed request data
     */
    public static byte[] __packGetEmailUrl(String email) {
        MessagePacker packer = new MessagePacker();
        byte[] result;
        // 2 = the field-count byte plus the one tag byte before email.
        int size = 2;

        size = size + MessagePacker.stringSize(email);

        result = new byte[size];
        packer.setPackBuffer(result);

        packer.packByte((byte) 1);

        packer.packByte((byte) 3);
        packer.packString(email);

        return result;
    }

    /**
     * unpack function for getEmailUrl
     * 
     * @param __response
     * @param emailUrl OUT email 跳转链接
     * @return retcode
     */
    public static int __unpackGetEmailUrl(ResponseNode __response, StringResult emailUrl) {
        int __retcode = __response.getRetcode();

        if (__retcode == 0) {
            MessagePacker packer = new MessagePacker();
            packer.setUnpackBuffer(__response.getRspdata());

            // Preset so that a body too short to hold the leading int yields -90006.
            __retcode = -90006;
            try {
                __retcode = packer.unpackInt();  // read ret head
            } catch (PackException e) {
                return __retcode;
            }

            try {
                byte len = packer.unpackByte();
                if (len < 1) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }

                if (MessagePacker.matchType(packer.unpackFieldType().baseType, (byte) 3) == false) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                // emailUrl is left untouched when any check above fails.
                emailUrl.setValue(packer.unpackString());
            } catch (PackException e) {
                // a broken body is only reported when the server itself returned success
                if (__retcode != 0) {
                    return __retcode;
                }
                return -90006;
            }
        }
        return __retcode;
    }

}
