package com.belrebex.qoffice.biz.rolodex.util;

import android.app.Activity;
import android.view.View;

import com.belrebex.base.R;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.CoreHelper;

/**
 * The taps on a card's rows and on its call and message icons. The tapped view's tag holds the
 * value: "copy*" before it copies the value, "nomsn*" before it (a number with no message icon)
 * calls it; a bare number is messaged from the message icon (R.id.img_msn) and called from
 * anywhere else. The name is the card's, passed on with the call.
 */
public class CardListCallback implements View.OnClickListener {

    private static final String COPY = "copy*";
    private static final String NO_MESSAGE = "nomsn*";

    private final Activity activity;
    private String name = "";

    public CardListCallback(Activity activity) {
        this.activity = activity;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag == null) {
            return;
        }
        String value = tag.toString();
        if (value.startsWith(COPY)) {
            ClipboardUtils.copy(value.substring(COPY.length()));
            ToastUtils.show(activity, activity.getString(R.string.copy_success));
        } else if (value.startsWith(NO_MESSAGE)) {
            CoreHelper.callPhoneWithNames(activity, value.substring(NO_MESSAGE.length()), name, "");
        } else if (v.getId() == R.id.img_msn) {
            CoreHelper.sendSmsTo(activity, value);
        } else {
            CoreHelper.callPhoneWithNames(activity, value, name, "");
        }
    }
}
