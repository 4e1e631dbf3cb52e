package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.task.TaskBrief;
import com.belrebex.protocol.task.TaskComment;
import com.belrebex.protocol.task.TaskFile;
import com.belrebex.protocol.task.TaskInfo;
import com.belrebex.protocol.task.TaskUser;
import com.belrebex.stubserver.Args;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Server replacement for the "Task" facility (TaskClient): tasks with their subtasks, reminders
 * and comments, kept in memory. A top task's firstId is its own id; a subtask takes its parent's.
 * The creator, charger and members of a task, or of a task above it, are its people; nobody else
 * may see or change it. Statuses the screens react to: 480 not one of the task's people, 481 the
 * task is gone, 482 the comment is gone, 486 the deadline or a one-off reminder time has passed,
 * 487 a task with unfinished subtasks can't be finished, 488 the parent task is finished.
 */
public class TaskFacility extends Facility {

    static final int NOT_MEMBER = 480;
    static final int TASK_GONE = 481;
    static final int COMMENT_GONE = 482;
    static final int TIME_PASSED = 486;
    static final int SUBTASKS_OPEN = 487;
    static final int PARENT_DONE = 488;
    static final int BAD_REQUEST = 400;

    /** Comments come in pages of this many. */
    static final int COMMENT_PAGE = 20;

    /** List types of getTaskList and getDoneTasks. */
    static final int TYPE_STARRED = 1;
    static final int TYPE_CREATED = 100;
    static final int TYPE_CHARGED = 101;
    static final int TYPE_MEMBER = 102;

    private static final class Person {
        final String uid;
        final String name;

        Person(String uid, String name) {
            this.uid = uid;
            this.name = name;
        }
    }

    private static final class Task {
        long id;
        long firstId;
        long parentId;
        String content;
        int status;
        int level;
        int progress;
        long deadline;
        long createTime;
        long modifyTime;
        Person creator;
        Person charger;
        List<Person> members = new ArrayList<>();
        int remindType;
        int remindFrequency;
        String remindTime;
        boolean remind;
        long remindedAt;
    }

    private static final class Comment {
        long id;
        long taskId;
        String content;
        Person from;
        Person to;
        List<Person> atUsers;
        ArrayList<TaskFile> files;
        long createTime;
    }

    private final Map<Long, Task> tasks = new LinkedHashMap<>();
    private final Map<Long, List<Comment>> comments = new LinkedHashMap<>();
    private long nextTaskId = 1;
    private long nextCommentId = 1;

