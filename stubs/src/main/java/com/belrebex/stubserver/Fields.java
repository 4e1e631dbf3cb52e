package com.belrebex.stubserver;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.Packable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Server replacement: builds the fields of a reply or a push in the client's packing (a count
 * byte, then a tag and a value per field), sized exactly as MessagePacker's size functions say.
 */
public class Fields {

    private abstract static class Field {
        abstract int size();

        abstract void pack(MessagePacker packer);
    }

    private final List<Field> fields = new ArrayList<>();

    public Fields bool(final boolean value) {
        fields.add(new Field() {
            int size() {
                return 2;
            }

            void pack(MessagePacker packer) {
                packer.putByte(MessagePacker.TYPE_BOOLEAN);
                packer.putBoolean(value);
            }
        });
        return this;
    }

    public Fields number(final long value) {
        fields.add(new Field() {
            int size() {
                return 1 + MessagePacker.longSize(value);
            }

            void pack(MessagePacker packer) {
                packer.putByte(MessagePacker.TYPE_NUMBER);
                packer.putLong(value);
            }
        });
        return this;
    }

    public Fields string(final String value) {
        fields.add(new Field() {
            int size() {
                return 1 + MessagePacker.stringSize(value);
            }

            void pack(MessagePacker packer) {
                packer.putByte(MessagePacker.TYPE_STRING);
                packer.putString(value);
            }
        });
        return this;
    }

    public Fields bytes(final byte[] value) {
        fields.add(new Field() {
            int size() {
                return 1 + MessagePacker.bytesSize(value);
            }

            void pack(MessagePacker packer) {
                packer.putByte(MessagePacker.TYPE_STRING);
                packer.putBytes(value);
            }
        });
        return this;
    }

    /** A map from numbers to numbers (e.g. versions by organisation). */
    public Fields numberMap(final Map<Long, ? extends Number> values) {
        fields.add(new Field() {
            int size() {
                int size = 3 + MessagePacker.intSize(values.size());
                for (Map.Entry<Long, ? extends Number> entry : values.entrySet()) {
                    size += MessagePacker.longSize(entry.getKey()) + MessagePacker.longSize(entry.getValue().longValue());
                }
                return size;
            }

            void pack(MessagePacker packer) {
                packer.putByte(MessagePacker.TYPE_MAP);
                packer.putByte(MessagePacker.TYPE_NUMBER);
                packer.putByte(MessagePacker.TYPE_NUMBER);
                packer.putInt(values.size());
                for (Map.Entry<Long, ? extends Number> entry : values.entrySet()) {
                    packer.putLong(entry.getKey());
                    packer.putLong(entry.getValue().longValue());
                }
            }
        });
        return this;
    }

