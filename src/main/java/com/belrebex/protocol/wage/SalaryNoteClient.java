/*
 * Client for the SalaryNote service with two calls, list and getDetail, each offered as a blocking
 * call and as an asynchronous call with a callback. Each request is encoded by a static __pack
 * method into an exactly sized byte array and sent through invoke or asyncCall inherited from
 * AaceClient. The matching __unpack method turns the response node into a result code and fills
 * the caller's object, and the callback classes call the same methods. One shared instance is
 * obtained through get.
 */
package com.belrebex.protocol.wage;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class SalaryNoteClient extends AaceClient {
    /**
     * volatile lets a thread that skips the lock in get see a fully constructed instance.
     */
    private static volatile SalaryNoteClient uniqInstance = null;
    private static ReentrantLock uniqLock_ = new ReentrantLock();

    /**
     * Double-checked locking: the fast path returns without locking, and the second check under
     * the lock stops two threads from each creating an instance.
     */
    public static SalaryNoteClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }
        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }
            uniqInstance = new SalaryNoteClient();
        } finally {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packList(long scopeId) {
        MessagePacker messagePacker = new MessagePacker();
        // The buffer is sized exactly: one field-count byte and one tag byte, plus the encoded
        // length of the scope id.
        byte[] data = new byte[MessagePacker.sizeOfLong(scopeId) + 2];
        messagePacker.setOutBuffer(data);
        messagePacker.putByte((byte) 1);
        messagePacker.putByte((byte) 2);
        messagePacker.putLong(scopeId);
        return data;
    }

    public static int __unpackList(ResponseNode responseNode, ArrayList<SalaryListCo> arrayList) {
        // A nonzero transport code is returned unchanged and the list is left untouched.
        int rspcode = responseNode.getRetcode();
        if (rspcode == 0) {
            MessagePacker messagePacker = new MessagePacker();
            messagePacker.setInBuffer(responseNode.getRspdata());
            // -90006 is preset so that if even the leading int cannot be read, the outer catch
            // falls through and returns it.
            rspcode = -90006;
            try {
                // The first int of the body is the service's own result code and becomes the
                // return value if the rest decodes.
                rspcode = messagePacker.getInt();
                try {
                    byte fieldCount = messagePacker.getByte();
                    if (fieldCount >= 1) {
                        if (!MessagePacker.matchType(messagePacker.getFieldType().baseType, (byte) 4)) {
                            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                        }
                        int count = messagePacker.getInt();
                        if (count > 10485760 || count < 0) {
                            throw new PackException(3, "PACK_LENGTH_ERROR");
                        }
                        // Elements are appended to the caller's list, so anything already in it
                        // stays ahead of them.
                        arrayList.ensureCapacity(count);
                        for (int i = 0; i < count; i++) {
                            SalaryListCo salaryListCo = null;
                            if (0 == 0) {
                                salaryListCo = new SalaryListCo();
                            }
                            salaryListCo.unpackData(messagePacker);
                            arrayList.add(salaryListCo);
                        }
                    } else {
                        throw new PackException(3, "PACK_LENGTH_ERROR");
                    }
                } catch (PackException e) {
                    // A decoding failure after a success code is reported as -90006, while a
                    // nonzero service code is kept; for example code 0 with a field count of 0
                    // returns -90006. Elements decoded before the failure remain in the list.
                    if (rspcode == 0) {
                        rspcode = -90006;
                    }
                    return rspcode;
                }
            } catch (PackException e) {
                // the return code could not be read, so the unpack error code is returned
            }
        }
        return rspcode;
    }

    public int list(long scopeId, ArrayList<SalaryListCo> arrayList) {
        // Uses a timeout of 10000 with retry enabled.
        return list(scopeId, arrayList, 10000, true);
    }

    public int list(long scopeId, ArrayList<SalaryListCo> arrayList, int timeout, boolean retry) {
        // The response node from invoke is decoded straight into the caller's list, and its code
        // is returned.
        return __unpackList(invoke("SalaryNote", "list", __packList(scopeId), timeout, retry), arrayList);
    }

    public boolean async_list(long scopeId, ListCallback listCallback) {
        return async_list(scopeId, listCallback, 10000, true);
    }

    public boolean async_list(long scopeId, ListCallback listCallback, int timeout, boolean retry) {
        // Only sends the request; the response is decoded later by ListCallback through
        // __unpackList, and the boolean comes straight from asyncCall.
        return asyncCall("SalaryNote", "list", __packList(scopeId), listCallback, timeout, retry);
    }

    public static byte[] __packGetDetail(long scopeId, long salaryId) {
        MessagePacker messagePacker = new MessagePacker();
        // The 3 fixed bytes are the field-count byte and the two tag bytes, plus the encoded
        // lengths of both ids.
        byte[] data = new byte[MessagePacker.sizeOfLong(scopeId) + 3 + MessagePacker.sizeOfLong(salaryId)];
        messagePacker.setOutBuffer(data);
        messagePacker.putByte((byte) 2);
        messagePacker.putByte((byte) 2);
        messagePacker.putLong(scopeId);
        messagePacker.putByte((byte) 2);
        messagePacker.putLong(salaryId);
        return data;
    }

    public static int __unpackGetDetail(ResponseNode responseNode, SalaryDetailCo salaryDetailCo) {
        int rspcode = responseNode.getRetcode();
        // Follows the same code handling as __unpackList: transport codes pass through, -90006
        // covers a body that cannot be read, and a decoding failure after a success code also
        // becomes -90006.
        if (rspcode == 0) {
            MessagePacker messagePacker = new MessagePacker();
            messagePacker.setInBuffer(responseNode.getRspdata());
            rspcode = -90006;
            try {
                rspcode = messagePacker.getInt();
                try {
                    if (messagePacker.getByte() >= 1) {
                        // The single response field must carry the struct tag 6 before the
                        // SalaryDetailCo body is read.
                        if (!MessagePacker.matchType(messagePacker.getFieldType().baseType, (byte) 6)) {
                            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                        }
                        if (salaryDetailCo == null) {
                            salaryDetailCo = new SalaryDetailCo();
                        }
                        salaryDetailCo.unpackData(messagePacker);
                    } else {
                        throw new PackException(3, "PACK_LENGTH_ERROR");
                    }
                } catch (PackException e) {
                    if (rspcode == 0) {
                        rspcode = -90006;
                    }
                    return rspcode;
                }
            } catch (PackException e) {
                // the return code could not be read, so the unpack error code is returned
            }
        }
        return rspcode;
    }

    public int getDetail(long scopeId, long salaryId, SalaryDetailCo salaryDetailCo) {
        return getDetail(scopeId, salaryId, salaryDetailCo, 10000, true);
    }

    public int getDetail(long scopeId, long salaryId, SalaryDetailCo salaryDetailCo, int timeout, boolean retry) {
        // The caller's SalaryDetailCo receives the decoded fields, and the result code is
        // returned.
        return __unpackGetDetail(invoke("SalaryNote", "getDetail", __packGetDetail(scopeId, salaryId), timeout, retry), salaryDetailCo);
    }

    public boolean async_getDetail(long scopeId, long salaryId, GetDetailCallback getDetailCallback) {
        return async_getDetail(scopeId, salaryId, getDetailCallback, 10000, true);
    }

    public boolean async_getDetail(long scopeId, long salaryId, GetDetailCallback getDetailCallback, int timeout, boolean retry) {
        // Decoding happens later in GetDetailCallback, which creates its own SalaryDetailCo for
        // each response.
        return asyncCall("SalaryNote", "getDetail", __packGetDetail(scopeId, salaryId), getDetailCallback, timeout, retry);
    }
}
