/*
 * Callback that receives a single float alpha value from whatever drives it.
 */
package com.belrebex.qoffice.biz.persondetail.callback;

public interface AlphaCallback {
    void setAlpha(float alpha);
}
