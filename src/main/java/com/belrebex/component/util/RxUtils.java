package com.belrebex.component.util;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Life cycle of subscriptions: a holder gets a usable CompositeDisposable (the one it has while it
 * is still open, or a new one), and disposes it when its screen or presenter goes away.
 * The many names are the ones the callers use; they all do the same.
 */
public class RxUtils {

    /**
     * Returns the given composite while it is open; a new one when it is null or disposed.
     */
    public static CompositeDisposable ensureComposite(CompositeDisposable disposables) {
        if (disposables == null || disposables.isDisposed()) {
            return new CompositeDisposable();
        }
        return disposables;
    }

    public static CompositeDisposable ensureDisposables(CompositeDisposable disposables) {
        return ensureComposite(disposables);
    }

    public static CompositeDisposable renew(CompositeDisposable disposables) {
        return ensureComposite(disposables);
    }

    public static CompositeDisposable renewIfDisposed(CompositeDisposable disposables) {
        return ensureComposite(disposables);
    }

    public static CompositeDisposable renewCompositeDisposable(CompositeDisposable disposables) {
        return ensureComposite(disposables);
    }

    public static CompositeDisposable manage(CompositeDisposable disposables) {
        return ensureComposite(disposables);
    }

    public static CompositeDisposable newCompositeIfDisposed(CompositeDisposable disposables) {
        return ensureComposite(disposables);
    }

    public static CompositeDisposable composite(CompositeDisposable disposables) {
        return ensureComposite(disposables);
    }

    public static CompositeDisposable newCompositeDisposable(CompositeDisposable disposables) {
        return ensureComposite(disposables);
    }

    public static CompositeDisposable renewDisposable(CompositeDisposable disposables) {
        return ensureComposite(disposables);
    }

    public static CompositeDisposable newCompositeIfNeeded(CompositeDisposable disposables) {
        return ensureComposite(disposables);
    }

    /**
     * Disposes it unless it is null or already disposed.
     */
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public static void disposeAll(Disposable disposable) {
        dispose(disposable);
    }

    public static void unsubscribe(Disposable disposable) {
        dispose(disposable);
    }
}
