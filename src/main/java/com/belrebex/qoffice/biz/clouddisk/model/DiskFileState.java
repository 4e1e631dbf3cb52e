package com.belrebex.qoffice.biz.clouddisk.model;

/**
 * Transfer state of a cloud-disk file. value() is what the local store keeps; valueOf(int) reads it
 * back, and an unknown value reads as FINISHED (no transfer running).
 */
public enum DiskFileState {
    WAITING(0), STARTED(1), FINISHED(2), STOPPED(3), ERROR(4);

    private final int value;

    DiskFileState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static DiskFileState valueOf(int value) {
        for (DiskFileState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return FINISHED;
    }
}
