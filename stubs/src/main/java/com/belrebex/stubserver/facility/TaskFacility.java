package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.task.TaskBrief;
import com.belrebex.protocol.task.TaskComment;
import com.belrebex.protocol.task.TaskInfo;
import com.belrebex.protocol.task.TaskUser;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Server replacement for the "Task" facility (TaskClient): tasks of a creator, in the charge of one
 * colleague with others taking part, with subtasks (firstId is the top task of the tree), a
 * deadline, a reminder and comments with @mentions. The people of a task are its creator, charger
 * and members, and the people of the tasks above it; only they see it. Lists: 101 in my charge,
 * 100 created by me in another's charge, 102 taking part only, 1 starred by me (level 1 is the
 * caller's own star). Status 0 in progress, 1 done. The creator or the charger changes a task
 * and its status; only the creator deletes it (with its subtasks and comments); anyone of its
 * people stars it, comments on it and reminds; a comment is deleted by its writer.
 * Refusals: 486 a one-off reminder (frequency 0, "yyyy-MM-dd HH:mm") that has passed, 701 empty
 * or over-long content, a deadline passed, someone not of the organisation, an unknown field,
 * 1003 no such task or comment, 1004 not allowed.
 */
public class TaskFacility extends Facility {

    static final int REMIND_TIME_PASSED = 486;
    static final int PARAM_ERROR = 701;
    static final int NO_RESOURCE = 1003;
    static final int NOT_ALLOWED = 1004;
    static final int MAX_CONTENT = 1000;
    static final int COMMENT_PAGE = 20;

    static final int LIST_CHARGE = 101;
    static final int LIST_CREATED = 100;
    static final int LIST_TAKING_PART = 102;
    static final int LIST_STARRED = 1;

    private static final class Task {
        TaskInfo info;
        final Set<String> starredBy = new HashSet<>();
        final List<TaskComment> comments = new ArrayList<>();
    }

    private final Map<Long, Task> tasks = new LinkedHashMap<>();
    private long nextId = 1;
    private long nextCommentId = 1;

    public TaskFacility() {
        super("Task");
        onLoggedIn("getTaskList", this::getTaskList);
        onLoggedIn("getDoneTasks", this::getDoneTasks);
        onLoggedIn("getTaskInfo", this::getTaskInfo);
        onLoggedIn("createTask", this::createTask);
        onLoggedIn("editTask", this::editTask);
        onLoggedIn("updateStatus", this::updateStatus);
        onLoggedIn("setRemind", this::setRemind);
        onLoggedIn("remindTask", this::remindTask);
        onLoggedIn("deleteTask", this::deleteTask);
        onLoggedIn("addComment", this::addComment);
        onLoggedIn("getComments", this::getComments);
        onLoggedIn("deleteComment", this::deleteComment);
    }

    private static String me(Call call) {
        return call.login().user.cyUid;
    }

    // ---- people

