/*
 * Holds the organisation id, uid and note of one setOrgContactDesc call and passes them on each
 * subscription to PersonDetailRepository.setOrgContactDescOnServer. key is forwarded as the uid
 * and value as the note, so resubscribing repeats the same write.
 */
package com.belrebex.qoffice.biz.persondetail.rx;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class SetOrgContactDescSource implements ObservableOnSubscribe {
    private final long orgId;
    private final String key;
    private final String value;

    private SetOrgContactDescSource(long orgId, String key, String value) {
        this.orgId = orgId;
        this.key = key;
        this.value = value;
    }

    public static ObservableOnSubscribe create(long orgId, String key, String value) {
        return new SetOrgContactDescSource(orgId, key, value);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        try {
            PersonDetailRepository.setOrgContactDescOnServer(orgId, key, value, emitter);
        } catch (Throwable t) {
            // rethrow throws t unchanged and never returns, so checked exceptions from the helper
            // reach RxJava's create operator, which reports them through onError.
            throw rethrow(t);
        }
    }

    // rethrows the original exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
