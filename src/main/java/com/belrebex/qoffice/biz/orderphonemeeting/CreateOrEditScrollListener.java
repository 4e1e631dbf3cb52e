/*
 * Ties scrolling of a CustomScrollView to the activity's hideKeyboardAction, so every reported
 * scroll event calls it once. The constructor is private, and instances come from create.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.component.widget.scrollview.CustomScrollView;

final class CreateOrEditScrollListener implements CustomScrollView.OnScrollViewListener {

    private final CreateOrEditOrderPhoneActivity activity;

    private CreateOrEditScrollListener(CreateOrEditOrderPhoneActivity activity) {
        this.activity = activity;
    }

    public static CustomScrollView.OnScrollViewListener create(CreateOrEditOrderPhoneActivity activity) {
        return new CreateOrEditScrollListener(activity);
    }

    @Override
    public void onScroll() {
        activity.hideKeyboardAction();
    }
}
