/*
 * Confirmation screen shown after an organisation is created; it keeps the new org id from the
 * launching intent and offers a button that opens the admin page for that organisation in a web
 * view.
 */
package com.belrebex.qoffice.biz.open.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.belrebex.uban.UrlConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * 创建组织成功页面
 */
public class CreateTeamSuccessActivity extends SwipeBackActivity {

    @BindView(R.id.create_success_text)
    TextView text;
    private long orgId;

    public static void startActivity(Context context, long orgId) {
        Intent intent = new Intent(context, CreateTeamSuccessActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team_success);
        // Binding must follow setContentView so the views it looks up exist.
        ButterKnife.bind(this);
        initBack();
        // A missing extra gives 0.
        orgId = getIntent().getLongExtra("orgId", 0L);
        text.setText(getString(com.belrebex.base.R.string.create_success_tips_1, UrlConfig.httpssAdminUrl));
    }

    @OnClick(R.id.btn_manage)
    void goManage() {
        CommonWebViewActivity.startActivity(this, UrlConfig.adminIndexUrl, orgId);
        // Finishing here keeps back navigation from returning to this screen; the analytics calls
        // below still run, as finish does not end the method.
        finish();
        MobclickAgent.onEvent(this, "creatpage_mobilemanagementbutton_click");
        EventLogger.logEvent(3098);
    }
}
