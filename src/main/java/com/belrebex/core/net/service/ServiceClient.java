package com.belrebex.core.net.service;

import com.belrebex.component.aace.client.BaseClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.model.ServiceListResponse;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "PublicService" facility: the list of public service numbers. The request is the
 * version the device holds; the reply is the current version and, when it changed, the list.
 */
public class ServiceClient extends BaseClient {

    static final String FACILITY = "PublicService";
    static final String METHOD_LIST = "getServiceList";

    private static final ReentrantLock lock = new ReentrantLock();
    private static ServiceClient instance;

    public static ServiceClient getInstance() {
        if (instance != null) {
            return instance;
        }
        lock.lock();
        try {
            if (instance == null) {
                instance = new ServiceClient();
            }
        } finally {
            lock.unlock();
        }
        return instance;
    }

    /**
     * Fetches the list; fills response with the version and services with the entries. Returns the
     * result code (0 for success).
     */
    public int fetchServiceList(int version, ServiceListResponse response, ArrayList<ServiceInfo> services) {
        ResponseNode node = invoke(FACILITY, METHOD_LIST, packFetchServiceList(version), 10000, true);
        return unpackFetchServiceList(node, response, services);
    }

    static byte[] packFetchServiceList(int version) {
        MessagePacker packer = new MessagePacker();
        byte[] result = new byte[2 + MessagePacker.intSize(version)];
        packer.setPackBuffer(result);
        packer.packByte((byte) 1);
        packer.packByte((byte) 2);
        packer.packInt(version);
        return result;
    }

    static int unpackFetchServiceList(ResponseNode node, ServiceListResponse response, ArrayList<ServiceInfo> services) {
        int retcode = node.getRetcode();
        if (retcode != 0) {
            return retcode;
        }
        MessagePacker packer = new MessagePacker();
        packer.setUnpackBuffer(node.getRspdata());
        retcode = -90006;
        try {
            retcode = packer.unpackInt();
        } catch (PackException e) {
            return retcode;
        }
        try {
            byte len = packer.unpackByte();
            if (len < 2) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            if (!MessagePacker.matchType(packer.unpackFieldType().baseType, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            response.setVersion(packer.unpackInt());
            if (!MessagePacker.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count = packer.unpackInt();
            if (count > 10485760 || count < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            services.ensureCapacity(count);
            for (int i = 0; i < count; i++) {
                ServiceInfo info = new ServiceInfo();
                info.unpackData(packer);
                services.add(info);
            }
        } catch (PackException e) {
            return retcode != 0 ? retcode : -90006;
        }
        return retcode;
    }
}