    public TaskFacility() {
        super("Task");
        onLoggedIn("getTaskList", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getTaskList(call);
            }
        });
        onLoggedIn("getDoneTasks", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getDoneTasks(call);
            }
        });
        onLoggedIn("getTaskInfo", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getTaskInfo(call);
            }
        });
        onLoggedIn("createTask", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return createTask(call);
            }
        });
        onLoggedIn("editTask", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return editTask(call);
            }
        });
        onLoggedIn("updateStatus", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return updateStatus(call);
            }
        });
        onLoggedIn("setRemind", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return setRemind(call);
            }
        });
        onLoggedIn("remindTask", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return remindTask(call);
            }
        });
        onLoggedIn("deleteTask", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return deleteTask(call);
            }
        });
        onLoggedIn("addComment", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return addComment(call);
            }
        });
        onLoggedIn("getComments", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getComments(call);
            }
        });
        onLoggedIn("deleteComment", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return deleteComment(call);
            }
        });
    }

    /** getTaskList(type, sort): the tasks in progress of one list, in the asked order. */
    private synchronized Reply getTaskList(Call call) throws PackException {
        int type = call.args().integer(0);
        int sort = call.args().integer(1);
        String uid = call.login().user.cyUid;
        List<Task> found = new ArrayList<>();
        for (Task task : tasks.values()) {
            if (task.status == 0 && inList(task, type, uid)) {
                found.add(task);
            }
        }
        Collections.sort(found, order(sort));
        return Reply.ok(new Fields().structList(infos(found)));
    }

    /** getDoneTasks(lastTaskId, type, count): a page of finished tasks, newest first. */
    private synchronized Reply getDoneTasks(Call call) throws PackException {
        long lastTaskId = call.args().number(0);
        int type = call.args().integer(1);
        int count = Math.max(0, call.args().integer(2));
        String uid = call.login().user.cyUid;
        List<Task> found = new ArrayList<>();
        for (Task task : tasks.values()) {
            if (task.status == 1 && inList(task, type, uid) && (lastTaskId <= 0 || task.id < lastTaskId)) {
                found.add(task);
            }
        }
        Collections.sort(found, new Comparator<Task>() {
            @Override
            public int compare(Task a, Task b) {
                return Long.compare(b.id, a.id);
            }
        });
        boolean isEnd = found.size() <= count;
        List<Task> page = isEnd ? found : found.subList(0, count);
        return Reply.ok(new Fields().structList(infos(page)).bool(isEnd));
    }

    /** getTaskInfo(taskId, firstId): one task with its subtasks; firstId may be 0. */
    private synchronized Reply getTaskInfo(Call call) throws PackException {
        Task task = tasks.get(call.args().number(0));
        if (task == null) {
            return Reply.status(TASK_GONE);
        }
        if (!mayAccess(task, call.login().user.cyUid)) {
            return Reply.status(NOT_MEMBER);
        }
        return Reply.ok(new Fields().struct(info(task)));
    }

    /**
     * createTask(task): a top task, or a subtask of parentId. The caller is its creator; with no
     * charger the creator takes charge.
     */
    private synchronized Reply createTask(Call call) throws PackException {
        Args in = call.args().struct(0);
        Store.User user = call.login().user;
        Task parent = null;
        long parentId = in.number(2);
        if (parentId != 0) {
            parent = tasks.get(parentId);
            if (parent == null) {
                return Reply.status(TASK_GONE);
            }
            if (!mayAccess(parent, user.cyUid)) {
                return Reply.status(NOT_MEMBER);
            }
            if (parent.status == 1) {
                return Reply.status(PARENT_DONE);
            }
        }
        String content = in.string(5).trim();
        if (content.isEmpty()) {
            return Reply.status(BAD_REQUEST);
        }
        long now = System.currentTimeMillis();
        long deadline = in.number(9);
        int remindFrequency = in.integer(16);
        String remindTime = in.string(17);
        if ((deadline != 0 && deadline < now) || oneOffPassed(remindFrequency, remindTime, now)) {
            return Reply.status(TIME_PASSED);
        }
        Task task = new Task();
        task.id = nextTaskId++;
        task.parentId = parentId;
        task.firstId = parent == null ? task.id : parent.firstId;
        task.content = content;
        task.level = in.integer(7);
        task.progress = Math.max(0, Math.min(100, in.integer(8)));
        task.deadline = deadline;
        task.createTime = now;
        task.modifyTime = now;
        task.creator = person(call.store(), user.cyUid, user.name);
        Person charger = person(call.store(), in.struct(13));
        task.charger = charger == null ? task.creator : charger;
        task.members = people(call.store(), in.list(14));
        task.remindType = in.integer(15);
        task.remindFrequency = remindFrequency;
        task.remindTime = remindTime;
        task.remind = task.remindType != 0;
        tasks.put(task.id, task);
        return Reply.ok(new Fields().struct(info(task)));
    }

    /**
     * editTask(task, field): changes the one field named (1 star, 2 content, 3 progress, 8 remind
     * type, 9 reminder, 11 deadline, 102 charger, 103 members) to the value in task.
     */
    private synchronized Reply editTask(Call call) throws PackException {
        Args in = call.args().struct(0);
        int field = call.args().integer(1);
        Task task = tasks.get(in.number(0));
        if (task == null) {
            return Reply.status(TASK_GONE);
        }
        if (!mayAccess(task, call.login().user.cyUid)) {
            return Reply.status(NOT_MEMBER);
        }
        long now = System.currentTimeMillis();
        switch (field) {
            case 1:
                task.level = in.integer(7);
                break;
            case 2: {
                String content = in.string(5).trim();
                if (content.isEmpty()) {
                    return Reply.status(BAD_REQUEST);
                }
                task.content = content;
                break;
            }
            case 3: {
                int progress = in.integer(8);
                if (progress < 0 || progress > 100) {
                    return Reply.status(BAD_REQUEST);
                }
                task.progress = progress;
                break;
            }
            case 8:
                task.remindType = in.integer(15);
                task.remind = task.remindType != 0;
                break;
            case 9: {
                int frequency = in.integer(16);
                String time = in.string(17);
                if (oneOffPassed(frequency, time, now)) {
                    return Reply.status(TIME_PASSED);
                }
                task.remindType = in.integer(15);
                task.remindFrequency = frequency;
                task.remindTime = time;
                task.remind = task.remindType != 0;
                break;
            }
            case 11: {
                long deadline = in.number(9);
                if (deadline != 0 && deadline < now) {
                    return Reply.status(TIME_PASSED);
                }
                task.deadline = deadline;
                break;
            }
            case 102: {
                Person charger = person(call.store(), in.struct(13));
                if (charger == null) {
                    return Reply.status(BAD_REQUEST);
                }
                task.charger = charger;
                break;
            }
            case 103:
                task.members = people(call.store(), in.list(14));
                break;
            default:
                return Reply.status(BAD_REQUEST);
        }
        task.modifyTime = now;
        return Reply.ok();
    }

    /**
     * updateStatus(taskId, firstId, status): 1 finishes a task whose subtasks are all finished,
     * 0 reopens a task whose parent is not finished.
     */
    private synchronized Reply updateStatus(Call call) throws PackException {
        Task task = tasks.get(call.args().number(0));
        int status = call.args().integer(2);
        if (task == null) {
            return Reply.status(TASK_GONE);
        }
        if (!mayAccess(task, call.login().user.cyUid)) {
            return Reply.status(NOT_MEMBER);
        }
        if (status == 1) {
            for (Task sub : children(task.id)) {
                if (sub.status != 1) {
                    return Reply.status(SUBTASKS_OPEN);
                }
            }
        } else if (status == 0) {
            Task parent = tasks.get(task.parentId);
            if (parent != null && parent.status == 1) {
                return Reply.status(PARENT_DONE);
            }
        } else {
            return Reply.status(BAD_REQUEST);
        }
        task.status = status;
        task.modifyTime = System.currentTimeMillis();
        return Reply.ok();
    }

    /** setRemind(taskId, firstId, remind): switches the task's reminder on or off. */
    private synchronized Reply setRemind(Call call) throws PackException {
        Task task = tasks.get(call.args().number(0));
        if (task == null) {
            return Reply.status(TASK_GONE);
        }
        if (!mayAccess(task, call.login().user.cyUid)) {
            return Reply.status(NOT_MEMBER);
        }
        task.remind = call.args().bool(2);
        task.modifyTime = System.currentTimeMillis();
        return Reply.ok();
    }

    /** remindTask(taskId, firstId): reminds the charger of a task in progress now. */
    private synchronized Reply remindTask(Call call) throws PackException {
        Task task = tasks.get(call.args().number(0));
        if (task == null) {
            return Reply.status(TASK_GONE);
        }
        if (!mayAccess(task, call.login().user.cyUid)) {
            return Reply.status(NOT_MEMBER);
        }
        if (task.status != 0) {
            return Reply.status(BAD_REQUEST);
        }
        task.remindedAt = System.currentTimeMillis();
        return Reply.ok();
    }

    /** deleteTask(taskId, firstId): its creator deletes it with its subtasks and comments. */
    private synchronized Reply deleteTask(Call call) throws PackException {
        Task task = tasks.get(call.args().number(0));
        if (task == null) {
            return Reply.status(TASK_GONE);
        }
        if (!task.creator.uid.equals(call.login().user.cyUid)) {
            return Reply.status(NOT_MEMBER);
        }
        delete(task);
        return Reply.ok();
    }

    private void delete(Task task) {
        for (Task sub : children(task.id)) {
            delete(sub);
        }
        tasks.remove(task.id);
        comments.remove(task.id);
    }

    /** addComment(comment, firstId): the caller's comment on comment.taskId; answers its id. */
    private synchronized Reply addComment(Call call) throws PackException {
        Args in = call.args().struct(0);
        Task task = tasks.get(in.number(1));
        Store.User user = call.login().user;
        if (task == null) {
            return Reply.status(TASK_GONE);
        }
        if (!mayAccess(task, user.cyUid)) {
            return Reply.status(NOT_MEMBER);
        }
        Comment comment = new Comment();
        comment.content = in.string(2);
        comment.files = files(in.list(6));
        if (comment.content.trim().isEmpty() && comment.files.isEmpty()) {
            return Reply.status(BAD_REQUEST);
        }
        comment.id = nextCommentId++;
        comment.taskId = task.id;
        comment.from = person(call.store(), user.cyUid, user.name);
        comment.to = person(call.store(), in.struct(4));
        comment.atUsers = people(call.store(), in.list(5));
        comment.createTime = System.currentTimeMillis();
        List<Comment> list = comments.get(task.id);
        if (list == null) {
            list = new ArrayList<>();
            comments.put(task.id, list);
        }
        list.add(comment);
        return Reply.ok(new Fields().number(comment.id));
    }

    /** getComments(taskId, firstId, lastCommentId): a page of comments after lastCommentId. */
    private synchronized Reply getComments(Call call) throws PackException {
        Task task = tasks.get(call.args().number(0));
        long lastCommentId = call.args().number(2);
        if (task == null) {
            return Reply.status(TASK_GONE);
        }
        if (!mayAccess(task, call.login().user.cyUid)) {
            return Reply.status(NOT_MEMBER);
        }
        List<TaskComment> page = new ArrayList<>();
        boolean isEnd = true;
        List<Comment> list = comments.get(task.id);
        if (list != null) {
            for (Comment comment : list) {
                if (comment.id <= lastCommentId) {
                    continue;
                }
                if (page.size() == COMMENT_PAGE) {
                    isEnd = false;
                    break;
                }
                page.add(toComment(comment));
            }
        }
        return Reply.ok(new Fields().structList(page).bool(isEnd));
    }

    /** deleteComment(taskId, firstId, commentId): its writer deletes a comment. */
    private synchronized Reply deleteComment(Call call) throws PackException {
        Task task = tasks.get(call.args().number(0));
        long commentId = call.args().number(2);
        if (task == null) {
            return Reply.status(TASK_GONE);
        }
        List<Comment> list = comments.get(task.id);
        Comment found = null;
        if (list != null) {
            for (Comment comment : list) {
                if (comment.id == commentId) {
                    found = comment;
                }
            }
        }
        if (found == null) {
            return Reply.status(COMMENT_GONE);
        }
        if (!found.from.uid.equals(call.login().user.cyUid)) {
            return Reply.status(NOT_MEMBER);
        }
        list.remove(found);
        return Reply.ok();
    }

    // ---- rules ----

    private static boolean isPerson(Task task, String uid) {
        if (task.creator.uid.equals(uid) || task.charger.uid.equals(uid)) {
            return true;
        }
        for (Person member : task.members) {
            if (member.uid.equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /** One of the task's people, or of a task above it. */
    private boolean mayAccess(Task task, String uid) {
        for (Task t = task; t != null; t = t.parentId == 0 ? null : tasks.get(t.parentId)) {
            if (isPerson(t, uid)) {
                return true;
            }
        }
        return false;
    }

    private static boolean inList(Task task, int type, String uid) {
        switch (type) {
            case TYPE_CHARGED:
                return task.charger.uid.equals(uid);
            case TYPE_CREATED:
                return task.creator.uid.equals(uid);
            case TYPE_MEMBER:
                for (Person member : task.members) {
                    if (member.uid.equals(uid)) {
                        return true;
                    }
                }
                return false;
            case TYPE_STARRED:
                return task.level == 1 && isPerson(task, uid);
            default:
                return isPerson(task, uid);
        }
    }

    /** 0 newest first, 1 last changed first, 2 deadline soonest first, 3 deadline latest first. */
    private static Comparator<Task> order(final int sort) {
        return new Comparator<Task>() {
            @Override
            public int compare(Task a, Task b) {
                switch (sort) {
                    case 1:
                        return Long.compare(b.modifyTime, a.modifyTime);
                    case 2:
                        // tasks without a deadline come last
                        return Long.compare(a.deadline == 0 ? Long.MAX_VALUE : a.deadline,
                                b.deadline == 0 ? Long.MAX_VALUE : b.deadline);
                    case 3:
                        return Long.compare(b.deadline, a.deadline);
                    default:
                        return a.createTime == b.createTime ? Long.compare(b.id, a.id)
                                : Long.compare(b.createTime, a.createTime);
                }
            }
        };
    }

    /** A one-off reminder (frequency 0) at "yyyy-MM-dd HH:mm" before now. */
    private static boolean oneOffPassed(int frequency, String time, long now) {
        if (frequency != 0 || time == null || time.trim().isEmpty()) {
            return false;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(time.trim()).getTime() < now;
        } catch (ParseException e) {
            return false;
        }
    }

    private List<Task> children(long id) {
        List<Task> found = new ArrayList<>();
        for (Task task : tasks.values()) {
            if (task.parentId == id) {
                found.add(task);
            }
        }
        return found;
    }

    // ---- records ----

    /** A person named by a TaskUser field; null for the empty uid. The store's name wins. */
    private static Person person(Store store, Args user) throws PackException {
        return person(store, user.string(0), user.string(1));
    }

    private static Person person(Store store, String uid, String name) {
        if (uid == null || uid.isEmpty()) {
            return null;
        }
        Store.User known = store.userByCyUid(uid);
        return new Person(uid, known != null ? known.name : name);
    }

    /** The people of a list of TaskUser fields, each once. */
    private static List<Person> people(Store store, List<Object> list) throws PackException {
        List<Person> people = new ArrayList<>();
        for (Object element : list) {
            if (!(element instanceof Args)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            Person person = person(store, (Args) element);
            boolean seen = false;
            for (Person p : people) {
                seen |= person != null && p.uid.equals(person.uid);
            }
            if (person != null && !seen) {
                people.add(person);
            }
        }
        return people;
    }

    private static ArrayList<TaskFile> files(List<Object> list) throws PackException {
        ArrayList<TaskFile> files = new ArrayList<>();
        for (Object element : list) {
            if (!(element instanceof Args)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            Args in = (Args) element;
            TaskFile file = new TaskFile();
            file.setName(in.string(0));
            file.setFileType(in.string(1));
            file.setFileSize(in.number(2));
            file.setSource(in.integer(3));
            file.setUrl(in.string(4));
            files.add(file);
        }
        return files;
    }

    private static TaskUser user(Person person) {
        TaskUser user = new TaskUser();
        if (person != null) {
            user.setUid(person.uid);
            user.setName(person.name);
        }
        return user;
    }

    private static ArrayList<TaskUser> users(List<Person> people) {
        ArrayList<TaskUser> users = new ArrayList<>();
        for (Person person : people) {
            users.add(user(person));
        }
        return users;
    }

    private List<TaskInfo> infos(List<Task> list) {
        List<TaskInfo> infos = new ArrayList<>();
        for (Task task : list) {
            infos.add(info(task));
        }
        return infos;
    }

    private TaskInfo info(Task task) {
        TaskInfo info = new TaskInfo();
        info.setTaskId(task.id);
        info.setFirstId(task.firstId);
        info.setParentId(task.parentId);
        Task parent = tasks.get(task.parentId);
        if (parent != null) {
            info.setParentContent(parent.content);
            info.setParentStatus(parent.status);
        }
        info.setContent(task.content);
        info.setStatus(task.status);
        info.setLevel(task.level);
        info.setProgress(task.progress);
        info.setDeadline(task.deadline);
        info.setCreateTime(task.createTime);
        info.setModifyTime(task.modifyTime);
        info.setCreator(user(task.creator));
        info.setCharger(user(task.charger));
        info.setMembers(users(task.members));
        info.setRemindType(task.remindType);
        info.setRemindFrequency(task.remindFrequency);
        info.setRemindTime(task.remindTime == null ? "" : task.remindTime);
        info.setRemind(task.remind);
        ArrayList<TaskBrief> briefs = new ArrayList<>();
        for (Task sub : children(task.id)) {
            TaskBrief brief = new TaskBrief();
            brief.setTaskId(sub.id);
            brief.setContent(sub.content);
            brief.setStatus(sub.status);
            brief.setSubTaskCount(children(sub.id).size());
            brief.setCreator(user(sub.creator));
            brief.setCharger(user(sub.charger));
            briefs.add(brief);
        }
        info.setSubTasks(briefs);
        info.setSubTaskCount(briefs.size());
        return info;
    }

    private static TaskComment toComment(Comment comment) {
        TaskComment out = new TaskComment();
        out.setCommentId(comment.id);
        out.setTaskId(comment.taskId);
        out.setContent(comment.content);
        out.setFromUser(user(comment.from));
        out.setToUser(user(comment.to));
        out.setAtUsers(users(comment.atUsers));
        out.setFiles(new ArrayList<>(comment.files));
        out.setCreateTime(comment.createTime);
        return out;
    }
}
