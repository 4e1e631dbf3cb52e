package com.belrebex.core.net.service;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

/**
 * A public service number as the server lists it: id, service name, the name of the sub-service
 * and the phone number, packed in that order.
 */
public class ServiceInfo implements PackStruct {

    protected long id_;
    protected String service_;
    protected String subService_;
    protected String phone_;

    public long getId() {
        return id_;
    }

    public void setId(long id) {
        this.id_ = id;
    }

    public String getService() {
        return service_;
    }

    public void setService(String service) {
        this.service_ = service;
    }

    public String getSubService() {
        return subService_;
    }

    public void setSubService(String subService) {
        this.subService_ = subService;
    }

    public String getPhone() {
        return phone_;
    }

    public void setPhone(String phone) {
        this.phone_ = phone;
    }

    @Override
    public int size() {
        int size = 5;
        size = size + MessagePacker.longSize(id_);
        size = size + MessagePacker.stringSize(service_);
        size = size + MessagePacker.stringSize(subService_);
        size = size + MessagePacker.stringSize(phone_);
        return size;
    }

    @Override
    public void packData(MessagePacker packer) {
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        packer.packLong(id_);
        packer.packByte((byte) 3);
        packer.packString(service_);
        packer.packByte((byte) 3);
        packer.packString(subService_);
        packer.packByte((byte) 3);
        packer.packString(phone_);
    }

    @Override
    public void unpackData(MessagePacker packer) throws PackException {
        byte len = packer.unpackByte();
        if (len < 4) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!MessagePacker.matchType(packer.unpackFieldType().baseType, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        id_ = packer.unpackLong();
        if (!MessagePacker.matchType(packer.unpackFieldType().baseType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        service_ = packer.unpackString();
        if (!MessagePacker.matchType(packer.unpackFieldType().baseType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        subService_ = packer.unpackString();
        if (!MessagePacker.matchType(packer.unpackFieldType().baseType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        phone_ = packer.unpackString();
        for (int i = 4; i < len; i++) {
            packer.skipField();
        }
    }
}
