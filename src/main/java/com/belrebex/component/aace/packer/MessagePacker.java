package com.belrebex.component.aace.packer;

import java.nio.charset.Charset;

/**
 * Packs and unpacks the bodies of calls, replies and structs.
 *
 * A message or struct is a field count byte followed by its fields; each field is a type tag byte
 * and a value. Tags: 1 boolean (one byte 0 or 1), 2 number (byte, short, int and long alike: the
 * value zigzag-mapped and written 7 bits a byte, low bits first, the high bit set on every byte but
 * the last), 3 string or bytes (the byte length as a number, then the UTF-8 or raw bytes; null is
 * written as empty), 4 list (then the element tag, the element count as a number and the elements
 * without tags; a null list is a single 0 count), 5 map (then the key tag, the value tag, the entry
 * count and each key followed by its value), 6 struct (the struct's own count and fields). An
 * element that is itself a list or map carries its own element tags. A reply body starts with the
 * service's status as a number, then the field count and the fields.
 *
 * Writers fill a buffer sized in advance from the size functions; the generated code names the
 * same operations three ways (put/get, write/read, pack/unpack), all of them equal.
 */
public class MessagePacker {

    public static final byte TYPE_BOOLEAN = 1;
    public static final byte TYPE_NUMBER = 2;
    public static final byte TYPE_STRING = 3;
    public static final byte TYPE_LIST = 4;
    public static final byte TYPE_MAP = 5;
    public static final byte TYPE_STRUCT = 6;

    /** Largest list, map or string length accepted from the wire (10 * 1024 * 1024). */
    static final int MAX_LENGTH = 10 * 1024 * 1024;

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final byte[] EMPTY = new byte[0];

    /**
     * The header of a field: its tag, and for a list its element tag, for a map its key and value
     * tags. type and baseType hold the same tag.
     */
    public static final class FieldType {
        public final byte type;
        public final byte baseType;
        public final byte elementType;
        public final byte keyType;

        FieldType(byte type, byte keyType, byte elementType) {
            this.type = type;
            this.baseType = type;
            this.keyType = keyType;
            this.elementType = elementType;
        }
    }

    private byte[] buffer = EMPTY;
    private int position;

    // ---- buffers

    public void setPackBuffer(byte[] buffer) {
        this.buffer = buffer;
        this.position = 0;
    }

    public void setOutputBuffer(byte[] buffer) {
        setPackBuffer(buffer);
    }

    public void setOutBuffer(byte[] buffer) {
        setPackBuffer(buffer);
    }

    public void setUnpackBuffer(byte[] buffer) {
        this.buffer = buffer == null ? EMPTY : buffer;
        this.position = 0;
    }

    public void setInputBuffer(byte[] buffer) {
        setUnpackBuffer(buffer);
    }

    public void setInBuffer(byte[] buffer) {
        setUnpackBuffer(buffer);
    }

    /** Bytes written or read so far. */
    public int position() {
        return position;
    }

    // ---- sizes

    public static int longSize(long value) {
        long v = (value << 1) ^ (value >> 63);
        int size = 1;
        while ((v & ~0x7FL) != 0) {
            v >>>= 7;
            size++;
        }
        return size;
    }

    public static int sizeOfLong(long value) {
        return longSize(value);
    }

    public static int sizeLong(long value) {
        return longSize(value);
    }

    public static int intSize(int value) {
        return longSize(value);
    }

    public static int sizeOfInt(int value) {
        return longSize(value);
    }

    public static int sizeInt(int value) {
        return longSize(value);
    }

    public static int stringSize(String value) {
        return bytesSize(value == null ? EMPTY : value.getBytes(UTF8));
    }

    public static int sizeOfString(String value) {
        return stringSize(value);
    }

    public static int sizeString(String value) {
        return stringSize(value);
    }

    public static int bytesSize(byte[] value) {
        int length = value == null ? 0 : value.length;
        return intSize(length) + length;
    }

    public static boolean matchType(byte type, byte expected) {
        return type == expected;
    }

    public static boolean isTypeMatch(byte type, byte expected) {
        return type == expected;
    }

    // ---- whole structs

    /** Packs the struct into a buffer of exactly its size. */
    public static byte[] pack(Packable struct) {
        byte[] data = new byte[struct.size()];
        MessagePacker packer = new MessagePacker();
        packer.setPackBuffer(data);
        struct.packData(packer);
        return data;
    }

    /** Fills the struct from data; false when data is empty or does not hold the struct. */
    public static boolean unpack(byte[] data, Packable struct) {
        if (data == null || data.length == 0) {
            return false;
        }
        MessagePacker packer = new MessagePacker();
        packer.setUnpackBuffer(data);
        try {
            struct.unpackData(packer);
            return true;
        } catch (PackException e) {
            return false;
        }
    }

    // ---- writing

    public void putByte(byte value) {
        buffer[position++] = value;
    }

    public void writeByte(byte value) {
        putByte(value);
    }

    public void packByte(byte value) {
        putByte(value);
    }

    public void putBoolean(boolean value) {
        putByte(value ? (byte) 1 : (byte) 0);
    }

