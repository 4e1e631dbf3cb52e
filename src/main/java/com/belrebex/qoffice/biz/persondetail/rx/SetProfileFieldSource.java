/*
 * Binds one field update to the repository that created it and calls its applyProfileField with
 * fieldId and value on each subscription. Like applyProfileField, create takes fieldId before
 * value, the reverse of setProfileField on the interface, so a caller passing arguments here must
 * keep that order.
 */
package com.belrebex.qoffice.biz.persondetail.rx;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class SetProfileFieldSource implements ObservableOnSubscribe {
    private final PersonDetailRepository repository;
    private final int value;
    private final int fieldId;

    private SetProfileFieldSource(PersonDetailRepository repository, int fieldId, int value) {
        this.repository = repository;
        this.fieldId = fieldId;
        this.value = value;
    }

    public static ObservableOnSubscribe create(PersonDetailRepository repository, int fieldId, int value) {
        return new SetProfileFieldSource(repository, fieldId, value);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        try {
            repository.applyProfileField(fieldId, value, emitter);
        } catch (Throwable t) {
            // rethrow throws t unchanged and never returns; the create operator then delivers it
            // through onError.
            throw rethrow(t);
        }
    }

    // rethrows the original exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