    /** A map from strings to strings (e.g. remarks by uid). */
    public Fields stringMap(final Map<String, String> values) {
        fields.add(new Field() {
            int size() {
                int size = 3 + MessagePacker.intSize(values.size());
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    size += MessagePacker.stringSize(entry.getKey()) + MessagePacker.stringSize(entry.getValue());
                }
                return size;
            }

            void pack(MessagePacker packer) {
                packer.putByte(MessagePacker.TYPE_MAP);
                packer.putByte(MessagePacker.TYPE_STRING);
                packer.putByte(MessagePacker.TYPE_STRING);
                packer.putInt(values.size());
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    packer.putString(entry.getKey());
                    packer.putString(entry.getValue());
                }
            }
        });
        return this;
    }

    public Fields struct(final Packable value) {
        fields.add(new Field() {
            int size() {
                return 1 + value.size();
            }

            void pack(MessagePacker packer) {
                packer.putByte(MessagePacker.TYPE_STRUCT);
                value.packData(packer);
            }
        });
        return this;
    }

    public Fields structList(final List<? extends Packable> values) {
        fields.add(new Field() {
            int size() {
                int size = 2 + MessagePacker.intSize(values.size());
                for (Packable value : values) {
                    size += value.size();
                }
                return size;
            }

            void pack(MessagePacker packer) {
                packer.putByte(MessagePacker.TYPE_LIST);
                packer.putByte(MessagePacker.TYPE_STRUCT);
                packer.putInt(values.size());
                for (Packable value : values) {
                    value.packData(packer);
                }
            }
        });
        return this;
    }

    public Fields numberList(final List<? extends Number> values) {
        fields.add(new Field() {
            int size() {
                int size = 2 + MessagePacker.intSize(values.size());
                for (Number value : values) {
                    size += MessagePacker.longSize(value.longValue());
                }
                return size;
            }

            void pack(MessagePacker packer) {
                packer.putByte(MessagePacker.TYPE_LIST);
                packer.putByte(MessagePacker.TYPE_NUMBER);
                packer.putInt(values.size());
                for (Number value : values) {
                    packer.putLong(value.longValue());
                }
            }
        });
        return this;
    }

    public Fields stringList(final List<String> values) {
        fields.add(new Field() {
            int size() {
                int size = 2 + MessagePacker.intSize(values.size());
                for (String value : values) {
                    size += MessagePacker.stringSize(value);
                }
                return size;
            }

            void pack(MessagePacker packer) {
                packer.putByte(MessagePacker.TYPE_LIST);
                packer.putByte(MessagePacker.TYPE_STRING);
                packer.putInt(values.size());
                for (String value : values) {
                    packer.putString(value);
                }
            }
        });
        return this;
    }

    /** A map from numbers to structs (e.g. versions by day). */
    public Fields structMap(final Map<Long, ? extends Packable> values) {
        fields.add(new Field() {
            int size() {
                int size = 3 + MessagePacker.intSize(values.size());
                for (Map.Entry<Long, ? extends Packable> entry : values.entrySet()) {
                    size += MessagePacker.longSize(entry.getKey()) + entry.getValue().size();
                }
                return size;
            }

            void pack(MessagePacker packer) {
                packer.putByte(MessagePacker.TYPE_MAP);
                packer.putByte(MessagePacker.TYPE_NUMBER);
                packer.putByte(MessagePacker.TYPE_STRUCT);
                packer.putInt(values.size());
                for (Map.Entry<Long, ? extends Packable> entry : values.entrySet()) {
                    packer.putLong(entry.getKey());
                    entry.getValue().packData(packer);
                }
            }
        });
        return this;
    }

    /** A map from numbers to lists of structs (e.g. items by day). */
    public Fields structListMap(final Map<Long, ? extends List<? extends Packable>> values) {
        fields.add(new Field() {
            int size() {
                int size = 3 + MessagePacker.intSize(values.size());
                for (Map.Entry<Long, ? extends List<? extends Packable>> entry : values.entrySet()) {
                    size += MessagePacker.longSize(entry.getKey()) + 1 + MessagePacker.intSize(entry.getValue().size());
                    for (Packable value : entry.getValue()) {
                        size += value.size();
                    }
                }
                return size;
            }

            void pack(MessagePacker packer) {
                packer.putByte(MessagePacker.TYPE_MAP);
                packer.putByte(MessagePacker.TYPE_NUMBER);
                packer.putByte(MessagePacker.TYPE_LIST);
                packer.putInt(values.size());
                for (Map.Entry<Long, ? extends List<? extends Packable>> entry : values.entrySet()) {
                    packer.putLong(entry.getKey());
                    packer.putByte(MessagePacker.TYPE_STRUCT);
                    packer.putInt(entry.getValue().size());
                    for (Packable value : entry.getValue()) {
                        value.packData(packer);
                    }
                }
            }
        });
        return this;
    }

    int size() {
        int size = 1;
        for (Field field : fields) {
            size += field.size();
        }
        return size;
    }

    void pack(MessagePacker packer) {
        packer.putByte((byte) fields.size());
        for (Field field : fields) {
            field.pack(packer);
        }
    }

    /** The count and the fields, e.g. the body of a push. */
    public byte[] toBytes() {
        byte[] data = new byte[size()];
        MessagePacker packer = new MessagePacker();
        packer.setPackBuffer(data);
        pack(packer);
        return data;
    }
}
