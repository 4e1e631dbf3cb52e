package com.belrebex.qoffice.biz.task.model;

import java.io.Serializable;

/**
 * A person on a task: its creator, its charger or one of its members. Two users are the same
 * person when their uids match, whatever their names.
 */
public class TaskUserVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uid;
    private String name;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TaskUserVO)) {
            return false;
        }
        String other = ((TaskUserVO) o).uid;
        return uid == null ? other == null : uid.equals(other);
    }

    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }
}
