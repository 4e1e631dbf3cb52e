/*
 * Carries one salary record, three long timestamps, total and real strings and an optional list of
 * MoneyCo entries, and converts it to and from the MessagePacker wire form. size must agree with
 * what packData writes, because callers can use it to size the output buffer. unpackData reads the
 * same layout back, checking the field count and every type tag, and each MoneyCo element decodes
 * itself. SalaryNoteClient fills an instance of this from a getDetail response.
 */
package com.belrebex.protocol.wage;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class SalaryDetailCo implements PackStruct {
    protected long createMs_;
    protected long endMs_;
    protected ArrayList<MoneyCo> others_;
    protected String real_;
    protected long startMs_;
    protected String total_;

    /**
     * Names appear in wire order, which differs from the field declaration order.
     */
    public static ArrayList<String> names() {
        ArrayList<String> arrayList = new ArrayList<>(6);
        arrayList.add("create_ms");
        arrayList.add("start_ms");
        arrayList.add("end_ms");
        arrayList.add("total");
        arrayList.add("real");
        arrayList.add("others");
        return arrayList;
    }

    public long getCreateMs() {
        return this.createMs_;
    }

    public void setCreateMs(long createMs) {
        this.createMs_ = createMs;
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

    public String getTotal() {
        return this.total_;
    }

    public void setTotal(String total) {
        this.total_ = total;
    }

    public String getReal() {
        return this.real_;
    }

    public void setReal(String real) {
        this.real_ = real;
    }

    public ArrayList<MoneyCo> getOthers() {
        return this.others_;
    }

    public void setOthers(ArrayList<MoneyCo> others) {
        this.others_ = others;
    }

    @Override
    public int size() {
        // The 8 fixed bytes are the field-count byte, six field tags, and the element tag byte
        // written after the list tag.
        int size = 8 + MessagePacker.sizeOfLong(this.createMs_) + MessagePacker.sizeOfLong(this.startMs_) + MessagePacker.sizeOfLong(this.endMs_) + MessagePacker.sizeOfString(this.total_) + MessagePacker.sizeOfString(this.real_);
        // A null list is written as a single zero byte, so it costs exactly 1 byte here; otherwise
        // the count and every element's own size are added.
        if (this.others_ == null) {
            return size + 1;
        }
        int total = size + MessagePacker.sizeOfInt(this.others_.size());
        for (int i = 0; i < this.others_.size(); i++) {
            total += this.others_.get(i).size();
        }
        return total;
    }

    @Override
    public void packData(MessagePacker messagePacker) {
        // The leading 6 is the field count; tag 2 precedes each long and tag 3 each string,
        // matching the checks in unpackData.
        messagePacker.putByte((byte) 6);
        messagePacker.putByte((byte) 2);
        messagePacker.putLong(this.createMs_);
        messagePacker.putByte((byte) 2);
        messagePacker.putLong(this.startMs_);
        messagePacker.putByte((byte) 2);
        messagePacker.putLong(this.endMs_);
        messagePacker.putByte((byte) 3);
        messagePacker.putString(this.total_);
        messagePacker.putByte((byte) 3);
        messagePacker.putString(this.real_);
        // Tag 4 marks the list and the following 6 is the element tag; unpackData checks only the
        // list tag and lets each MoneyCo read its own bytes.
        messagePacker.putByte((byte) 4);
        messagePacker.putByte((byte) 6);
        if (this.others_ == null) {
            messagePacker.putByte((byte) 0);
            return;
        }
        messagePacker.putInt(this.others_.size());
        for (int i = 0; i < this.others_.size(); i++) {
            this.others_.get(i).packData(messagePacker);
        }
    }

    @Override
    public void unpackData(MessagePacker messagePacker) throws PackException {
        // A payload with fewer than 6 fields is a length error; each tag is then checked before
        // its value so a mismatched layout fails early with PACK_TYPEMATCH_ERROR.
        byte fieldCount = messagePacker.getByte();
        if (fieldCount < 6) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!MessagePacker.matchType(messagePacker.getFieldType().baseType, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.createMs_ = messagePacker.getLong();
        if (!MessagePacker.matchType(messagePacker.getFieldType().baseType, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.startMs_ = messagePacker.getLong();
        if (!MessagePacker.matchType(messagePacker.getFieldType().baseType, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.endMs_ = messagePacker.getLong();
        if (!MessagePacker.matchType(messagePacker.getFieldType().baseType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.total_ = messagePacker.getString();
        if (!MessagePacker.matchType(messagePacker.getFieldType().baseType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.real_ = messagePacker.getString();
        if (!MessagePacker.matchType(messagePacker.getFieldType().baseType, (byte) 4)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // Negative counts or counts above 10485760 are rejected before any list is allocated.
        int count = messagePacker.getInt();
        if (count > 10485760 || count < 0) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        // others_ is replaced only when at least one element arrives; with a count of 0 it keeps
        // whatever it already held.
        if (count > 0) {
            this.others_ = new ArrayList<>(count);
        }
        for (int i = 0; i < count; i++) {
            MoneyCo moneyCo = null;
            if (0 == 0) {
                moneyCo = new MoneyCo();
            }
            moneyCo.unpackData(messagePacker);
            this.others_.add(moneyCo);
        }
        // Fields beyond the six known ones are skipped, so a payload with extra trailing fields
        // still decodes.
        for (int i2 = 6; i2 < fieldCount; i2++) {
            messagePacker.skipField();
        }
    }
}
