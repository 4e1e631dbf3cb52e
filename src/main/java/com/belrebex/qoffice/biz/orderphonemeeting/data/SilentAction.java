/*
 * Shared Action whose run calls OrderPhoneRepository.postRefuseUpdate. getInstance returns the
 * same stateless instance every time.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.data;

import io.reactivex.functions.Action;

final class SilentAction implements Action {
    private static final SilentAction INSTANCE = new SilentAction();
    private SilentAction() { }
    public static Action getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() throws Exception {
        OrderPhoneRepository.postRefuseUpdate();
    }
}
