/*
 * On long-press, records an analytics event and opens a copy dialog holding the bound TextView's
 * trimmed text.
 */
package com.belrebex.qoffice.biz.contacts;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrebex.qoffice.biz.persondetail.helper.CallDialogHelper;
import com.belrebex.qoffice.file.EventLogger;
import com.umeng.analytics.MobclickAgent;

public class LongCopyAction implements View.OnLongClickListener {
    private TextView textView;
    private Context activity;

    public LongCopyAction(TextView textView, Context activity) {
        this.textView = textView;
        this.activity = activity;
    }

    public String getText() {
        // Trimmed so leading and trailing spaces are not copied.
        return textView.getText().toString().trim();
    }

    @Override
    public boolean onLongClick(View v) {
        MobclickAgent.onEvent(activity, "contacts_detailpage_allitem_copy_click");
        EventLogger.logEvent(6020);
        CallDialogHelper.create().showCopyDialog(activity, getText());
        // Returning false leaves the long-click unconsumed, so the view's other long-press
        // handling can still run.
        return false;
    }
}
