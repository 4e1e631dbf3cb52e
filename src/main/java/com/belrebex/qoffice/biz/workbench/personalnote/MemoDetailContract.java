/*
 * Callbacks that MemoDetailPresenter's observers drive: initUI renders a loaded memo, and
 * showSuccess reports a completed delete.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;

public interface MemoDetailContract {
    interface MemoDetailView extends BaseView {
        void initUI(MemoVO memoVO);

        void showSuccess();

        @Override
        void showError(final String msg);
    }
}
