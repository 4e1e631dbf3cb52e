package com.belrebex.core;

import android.os.Bundle;

import com.belrebex.core.widget.swipeback.SwipeBackActivity;

import de.greenrobot.event.EventBus;

/**
 * Swipe-back activity that is registered on the default EventBus while it lives, so subclasses
 * only declare their onEvent* methods. onEvent(Object) gives every subclass a handler method,
 * as EventBus refuses subscribers without one.
 */
public class MBaseActivity<P extends BasePresenter> extends SwipeBackActivity<P> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    public void onEvent(Object event) {
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
