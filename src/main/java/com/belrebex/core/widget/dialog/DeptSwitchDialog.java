/*
 * Turns departments into list labels in the same order, so a clicked position indexes the items
 * list; the labels of the selected department carry SELECTED_MARK.
 */
package com.belrebex.core.widget.dialog;

import android.content.Context;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one of the user's departments; the current one is marked.
 */
public class DeptSwitchDialog extends ListDialog {

    static final String SELECTED_MARK = " \u2713";

    public DeptSwitchDialog(Context context, String title, List<DeptItem> items, long selectedDeptId,
                            AdapterView.OnItemClickListener listener) {
        super(context, title, names(items, selectedDeptId), listener);
    }

    static List<String> names(List<DeptItem> items, long selectedDeptId) {
        List<String> names = new ArrayList<>();
        for (DeptItem item : items) {
            // E.g. items (3, Sales) and (5, Ops) with selectedDeptId 5 give Sales, and Ops
            // followed by SELECTED_MARK; every item with that id is marked.
            names.add(item.deptId == selectedDeptId ? item.name + SELECTED_MARK : item.name);
        }
        return names;
    }
}
