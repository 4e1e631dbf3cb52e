package com.belrebex.component.aace.packer;

/**
 * A struct that packs itself: size() is the exact number of bytes packData writes (its field count,
 * a type tag per field and the values), and unpackData reads the same layout back.
 */
public interface Packable {

    int size();

    void packData(MessagePacker packer);

    void unpackData(MessagePacker packer) throws PackException;
}
