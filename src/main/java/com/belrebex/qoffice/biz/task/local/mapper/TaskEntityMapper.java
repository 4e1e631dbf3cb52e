/*
 * Turns a screen task into a stored row (toEntity), lays the server's version of a row over the
 * stored one (merge), and turns stored rows back into the small subtask rows a parent's detail
 * lists (toSimpleTaskVOs). A row built by toEntity is what merge receives as incoming. Fields that
 * toEntity leaves unset, such as members when the task has none, are why merge keeps the stored
 * value in that one case. The user helper is shared by both people on a subtask row.
 */
package com.belrebex.qoffice.biz.task.local.mapper;

import com.belrebex.component.util.JsonUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.db.generator.TaskEntity;
import com.belrebex.qoffice.biz.task.model.SimpleTaskVO;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts tasks between the screens' TaskVO and the stored TaskEntity. In the row, type is the
 * list the task falls in (100, 101, 102), role 1 marks a starred task, the charger is the assignee
 * and the members are kept as JSON. A reminder once keeps its time in milliseconds; repeating ones
 * keep none.
 */
public class TaskEntityMapper {

    /**
     * The content text is written into both title and content, and the raw level goes to priority
     * while role and flag only record whether it is 1; a level of 2 gives role 0, flag false and
     * priority 2.
     */
    public TaskEntity toEntity(TaskVO task) {
        TaskEntity entity = new TaskEntity();
        entity.setId(task.getTaskId());
        entity.setParentId(task.getParentId());
        entity.setTitle(task.getContent());
        entity.setContent(task.getContent());
        entity.setType(task.getFilterType());
        entity.setRole(task.getLevel() == 1 ? 1 : 0);
        entity.setFlag(task.getLevel() == 1);
        entity.setStatus(task.getStatus());
        entity.setDeadline(task.getDeadline());
        entity.setPriority(task.getLevel());
        entity.setProgress(task.getProgress());
        // With no creator or charger the uid and name setters are never called, so those columns
        // keep the new row's defaults.
        if (task.getCreator() != null) {
            entity.setCreatorUid(task.getCreator().getUid());
            entity.setCreatorName(task.getCreator().getName());
        }
        if (task.getCharger() != null) {
            entity.setAssigneeUid(task.getCharger().getUid());
            entity.setAssigneeName(task.getCharger().getName());
        }
        // A null member list leaves the column unset, which merge then treats as "keep what is
        // stored".
        if (task.getMembers() != null) {
            entity.setMembers(JsonUtil.toJson(task.getMembers()));
        }
        entity.setRemindType(task.getRemindType());
        // Only a one-time reminder (frequency 0) has its time string parsed into the row; none
        // (-1), daily (1) and weekly (2) all store 0, so a repeating reminder's time is not kept
        // in the row.
        entity.setRemindTime(task.getRemindFrequency() == 0 ? TimeUtils.parseTime(task.getRemindTime()) : 0);
        entity.setCreateTime(task.getCreateTime());
        entity.setUpdateTime(task.getModifyTime());
        entity.setSubTaskCount(task.getSubTaskCounts());
        return entity;
    }

    /**
     * Takes the server's values of a task into the stored row and returns the row. What only the
     * device knows (reply count, new-reply mark, followers, attachments) stays as stored.
     */
    public TaskEntity merge(TaskEntity stored, TaskEntity incoming) {
        // The stored object itself is changed and returned, and its id is never touched. Every
        // field except members is overwritten, even with null.
        stored.setParentId(incoming.getParentId());
        stored.setTitle(incoming.getTitle());
        stored.setContent(incoming.getContent());
        stored.setType(incoming.getType());
        stored.setRole(incoming.getRole());
        stored.setFlag(incoming.getFlag());
        stored.setStatus(incoming.getStatus());
        stored.setDeadline(incoming.getDeadline());
        stored.setPriority(incoming.getPriority());
        stored.setProgress(incoming.getProgress());
        stored.setCreatorUid(incoming.getCreatorUid());
        stored.setCreatorName(incoming.getCreatorName());
        stored.setAssigneeUid(incoming.getAssigneeUid());
        stored.setAssigneeName(incoming.getAssigneeName());
        if (incoming.getMembers() != null) {
            stored.setMembers(incoming.getMembers());
        }
        stored.setRemindType(incoming.getRemindType());
        stored.setRemindTime(incoming.getRemindTime());
        stored.setCreateTime(incoming.getCreateTime());
        stored.setUpdateTime(incoming.getUpdateTime());
        stored.setSubTaskCount(incoming.getSubTaskCount());
        return stored;
    }

    public List<SimpleTaskVO> toSimpleTaskVOs(List<TaskEntity> entities) {
        List<SimpleTaskVO> tasks = new ArrayList<>();
        // A null input gives an empty list, never null, so callers can iterate without checking.
        if (entities == null) {
            return tasks;
        }
        for (TaskEntity entity : entities) {
            SimpleTaskVO task = new SimpleTaskVO();
            // A row without an id yields task id 0.
            task.setTaskId(entity.getId() == null ? 0 : entity.getId());
            task.setContent(entity.getContent());
            task.setStatus(entity.getStatus());
            task.setSubTaskCount(entity.getSubTaskCount());
            // user returns null when the uid is missing, so a subtask without a stored creator or
            // assignee gets a null user rather than one with a null uid.
            task.setCreator(user(entity.getCreatorUid(), entity.getCreatorName()));
            task.setCharger(user(entity.getAssigneeUid(), entity.getAssigneeName()));
            tasks.add(task);
        }
        return tasks;
    }

    private static TaskUserVO user(String uid, String name) {
        if (uid == null) {
            return null;
        }
        TaskUserVO user = new TaskUserVO();
        user.setUid(uid);
        user.setName(name);
        return user;
    }
}