    private static boolean ownPerson(TaskInfo info, String uid) {
        if (info.getCreator().getUid().equals(uid) || info.getCharger().getUid().equals(uid)) {
            return true;
        }
        for (TaskUser member : info.getMembers()) {
            if (member.getUid().equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /** Whether uid is of the task's people or of those of a task above it. */
    private boolean isPerson(Task task, String uid) {
        for (Task t = task; t != null; t = tasks.get(t.info.getParentId())) {
            if (ownPerson(t.info, uid)) {
                return true;
            }
        }
        return false;
    }

    private static boolean mayChange(Task task, String uid) {
        return task.info.getCreator().getUid().equals(uid) || task.info.getCharger().getUid().equals(uid);
    }

    /** The user of the organisation that person names, with the stored name; null when none. */
    private static TaskUser known(Call call, TaskUser person) {
        Store.User user = person == null ? null : call.store().userByCyUid(person.getUid());
        if (user == null) {
            return null;
        }
        TaskUser known = new TaskUser();
        known.setUid(user.cyUid);
        known.setName(user.name);
        return known;
    }

    /** The known members, the charger and repeats left out; null when one isn't known. */
    private static ArrayList<TaskUser> members(Call call, List<TaskUser> given, TaskUser charger) {
        ArrayList<TaskUser> members = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        seen.add(charger.getUid());
        for (TaskUser member : given) {
            TaskUser known = known(call, member);
            if (known == null) {
                return null;
            }
            if (seen.add(known.getUid())) {
                members.add(known);
            }
        }
        return members;
    }

    // ---- answers

    private TaskInfo answer(Task task, String uid) {
        TaskInfo info = RequestStructs.copy(task.info, new TaskInfo());
        info.setLevel(task.starredBy.contains(uid) ? 1 : 0);
        Task parent = tasks.get(info.getParentId());
        info.setParentContent(parent == null ? "" : parent.info.getContent());
        info.setParentStatus(parent == null ? 0 : parent.info.getStatus());
        ArrayList<TaskBrief> subTasks = new ArrayList<>();
        for (Task sub : tasks.values()) {
            if (sub.info.getParentId() == info.getTaskId()) {
                TaskBrief brief = new TaskBrief();
                brief.setTaskId(sub.info.getTaskId());
                brief.setContent(sub.info.getContent());
                brief.setStatus(sub.info.getStatus());
                brief.setSubTaskCount(subTaskCount(sub));
                brief.setCreator(RequestStructs.copy(sub.info.getCreator(), new TaskUser()));
                brief.setCharger(RequestStructs.copy(sub.info.getCharger(), new TaskUser()));
                subTasks.add(brief);
            }
        }
        info.setSubTasks(subTasks);
        info.setSubTaskCount(subTasks.size());
        return info;
    }

    private int subTaskCount(Task task) {
        int count = 0;
        for (Task sub : tasks.values()) {
            count += sub.info.getParentId() == task.info.getTaskId() ? 1 : 0;
        }
        return count;
    }

    private boolean inList(Task task, int type, String uid) {
        TaskInfo info = task.info;
        boolean charger = info.getCharger().getUid().equals(uid);
        boolean creator = info.getCreator().getUid().equals(uid);
        switch (type) {
            case LIST_CHARGE:
                return charger;
            case LIST_CREATED:
                return creator && !charger;
            case LIST_TAKING_PART:
                return !creator && !charger && ownPerson(info, uid);
            case LIST_STARRED:
                return task.starredBy.contains(uid) && isPerson(task, uid);
            default:
                return false;
        }
    }

    private static long deadlineOrder(TaskInfo info, boolean soonestFirst) {
        if (info.getDeadline() == 0) {
            return soonestFirst ? Long.MAX_VALUE : Long.MIN_VALUE;
        }
        return info.getDeadline();
    }

    /** getTaskList(type, sort): the caller's tasks in progress of the list, in sort order. */
    private synchronized Reply getTaskList(Call call) throws PackException {
        int type = call.args().integer(0);
        final int sort = call.args().integer(1);
        String uid = me(call);
        ArrayList<TaskInfo> list = new ArrayList<>();
        for (Task task : tasks.values()) {
            if (task.info.getStatus() == 0 && inList(task, type, uid)) {
                list.add(answer(task, uid));
            }
        }
        Collections.sort(list, new Comparator<TaskInfo>() {
            @Override
            public int compare(TaskInfo a, TaskInfo b) {
                switch (sort) {
                    case 1:
                        return Long.compare(b.getModifyTime(), a.getModifyTime());
                    case 2:
                        return Long.compare(deadlineOrder(a, true), deadlineOrder(b, true));
                    case 3:
                        return Long.compare(deadlineOrder(b, false), deadlineOrder(a, false));
                    default:
                        return Long.compare(b.getTaskId(), a.getTaskId());
                }
            }
        });
        return Reply.ok(new Fields().structList(list));
    }

    /** getDoneTasks(lastTaskId, type, count): done tasks of the list, newest first, after lastTaskId. */
    private synchronized Reply getDoneTasks(Call call) throws PackException {
        long lastTaskId = call.args().number(0);
        int type = call.args().integer(1);
        int count = call.args().integer(2);
        String uid = me(call);
        List<Task> done = new ArrayList<>();
        for (Task task : tasks.values()) {
            if (task.info.getStatus() == 1 && inList(task, type, uid)
                    && (lastTaskId == 0 || task.info.getTaskId() < lastTaskId)) {
                done.add(0, task);
            }
        }
        ArrayList<TaskInfo> page = new ArrayList<>();
        for (int i = 0; i < done.size() && (count <= 0 || i < count); i++) {
            page.add(answer(done.get(i), uid));
        }
        return Reply.ok(new Fields().structList(page).bool(page.size() == done.size()));
    }

    /** The task taskId if the caller is of its people, else null with the refusal in refusal[0]. */
    private Task ofPeople(Call call, long taskId, int[] refusal) {
        Task task = tasks.get(taskId);
        if (task == null) {
            refusal[0] = NO_RESOURCE;
            return null;
        }
        if (!isPerson(task, me(call))) {
            refusal[0] = NOT_ALLOWED;
            return null;
        }
        return task;
    }

    /** getTaskInfo(taskId, firstId): the task with its subtasks. */
    private synchronized Reply getTaskInfo(Call call) throws PackException {
        int[] refusal = new int[1];
        Task task = ofPeople(call, call.args().number(0), refusal);
        if (task == null) {
            return Reply.status(refusal[0], new Fields().struct(new TaskInfo()));
        }
        return Reply.ok(new Fields().struct(answer(task, me(call))));
    }

    private static boolean remindPassed(TaskInfo info) {
        if (info.getRemindType() == 0 || info.getRemindFrequency() != 0 || info.getRemindTime().isEmpty()) {
            return false;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(info.getRemindTime()).getTime()
                    < System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }

    /** createTask(task): the task as stored (a subtask when parentId is set), with its ids. */
    private synchronized Reply createTask(Call call) throws PackException {
        TaskInfo given = RequestStructs.read(call.args(), 0, new TaskInfo());
        String uid = me(call);
        Fields none = new Fields().struct(new TaskInfo());
        Task parent = null;
        if (given.getParentId() != 0) {
            int[] refusal = new int[1];
            parent = ofPeople(call, given.getParentId(), refusal);
            if (parent == null) {
                return Reply.status(refusal[0], none);
            }
        }
        String content = given.getContent().trim();
        TaskUser charger = known(call, given.getCharger().getUid().isEmpty() ? userOf(uid) : given.getCharger());
        if (content.isEmpty() || content.length() > MAX_CONTENT || charger == null
                || given.getDeadline() != 0 && given.getDeadline() < System.currentTimeMillis()) {
            return Reply.status(PARAM_ERROR, none);
        }
        ArrayList<TaskUser> members = members(call, given.getMembers(), charger);
        if (members == null) {
            return Reply.status(PARAM_ERROR, none);
        }
        if (remindPassed(given)) {
            return Reply.status(REMIND_TIME_PASSED, none);
        }
        Task task = new Task();
        TaskInfo info = given;
        info.setTaskId(nextId++);
        info.setFirstId(parent == null ? info.getTaskId() : parent.info.getFirstId());
        info.setContent(content);
        info.setStatus(0);
        info.setProgress(0);
        info.setCreateTime(System.currentTimeMillis());
        info.setModifyTime(info.getCreateTime());
        info.setCreator(known(call, userOf(uid)));
        info.setCharger(charger);
        info.setMembers(members);
        info.setSubTasks(new ArrayList<TaskBrief>());
        task.info = info;
        if (given.getLevel() == 1) {
            task.starredBy.add(uid);
        }
        tasks.put(info.getTaskId(), task);
        return Reply.ok(new Fields().struct(answer(task, uid)));
    }

    private static TaskUser userOf(String uid) {
        TaskUser user = new TaskUser();
        user.setUid(uid);
        return user;
    }

    /** editTask(task, field): changes the one field of the task. */
    private synchronized Reply editTask(Call call) throws PackException {
        TaskInfo given = RequestStructs.read(call.args(), 0, new TaskInfo());
        int field = call.args().integer(1);
        String uid = me(call);
        int[] refusal = new int[1];
        Task task = ofPeople(call, given.getTaskId(), refusal);
        if (task == null) {
            return Reply.status(refusal[0]);
        }
        if (field == 1) {
            if (given.getLevel() == 1) {
                task.starredBy.add(uid);
            } else {
                task.starredBy.remove(uid);
            }
            return Reply.ok();
        }
        if (!mayChange(task, uid)) {
            return Reply.status(NOT_ALLOWED);
        }
        TaskInfo info = task.info;
        switch (field) {
            case 2:
                String content = given.getContent().trim();
                if (content.isEmpty() || content.length() > MAX_CONTENT) {
                    return Reply.status(PARAM_ERROR);
                }
                info.setContent(content);
                break;
            case 3:
                if (given.getProgress() < 0 || given.getProgress() > 100) {
                    return Reply.status(PARAM_ERROR);
                }
                info.setProgress(given.getProgress());
                break;
            case 8:
            case 9:
                if (remindPassed(given)) {
                    return Reply.status(REMIND_TIME_PASSED);
                }
                info.setRemindType(given.getRemindType());
                info.setRemindFrequency(given.getRemindFrequency());
                info.setRemindTime(given.getRemindTime());
                break;
            case 11:
                if (given.getDeadline() != 0 && given.getDeadline() < System.currentTimeMillis()) {
                    return Reply.status(PARAM_ERROR);
                }
                info.setDeadline(given.getDeadline());
                break;
            case 102:
                TaskUser charger = known(call, given.getCharger());
                if (charger == null) {
                    return Reply.status(PARAM_ERROR);
                }
                info.setCharger(charger);
                info.setMembers(members(call, info.getMembers(), charger));
                break;
            case 103:
                ArrayList<TaskUser> members = members(call, given.getMembers(), info.getCharger());
                if (members == null) {
                    return Reply.status(PARAM_ERROR);
                }
                info.setMembers(members);
                break;
            default:
                return Reply.status(PARAM_ERROR);
        }
        info.setModifyTime(System.currentTimeMillis());
        return Reply.ok();
    }

    /** updateStatus(taskId, firstId, status): 1 done, 0 in progress again. */
    private synchronized Reply updateStatus(Call call) throws PackException {
        int status = call.args().integer(2);
        int[] refusal = new int[1];
        Task task = ofPeople(call, call.args().number(0), refusal);
        if (task == null) {
            return Reply.status(refusal[0]);
        }
        if (status != 0 && status != 1) {
            return Reply.status(PARAM_ERROR);
        }
        if (!mayChange(task, me(call))) {
            return Reply.status(NOT_ALLOWED);
        }
        task.info.setStatus(status);
        task.info.setModifyTime(System.currentTimeMillis());
        return Reply.ok();
    }

    /** setRemind(taskId, firstId, remind): the task's reminder on or off. */
    private synchronized Reply setRemind(Call call) throws PackException {
        int[] refusal = new int[1];
        Task task = ofPeople(call, call.args().number(0), refusal);
        if (task == null) {
            return Reply.status(refusal[0]);
        }
        if (!mayChange(task, me(call))) {
            return Reply.status(NOT_ALLOWED);
        }
        task.info.setRemind(call.args().bool(2));
        return Reply.ok();
    }

    /** remindTask(taskId, firstId): one of its people reminds the charger of an open task. */
    private synchronized Reply remindTask(Call call) throws PackException {
        int[] refusal = new int[1];
        Task task = ofPeople(call, call.args().number(0), refusal);
        if (task == null) {
            return Reply.status(refusal[0]);
        }
        return task.info.getStatus() == 0 ? Reply.ok() : Reply.status(NOT_ALLOWED);
    }

    /** deleteTask(taskId, firstId): the creator deletes it with its subtasks. */
    private synchronized Reply deleteTask(Call call) throws PackException {
        int[] refusal = new int[1];
        Task task = ofPeople(call, call.args().number(0), refusal);
        if (task == null) {
            return Reply.status(refusal[0]);
        }
        if (!task.info.getCreator().getUid().equals(me(call))) {
            return Reply.status(NOT_ALLOWED);
        }
        delete(task.info.getTaskId());
        return Reply.ok();
    }

    private void delete(long taskId) {
        tasks.remove(taskId);
        for (Task sub : new ArrayList<>(tasks.values())) {
            if (sub.info.getParentId() == taskId) {
                delete(sub.info.getTaskId());
            }
        }
    }

    /** addComment(comment, firstId): the comment's id; the writer is the caller. */
    private synchronized Reply addComment(Call call) throws PackException {
        TaskComment comment = RequestStructs.read(call.args(), 0, new TaskComment());
        int[] refusal = new int[1];
        Task task = ofPeople(call, comment.getTaskId(), refusal);
        if (task == null) {
            return Reply.status(refusal[0], new Fields().number(0));
        }
        ArrayList<TaskUser> atUsers = new ArrayList<>();
        for (TaskUser at : comment.getAtUsers()) {
            TaskUser known = known(call, at);
            if (known == null) {
                return Reply.status(PARAM_ERROR, new Fields().number(0));
            }
            atUsers.add(known);
        }
        if (comment.getContent().trim().isEmpty() && comment.getFiles().isEmpty()) {
            return Reply.status(PARAM_ERROR, new Fields().number(0));
        }
        comment.setCommentId(nextCommentId++);
        comment.setFromUser(known(call, userOf(me(call))));
        TaskUser to = comment.getToUser().getUid().isEmpty() ? null : known(call, comment.getToUser());
        comment.setToUser(to == null ? new TaskUser() : to);
        comment.setAtUsers(atUsers);
        comment.setCreateTime(System.currentTimeMillis());
        task.comments.add(comment);
        return Reply.ok(new Fields().number(comment.getCommentId()));
    }

    /** getComments(taskId, firstId, lastCommentId): a page of comments after lastCommentId, oldest first. */
    private synchronized Reply getComments(Call call) throws PackException {
        long lastCommentId = call.args().number(2);
        int[] refusal = new int[1];
        Task task = ofPeople(call, call.args().number(0), refusal);
        ArrayList<TaskComment> page = new ArrayList<>();
        if (task == null) {
            return Reply.status(refusal[0], new Fields().structList(page).bool(true));
        }
        boolean isEnd = true;
        for (TaskComment comment : task.comments) {
            if (comment.getCommentId() > lastCommentId) {
                if (page.size() == COMMENT_PAGE) {
                    isEnd = false;
                    break;
                }
                page.add(RequestStructs.copy(comment, new TaskComment()));
            }
        }
        return Reply.ok(new Fields().structList(page).bool(isEnd));
    }

    /** deleteComment(taskId, firstId, commentId): its writer deletes it. */
    private synchronized Reply deleteComment(Call call) throws PackException {
        long commentId = call.args().number(2);
        int[] refusal = new int[1];
        Task task = ofPeople(call, call.args().number(0), refusal);
        if (task == null) {
            return Reply.status(refusal[0]);
        }
        for (TaskComment comment : task.comments) {
            if (comment.getCommentId() == commentId) {
                if (!comment.getFromUser().getUid().equals(me(call))) {
                    return Reply.status(NOT_ALLOWED);
                }
                task.comments.remove(comment);
                return Reply.ok();
            }
        }
        return Reply.status(NO_RESOURCE);
    }
}
