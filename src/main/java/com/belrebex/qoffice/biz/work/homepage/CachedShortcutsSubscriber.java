/*
 * Observable source that, on each subscription, passes its emitter to
 * WorkRepository.emitAppShortcuts, which emits the app shortcuts stored in the database and
 * completes; one shared instance serves all callers.
 */
package com.belrebex.qoffice.biz.work.homepage;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class CachedShortcutsSubscriber implements ObservableOnSubscribe {

    private static final CachedShortcutsSubscriber INSTANCE = new CachedShortcutsSubscriber();

    private CachedShortcutsSubscriber() {
    }

    public static ObservableOnSubscribe getInstance() {
        return INSTANCE;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        WorkRepository.emitAppShortcuts(emitter);
    }
}
