package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.login.CheckNetActivity;
import com.belrebex.uban.R;

/**
 * Opened from the "no network" bar of the message tab: tells the user what to check when the
 * app can't reach the server, and opens the network check (CheckNetActivity).
 */
public class ImCheckNetHelpActivity extends SwipeBackActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ImCheckNetHelpActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_check_net_help);
        initBack();
        findViewById(R.id.btn_check_net).setOnClickListener(v -> CheckNetActivity.startActivity(this));
    }
}
