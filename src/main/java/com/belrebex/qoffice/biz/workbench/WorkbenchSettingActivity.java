/*
 * Workbench settings screen whose one action clears all workbench data. Tapping the clear row
 * shows a confirmation dialog whose listener is built from this activity. loadData shows a
 * progress dialog, subscribes to the repository clear with results observed on the main thread,
 * and routes the outcome to onClearResult or onClearError, both of which hide the dialog and
 * toast. Subscriptions are collected in one CompositeDisposable that is disposed in onDestroy.
 */
package com.belrebex.qoffice.biz.workbench;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.RxUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.eventbus.EventTipsPosition;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.workbench.memo.services.WorkbenchRepository;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.CompositeDisposable;

public class WorkbenchSettingActivity extends SwipeBackActivity {

    /**
     * Holds the clear subscription so disposing it in onDestroy stops a late result from reaching
     * a destroyed activity.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, WorkbenchSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workbench_setting);
        ButterKnife.bind(this);
        initBack();
    }

    @Override
    protected void onDestroy() {
        RxUtils.dispose(disposables);
        super.onDestroy();
    }

    @OnClick(R.id.clear_rl)
    void clear() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, WorkbenchSettingConfirmListener.create(this));
        // The dialog body is a single TextView inflated without a parent and filled with the
        // clear-tips string.
        TextView contentView = (TextView) View.inflate(this, com.belrebex.base.R.layout.dialog_text_view, null);
        contentView.setText(getString(com.belrebex.base.R.string.wb_clear_tips));
        confirmDialog.setCustomView(contentView);
        confirmDialog.show();
    }

    final void loadData() {
        showProgressDialog();
        disposables.add(WorkbenchRepository.getInstance().clearAllWorkbench().compose(RxTransformers.observeMainTransformer())
                .subscribe(WorkbenchClearResultConsumer.create(this), WorkbenchSettingErrorConsumer.create(this)));
    }

    final void onClearResult(Integer result) throws Exception {
        hideProgressDialog();
        // A result of 0 means success: it toasts that clearing succeeded and posts
        // EventTipsPosition on the default EventBus for subscribers; any other code toasts a
        // clear-failed, please-retry message.
        if (result == 0) {
            ToastUtils.showToast(this, "清理成功");
            EventBus.getDefault().post(new EventTipsPosition());

        } else {
            ToastUtils.showToast(this, "清理失败，请重试");
        }
    }

    final void onClearError(Throwable throwable) throws Exception {
        // Errors get the same retry toast as a non-zero result, after the progress dialog is
        // hidden.
        hideProgressDialog();
        ToastUtils.showToast(this, "清理失败，请重试");
    }
}
