package com.belrebex.qoffice.biz.persondetail.rx;

import io.reactivex.p;
import io.reactivex.q;

final class SetProfileFieldSource implements q {
    private final PersonDetailRepository repository;
    private final int value;
    private final int fieldId;

    private SetProfileFieldSource(PersonDetailRepository repository, int fieldId, int value) {
        this.repository = repository;
        this.fieldId = fieldId;
        this.value = value;
    }

    /**
     * The parameter order here (fieldId, value) differs from PersonDetailApi.setProfileField
     * (value, fieldId). Keep the two mappings aligned when changing either.
     */
    public static q create(PersonDetailRepository repository, int fieldId, int value) {
        return new SetProfileFieldSource(repository, fieldId, value);
    }

    @Override
    public void subscribe(p emitter) {
        try {
            repository.applyProfileField(fieldId, value, emitter);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // rethrows the original exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
