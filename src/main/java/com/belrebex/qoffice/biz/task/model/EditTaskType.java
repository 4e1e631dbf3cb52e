package com.belrebex.qoffice.biz.task.model;

/**
 * One edit of a task, named by the field it changes (typeSub): 1 star, 2 content, 3 progress,
 * 8 remind type, 9 remind time, 11 deadline, 100 status, 102 charger, 103 members, 106 a subtask's
 * status. type is the request that carries it: 3 the content, 4 a status change by id, 0 a field
 * edit of the whole task. result is 0 once the server accepted the edit and 1 if it refused.
 */
public class EditTaskType {
    private final int typeSub;
    private final int type;
    private int result = -1;

    public EditTaskType(int typeSub) {
        this.typeSub = typeSub;
        switch (typeSub) {
            case 2:
                type = 3;
                break;
            case 100:
            case 106:
                type = 4;
                break;
            default:
                type = 0;
                break;
        }
    }

    public int getType() {
        return type;
    }

    public int getTypeSub() {
        return typeSub;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
