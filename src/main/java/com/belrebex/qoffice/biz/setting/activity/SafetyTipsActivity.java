package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.uban.R;

/**
 * The security tips shown from the security settings: how to keep the account safe.
 */
public class SafetyTipsActivity extends SwipeBackActivity {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SafetyTipsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety_tips);
        initBack();
    }
}
