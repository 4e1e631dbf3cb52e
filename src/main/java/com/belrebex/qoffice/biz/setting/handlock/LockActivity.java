/*
 * Checks a drawn pattern against the one saved under "lock_key" and acts according to the source
 * read from the launching intent: "loading" just closes, "close" also removes the saved pattern,
 * and "change" opens LockSetupActivity. Without a saved pattern the screen closes at once. Wrong
 * patterns are counted in a static field shared by every instance. After the fifth miss, a
 * non-cancellable dialog calls exitToMain, which wipes the pattern and returns to MainActivity
 * with an isLogout extra.
 */
package com.belrebex.qoffice.biz.setting.handlock;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.NoticeDialog;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;

import java.util.List;

public class LockActivity extends AppBaseActivity implements View.OnClickListener, LockPatternView.OnPatternListener {

    private LockPatternView patternView;
    private List<LockPatternView.Cell> pattern;
    private AvatarImageView headImage;
    private TextView titleView;// 标题
    /**
     * Static, so the count outlives this screen. It is reset only by the loading, close and change
     * success paths and by the dialog shown after too many misses.
     */
    private static int failedAttempts = 0;// 用户尝试失败的次数。
    private String source;// 三种情况 1.loading 2.close 3.change
    private Button operationButton;
    private View cancelView;

    private ConfirmDialog dialog;

    public static void startActivity(Activity activity, String fromWhere) {
        Intent intent = new Intent(activity, LockActivity.class);
        intent.putExtra("fromWhere", fromWhere);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty string counts as no pattern, and it is also what exitToMain and the close path
        // store to remove one.
        String key = PrefsStore.getInstance().getString("lock_key");
        if (key != null && !key.equals("")) {
            pattern = LockPatternView.stringToPattern(key);
            setContentView(R.layout.activity_lock);
            patternView = (LockPatternView) findViewById(R.id.lock_pattern);
            titleView = (TextView) findViewById(R.id.handlock_title);
            operationButton = (Button) findViewById(R.id.operation);
            cancelView = findViewById(R.id.cancel);

            headImage = (AvatarImageView) findViewById(R.id.head_image);
            headImage.setUserInfo(AccountManager.getInstance().getUserName(), AccountManager.getInstance()
                    .getUid());
            operationButton.setOnClickListener(this);
            cancelView.setOnClickListener(this);
            patternView.setOnPatternListener(this);
            // Must run before the checks below, which read the field it sets.
            readSource();
            // 判断source
            if (source.equals("change") || source.equals("close")) {
                operationButton.setVisibility(View.GONE);
                cancelView.setVisibility(View.VISIBLE);
            }
            if (source.equals("change")) {
                titleView.setText(getText(R.string.input_old_password));
            }
        } else {
            /**
             * 如果没有从sp里读取到pattern，那说明本来就没有设置手势，直接关闭，不做操作
             */
            this.finish();
        }
    }

    // 去读intent的source，在手势密码中这个的作用：当failedAttempts==5的时候应该进行跳转
    private void readSource() {
        // A URI launch carries fromWhere as a query parameter, while a launch through
        // startActivity above carries it as an extra.
        Uri data = getIntent().getData();
        if (data == null) {
            source = getIntent().getStringExtra("fromWhere");
        } else {
            source = data.getQueryParameter("fromWhere");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // List.equals is used, so cells must match in both order and content.
        if (pattern.equals(LockActivity.this.pattern)) {
            differentMethod();

        } else {
            // 设成错误
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            // The remaining count is shown before the increment. The first miss shows 4 and the
            // fifth shows 0; the counter then reaches 5, which opens the dialog.
            titleView.setText(getString(R.string.lockpattern_error) + (4 - failedAttempts) + "次以后将重新登录");
            titleView.setTextColor(getResources().getColor(R.color.hand_lock_tips));
            failedAttempts++;
            if (failedAttempts >= 5) {
                // 重新登录
                dialog = new NoticeDialog(this, new ConfirmDialog.ConfirmListener() {

                    @Override
                    public void onConfirm() {

                        // A close attempt is passed on as close; every other source is passed on
                        // as handLock.
                        if (source.equals("close")) {
                            exitToMain("close");
                        } else {
                            exitToMain("handLock");
                        }

                        failedAttempts = 0;
                        finish();
                    }
                });
                dialog.setMessage(getString(R.string.too_many_error_counts));
                dialog.show();
                dialog.setCancelable(false);
            }

        }
    }

    /**
     * Removes the saved pattern and the HasGesture flag, then starts MainActivity with
     * FLAG_ACTIVITY_CLEAR_TOP and logout extras that include the account phone. It also clears
     * push tokens and finishes this screen.
     */
    private void exitToMain(String from) {
        PrefsStore.getInstance().putStringNow("lock_key", "");
        PrefsStore.getInstance().putBooleanNow("HasGesture", false);
        String phone = AccountManager.getInstance().getPhone();
        Intent intentMain = new Intent(this, MainActivity.class);
        intentMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 清除原有的activity
        intentMain.putExtra("isLogout", true);
        intentMain.putExtra("fromWhere", from);
        intentMain.putExtra("phone", phone);
        startActivity(intentMain);
        AccountManager.getInstance().clearPushTokens(true);
        finish();
    }

    /**
     * Called only after a correct pattern; each named source resets failedAttempts before
     * finishing.
     */
    public void differentMethod() {
        if (source.equals("loading")) {
            failedAttempts = 0;
            this.finish();
        } else if (source.equals("close")) {
            PrefsStore.getInstance().putStringNow("lock_key", "");
            PrefsStore.getInstance().putBooleanNow("HasGesture", false);
            failedAttempts = 0;
            this.finish();
        } else if (source.equals("change")) {
            // A correct old pattern is what opens the screen for choosing a new one.
            Intent intent = new Intent(this, LockSetupActivity.class);
            startActivity(intent);
            failedAttempts = 0;
            LockActivity.this.finish();
        } else {
            this.finish();
        }
    }

    @Override
    // right_button操作都是重置登录，从新登录
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.operation: {
                // The reset button asks for confirmation first, then logs out through exitToMain
                // with handLock as the source.
                dialog = new ConfirmDialog(v.getContext(), new ConfirmDialog.ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        exitToMain("handLock");
                    }
                });
                dialog.setMessage(getString(R.string.logout_reset_handlock));
                dialog.show();
                dialog.setCancelable(false);
                break;
            }
            case R.id.cancel: {
                this.finish();
                break;
            }
        }
    }

    @Override
    protected int getColor() {
        return getResources().getColor(R.color.hand_lock_bg_top);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the default back handling, so the back key
        // does not dismiss the lock screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
