/*
 * Wraps a HolidayRepository's holiday fetch as an ObservableOnSubscribe, so the fetch runs only
 * when an Observable built from it is subscribed, and runs again on each subscription. The
 * repository gets the emitter and emits the values and termination itself, and anything it throws
 * is rethrown without wrapping.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class DeferredObservable implements ObservableOnSubscribe {

    private final HolidayRepository source;

    private final long meetingId;

    /**
     * Private so that instances come only from create, which returns the RxJava interface type.
     */
    private DeferredObservable(HolidayRepository source,
                               long aMeetingId) {
        this.source = source;
        meetingId = aMeetingId;
    }

    public static ObservableOnSubscribe create(
            HolidayRepository source, long aMeetingId) {
        return new DeferredObservable(source, aMeetingId);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        try {
            // The raw emitter is passed straight through, so the item type depends entirely on
            // what fetchHoliday emits.
            source.fetchHoliday(meetingId, emitter);
        } catch (Throwable throwable) {
            // Rethrows through the generic cast so the original throwable, checked or not,
            // propagates from subscribe as is.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
