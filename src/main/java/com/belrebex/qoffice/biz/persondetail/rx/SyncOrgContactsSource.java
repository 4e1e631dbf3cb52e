/*
 * Completable source that runs the repository's doSyncOrgContacts with the emitter each time the
 * Completable from syncOrgContacts is subscribed, on the io scheduler set there.
 */
package com.belrebex.qoffice.biz.persondetail.rx;

import io.reactivex.CompletableOnSubscribe;

final class SyncOrgContactsSource implements CompletableOnSubscribe {
    private final PersonDetailRepository repository;

    private SyncOrgContactsSource(PersonDetailRepository repository) {
        this.repository = repository;
    }

    public static CompletableOnSubscribe create(PersonDetailRepository repository) {
        return new SyncOrgContactsSource(repository);
    }

    @Override
    public void subscribe(io.reactivex.CompletableEmitter emitter) {
        try {
            repository.doSyncOrgContacts(emitter);
        } catch (Throwable t) {
            // rethrow throws t unchanged, checked exceptions included, and never returns;
            // Completable.create passes the thrown throwable to onError.
            throw rethrow(t);
        }
    }

    // rethrows the original exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
