package com.belrebex.component.aace.packer;

/**
 * Thrown while reading a packed message: code 3 (PACK_LENGTH_ERROR) when the data ends early or a
 * count is out of range, code 5 (PACK_TYPEMATCH_ERROR) when a field carries another type tag.
 */
public class PackException extends Exception {

    private final int code;

    public PackException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
