package com.belrebex.qoffice.biz.openaccount.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belrebex.uban.R;

/**
 * The "more" menu of an official account: clear its messages, stop following. The items go to
 * the listener, which tells them apart by id.
 */
public class OpenAccountMorePopup extends PopupWindow {

    private final View clearItem;

    public OpenAccountMorePopup(Context context, View.OnClickListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_open_account_more, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View view = getContentView();
        clearItem = view.findViewById(R.id.tv_clearcontent);
        clearItem.setOnClickListener(listener);
        view.findViewById(R.id.tv_cancelcare).setOnClickListener(listener);
    }

    public void setClearEnabled(boolean enabled) {
        clearItem.setEnabled(enabled);
        clearItem.setAlpha(enabled ? 1f : 0.4f);
    }
}