    public void writeBoolean(boolean value) {
        putBoolean(value);
    }

    public void putLong(long value) {
        long v = (value << 1) ^ (value >> 63);
        while ((v & ~0x7FL) != 0) {
            buffer[position++] = (byte) ((v & 0x7F) | 0x80);
            v >>>= 7;
        }
        buffer[position++] = (byte) v;
    }

    public void writeLong(long value) {
        putLong(value);
    }

    public void packLong(long value) {
        putLong(value);
    }

    public void putInt(int value) {
        putLong(value);
    }

    public void writeInt(int value) {
        putLong(value);
    }

    public void packInt(int value) {
        putLong(value);
    }

    public void putBytes(byte[] value) {
        byte[] data = value == null ? EMPTY : value;
        putInt(data.length);
        System.arraycopy(data, 0, buffer, position, data.length);
        position += data.length;
    }

    public void putString(String value) {
        putBytes(value == null ? EMPTY : value.getBytes(UTF8));
    }

    public void writeString(String value) {
        putString(value);
    }

    public void packString(String value) {
        putString(value);
    }

    // ---- reading

    private void need(int count) throws PackException {
        if (count < 0 || buffer.length - position < count) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
    }

    public byte getByte() throws PackException {
        need(1);
        return buffer[position++];
    }

    public byte unpackByte() throws PackException {
        return getByte();
    }

    public int readByte() throws PackException {
        return getByte();
    }

    /** The field count that starts a message or struct. */
    public byte getFieldCount() throws PackException {
        return getByte();
    }

    public boolean getBoolean() throws PackException {
        return getByte() != 0;
    }

    public boolean readBoolean() throws PackException {
        return getBoolean();
    }

    public boolean unpackBoolean() throws PackException {
        return getBoolean();
    }

    public long getLong() throws PackException {
        long v = 0;
        for (int shift = 0; shift < 70; shift += 7) {
            byte b = getByte();
            v |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return (v >>> 1) ^ -(v & 1);
            }
        }
        throw new PackException(3, "PACK_LENGTH_ERROR");
    }

    public long readLong() throws PackException {
        return getLong();
    }

    public long unpackLong() throws PackException {
        return getLong();
    }

    public int getInt() throws PackException {
        return (int) getLong();
    }

    public int readInt() throws PackException {
        return getInt();
    }

    public int unpackInt() throws PackException {
        return getInt();
    }

    public byte[] getBytes() throws PackException {
        int length = getInt();
        if (length > MAX_LENGTH) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        need(length);
        byte[] value = new byte[length];
        System.arraycopy(buffer, position, value, 0, length);
        position += length;
        return value;
    }

    public String getString() throws PackException {
        return new String(getBytes(), UTF8);
    }

    public String readString() throws PackException {
        return getString();
    }

    public String unpackString() throws PackException {
        return getString();
    }

    // ---- field headers

    /** Reads a field's tag, and the element tags that follow a list or map tag. */
    public FieldType getField() throws PackException {
        byte type = getByte();
        if (type == TYPE_LIST) {
            return new FieldType(type, (byte) 0, getByte());
        }
        if (type == TYPE_MAP) {
            byte keyType = getByte();
            return new FieldType(type, keyType, getByte());
        }
        return new FieldType(type, (byte) 0, (byte) 0);
    }

    public FieldType readHeader() throws PackException {
        return getField();
    }

    public FieldType readFieldType() throws PackException {
        return getField();
    }

    public FieldType getFieldType() throws PackException {
        return getField();
    }

    public FieldType unpackFieldType() throws PackException {
        return getField();
    }

    public FieldType peekField() throws PackException {
        return getField();
    }

    // ---- skipping unknown fields

    /** Skips one whole field, header and value. */
    public void skipField() throws PackException {
        skipValue(getField());
    }

    public void skip() throws PackException {
        skipField();
    }

    private void skipValue(FieldType field) throws PackException {
        switch (field.type) {
            case TYPE_BOOLEAN:
                need(1);
                position++;
                break;
            case TYPE_NUMBER:
                getLong();
                break;
            case TYPE_STRING:
                int length = getInt();
                need(length);
                position += length;
                break;
            case TYPE_LIST:
            case TYPE_MAP:
                int count = getInt();
                if (count < 0 || count > MAX_LENGTH) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                for (int i = 0; i < count; i++) {
                    if (field.type == TYPE_MAP) {
                        skipElement(field.keyType);
                    }
                    skipElement(field.elementType);
                }
                break;
            case TYPE_STRUCT:
                int fields = getFieldCount();
                for (int i = 0; i < fields; i++) {
                    skipField();
                }
                break;
            default:
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }

    private void skipElement(byte type) throws PackException {
        if (type == TYPE_LIST) {
            skipValue(new FieldType(type, (byte) 0, getByte()));
        } else if (type == TYPE_MAP) {
            byte keyType = getByte();
            skipValue(new FieldType(type, keyType, getByte()));
        } else {
            skipValue(new FieldType(type, (byte) 0, (byte) 0));
        }
    }
}
