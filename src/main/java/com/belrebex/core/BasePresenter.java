package com.belrebex.core;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the presenters. It holds the attached view and the subscriptions it started; detachView
 * drops the view and disposes them, so no result reaches a destroyed screen.
 *
 * @param <V> the view contract
 */
public class BasePresenter<V> {

    private V view;

    /**
     * One container for every subscription of this presenter; subclasses reach it under the names
     * they were written with (disposables, subscriptions, mDisposables).
     */
    protected final CompositeDisposable disposables = new CompositeDisposable();
    protected final CompositeDisposable subscriptions = disposables;
    protected final CompositeDisposable mDisposables = disposables;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
        disposables.clear();
    }

    /**
     * For screens that hold the presenter themselves: the same as detachView.
     */
    public void destroy() {
        detachView();
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    /**
     * Runs the source on the io scheduler and delivers each item or the error to the callback on
     * the main thread, while a view is attached.
     */
    protected <T> void subscribe(Observable<T> source, final Callback<T> callback) {
        disposables.add(source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<T>() {
                    @Override
                    public void onNext(T t) {
                        if (isViewAttached()) {
                            callback.onSuccess(t);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    protected <T> void request(Observable<T> source, Callback<T> callback) {
        subscribe(source, callback);
    }

    /**
     * A completable reports its completion as onSuccess(null).
     */
    protected void request(Completable source, final Callback<?> callback) {
        disposables.add(source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            callback.onError(e);
                        }
                    }
                }));
    }

    public interface Callback<T> {
        void onSuccess(T t);

        void onError(Throwable e);
    }
}
