/*
 * Shares one stateless click listener, obtained through getInstance, that forwards each click on a
 * placed booking container to TimeTableView.onCellClick.
 */
package com.belrebex.qoffice.biz.meetingroom.view;

import android.view.View;

/**
 * View点击通知
 */
final class CellClickListener implements View.OnClickListener {

    private static final  CellClickListener INSTANCE = new CellClickListener();

    private CellClickListener(){}

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        TimeTableView.onCellClick(v);
    }
}
