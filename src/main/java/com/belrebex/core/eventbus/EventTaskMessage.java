package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.task.model.TaskVO;

/**
 * A task was created, changed or removed.
 */
public class EventTaskMessage {
    public int type;
    public int operType;
    public TaskVO taskVo;

    public EventTaskMessage() {
    }

    /** A task to take off the lists (operType -1): type 2 with its sub-tasks, else alone. */
    public EventTaskMessage(int type, TaskVO taskVo) {
        this.operType = -1;
        this.type = type;
        this.taskVo = taskVo;
    }
}
