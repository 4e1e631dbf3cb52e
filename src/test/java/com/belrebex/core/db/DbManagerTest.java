/*
 * Exercises two workbench repositories handed out by the DbManager singleton against the app
 * database under Robolectric. Team schedules are saved, replaced and deleted by id. Team remarks
 * are queried by a time range and an org id, and their order is checked. Results come back as Rx
 * streams read with blocking calls.
 */
package com.belrebex.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrebex.core.db.entity.TeamRemarkEntity;
import com.belrebex.core.db.entity.TeamScheduleEntity;
import com.belrebex.qoffice.biz.workbench.dao.TeamRemarkRepository;
import com.belrebex.qoffice.biz.workbench.dao.TeamScheduleRepository;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The app's database as YbApplication opens it, through the data managers DbManager hands out. */
@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

    @Test
    public void teamScheduleIsStoredReplacedAndDroppedByItsId() {
        TeamScheduleRepository schedules = DbManager.getInstance().getTeamScheduleManager();
        schedules.save(schedule(7L, "Stand-up"));
        // load returns a stream, and blockingFirst takes its first emission.
        assertEquals("Stand-up", schedules.load(7L).blockingFirst().getContent());

        // upsert on an existing id replaces the row's content instead of adding a second row.
        schedules.upsert(schedule(7L, "Retrospective"));
        assertEquals("Retrospective", schedules.load(7L).blockingFirst().getContent());

        // what GetDetailObserver does when the server says the schedule is gone
        schedules.deleteSchedule(7L);
        // toList().blockingGet() collects every emission. An empty list means load emits nothing
        // for a missing id, and an error would throw here.
        assertTrue(schedules.load(7L).toList().blockingGet().isEmpty());
    }

    @Test
    public void remarksOfATimeRangeComeInTheirOrder() {
        TeamRemarkRepository remarks = DbManager.getInstance().getTeamRemarkRepository();
        // Remarks 1 and 2 fall inside 100 to 300 for org 1001. Remark 3 (time 900) is outside the
        // range, and remark 4 belongs to org 2002.
        remarks.save(remark(1L, 1001, 200, 2, "second"));
        remarks.save(remark(2L, 1001, 150, 1, "first"));
        remarks.save(remark(3L, 1001, 900, 0, "later"));
        remarks.save(remark(4L, 2002, 150, 0, "other organisation"));

        // the range's bounds come in as (from, to)
        List<TeamRemarkVo> found = remarks.findRemarks(100, 300, 1001).blockingFirst();
        assertEquals(2, found.size());
        // "first" has time 150 and sequence 1, "second" has time 200 and sequence 2. Both fields
        // rise together, so this order does not show which one the query sorts by.
        assertEquals("first", found.get(0).getContent());
        assertEquals("second", found.get(1).getContent());
    }

    /**
     * Team id and begin and end times are fixed. Only id and content vary between calls.
     */
    private static TeamScheduleEntity schedule(long id, String content) {
        TeamScheduleEntity entity = new TeamScheduleEntity();
        entity.setId(id);
        entity.setTeamId(3L);
        entity.setContent(content);
        entity.setBeginTime(1000L);
        entity.setEndTime(2000L);
        return entity;
    }

    private static TeamRemarkEntity remark(long id, long orgId, long time, int sequence, String content) {
        TeamRemarkEntity entity = new TeamRemarkEntity();
        entity.setRemarkId(id);
        entity.setOwnerId(5L);
        entity.setOrgId(orgId);
        entity.setTime(time);
        entity.setSequence(sequence);
        entity.setContent(content);
        return entity;
    }
}
