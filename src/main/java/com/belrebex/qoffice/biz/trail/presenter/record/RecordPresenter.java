/*
 * Loads pages of the user's original trail records and keeps them in one growing list, sorted
 * newest start time first. After each page it pushes the whole mapped list to the view. The first
 * page becomes the stored originalVo, and later pages are merged into its list. After either path,
 * the oldest start time in the list becomes the cursor for the next request. Errors pass through
 * ErrorHandler, and their message goes to the view's showError.
 */
package com.belrebex.qoffice.biz.trail.presenter.record;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.trail.data.TrailDataSource;
import com.belrebex.qoffice.biz.trail.data.TrailRepository;
import com.belrebex.qoffice.biz.trail.model.TrailMapper;
import com.belrebex.qoffice.biz.trail.model.TrailOriginalRdVo;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;
import com.belrebex.qoffice.biz.trail.model.TrailRecordsVo;

import java.util.Collections;
import java.util.List;

public class RecordPresenter extends BasePresenter<TrailRecordView> {

    /**
     * This is the cursor for the next request. It starts at Long.MAX_VALUE and is set to the start
     * time of the last, oldest record after each sort. It stays unchanged while the list is empty.
     */
    private long                 lastStartTime = Long.MAX_VALUE;
    private TrailDataSource repository;
    /**
     * Holds the first page as received. Its list is sorted and then changed in place by every
     * later merge, so it holds all records shown so far.
     */
    TrailOriginalRdVo originalVo;

    public RecordPresenter() {
        repository = TrailRepository.getInstance();
    }

    public void loadRecords() {
        disposables.add(repository.getOriginalRecords(lastStartTime, 51)
                .subscribeWith(new io.reactivex.observers.DisposableObserver<TrailOriginalRdVo>() {
                    @Override
                    public void onNext(TrailOriginalRdVo trailOriginalRdVo) {

                        handleRecords(trailOriginalRdVo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handleError(e, (errorCode, errorMsg) -> getView().showError(errorMsg));
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    private void handleRecords(TrailOriginalRdVo trailOriginalRdVo) {
        if (originalVo == null) {
            originalVo = trailOriginalRdVo;
            List<TrailRecord> firstRecords = originalVo.getTrailRecords();
            // The list is sorted newest first. For example, start times 5 and 9 compare to 1, so 9
            // is placed before 5, and the last element, 5, is the oldest.
            Collections.sort(firstRecords, (x, y) -> compareStartTime(x, y));
            if (firstRecords.size() > 0) {
                lastStartTime = firstRecords.get(firstRecords.size() - 1).getStartTime();
            }
        } else {
            mergeRecords(trailOriginalRdVo);
        }

        // The view model is rebuilt from the full list each time, so the view gets every record
        // and not only the new page. The end flag comes from the latest page alone.
        TrailRecordsVo vo = new TrailRecordsVo();
        vo.setEnd(trailOriginalRdVo.isEnd());
        vo.setTrailRecords(TrailMapper.INSTANCE.trailRecordsToListVo(originalVo.getTrailRecords()));
        getView().showTrailRecord(vo);
    }

    // Skips leading records already present, then appends the rest and keeps the list newest first
    private void mergeRecords(TrailOriginalRdVo trailOriginalRdVo) {
        List<TrailRecord> trailRecords = originalVo.getTrailRecords();
        boolean flag = true;
        // Records at the head of the new page that the list already contains are skipped. Once the
        // first record not yet present is found, the rest of the page is appended without
        // checking. For example, list [A,B] and page [B,C,D] give [A,B,C,D].
        for (TrailRecord trailRecord : trailOriginalRdVo.getTrailRecords()) {
            if (flag) {
                if (!trailRecords.contains(trailRecord)) {
                    trailRecords.add(trailRecord);
                    flag = false;
                }
            } else {
                trailRecords.add(trailRecord);
            }
        }
        // Re-sorting after the append puts the merged records back in newest-first order, whatever
        // order the page arrived in.
        Collections.sort(trailRecords, (x, y) -> compareStartTime(x, y));

        if (trailRecords.size() > 0) {
            lastStartTime = trailRecords.get(trailRecords.size() - 1).getStartTime();
        }
    }

    /**
     * Orders records by start time, newest first. It returns -1 when x started later than y, 1
     * when x started earlier, and 0 when they are equal. For example, x=9 and y=5 gives 5-9=-4, so
     * it returns -1 and x sorts first.
     */
    static int compareStartTime(TrailRecord x, TrailRecord y) {
        Long compareResult = y.getStartTime() - x.getStartTime();
        if (compareResult < 0) {
            return -1;
        } else if (compareResult == 0) {
            return 0;
        } else {
            return 1;
        }
    }

}
