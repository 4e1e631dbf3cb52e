package com.belrebex.qoffice.biz.bonus;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrebex.protocol.traffic.GiveDetail;
import com.belrebex.uban.R;

/**
 * Offers a traffic gift received in a chat: the user takes it to be active now, next month or the
 * month after. The three buttons go to the listener, which tells them apart by id.
 */
public class BonusDialog extends Dialog {

    private View.OnClickListener listener;
    private GiveDetail detail;
    private String fromName;

    public BonusDialog(Context context) {
        super(context, com.belrebex.base.R.style.share_dialog);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /** The gift, and the chat (id and name) it came from. */
    public void setGiveDetail(GiveDetail detail, String chatId, String chatName) {
        this.detail = detail;
        this.fromName = chatName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bonus);
        if (detail != null) {
            ((TextView) findViewById(R.id.bonus_title)).setText(detail.getTitle());
            ((TextView) findViewById(R.id.bonus_amount)).setText(getContext().getString(R.string.im_bonus_amount, detail.getTrafficCount()));
        }
        ((TextView) findViewById(R.id.bonus_from)).setText(fromName);
        findViewById(R.id.button_now).setOnClickListener(listener);
        findViewById(R.id.button_nexmonth).setOnClickListener(listener);
        findViewById(R.id.button_after_nexmonth).setOnClickListener(listener);
    }
}
