/*
 * Single shared Volley error listener for the auto-sign request; it holds no state, so one
 * instance serves every request, and each failure is forwarded to AutoSignManager.logVolleyError.
 */
package com.belrebex.qoffice.biz.sign;

import com.belrebex.component.volley.Response;
import com.belrebex.component.volley.VolleyError;

final class AutoSignErrorListener implements Response.ErrorListener {
    private static final AutoSignErrorListener instance = new AutoSignErrorListener();

    private AutoSignErrorListener() {
    }

    public static Response.ErrorListener getInstance() {
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AutoSignManager.logVolleyError(error);
    }
}
