/*
 * Callbacks a shortcut editor gets: save confirmation and the fetched list of shortcuts.
 */
package com.belrebex.qoffice.biz.work.presenter;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.work.model.Shortcut;

import java.util.List;

public interface ShortcutView extends BaseView {
    void onSaveSuccess();
    void onGetAllShortcutData(List<Shortcut> shortcuts);
}
