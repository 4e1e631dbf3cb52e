package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;
import com.belrebex.stubserver.Args;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Server replacement: turns a struct field of a request, as Args decoded it, back into the app's
 * own struct class (the protocol's Packable), by packing the fields again in the same layout and
 * letting the struct read them. Also copies a stored struct, so that a reply never hands out the
 * stored object.
 */
final class RequestStructs {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private RequestStructs() {
    }

    /** Fills struct from the struct field index of args; PackException when it doesn't fit. */
    static <T extends Packable> T read(Args args, int index, T struct) throws PackException {
        return read(args.struct(index), struct);
    }

    static <T extends Packable> T read(Args fields, T struct) throws PackException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeStruct(out, fields);
        MessagePacker packer = new MessagePacker();
        packer.setUnpackBuffer(out.toByteArray());
        struct.unpackData(packer);
        return struct;
    }

    /** The elements of the list field index, each a struct read into a new T. */
    static <T extends Packable> ArrayList<T> readList(Args args, int index, Factory<T> factory) throws PackException {
        ArrayList<T> list = new ArrayList<>();
        for (Object element : args.list(index)) {
            if (!(element instanceof Args)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            list.add(read((Args) element, factory.create()));
        }
        return list;
    }

    interface Factory<T> {
        T create();
    }

    /** A copy of struct read into fresh, through its own packing. */
    static <T extends Packable> T copy(Packable struct, T fresh) {
        if (!MessagePacker.unpack(MessagePacker.pack(struct), fresh)) {
            throw new IllegalStateException("struct does not read back: " + struct.getClass());
        }
        return fresh;
    }

    static ArrayList<Long> numbers(List<Object> list) throws PackException {
        ArrayList<Long> numbers = new ArrayList<>();
        for (Object element : list) {
            if (!(element instanceof Long)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            numbers.add((Long) element);
        }
        return numbers;
    }

    static ArrayList<String> strings(List<Object> list) throws PackException {
        ArrayList<String> strings = new ArrayList<>();
        for (Object element : list) {
            if (!(element instanceof byte[])) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            strings.add(new String((byte[]) element, UTF8));
        }
        return strings;
    }

    private static void writeStruct(ByteArrayOutputStream out, Args fields) throws PackException {
        out.write(fields.size());
        for (int i = 0; i < fields.size(); i++) {
            Object value = value(fields, i);
            out.write(tag(value));
            if (value instanceof List) {
                out.write(elementTag((List<?>) value));
            } else if (value instanceof Map) {
                Map<?, ?> map = (Map<?, ?>) value;
                out.write(elementTag(new ArrayList<>(map.keySet())));
                out.write(elementTag(new ArrayList<>(map.values())));
            }
            writeValue(out, value);
        }
    }

    private static Object value(Args fields, int index) throws PackException {
        // Args hands out fields only by type: try each in turn.
        try {
            return fields.bool(index);
        } catch (PackException e) {
            // not a boolean
        }
        try {
            return fields.number(index);
        } catch (PackException e) {
            // not a number
        }
        try {
            return fields.bytes(index);
        } catch (PackException e) {
            // not a string
        }
        try {
            return fields.list(index);
        } catch (PackException e) {
            // not a list
        }
        try {
            return fields.map(index);
        } catch (PackException e) {
            // not a map
        }
        return fields.struct(index);
    }

    private static byte tag(Object value) throws PackException {
        if (value instanceof Boolean) {
            return MessagePacker.TYPE_BOOLEAN;
        }
        if (value instanceof Long) {
            return MessagePacker.TYPE_NUMBER;
        }
        if (value instanceof byte[] || value instanceof String) {
            return MessagePacker.TYPE_STRING;
        }
        if (value instanceof List) {
            return MessagePacker.TYPE_LIST;
        }
        if (value instanceof Map) {
            return MessagePacker.TYPE_MAP;
        }
        if (value instanceof Args) {
            return MessagePacker.TYPE_STRUCT;
        }
        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }

    /** The tag of a list's elements; an empty list's elements are never read, so any tag fits. */
    private static byte elementTag(List<?> elements) throws PackException {
        return elements.isEmpty() ? MessagePacker.TYPE_NUMBER : tag(elements.get(0));
    }

    private static void writeValue(ByteArrayOutputStream out, Object value) throws PackException {
        MessagePacker packer = new MessagePacker();
        if (value instanceof Boolean) {
            out.write((Boolean) value ? 1 : 0);
        } else if (value instanceof Long) {
            byte[] data = new byte[MessagePacker.longSize((Long) value)];
            packer.setPackBuffer(data);
            packer.putLong((Long) value);
            out.write(data, 0, data.length);
        } else if (value instanceof byte[] || value instanceof String) {
            byte[] bytes = value instanceof String ? ((String) value).getBytes(UTF8) : (byte[]) value;
            byte[] data = new byte[MessagePacker.bytesSize(bytes)];
            packer.setPackBuffer(data);
            packer.putBytes(bytes);
            out.write(data, 0, data.length);
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            writeCount(out, list.size());
            for (Object element : list) {
                writeElement(out, element);
            }
        } else if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            writeCount(out, map.size());
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                writeElement(out, entry.getKey());
                writeElement(out, entry.getValue());
            }
        } else {
            writeStruct(out, (Args) value);
        }
    }

    /** An element of a list or map: nested lists and maps carry their element tags first. */
    private static void writeElement(ByteArrayOutputStream out, Object element) throws PackException {
        if (element instanceof List) {
            out.write(elementTag((List<?>) element));
        } else if (element instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) element;
            out.write(elementTag(new ArrayList<>(map.keySet())));
            out.write(elementTag(new ArrayList<>(map.values())));
        }
        writeValue(out, element);
    }

    private static void writeCount(ByteArrayOutputStream out, int count) {
        byte[] data = new byte[MessagePacker.intSize(count)];
        MessagePacker packer = new MessagePacker();
        packer.setPackBuffer(data);
        packer.putInt(count);
        out.write(data, 0, data.length);
    }
}
