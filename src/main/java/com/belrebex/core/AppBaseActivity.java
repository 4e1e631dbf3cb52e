package com.belrebex.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belrebex.base.R;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.thread.task.TaskCallback;
import com.belrebex.component.thread.task.TaskCanceller;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.RxUtils;
import com.belrebex.core.util.AppLogger;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.util.ViewUtils;
import com.belrebex.router.ModuleRegistry;
import com.belrebex.router.NativeRouter;
import com.belrebex.router.ServiceContracts;
import com.belrebex.uban.UrlConfig;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Base activity with an optional presenter. Subclasses override createPresenter, provideLayout and
 * getColor. The presenter is attached in onCreate and detached first in onDestroy.
 */
@SuppressWarnings("unchecked")
public class AppBaseActivity<P extends BasePresenter> extends AppCompatActivity implements
        View.OnClickListener, BaseView {

    private static final String sSplashActivityName = "com.belrebex.qoffice.biz.login.SplashActivity";
    private static final String sLoginActivityName = "com.belrebex.qoffice.biz.login.LoginActivity";

    /**
     * Static, so one value is shared by every activity instance. It is cleared on each resume of
     * any page except splash and login. While true, onStop skips recording the foreground flag.
     */
    private static boolean notSave;

    private ProgressDialog mProgressDialog;
    protected View mBack;
    private Unbinder mUnbinder;

    protected CompositeDisposable mCompositeSubscription;

    private List<ViewLifecycleListener> mViewLifeCycleListeners = new ArrayList<>();


    protected P mPresenter;

    /**
     * Null means no presenter. onCreate and onDestroy then skip attach and detach.
     */
    public P createPresenter() {
        return null;
    }

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public void showError(String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }


    public interface CancelCallback {
        void onCancel();
    }

    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    protected void invokeOnActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        if (fragment instanceof ActivityResultListener) {
            ((ActivityResultListener) fragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void initBack() {
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(this);
    }

    /**
     * -1 means the subclass sets its own content view. No ButterKnife binding happens then, and
     * mUnbinder stays null.
     */
    public int provideLayout() {
        return -1;
    }

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        mCompositeSubscription = RxUtils.ensureComposite(mCompositeSubscription);
        DensityUtil.setLocale(UrlConfig.chineseLocale);

        setColor();

        // provideLayout is called twice here, so it must return the same value each time.
        if (provideLayout() != -1) {
            setContentView(provideLayout());
            // Binding must follow setContentView, because ButterKnife looks its views up in the
            // inflated layout.
            mUnbinder = ButterKnife.bind(this);
        }
    }

    public void setColor() {
        int color = getColor();
        // A getColor of 0 leaves the status bar colour unchanged.
        if (color != 0) {
            ViewUtils.applyStatusBarColor(this, color);
        }
    }

    protected int getColor() {
        return 0;
    }

    @Override
    public Resources getResources() {
        // Every call replaces the configuration with defaults, including font scale 1. The system
        // font size setting therefore never reaches this activity's resources.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    private void getClassName() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
        String className = runningTaskInfo.topActivity.getClassName();
        AppLogger.logMessage("getClassName", "@@@@ActivityName:" + className);
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);

        handLockShow();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    public void setLockUnanable(boolean unable) {
        notSave = unable;
    }

    /**
     * 恢复显示手势密码界面
     */
    private void handLockShow() {
        // Splash and login pages never trigger the lock screen. On other pages the lock opens when
        // the user is logged in, has a gesture set, and the last onStop recorded the app as not in
        // foreground.
        boolean isSplashAct = getClass().getName().equals(sSplashActivityName);
        boolean isLoginAct = getClass().getName().equals(sLoginActivityName);
        if (isSplashAct || isLoginAct) {
        } else {
            notSave = false;
            boolean isHasGesture = ModuleRegistry.getModule(ServiceContracts.OrgService.class).isLogin() && PrefsStore.getInstance()
                    .getBoolean("HasGesture");
            if (isHasGesture && !PrefsStore.getInstance().getBoolean("isCurrentRunningForeground")) {
                NativeRouter.getInstance(this).navigate(this, "com.belrebex.qoffice.biz.setting.handlock.LockActivity",
                        String.format("fromWhere=%s", "loading"));
                // The flag is rewritten with the current state. A later resume will not reopen the
                // lock until another onStop records the app as in background.
                boolean isForeground = DensityUtil.isAppForeground(getApplicationContext());
                PrefsStore.getInstance().putBoolean("isCurrentRunningForeground", isForeground);
            }
        }
    }

    /**
     * 保存手势密码是否显示标记
     */
    private void handLockSave() {
        // Runs from onStop. It records whether the app is still in foreground, so returning from
        // background shows the lock. It is skipped after setLockUnanable(true) until the next
        // resume.
        if (!notSave) {
            boolean isSplashAct = getClass().getName().equals(sSplashActivityName);
            boolean isLoginAct = getClass().getName().equals(sLoginActivityName);
            if (isSplashAct || isLoginAct) {
            } else {
                boolean isHasGesture = ModuleRegistry.getModule(ServiceContracts.OrgService.class).isLogin() && PrefsStore.getInstance()
                        .getBoolean("HasGesture");
                if (isHasGesture) {
                    boolean isForeground = DensityUtil.isAppForeground(getApplicationContext());
                    PrefsStore.getInstance().putBoolean("isCurrentRunningForeground", isForeground);
                }
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        handLockSave();
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        // Teardown order: detach presenter, unbind views, hide keyboard, dispose subscriptions,
        // cancel tasks, notify listeners, and super.onDestroy last.
        if (mPresenter != null) {
            mPresenter.detachView();
        }

        if (mUnbinder != null) {
            mUnbinder.unbind();
        }

        hideKeyBoard();

        RxUtils.dispose(mCompositeSubscription);

        // Only cancels tasks whose group is this activity's identifier. Tasks submitted with an
        // explicit other group keep running.
        TaskCanceller.INSTANCE.cancel(2, getIdentifier());
        notifyLifecycleListener();
        super.onDestroy();

    }

    protected void setOnClickListener(View v, final View.OnClickListener listener) {
        // clicks within 500 ms of the last handled one are ignored
        com.jakewharton.rxbinding2.view.RxView.clicks(v).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(v1 -> {
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    protected void showSoftKeyBoard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    protected void hideKeyBoard() {
        View view = getCurrentFocus();
        // Without a focused view there is no window token, so nothing is hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Requires a dialog created by showProgressDialog and not yet hidden, otherwise
     * mProgressDialog is null. hideProgressDialog drops the dialog, so the callback must be set
     * again after each new show.
     */
    public void setProgressDialogCallBack(final CancelCallback callback) {
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mProgressDialog.dismiss();
                callback.onCancel();
            }
        });
    }

    public void showProgressDialog(boolean cancelable) {
        // The overloads fill defaults: loading text, cancelable true, and an empty title.
        showProgressDialog(getString(R.string.loading), cancelable);
    }

    public void showProgressDialog() {
        showProgressDialog(getString(R.string.loading));
    }

    public void showProgressDialog(String message) {
        showProgressDialog(message, true);
    }

    public void showProgressDialog(String message, boolean cancelable) {
        showProgressDialog("", message, cancelable);
    }

    public void showProgressDialog(String title, String message, boolean cancelable) {
        // No dialog is shown for an activity that is already finishing.
        if (!isFinishing()) {
            if (mProgressDialog == null) {
                // The dialog is created once. While it exists, later calls only re-show it and
                // ignore the new title, message and cancelable values.
                mProgressDialog = ProgressDialog.show(this, title, message, true, cancelable, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling dismisses but keeps the reference, so the next show reuses
                        // this dialog.
                        mProgressDialog.dismiss();
                    }
                });
            } else if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();

            }
        }
    }

    public void hideProgressDialog() {
        // Checks destroyed rather than finishing on API 17+, so a finishing activity can still
        // hide its dialog.
        if (!isFinished()) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                // The reference is cleared so the next show builds a dialog with the new text.
                mProgressDialog = null;
            }
        }
    }

    public void asyncHideProgressDialog() {
        // Dialogs must be touched on the main thread. Calls from other threads are posted there.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            hideProgressDialog();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    hideProgressDialog();
                }
            });
        }

    }

    public void showToast(String text) {

        // Unlike the static and long variants, empty text is still shown.
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    public static void showToast(String text, Context context) {
        if (!TextUtils.isEmpty(text)) {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    public void showLongToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();

        }

    }

    @Override
    public void finish() {
        super.finish();

        hideKeyBoard();

    }

    public boolean isFinished() {
        boolean isFinished = false;
        // isDestroyed exists only from API 17. Older versions fall back to isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isFinished = isDestroyed();
        } else {
            isFinished = isFinishing();
        }
        return isFinished;
    }

    /**
     * 创建后台任务并开始执行
     *
     * @param tag      任务分组标记，没有标记传入tag=""
     * @param runnable 后台任务体
     */
    public void submitTask(String tag, Runnable runnable) {
        // Grouped under this activity's identifier, so onDestroy cancels it.
        BackgroundExecutor.of(runnable).setTag(tag).setGroup(getIdentifier()).setCancelable(false).execute();
    }

    /**
     * 创建后台任务并开始执行
     *
     * @param callback 后台任务体
     */
    public <Result> BackgroundExecutor<Result> submitTask(String tag, TaskCallback<Result> callback) {
        // Timeout defaults to 0 and the group to this activity's identifier.
        return submitTask(tag, 0, callback);
    }

    /**
     * 创建后台任务并开始执行
     *
     * @param tag      任务分组标记，没有标记传入tag=""
     * @param timeout  制定后台任务执行超时时间
     * @param callback 后台任务体
     */
    public <Result> BackgroundExecutor<Result> submitTask(String tag, int timeout, TaskCallback<Result> callback) {
        BackgroundExecutor<Result> executor = new BackgroundExecutor<>(callback, callback).setTag(tag).setTimeout(timeout).setGroup(
                getIdentifier()).setCancelable(false);
        executor.execute();
        return executor;
    }

    /**
     * 创建后台任务并开始执行
     *
     * @param tag      任务分组标记，没有标记传入tag=""
     * @param callback 后台任务体
     */
    public <Result> BackgroundExecutor<Result> submitTask(String tag, String group, TaskCallback<Result> callback) {
        return submitTask(tag, group, 0, callback);
    }

    /**
     * 创建后台任务并开始执行
     *
     * @param tag      任务分组标记，没有标记传入tag=""
     * @param timeout  制定后台任务执行超时时间
     * @param callback 后台任务体
     */
    public <Result> BackgroundExecutor<Result> submitTask(String tag, String group, int timeout, TaskCallback<Result> callback) {
        // Uses the caller's group. onDestroy cancels it only if the group equals getIdentifier().
        BackgroundExecutor<Result> executor = new BackgroundExecutor<>(callback, callback).setTag(tag).setTimeout(timeout).setGroup(
                group).setCancelable(false);
        executor.execute();
        return executor;
    }

    /**
     * 根据任务分组，取消任务
     */
    public void cancelTaskByGroupName(String groupName) {
        TaskCanceller.INSTANCE.cancel(2, groupName);
    }

    public String getIdentifier() {
        // The fully qualified activity class name, which serves as the default task group.
        return getComponentName().getClassName();
    }

    public void toast(String text) {
        showToast(this, text, Toast.LENGTH_SHORT);
    }

    public void toast(int resId) {
        showToast(this, getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text, int toastLen) {
        // Unlike showToast(String), this toast keeps the default position.
        Toast toast = Toast.makeText(context, text, toastLen);
        toast.setText(text);
        toast.setDuration(toastLen);
        toast.show();
    }

    public void registerViewLifecycleListener(ViewLifecycleListener listener) {
        mViewLifeCycleListeners.add(listener);
    }

    public void notifyLifecycleListener() {
        // Each listener is called once. The list is then cleared, so a second call notifies
        // nobody.
        for (ViewLifecycleListener mViewLifeCycleListener : mViewLifeCycleListeners) {
            mViewLifeCycleListener.onViewLifecycleEnd();
        }
        mViewLifeCycleListeners.clear();
    }
}
