/*
 * Callback contract that MeetRemindPresenter uses; it adds to BaseView a hook for a successful
 * invite removal.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.BaseView;

public interface MeetRemindView extends BaseView {
    void onPromptSuccess();

}
