/*
 * Walks the user through setting a gesture lock: a pattern is drawn, confirmed by drawing it
 * again, and then saved in PrefsStore. The integer step drives the screen: 1 waits for the first
 * drawing, 2 briefly holds the accepted first drawing, 3 waits for the confirmation, and 4 shows
 * the outcome of the comparison. onPatternDetected advances step and calls refreshView, which
 * updates the title, the button and the pattern view. At step 2, and at step 4 when the drawings
 * match, a delayed message is posted; its handler moves on to step 3 or stores the lock and
 * finishes. Leaving through the button or the back key asks for confirmation first.
 */
package com.belrebex.qoffice.biz.setting.handlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.ConfirmDialog.ConfirmListener;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.handlock.LockPatternView.Cell;
import com.belrebex.qoffice.biz.setting.handlock.LockPatternView.DisplayMode;
import com.belrebex.qoffice.biz.setting.handlock.LockPatternView.OnPatternListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置手势锁
 */
public class LockSetupActivity extends AppBaseActivity implements OnClickListener, OnPatternListener {
    /**
     * First accepted drawing; null means no first drawing exists yet, which onPatternDetected uses
     * to tell the first drawing from the confirmation.
     */
    private List<Cell> pattern;
    /**
     * Stage 1 to 4; the handler reads it when its delayed message arrives, so the current value
     * decides what that message does.
     */
    private int step; // 步骤
    private Button operationButton;
    private LockPatternView patternView;
    /**
     * Set only in onPatternDetected when moving to step 4; refreshView resets it at step 1.
     */
    private boolean patternMatches = false;
    private TextView titleView;
    private ConfirmDialog dialog;
    /**
     * Launch source from the two-argument startActivity; only the value "login" makes the exit
     * paths open MainActivity before finishing.
     */
    private String fromWhere;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, LockSetupActivity.class));
    }

    public static void startActivity(Context context, String fromWhere) {
        Intent intent = new Intent(context, LockSetupActivity.class);
        intent.putExtra("fromWhere", fromWhere);
        context.startActivity(intent);
    }

    @Override
    protected int getColor() {
        return getResources().getColor(R.color.hand_lock_bg_top);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_setup);
        patternView = (LockPatternView) findViewById(R.id.lock_pattern);
        patternView.setOnPatternListener(this);
        operationButton = (Button) findViewById(R.id.operation);
        operationButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.handlock_title);
        // Every launch starts at the first drawing; step is not restored from savedInstanceState.
        step = 1;
        fromWhere = getIntent().getStringExtra("fromWhere");
        refreshView();
    }

    /**
     * 刷新
     */
    private void refreshView() {
        // Step 1 also clears pattern and patternMatches, so returning here from step 2 discards
        // the first drawing.
        switch (step) {
            case 1:
                operationButton.setText(R.string.cancel);
                pattern = null;
                patternMatches = false;
                titleView.setText(getString(R.string.write_your_key_pwd));
                patternView.clearPattern();
                patternView.enableInput();
                break;
            case 2:
                // Input stays disabled during the one-second delay, after which the handler
                // switches to step 3.
                SimulationButtonClick();
                patternView.disableInput();
                break;
            case 3:
                operationButton.setText(R.string.cancel);
                titleView.setText(getString(R.string.write_your_key_pwd_again));
                patternView.clearPattern();
                patternView.enableInput();
                break;
            case 4:
                operationButton.setText(R.string.cancel);
                if (patternMatches) {
                    showToast(getString(R.string.setting_success));
                    SimulationButtonClick();
                    patternView.disableInput();
                } else {
                    // On a mismatch, step stays 4 and pattern keeps the first drawing, so the next
                    // drawing is compared against it again rather than starting over.
                    patternView.setDisplayMode(DisplayMode.Wrong);// 错误的
                    titleView.setText(getString(R.string.different_to_last));
                    patternView.enableInput();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts message 1 after 1000 ms; the handler ignores the message's what value and acts only on
     * the current step.
     */
    public void SimulationButtonClick() {
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // If the button has already reset step to 1 during the delay, neither branch runs and
            // the pending message has no effect.
            if (step == 2) {
                step = 3;
                refreshView();
            } else if (step == 4) {
                // A step 4 message is posted only after a match, so pattern here equals the
                // confirmation drawing.
                PrefsStore.getInstance().putStringNow("lock_key", LockPatternView.patternToString(pattern));
                PrefsStore.getInstance().putBooleanNow("HasGesture", true);
                PrefsStore.getInstance().putBooleanNow("isCurrentRunningForeground", true);
                if (fromWhere != null && fromWhere.equals("login")) {
                    MainActivity.startActivity(LockSetupActivity.this);
                }
                finish();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back always opens a confirmation; confirming turns off OpenGesture in the cache store
        // and empties lock_key before leaving.
        dialog = new ConfirmDialog(LockSetupActivity.this, new ConfirmListener() {

            @Override
            public void onConfirm() {
                PrefsStore.getCache().putBooleanNow("OpenGesture", false);
                PrefsStore.getInstance().putStringNow("lock_key", "");
                if (fromWhere != null && fromWhere.equals("login")) {
                    MainActivity.startActivity(LockSetupActivity.this);
                }
                finish();
            }
        });
        dialog.setMessage(getString(R.string.dismiss_handlock_set));
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.operation:
                // At steps 1, 3 and 4 the button acts as cancel and needs confirmation; at step 2,
                // during the delay, it drops the first drawing at once.
                if (step == 1 || step == 3 || step == 4) {
                    dialog = new ConfirmDialog(LockSetupActivity.this, new ConfirmListener() {

                        @Override
                        public void onConfirm() {
                            // Confirming records that no gesture is set and empties the stored
                            // key.
                            PrefsStore.getInstance().putBooleanNow("HasGesture", false);
                            PrefsStore.getInstance().putStringNow("lock_key", "");
                            if (fromWhere != null && fromWhere.equals("login")) {
                                MainActivity.startActivity(LockSetupActivity.this);
                            }
                            finish();
                        }
                    });
                    // Read again from the intent, so it holds the same value as the field; it
                    // chooses between the dismiss_delete_handlock and dismiss_handlock_set
                    // messages.
                    String fromWhere = getIntent().getStringExtra("fromWhere");
                    if (fromWhere != null && fromWhere.equals("login")) {
                        dialog.setMessage(getString(R.string.dismiss_delete_handlock));
                    } else {
                        dialog.setMessage(getString(R.string.dismiss_handlock_set));
                    }
                    dialog.show();
                } else if (step == 2) {
                    step = 1;
                    refreshView();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onPatternStart() {
        // 开始绘制
    }

    @Override
    public void onPatternCleared() {
        // 绘制清除
    }

    @Override
    public void onPatternCellAdded(List<Cell> pattern) {
        // 绘制cell增加时
    }

    @Override
    public void onPatternDetected(List<Cell> pattern) {// 绘制检测，上来就是第一次密码
        // Drawings of fewer than 4 cells are rejected at any step: for example, 3 cells shows the
        // too-short toast and marks the view wrong, leaving step, pattern and patternMatches
        // unchanged.
        if (pattern.size() < 4) {
            android.widget.Toast.makeText(LockSetupActivity.this,
                    com.belrebex.base.R.string.lockpattern_recording_incorrect_too_short, android.widget.Toast.LENGTH_LONG)
                    .show();
            patternView.setDisplayMode(DisplayMode.Wrong);
        } else {
            if (this.pattern == null) {
                // A copy keeps the stored drawing independent of the list object the view passed
                // in.
                this.pattern = new ArrayList<>(pattern);
                step = 2;
                refreshView();
            } else { // 第二次密码
                // List.equals compares position by position, so the same cells drawn in a
                // different order do not match.
                if (this.pattern.equals(pattern)) {
                    patternMatches = true;
                } else {
                    patternMatches = false;
                }
                step = 4;
                refreshView();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
