/*
 * Callback with one no-argument method, onRefresh, so a lambda can implement it.
 */
package com.belrebex.qoffice.biz.work;

public interface WorkCallback {

    void onRefresh();
}
