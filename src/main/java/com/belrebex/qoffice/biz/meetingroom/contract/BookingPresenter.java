/*
 * Loads a room's bookings for a time range and creates bookings through the meeting room service,
 * keeping loaded results in a per-page cache. BookingListObserver fills booksByPage after each
 * load, and hasConflict reads it, so a conflict check only sees ranges loaded before it. Each
 * subscription is added to disposables, and results are observed through the main-thread
 * transformer.
 */
package com.belrebex.qoffice.biz.meetingroom.contract;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BookingPresenter extends BasePresenter<BookingView> {
    /**
     * Keyed by the view's page index for each loaded range's start time.
     */
    Map<Integer, Set<BookRoomVo>> booksByPage = new HashMap();
    private long orgId;

    public void loadBookings(long roomId, long fromTime, long toTime) {
        this.disposables.add(AppContext.getInstance().getMeetingRoomService().getBookRoomList(this.orgId, roomId, fromTime, toTime).compose(RxTransformers.observeMainTransformer()).subscribeWith(new BookingListObserver(this, fromTime, toTime)));
    }

    public void createBooking(BookRoomVo bookRoomVo) {
        getView().showLoading();
        this.disposables.add(AppContext.getInstance().getMeetingRoomService().saveBookRoom(this.orgId, bookRoomVo).compose(RxTransformers.observeMainTransformer()).subscribeWith(new CreateBookingObserver(this)));
    }

    // Looks through the loaded bookings of every page between the two times for one that overlaps them.
    public boolean hasConflict(long beginTime, long endTime) {
        int currentPage = getView().getTimePage(beginTime);
        int lastPage = getView().getTimePage(endTime);
        // A start on a negative page, or an end page before the start page, is reported as no
        // conflict.
        if (currentPage < 0) {
            return false;
        }
        if (lastPage < currentPage) {
            return false;
        }
        while (currentPage <= lastPage) {
            Set<BookRoomVo> books = this.booksByPage.get(Integer.valueOf(currentPage));
            // Pages that were never loaded are skipped, so they never produce a conflict.
            if (books == null) {
                currentPage++;
                continue;
            }
            for (BookRoomVo b : books) {
                // Half-open overlap test: a booking from 10:00 to 11:00 checked against a request
                // from 11:00 to 12:00 gives 10<12 true but 11>11 false, so ranges that only touch
                // do not conflict.
                if (b.getBeginTime() < endTime && b.getEndTime() > beginTime) {
                    return true;
                }
            }
            currentPage++;
        }
        return false;
    }

    public BookingPresenter(long orgId) {
        this.orgId = orgId;
    }
}
