package com.belrebex.qoffice.biz.work;

/**
 * This has a single method, so a lambda fits. position is passed on as given.
 */
public interface WorkPageCallback {

    void onPageSelected(int position);
}
