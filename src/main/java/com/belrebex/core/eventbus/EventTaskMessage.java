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

    public EventTaskMessage(int type, TaskVO taskVo) {
        this.type = type;
        this.taskVo = taskVo;
    }
}
