package com.belrebex.core.widget.dialog;

/**
 * A department offered by {@link DeptSwitchDialog}.
 */
public class DeptItem {
    public final long deptId;
    public final String name;

    public DeptItem(long deptId, String name) {
        this.deptId = deptId;
        this.name = name;
    }
}
