/*
 * Loads the detail of one booking and cancels a booking for a RoomOrderDetailView, with the
 * booking id fixed in the constructor. Both calls show loading, hide it on success or error, and
 * add their subscription to the inherited disposables. Load errors with code 1302 or 1303 also
 * close the screen.
 */
package com.belrebex.qoffice.biz.meetingroom.contract;

import com.annimon.stream.Optional;
import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

public class BookDetailPresenter extends BasePresenter<RoomOrderDetailView> {

    private long bookId;

    public BookDetailPresenter(long bookId) {
        this.bookId = bookId;
    }

    /**
     * Looks up the stored bookId together with the given creator uid.
     */
    public void loadBookDetail(long createUid) {

        getView().showLoading();

        disposables.add(AppContext.getServiceFactory().getBookService()
                .getMyBookRoom(bookId, createUid)
                .compose(RxTransformers.observeMainTransformer())
                .subscribeWith(new DisposableObserver<Optional<MyBookRoomVo>>() {
                    @Override
                    public void onNext(Optional<MyBookRoomVo> booleanT) {

                        getView().hideLoading();

                        // When isPresent() is false the view receives null, so onGetBookDetail has to
                        // handle a null detail.
                        if (booleanT.isPresent()) {
                            getView().onGetBookDetail(booleanT.get());
                        } else {
                            getView().onGetBookDetail(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        getView().hideLoading();

                        ErrorHandler.handleMeetingRoomError(e, (code, msg) -> {
                            getView().showError(msg);
                            // Only these two codes close the screen, and only after the message
                            // has been shown. Every other code just shows the message.
                            if (code == 1303 || code == 1302) {
                                getView().onFinishActivity();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Sends the orderId argument, not the stored bookId, to syncBookRoom. The view is told through
     * onCancelBook only when the Completable finishes without error.
     */
    public void cancelBook(long orderId, long uid) {

        getView().showLoading();

        disposables.add(AppContext.getServiceFactory().getBookService()
                .syncBookRoom(orderId, uid)
                .compose(RxTransformers.completableTransformer())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onError(Throwable e) {

                        getView().hideLoading();

                        ErrorHandler.handleMeetingRoomError(e, (code, msg) -> getView().showError(msg));
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading();

                        getView().onCancelBook();
                    }
                }));
    }

}
