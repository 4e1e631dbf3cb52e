/*
 * Hides the input panels of CreateOrEditMeetActivity whenever the CustomScrollView this listener
 * is attached to reports a scroll.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.component.widget.scrollview.CustomScrollView;

final class CreateMeetScrollListener implements CustomScrollView.OnScrollListener {
    private final CreateOrEditMeetActivity target;
    
    private CreateMeetScrollListener(CreateOrEditMeetActivity target) {
        this.target = target;
    }
    
    public static CustomScrollView.OnScrollListener create(CreateOrEditMeetActivity target) {
        return new CreateMeetScrollListener(target);
    }
    
    @Override
    public void onScroll() {
        // Runs on every scroll event, so hideInputPanels can be called many times in a row and has
        // to cope with panels that are already hidden.
        target.hideInputPanels();
    }
}
