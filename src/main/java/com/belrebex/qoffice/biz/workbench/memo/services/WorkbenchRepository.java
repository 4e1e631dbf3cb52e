/*
 * Loads workbench reminder items for a time range and groups them by day into a TreeMap keyed by
 * timestamp. fetchWorkbench sends the server a key for each day in the range and receives per-day
 * workbench items, schedule contents, and schedules with recurrence. It merges all three into one
 * map and, unless onlyLoadFromWeb is set, expands recurring schedules locally and rewrites the
 * cached entities for the range. clearAllWorkbench instead forwards the client's clear call result
 * directly, with no connectivity check or status mapping.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

import static com.belrebex.component.util.time.TimeUtils.getCalendarInstance;
import static com.belrebex.component.util.time.TimeUtils.getDayEnd;
import static com.belrebex.component.util.time.TimeUtils.getDayStart;

import com.belrebex.core.NetworkChecker;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.remindstruct.ContentDetail;
import com.belrebex.protocol.remindstruct.Version;
import com.belrebex.protocol.remindstruct.WorkBenchDetail;
import com.belrebex.protocol.workbench.WorkBenchClient;
import com.belrebex.qoffice.biz.schedule.ScheduleRemindCalculator;
import com.belrebex.qoffice.biz.workbench.WorkbenchHelper;
import com.belrebex.qoffice.biz.workbench.dao.WorkbenchEntityService;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.mapper.WorkbenchMapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WorkbenchRepository extends NetworkChecker {
    /**
     * Process-wide instance, created lazily by getInstance and reused afterwards.
     */
    private static WorkbenchRepository repository;

    private WorkbenchRepository() {

    }

    public static WorkbenchRepository getInstance() {
        if (repository == null) {
            repository = new WorkbenchRepository();
        }
        return repository;
    }

    /**
     * 获取工作台提醒列表
     */
    public Observable<TreeMap<Long, ArrayList<WorkbenchDetailVo>>> loadWorkbench(final long from,
                                                                        final long to, final boolean onlyLoadFromWeb) {
        // Deferred, so the request and any cache rewrite happen on each subscription, not when
        // loadWorkbench is called.
        return Observable.create((ObservableEmitter<TreeMap<Long, ArrayList<WorkbenchDetailVo>>> emitter) -> fetchWorkbench(from, to, onlyLoadFromWeb, emitter));
    }

    final void fetchWorkbench(long from, long to, boolean onlyLoadFromWeb,
                        ObservableEmitter<TreeMap<Long, ArrayList<WorkbenchDetailVo>>> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            // The four collections are out-parameters, filled in place by getWorkBenchList.
            TreeMap<Long, ArrayList<WorkBenchDetail>> workbenchMaps = new TreeMap<>();
            ArrayList<ContentDetail> contentDetails = new ArrayList<>();
            TreeMap<Long, Version> versionMaps = new TreeMap<>();
            ArrayList<ContentDetail> contents = new ArrayList<>();

            // voList collects every VO that is added to the map, flat and across all days, and is
            // used later for the cache write.
            ArrayList<WorkbenchDetailVo> voList = new ArrayList<>();
            // The day-start keys are the request sent to the server; the results come back in the
            // out-parameter maps and lists.
            TreeMap<Long, Integer> timeMap = buildDayKeys(from, to);
            int state = WorkBenchClient.get().getWorkBenchList(timeMap, workbenchMaps, contentDetails, versionMaps, contents);
            if (state == 0) {
                // Unsupported types are dropped before mapping, so they reach neither the emitted
                // map nor the cache.
                WorkbenchHelper.removeUnsupportedTypes(workbenchMaps);
                TreeMap<Long, ArrayList<WorkbenchDetailVo>> list = new TreeMap<>();
                for (Map.Entry<Long, ArrayList<WorkBenchDetail>> entry : workbenchMaps.entrySet()) {
                    ArrayList<WorkbenchDetailVo> vos = WorkbenchMapper.INSTANCE.aceToVos(entry.getValue());
                    list.put(entry.getKey(), vos);
                    voList.addAll(vos);
                }

                // A content whose remind time equals an existing key is inserted at the front of
                // that key's list; otherwise it gets its own new key.
                for (ContentDetail detail : contents) {
                    WorkbenchDetailVo workbenchDetailVo = WorkbenchMapper.INSTANCE.scheduleToVo(detail);
                    if (list.containsKey(detail.getRemindTime())) {
                        ArrayList<WorkbenchDetailVo> detailVos = list.get(detail.getRemindTime());
                        detailVos.add(0, workbenchDetailVo);
                    } else {
                        ArrayList<WorkbenchDetailVo> todoEntityList = new ArrayList<>();
                        todoEntityList.add(workbenchDetailVo);
                        list.put(detail.getRemindTime(), todoEntityList);
                    }
                    voList.add(workbenchDetailVo);
                }

                // Local recurrence expansion happens only for full loads; a web-only load emits
                // just what the server returned.
                if (!onlyLoadFromWeb) {
                    addScheduledItems(contentDetails, from, to, list, voList);
                }

                // The map is emitted before the cache rewrite, so subscribers can use the data
                // before onComplete, which comes only after the database work.
                emitter.onNext(list);
                if (!onlyLoadFromWeb) {
                    WorkbenchEntityService workbenchEntityService =
                            DbManager.getInstance().getWorkbenchEntityService();
                    // The delete covers from through the end of to's day, the same span used for
                    // expansion, so the rows from voList replace exactly that window.
                    workbenchEntityService.deleteEntities(from,
                            getDayEnd(to),
                            0);
                    workbenchEntityService.updateLargeType(WorkbenchMapper.INSTANCE
                                    .voToDbs(voList),
                            0);
                }
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(state));
            }
        }
    }

    /**
     * Each schedule is expanded into one VO per reminder time that falls between from and the end
     * of to's day; a null result from the calculator adds nothing.
     */
    private void addScheduledItems(ArrayList<ContentDetail> contentDetails, long from, long to, TreeMap<Long, ArrayList<WorkbenchDetailVo>> timeMap, ArrayList<WorkbenchDetailVo> voList) {
        for (ContentDetail detail : contentDetails) {
            WorkbenchDetailVo workbenchDetailVo = WorkbenchMapper.INSTANCE.scheduleToVo(detail);
            List<Long> remindTimes = ScheduleRemindCalculator.calculateRemindTimes(from, getDayEnd(to), detail);
            if (remindTimes != null) {
                for (Long aLong : remindTimes) {
                    // Each occurrence is a separate clone, so every reminder time is held by its
                    // own object instead of being overwritten on one shared VO.
                    WorkbenchDetailVo occurrenceVo = (WorkbenchDetailVo) workbenchDetailVo.clone();
                    occurrenceVo.setRemindTime(aLong);
                    voList.add(occurrenceVo);
                    // Occurrences are grouped under their day's start, so two reminders on the
                    // same day share one list.
                    long dayStart = getDayStart(aLong);
                    if (timeMap.containsKey(dayStart)) {
                        ArrayList<WorkbenchDetailVo> workbenchDetailVos = timeMap.get(dayStart);
                        workbenchDetailVos.add(occurrenceVo);
                    } else {
                        ArrayList<WorkbenchDetailVo> vos = new ArrayList<>();
                        vos.add(occurrenceVo);
                        timeMap.put(dayStart, vos);
                    }
                }
            }
        }
    }

    /**
     * Returns a key for each local day start from from's day through to's day, inclusive, each
     * mapped to 0. For example, from at 10:00 on day 1 and to at 08:00 on day 3 gives three keys;
     * if to's day comes before from's day, the map is empty.
     */
    private TreeMap<Long, Integer> buildDayKeys(long from, long to) {
        TreeMap<Long, Integer> timeMap = new TreeMap<>();
        Calendar calendar = getCalendarInstance();
        calendar.setTimeInMillis(getDayStart(from));
        long dayEnd = getDayStart(to);
        while (calendar.getTimeInMillis() <= dayEnd) {
            timeMap.put(calendar.getTimeInMillis(), 0);
            // Adding a calendar day, rather than a fixed number of milliseconds, keeps each key on
            // a day start even when a day is not 24 hours long.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return timeMap;
    }

    /**
     * 清空工作台提醒列表
     */
    public Observable<Integer> clearAllWorkbench() {
        return Observable.create((ObservableEmitter<Integer> emitter) -> clearAllNow(emitter));
    }

    /**
     * Static and unconditional: whatever int the client returns is emitted as the single item,
     * whether it signals success or failure.
     */
    static void clearAllNow(ObservableEmitter<Integer> emitter)
            throws Exception {
        emitter.onNext(WorkBenchClient.get().clearAllWorkBench());
        emitter.onComplete();
    }

}
