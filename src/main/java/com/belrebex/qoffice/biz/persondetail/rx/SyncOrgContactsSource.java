package com.belrebex.qoffice.biz.persondetail.rx;

import io.reactivex.d_2;

final class SyncOrgContactsSource implements d_2 {
    private final PersonDetailRepository repository;

    private SyncOrgContactsSource(PersonDetailRepository repository) {
        this.repository = repository;
    }

    /**
     * Holds only the repository, so its instance method doSyncOrgContacts can use
     * isThereInternetConnection. Errors are rethrown unwrapped.
     */
    public static d_2 create(PersonDetailRepository repository) {
        return new SyncOrgContactsSource(repository);
    }

    @Override
    public void subscribe(io.reactivex.b_2 emitter) {
        try {
            repository.doSyncOrgContacts(emitter);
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
