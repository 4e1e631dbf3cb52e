/*
 * Holds RxJava 2 helpers that move subscription onto the io scheduler and, for most, delivery onto
 * the Android main thread. unwrapResponse flattens each DataResult into its data, or into an
 * AceException carrying the result message when the result is not successful. The other
 * transformers only set schedulers, for Observable, Completable and Maybe. The remaining helpers
 * build a one-value Observable, a Completable that completes at once, and a null-to-empty list
 * guard.
 */
package com.belrebex.core.util;

import com.belrebex.core.exception.AceException;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class RxTransformers {
    /**
     * 泛型解析service中的{@link DataResult} 的库
     */
    public static <T> ObservableTransformer<DataResult<T>, T> unwrapResponse() {
        return RxTransformers::flatMapResponse;
    }

    /**
     * Each DataResult becomes an inner Observable: one item followed by completion on success, or
     * an error otherwise.
     */
    static <T> ObservableSource<T> flatMapResponse(Observable<DataResult<T>> obs) {
        return obs.flatMap(
                new Function<DataResult<T>, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(DataResult<T> tDataResult) throws Exception {
                        return toObservable(tDataResult);
                    }

                    public Observable<T> toObservable(DataResult<T> result) {
                        if(result.isSuccess()){
                            return just(result.getData());
                        }else {
                            return Observable.error(new AceException(result.getMessage()));
                        }
                    }
                }
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //     在io线程中订阅，在主线程中观察
    public static <T> ObservableTransformer<T, T> observeMainTransformer() {
        return RxTransformers::ioToMainDelayError;
    }

    static <T> ObservableSource<T> ioToMainDelayError(Observable<T> o) {
        // Passing true as delayError lets items already queued reach the main thread before an
        // error, instead of the error cutting them off.
        return o
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true);
    }

    private static CompletableSource ioMainCompletable(Completable c) {
        return c
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static CompletableTransformer completableTransformer() {
        return RxTransformers::ioMainCompletable;
    }

    private static <T> MaybeSource<T> ioMainMaybe(Maybe<T> maybe) {
        return maybe
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> MaybeTransformer<T, T> maybeTransformer() {
        return RxTransformers::ioMainMaybe;
    }

    // 在io线程中订阅
    public static <T> ObservableTransformer<T, T> ioTransformer() {
        return RxTransformers::ioSubscribe;
    }

    static <T> ObservableSource<T> ioSubscribe(Observable<T> o) {
        return o.subscribeOn(Schedulers.io());
    }

    /**
     * If onNext throws, the exception is passed to onError rather than thrown out of the emitter.
     */
    static <T> void emitValue(final T obj, final ObservableEmitter<T> e) throws Exception {
        try {
            e.onNext(obj);
            e.onComplete();
        } catch (Exception ex) {
            e.onError(ex);
        }
    }

    private static <T> Observable<T> just(final T value) {
        // Emits the value once and completes, each time the Observable is subscribed.
        return Observable.create(s -> emitValue(value, s));
    }

    private static void runAction(CompletableEmitter s) throws Exception {
        s.onComplete();
    }

    public static Completable runnableCompletable() {
        // Completes as soon as it is subscribed and does nothing else; it is meant to be chained
        // before other work.
        return Completable.create(s -> runAction(s));
    }

    public static List nullToEmptyList(List org) {
        // Collections.emptyList is immutable, so callers must not add to the list returned for
        // null.
        return org == null ? Collections.emptyList() : org;
    }
}
