/*
 * Base fragment that reports page analytics, keeps a disposable container tied to each view
 * lifecycle, and offers progress dialog, toast, keyboard and throttled click helpers. The
 * container is created in onCreate. In onDestroyView it is disposed and replaced with a fresh one,
 * and any dialog is dismissed, so a view recreated from the back stack starts clean. The dialog
 * and toast helpers do nothing when the fragment has no activity or is detached.
 */
package com.belrebex.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.belrebex.base.R;
import com.belrebex.component.util.RxUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

public abstract class BaseFragment extends Fragment {

    /**
     * Replaced in onDestroyView, so code must read the field each time rather than hold on to an
     * old container.
     */
    protected CompositeDisposable mCompositeSubscription;

    private ProgressDialog mProgressDialog;


    /**
     * Needs an attached activity; getActivity() returning null makes this throw.
     */
    protected void hideKeyBoard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        mCompositeSubscription = RxUtils.ensureComposite(mCompositeSubscription);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same class name.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    protected void showProgressDialog() {
        if (getActivity() == null || isDetached()) {
            return;
        }
        showProgressDialog(getString(R.string.loading));
    }

    protected void showProgressDialog(String message) {
        if (getActivity() == null || isDetached()) {
            return;
        }
        showProgressDialog(message, true);
    }

    protected void showProgressDialog(String message, boolean cancelable) {
        if (getActivity() == null || isDetached()) {
            return;
        }
        showProgressDialog("", message, cancelable);
    }

    /**
     * Reuses an existing dialog without updating its title, message or cancelable setting.
     */
    protected void showProgressDialog(String title, String message, boolean cancelable) {
        if (getActivity() == null || isDetached()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(getActivity(), title, message, true, cancelable, new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    mProgressDialog.dismiss();
                }
            });
        } else if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * When detached this returns early, leaving the dialog referenced until onDestroyView
     * dismisses it.
     */
    protected void hideProgressDialog() {
        if (getActivity() == null || isDetached()) {
            return;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void showToast(String text) {

        if (TextUtils.isEmpty(text) || getActivity() == null || isDetached()) {
            return;
        }
        Toast toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * Defaults to false, meaning the fragment did not handle the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxUtils.dispose(mCompositeSubscription);
        // A disposed CompositeDisposable disposes anything added to it later, so a fresh instance
        // is needed for subscriptions made after the view is recreated.
        mCompositeSubscription = new CompositeDisposable();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        // Always uses the activity's inflater, so this requires the fragment to be attached.
        return getActivity().getLayoutInflater();
    }

    /**
     * Same 500 ms throttle as the activity helper; the subscription is not added to
     * mCompositeSubscription.
     */
    protected void setOnClickListener(View v, final View.OnClickListener listener) {
        // clicks within 500 ms of the last handled one are ignored
        com.jakewharton.rxbinding2.view.RxView.clicks(v).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(v1 -> {
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }
}
