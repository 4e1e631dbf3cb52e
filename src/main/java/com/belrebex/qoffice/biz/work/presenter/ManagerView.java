/*
 * Callbacks a work-manager screen gets: after a save succeeds, and with the rebuilt items after a
 * reset.
 */
package com.belrebex.qoffice.biz.work.presenter;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.work.model.ManagerTypeVo;

import java.util.List;

public interface ManagerView extends BaseView {
    void onSaveSuccess();
    void onResetSuccess(List<ManagerTypeVo> items);
}
