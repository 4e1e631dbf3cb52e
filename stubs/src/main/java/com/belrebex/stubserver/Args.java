/*
 * Reads a packed request into an ordered list of values, one per field, descending into nested
 * structs, lists and maps, and hands them back through getters that check the index and the type.
 * Byte-array map keys become UTF-8 strings. A list or map inside a container reads its own element
 * types from the buffer first. A negative count, or one above 10 * 1024 * 1024, is refused with
 * code 3.
 */
package com.belrebex.stubserver;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server replacement: the fields of a call's request (or of a nested struct), decoded by position
 * with MessagePacker: booleans as Boolean, numbers as Long, strings and bytes as byte[], lists as
 * List, maps as Map, structs as Args. The getters throw PackException 3 for a missing field and 5
 * for a field of another type, which the server answers with -90006.
 */
public class Args {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final List<Object> values = new ArrayList<>();

    /** Reads a field count and that many fields. */
    public static Args decode(MessagePacker packer) throws PackException {
        Args args = new Args();
        int count = packer.getFieldCount();
        for (int i = 0; i < count; i++) {
            MessagePacker.FieldType field = packer.getField();
            args.values.add(readValue(packer, field.type, field.keyType, field.elementType));
        }
        return args;
    }

    public static Args decode(byte[] data) throws PackException {
        MessagePacker packer = new MessagePacker();
        packer.setUnpackBuffer(data);
        return decode(packer);
    }

    private static Object readValue(MessagePacker packer, byte type, byte keyType, byte elementType)
            throws PackException {
        switch (type) {
            case MessagePacker.TYPE_BOOLEAN:
                return packer.getBoolean();
            case MessagePacker.TYPE_NUMBER:
                return packer.getLong();
            case MessagePacker.TYPE_STRING:
                return packer.getBytes();
            case MessagePacker.TYPE_LIST: {
                int count = count(packer);
                List<Object> list = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    list.add(readElement(packer, elementType));
                }
                return list;
            }
            case MessagePacker.TYPE_MAP: {
                int count = count(packer);
                Map<Object, Object> map = new LinkedHashMap<>();
                for (int i = 0; i < count; i++) {
                    Object key = readElement(packer, keyType);
                    map.put(key instanceof byte[] ? new String((byte[]) key, UTF8) : key,
                            readElement(packer, elementType));
                }
                return map;
            }
            case MessagePacker.TYPE_STRUCT:
                return decode(packer);
            default:
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }

    private static Object readElement(MessagePacker packer, byte type) throws PackException {
        if (type == MessagePacker.TYPE_LIST) {
            return readValue(packer, type, (byte) 0, packer.getByte());
        }
        if (type == MessagePacker.TYPE_MAP) {
            byte keyType = packer.getByte();
            return readValue(packer, type, keyType, packer.getByte());
        }
        return readValue(packer, type, (byte) 0, (byte) 0);
    }

    private static int count(MessagePacker packer) throws PackException {
        int count = packer.getInt();
        if (count < 0 || count > 10 * 1024 * 1024) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        return count;
    }

    public int size() {
        return values.size();
    }

    private <T> T get(int index, Class<T> type) throws PackException {
        if (index >= values.size()) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        Object value = values.get(index);
        if (!type.isInstance(value)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        return type.cast(value);
    }

    public String string(int index) throws PackException {
        return new String(get(index, byte[].class), UTF8);
    }

    public byte[] bytes(int index) throws PackException {
        return get(index, byte[].class);
    }

    public long number(int index) throws PackException {
        return get(index, Long.class);
    }

    public int integer(int index) throws PackException {
        return (int) number(index);
    }

    public boolean bool(int index) throws PackException {
        return get(index, Boolean.class);
    }

    @SuppressWarnings("unchecked")
    public List<Object> list(int index) throws PackException {
        return get(index, List.class);
    }

    @SuppressWarnings("unchecked")
    public Map<Object, Object> map(int index) throws PackException {
        return get(index, Map.class);
    }

    public Args struct(int index) throws PackException {
        return get(index, Args.class);
    }
}
