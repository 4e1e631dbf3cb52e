/*
 * Observable source bound to one shortcut type; each subscription lets
 * WorkRepository.emitShortcuts emit the locally saved shortcuts of that type and complete, before
 * the server fetch runs.
 */
package com.belrebex.qoffice.biz.work.homepage;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class ShortcutsSubscriber implements ObservableOnSubscribe {

    private final int type;

    private ShortcutsSubscriber(int type) {
        this.type = type;
    }

    public static ObservableOnSubscribe create(int type) {
        return new ShortcutsSubscriber(type);
    }

    @Override
    public void subscribe(ObservableEmitter o) throws Exception {
        WorkRepository.emitShortcuts(type, o);
    }
}
