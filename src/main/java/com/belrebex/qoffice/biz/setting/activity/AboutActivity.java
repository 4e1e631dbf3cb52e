/*
 * About screen showing the app name, an upgrade dot and rows for the guide, upgrade and customer
 * service, with views and click methods bound by ButterKnife in onCreate. A hidden gesture on the
 * logo image toggles file logging: one tap turns it off when it is on, while turning it on takes
 * eight taps, each within one second of the last, with a countdown toast from the third tap. The
 * dot is refreshed on every resume through the loadSettings hook.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.FileLogger;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.qoffice.biz.guide.GuideActivity;
import com.belrebex.qoffice.biz.open.EnterpriseTypeCache;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.qoffice.upgrade.UpgradeUtil;
import com.belrebex.uban.R;

public class AboutActivity extends BasicSettingActivity {

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
    }

    @BindView(R.id.app_red_dot)
    View appDotView;
    @BindView(R.id.tvAppName)
    TextView tvAppName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        ButterKnife.bind(this);
        initBack();

        tvAppName.setText(getString(com.belrebex.mail.R.string.app_name)+"  V3.3.3");

        hideWelcomeIfOpened();
    }

    /**
     * The welcome row is hidden as soon as the enterprise type cache reports any enterprise.
     */
    private void hideWelcomeIfOpened() {
        if (EnterpriseTypeCache.getInstance()
                .hasEnterprises()) {
            findViewById(R.id.welcome_layout).setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.welcome_layout)
    void goWelcome() {
        GuideActivity.startActivity(this, true);
    }

    @OnClick(R.id.new_feature_layout)
    void goNewFeature(){
        GuideActivity.startActivity(this, true);
    }

    /**
     * Opens the upgrade screen only when an upgrade is already cached; otherwise it just shows a
     * toast without checking for one.
     */
    @OnClick(R.id.upgrade)
    void upgrade() {
        if (UpgradeUtil.hasCachedUpgrade()) {
            UpgradeActivity.startActivity(this);
        } else {
            showToast(getString(com.belrebex.base.R.string.is_new));
        }
    }

    private int logClickThreshold = 8;

    private int clickCount = 0;

    private int clickIntervalMs = 1000;

    private Handler handler = new Handler();

    /**
     * Posted with a one-second delay after each tap, so the tap streak is lost once a gap between
     * taps exceeds clickIntervalMs.
     */
    Runnable resetClickCountTask = new Runnable() {
        @Override
        public void run() {
            clickCount = 0;
        }
    };

    private Toast toast;

    @OnClick(R.id.img_youban)
    void switchLog(final View view) {
        if (FileLogger.logEnabled) {
            PrefsStore.getInstance().putBooleanNow("log_switch", false);
            FileLogger.logEnabled = false;
            showReusedToast(getString(com.belrebex.base.R.string.close_log_switch));
        } else {
            // Removing before re-posting keeps a single pending reset, timed from the latest tap.
            handler.removeCallbacks(resetClickCountTask);
            handler.postDelayed(resetClickCountTask, clickIntervalMs);

            clickCount++;

            // Example: the third tap shows a prompt with 8 - 3 = 5, the seventh shows 1, and the
            // eighth enables logging; taps one and two give no feedback.
            if (clickCount >= 3) {
                if (clickCount == logClickThreshold) {
                    PrefsStore.getInstance().putBooleanNow("log_switch", true);
                    FileLogger.logEnabled = true;
                    showReusedToast(getString(com.belrebex.base.R.string.open_log_switch));
                    // Ignoring taps for two seconds keeps leftover taps from reaching the
                    // now-enabled branch and switching logging straight back off.
                    view.setClickable(false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setClickable(true);
                        }
                    } ,2000);
                } else {
                    showReusedToast(getString(com.belrebex.base.R.string.open_log_prompt, logClickThreshold - clickCount));
                }
            }
        }
    }

    @OnClick(com.belrebex.base.R.id.assistant_layout)
    void click() {
        CoreHelper.showCustomerService(this);
    }

    /**
     * One Toast is kept and its text replaced, so fast taps update a single message instead of
     * queuing one toast per tap.
     */
    private void showReusedToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    @Override
    protected void loadSettings() {
        updateAppDot();
    }

    /**
     * Only makes the dot visible; nothing here hides it again.
     */
    private void updateAppDot() {
        if (UpgradeUtil.hasCachedUpgrade()) {
            appDotView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void saveSettings() {

    }
}
