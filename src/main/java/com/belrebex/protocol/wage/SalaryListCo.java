/*
 * Holds one salary list entry, an id with start and end timestamps, and converts it to and from
 * the MessagePacker wire form. The layout is a field-count byte followed by three long fields,
 * each preceded by the tag 2. SalaryNoteClient.__unpackList decodes one of these for each element
 * of a list response.
 */
package com.belrebex.protocol.wage;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class SalaryListCo implements PackStruct {
    protected long endMs_;
    protected long id_;
    protected long startMs_;

    /**
     * Names are returned in wire order: id, start_ms, end_ms.
     */
    public static ArrayList<String> names() {
        ArrayList<String> arrayList = new ArrayList<>(3);
        arrayList.add("id");
        arrayList.add("start_ms");
        arrayList.add("end_ms");
        return arrayList;
    }

    public long getId() {
        return this.id_;
    }

    public void setId(long id) {
        this.id_ = id;
    }

    public long getStartMs() {
        return this.startMs_;
    }

    public void setStartMs(long startMs) {
        this.startMs_ = startMs;
    }

    public long getEndMs() {
        return this.endMs_;
    }

    public void setEndMs(long endMs) {
        this.endMs_ = endMs;
    }

    @Override
    public int size() {
        // The 4 fixed bytes are the field-count byte plus a tag byte before each of the three
        // longs, so the total depends only on the encoded length of each long.
        return 4 + MessagePacker.sizeOfLong(this.id_) + MessagePacker.sizeOfLong(this.startMs_) + MessagePacker.sizeOfLong(this.endMs_);
    }

    @Override
    public void packData(MessagePacker messagePacker) {
        // Writes field count 3 and then id, start and end in that order, the same order unpackData
        // reads.
        messagePacker.putByte((byte) 3);
        messagePacker.putByte((byte) 2);
        messagePacker.putLong(this.id_);
        messagePacker.putByte((byte) 2);
        messagePacker.putLong(this.startMs_);
        messagePacker.putByte((byte) 2);
        messagePacker.putLong(this.endMs_);
    }

    @Override
    public void unpackData(MessagePacker messagePacker) throws PackException {
        // Fewer than 3 fields raises a length error, and any non-long tag raises a type error;
        // fields past the third are skipped, so payloads with extra trailing fields still decode.
        byte fieldCount = messagePacker.getByte();
        if (fieldCount < 3) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!MessagePacker.matchType(messagePacker.getFieldType().baseType, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.id_ = messagePacker.getLong();
        if (!MessagePacker.matchType(messagePacker.getFieldType().baseType, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.startMs_ = messagePacker.getLong();
        if (!MessagePacker.matchType(messagePacker.getFieldType().baseType, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.endMs_ = messagePacker.getLong();
        for (int i = 3; i < fieldCount; i++) {
            messagePacker.skipField();
        }
    }
}
