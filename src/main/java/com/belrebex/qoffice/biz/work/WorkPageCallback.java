package com.belrebex.qoffice.biz.work;

/**
 * This has a single method, so a lambda fits. It gets the id of the dashboard item clicked.
 */
public interface WorkPageCallback {

    void onDataClick(int dataId);
}
