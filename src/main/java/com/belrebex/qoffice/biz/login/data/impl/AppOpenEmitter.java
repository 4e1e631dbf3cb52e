package com.belrebex.qoffice.biz.login.data.impl;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

/**
 * Runs LoginRepository.reportAppOpen for each subscriber.
 */
final class AppOpenEmitter implements CompletableOnSubscribe {
    private final LoginRepository repository;

    private AppOpenEmitter(LoginRepository repository) {
        this.repository = repository;
    }

    public static CompletableOnSubscribe create(LoginRepository repository) {
        return new AppOpenEmitter(repository);
    }

    @Override
    public void subscribe(final CompletableEmitter emitter) {
        try {
            repository.reportAppOpen(emitter);
        } catch (Exception e) {
            // reportAppOpen declares Exception but subscribe cannot, so the original exception is
            // thrown unchecked with its own type.
            throw AppOpenEmitter.<RuntimeException>rethrow(e);
        }
    }

    // Rethrows a checked exception unchanged, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so it can never fail.
        throw (T) thrown;
    }
}
