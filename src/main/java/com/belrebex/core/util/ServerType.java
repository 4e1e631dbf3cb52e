/*
 * Lists the server kinds, each tagged with a fixed integer code that getCode returns.
 */
package com.belrebex.core.util;

/**
 * 服务器类别
 */

public enum ServerType {
    YOUBAN(0),
    RENDA(1011),
    SHYQX(5);
    private int code;
    ServerType(int code){
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
