/*
 * Adds EventBus registration for the attach-to-detach span, toast helpers that work even without
 * an activity, and a Bundle-based state kept in a field across view destruction.
 * onSaveInstanceState and onDestroyView build that Bundle through the onSaveState hook.
 * onActivityCreated then passes it to onRestoreState when the fragment has arguments and a saved
 * Bundle, and calls initData otherwise.
 */
package com.belrebex.core;

import android.content.Context;
import android.os.Bundle;

import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 描述：基类fragment
 */
public abstract class MBaseFragment extends BaseFragment {

    /**
     * Kept only in this instance and never written to the outState Bundle, so it is lost if the
     * fragment object itself is recreated.
     */
    Bundle savedState;

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration needs a subscriber method; the catch-all onEvent(Object) below provides
        // one.
        EventBus.getDefault().register(this);
    }

    public void onEvent(Object event) {

    }

    public void toast(String text) {
        try {
            ToastUtils.show(getToastContext(), text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike toast, exceptions here, such as an unknown resource id, propagate to the caller.
     */
    public void toastRes(int resId) {
        ToastUtils.show(getToastContext(), getToastContext().getString(resId));
    }

    /**
     * Falls back to the application context when the fragment has no activity, so toasts still
     * work after detach.
     */
    private Context getToastContext() {
        Context context = getActivity();
        if (null == context) {
            context = BaseApplication.getInstance();
        }
        return context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Example: a fragment with arguments goes to the back stack, and onDestroyView saves a
        // Bundle. When it returns, onRestoreState receives that Bundle and initData is skipped. A
        // fragment with null arguments always gets initData.
        if (!restoreIfAvailable()) {
            initData();
        }
    }

    protected void initData() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        saveState();
    }

    private void saveState() {
        // Without a view, as when onSaveInstanceState runs after onDestroyView, the Bundle saved
        // earlier is kept.
        if (getView() != null) {
            savedState = buildState();
        }
        if (savedState != null && getArguments() != null) {
        }
    }

    private boolean restoreIfAvailable() {
        boolean restored = false;
        if (getArguments() != null) {
            if (savedState != null) {
                restoreState();
                restored = true;
            }
        }
        return restored;
    }

    private void restoreState() {
        if (savedState != null) {
            onRestoreState(savedState);
        }
    }

    protected void onRestoreState(Bundle savedInstanceState) {
    }

    private Bundle buildState() {
        Bundle bundle = new Bundle();
        onSaveState(bundle);
        return bundle;
    }

    protected void onSaveState(Bundle outState) {
    }
}
