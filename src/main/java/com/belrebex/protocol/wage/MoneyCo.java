/*
 * Holds one typed amount, a type string and a money string, and converts it to and from the
 * MessagePacker wire form. A field-count byte comes first, then each field as a type tag followed
 * by its value, in the order type then money. SalaryDetailCo packs and unpacks a list of these as
 * its others field.
 */
package com.belrebex.protocol.wage;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class MoneyCo implements PackStruct {
    protected String money_;
    protected String type_;

    /**
     * Lists the names in wire order, type before money, which is the reverse of the field
     * declarations.
     */
    public static ArrayList<String> names() {
        ArrayList<String> arrayList = new ArrayList<>(2);
        arrayList.add("type");
        arrayList.add("money");
        return arrayList;
    }

    public String getType() {
        return this.type_;
    }

    public void setType(String type) {
        this.type_ = type;
    }

    public String getMoney() {
        return this.money_;
    }

    public void setMoney(String money) {
        this.money_ = money;
    }

    @Override
    public int size() {
        // The 3 fixed bytes are the field-count byte plus one tag byte before each of the two
        // strings.
        return 3 + MessagePacker.sizeOfString(this.type_) + MessagePacker.sizeOfString(this.money_);
    }

    @Override
    public void packData(MessagePacker messagePacker) {
        messagePacker.putByte((byte) 2);
        messagePacker.putByte((byte) 3);
        messagePacker.putString(this.type_);
        messagePacker.putByte((byte) 3);
        messagePacker.putString(this.money_);
    }

    @Override
    public void unpackData(MessagePacker messagePacker) throws PackException {
        // Fewer than 2 fields is a length error, and each tag must match the string tag 3 before
        // its value is read; any fields past the second are skipped so longer payloads still
        // decode.
        byte fieldCount = messagePacker.getByte();
        if (fieldCount < 2) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!MessagePacker.matchType(messagePacker.getFieldType().baseType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.type_ = messagePacker.getString();
        if (!MessagePacker.matchType(messagePacker.getFieldType().baseType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.money_ = messagePacker.getString();
        for (int i = 2; i < fieldCount; i++) {
            messagePacker.skipField();
        }
    }
}
