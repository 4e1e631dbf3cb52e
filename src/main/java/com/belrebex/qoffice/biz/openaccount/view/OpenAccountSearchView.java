package com.belrebex.qoffice.biz.openaccount.view;

import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;

import java.util.List;

/**
 * The screen that searches official accounts, as its fragments use it.
 */
public interface OpenAccountSearchView {

    /** The typed keyword, spaces removed. */
    String getKey();

    void doSearch();

    /** The accounts the last search found; null after a failure. */
    List<OpenAccountVo> getOpenAccountVo();
}
