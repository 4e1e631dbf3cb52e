/*
 * Supplies one user's workbench items grouped by day. The map queries emit a local database
 * snapshot and then the remote result. Each day's list is re-typed by
 * WorkbenchHelper.updateTimeTypes and sorted in place by one shared comparator. That comparator's
 * member-order tie-break reads currentMember, which both map queries refresh from the
 * application's team schedule repository. The flat list query merges the remote and local maps and
 * filters each one by show time. Saving maps the item to an entity and stores it locally once
 * subscribed.
 */
package com.belrebex.qoffice.biz.workbench.meetinvite.callback;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.WorkbenchEntity;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.workbench.WorkbenchHelper;
import com.belrebex.qoffice.biz.workbench.dao.WorkbenchDetailRepository;
import com.belrebex.qoffice.biz.workbench.dao.WorkbenchEntityService;
import com.belrebex.qoffice.biz.workbench.memo.services.WorkbenchRepository;
import com.belrebex.qoffice.biz.workbench.model.ScheduleOrder;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.mapper.WorkbenchMapper;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class WorkbenchScheduleProvider implements WorkbenchDetailRepository {

    /**
     * Written by both map queries and read later by compareWorkbenchItems during sorting. While it
     * is null the member-order tie-break is skipped.
     */
    private TeamMemberDetailVo currentMember ;

    @Override
    public Observable<TreeMap<Long, ArrayList<WorkbenchDetailVo>>> getWorkbenchDetailMap(long dateStart, long dateEnd) {

        WorkbenchEntityService dbService = DbManager.getInstance().getWorkbenchEntityService();
        WorkbenchRepository remoteRepo = WorkbenchRepository.getInstance();
        // Fetched before the streams are built, because the comparator reads this field only when
        // an emission is sorted.
        currentMember = AppContext.getInstance().getTeamScheduleRepository().getCurrentMember();
        // The local query extends dateEnd to the end of its day and passes 0. The cloud query
        // below uses dateEnd as given.
        Observable<TreeMap<Long, ArrayList<WorkbenchDetailVo>>> dbData =
                dbService.loadDetailMap(dateStart, TimeUtils.getDayEndTime(dateEnd), 0).compose(RxTransformers.observeMainTransformer());

        Observable<TreeMap<Long, ArrayList<WorkbenchDetailVo>>> cloudData =
                remoteRepo.loadWorkbench(dateStart, dateEnd, false).compose(RxTransformers.observeMainTransformer());

        // concat emits the local map first and subscribes to the cloud load only after the local
        // one completes. Each map is sorted on its own.
        return Observable.concat(dbData, cloudData)
                .map(new io.reactivex.functions.Function<TreeMap<Long, ArrayList<WorkbenchDetailVo>>, TreeMap<Long, ArrayList<WorkbenchDetailVo>>>() {
                    @Override
                    public TreeMap<Long, ArrayList<WorkbenchDetailVo>> apply(TreeMap<Long, ArrayList<WorkbenchDetailVo>> longArrayListTreeMap) throws Exception {
                        return sortScheduleMap(longArrayListTreeMap);
                    }
                });
    }

    /**
     * Re-types and then sorts each day's list in place and returns the same map instance.
     */
    private TreeMap<Long, ArrayList<WorkbenchDetailVo>> sortScheduleMap(TreeMap<Long, ArrayList<WorkbenchDetailVo>> data) throws Exception {
        for (Map.Entry<Long, ArrayList<WorkbenchDetailVo>> entry : data.entrySet()) {
            WorkbenchHelper.updateTimeTypes(entry.getValue());

            Collections.sort(entry.getValue(), comparator);

        }
        return data;
    }

    @Override
    public Observable<TreeMap<Long, ArrayList<WorkbenchDetailVo>>> getWorkbenchDetailMapByType(long dateStart, long dateEnd) {

        WorkbenchRepository remoteRepo = WorkbenchRepository.getInstance();
        currentMember = AppContext.getInstance().getTeamScheduleRepository().getCurrentMember();

        // Cloud data only, so no local snapshot comes first.
        Observable<TreeMap<Long, ArrayList<WorkbenchDetailVo>>> cloudData =
                remoteRepo.loadWorkbench(dateStart, dateEnd, false).compose(RxTransformers.observeMainTransformer());

        return cloudData.map(new io.reactivex.functions.Function<TreeMap<Long, ArrayList<WorkbenchDetailVo>>, TreeMap<Long, ArrayList<WorkbenchDetailVo>>>() {
            @Override
            public TreeMap<Long, ArrayList<WorkbenchDetailVo>> apply(TreeMap<Long, ArrayList<WorkbenchDetailVo>> longArrayListTreeMap) throws Exception {
                return sortAllScheduleMap(longArrayListTreeMap);
            }
        });
    }

    /**
     * Does the same steps as sortScheduleMap, applied to the cloud-only query.
     */
    private TreeMap<Long, ArrayList<WorkbenchDetailVo>> sortAllScheduleMap(TreeMap<Long, ArrayList<WorkbenchDetailVo>> data) throws Exception {

        for (Map.Entry<Long, ArrayList<WorkbenchDetailVo>> entry : data.entrySet()) {
            WorkbenchHelper.updateTimeTypes(entry.getValue());

            Collections.sort(entry.getValue(), comparator);

        }
        return data;
    }

    /**
     * Shared by both map sorts, and its result depends on currentMember at the moment of sorting.
     */
    private Comparator<WorkbenchDetailVo> comparator = new Comparator<WorkbenchDetailVo>() {
        @Override
        public int compare(WorkbenchDetailVo o1, WorkbenchDetailVo o2) {
            return compareWorkbenchItems(o1, o2);
        }
    };

    private int compareWorkbenchItems(WorkbenchDetailVo detail1, WorkbenchDetailVo detail2) {

        // A type-6 item goes before any other type. Two type-6 items are not equal here: they fall
        // through to the sort-time comparison.
        if (detail1.getWorkbenchType() == 6 && detail2.getWorkbenchType() != 6) { //放到0点
            return -1;
        } else if (detail2.getWorkbenchType() == 6 && detail1.getWorkbenchType() != 6) {
            return 1;
        }

        // Example: type-7 items starting at 1000 key at 1000 with time type 0 and at 1001 with
        // time type 2, so the time-type-0 item comes first. A type 3 at 1000 ties with it and
        // moves on to the tie-breaks.
        long time1 = getSortTime(detail1);
        long time2 = getSortTime(detail2);
        if (time1 != time2) {
            return Long.compare(time1, time2);
        } else if (detail1.getTimeType() == 5 && detail2.getTimeType() != 5) {
            // time type 5 goes before other items with the same sort time
            return -1;
        } else if (detail1.getTimeType() != 5 && detail2.getTimeType() == 5) {
            // Mirrors the branch above so the order stays symmetric when only detail2 has time
            // type 5.
            return 1;

        } else {
            // Used only when both items are type 7 and a current member is known. The first order
            // decides, and the second order decides only when detail1's order is not allIn.
            if (currentMember != null && detail1.getWorkbenchType() == 7 && detail2.getWorkbenchType() == 7) {
                ScheduleOrder scheduleOrder1 = WorkbenchHelper.getScheduleOrder(detail1, currentMember.getMembers());
                ScheduleOrder scheduleOrder2 = WorkbenchHelper.getScheduleOrder(detail2, currentMember.getMembers());
                if (scheduleOrder1.getFirstOrder() != scheduleOrder2.getFirstOrder()) {
                    return scheduleOrder1.getFirstOrder() - scheduleOrder2.getFirstOrder();
                } else if (!scheduleOrder1.isAllIn()) {
                    return scheduleOrder1.getSecondOrder() - scheduleOrder2.getSecondOrder();
                }
            }

            // A missing title on either side makes the pair equal, and the stable sort keeps their
            // input order.
            if (detail1.getTitle() == null || detail2.getTitle() == null) {
                return 0;
            }
            return detail1.getTitle().compareTo(detail2.getTitle());
        }

    }

    /**
     * Type 3 items and type-7 items with time type 0 key at their start. Other type-7 items key at
     * start plus one, and all remaining types at their remind time. Time type 5 keys at 0, so
     * those items precede every timed item in the day except type 6.
     */
    private long getSortTime(WorkbenchDetailVo workbenchDetailVo) {

        if (workbenchDetailVo.getWorkbenchType() == 3) {
            return workbenchDetailVo.getStartTime();
        } else if (workbenchDetailVo.getWorkbenchType() == 7) {
            if (workbenchDetailVo.getTimeType() == 0) {
                return workbenchDetailVo.getStartTime();
            } else if (workbenchDetailVo.getTimeType() == 5) {
                return 0;
            } else {
                return workbenchDetailVo.getStartTime() + 1;
            }
        } else {
            return workbenchDetailVo.getRemindTime();
        }

    }

    @Override
    public Observable<ArrayList<WorkbenchDetailVo>> getWorkbenchDetailList(final long dateStart, final long dateEnd) {

        WorkbenchEntityService dbService = DbManager.getInstance().getWorkbenchEntityService();
        Observable<TreeMap<Long, ArrayList<WorkbenchDetailVo>>> cloudData = WorkbenchRepository.getInstance().loadWorkbench(dateStart, dateEnd, true).compose(RxTransformers.observeMainTransformer());
        // The local range is not extended to the end of the day here, and the cloud call passes
        // true.
        Observable<TreeMap<Long, ArrayList<WorkbenchDetailVo>>> dbData = dbService.loadDetailMap(dateStart, dateEnd, 0)
                .compose(RxTransformers.observeMainTransformer());

        // merge relays emissions in whatever order the sources produce them, so cloud or local may
        // arrive first. Each map is filtered on its own and is not sorted.
        return Observable.merge(cloudData, dbData).map(new io.reactivex.functions.Function<TreeMap<Long, ArrayList<WorkbenchDetailVo>>, ArrayList<WorkbenchDetailVo>>() {
            @Override
            public ArrayList<WorkbenchDetailVo> apply(TreeMap<Long, ArrayList<WorkbenchDetailVo>> longArrayListTreeMap) throws Exception {
                return filterByRange(dateStart, dateEnd, longArrayListTreeMap);
            }
        });
    }

    /**
     * Flattens the map in key order and then list order, skipping null lists. Type 3 items are
     * placed by start and all others by remind time, and an item is kept when that time lies in
     * the inclusive range. Example: with start 100 and end 200, an item at 200 is kept and one at
     * 201 is dropped.
     */
    private static ArrayList<WorkbenchDetailVo> filterByRange(long start, long end, TreeMap<Long, ArrayList<WorkbenchDetailVo>> data) throws Exception {

        ArrayList<WorkbenchDetailVo> list = new ArrayList<>();
        for (Map.Entry<Long, ArrayList<WorkbenchDetailVo>> entry : data.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            for (WorkbenchDetailVo detailVo : entry.getValue()) {
                long showTime;
                if (detailVo.getWorkbenchType() == 3) {
                    // Type 3 items with cancel status 1 or 2 are left out whatever their time.
                    if (detailVo.getCancelStatus() == 1 || detailVo.getCancelStatus() == 2) {
                        continue;
                    } else {
                        showTime = detailVo.getStartTime();
                    }
                } else {
                    showTime = detailVo.getRemindTime();
                }
                if (showTime >= start && showTime <= end) {
                    list.add(detailVo);
                }
            }
        }
        return list;
    }

    @Override
    public Completable saveWorkbenchDetail(final WorkbenchDetailVo workbenchDetailVo) {

        // Deferred: nothing is written until the Completable is subscribed. An exception thrown
        // inside subscribe reaches the subscriber as an error.
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                saveToDb(workbenchDetailVo, emitter);
            }
        });
    }

    /**
     * Completion is signalled only after saveEntity returns. If mapping or saving throws,
     * onComplete is never called.
     */
    private static void saveToDb(WorkbenchDetailVo workbenchDetailVo, CompletableEmitter emitter) throws Exception {
        WorkbenchEntity workbenchEntity = WorkbenchMapper.INSTANCE.voToDb(workbenchDetailVo);
        DbManager.getInstance().getWorkbenchEntityService().saveEntity(workbenchEntity);
        emitter.onComplete();
    }

}
