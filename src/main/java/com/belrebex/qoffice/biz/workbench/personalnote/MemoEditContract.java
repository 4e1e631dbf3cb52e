/*
 * Callbacks the memo editor's presenter and observers drive: pick the create or edit layout, and
 * report a successful save.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import com.belrebex.core.BaseView;

public interface MemoEditContract {
    interface MemoEditView extends BaseView {
        void initCreateUI();

        void initEditUI();

        void showSuccess();

        @Override
        void showError(final String msg);
    }
}
