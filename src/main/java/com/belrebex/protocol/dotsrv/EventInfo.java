package com.belrebex.protocol.dotsrv;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * 事件
 *
 */
public class EventInfo implements PackStruct {

    protected int    eventNumber_;
    protected long   operationTime_;

    /**
     * Get the names of the all fields
     * 
     * @return names
     */
    public static ArrayList<String> names() {
        ArrayList<String> names = new ArrayList<String>(2);

        names.add("event_number");

        names.add("operation_time");
        return names;
    }

    /**
     * Field event_number getter
     * 
     * @return the eventNumber_
     */
    public int getEventNumber() {
        return eventNumber_;
    }

    /**
     * Field event_number setter
     * 
     * @param eventNumber
     *            the eventNumber_ to be set
     */
    public void setEventNumber(int eventNumber) {
        this.eventNumber_ = eventNumber;
    }

    /**
     * Field operation_time getter
     * 
     * @return the operationTime_
     */
    public long getOperationTime() {
        return operationTime_;
    }

    /**
     * Field operation_time setter
     * 
     * @param operationTime
     *            the operationTime_ to be set
     */
    public void setOperationTime(long operationTime) {
        this.operationTime_ = operationTime;
    }

    /**
     * get size of the object
     * 
     * @return size
     */
    @Override
    public int size() {
        // 3 = the count byte plus one tag byte for each of the two fields that packData writes.
        int size = 3;
        size = size + MessagePacker.intSize(eventNumber_);

        size = size + MessagePacker.longSize(operationTime_);
        return size;
    }

    /**
     * pack the object
     * 
     * @param packer
     */
    @Override
    public void packData(MessagePacker packer) {
        packer.packByte((byte) 2);

        packer.packByte((byte) 2);
        packer.packInt(eventNumber_);
        packer.packByte((byte) 2);
        packer.packLong(operationTime_);
    }

    /**
     * unpack the object
     * 
     * @param packer
     */
    @Override
    public void unpackData(MessagePacker packer) throws PackException {
        byte len = packer.unpackByte();
        // Fewer than two fields is rejected, so a short stream fails here instead of partway
        // through a read.
        if (len < 2) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Both fields are checked against the same tag value that packData writes before each of
        // them.
        if (MessagePacker.matchType(packer.unpackFieldType().baseType, (byte) 2) == false) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        eventNumber_ = packer.unpackInt();

        if (MessagePacker.matchType(packer.unpackFieldType().baseType, (byte) 2) == false) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        operationTime_ = packer.unpackLong();
        // Fields beyond the second are skipped, so when this sits in a list the next item starts
        // at the right place.
        for (int i = 2; i < len; i++) {
            packer.skipField();
        }
    }

}
