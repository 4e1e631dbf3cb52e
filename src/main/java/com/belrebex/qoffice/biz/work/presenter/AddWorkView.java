package com.belrebex.qoffice.biz.work.presenter;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.WorkData;

import java.util.List;

/**
 * The add screen of the work tab: every dashboard item, or every shortcut of one group type.
 */
public interface AddWorkView extends BaseView {
    void onGetAllWorkData(List<WorkData> workDataList);

    void onGetAllShortcutData(List<Shortcut> shortcuts);
}
