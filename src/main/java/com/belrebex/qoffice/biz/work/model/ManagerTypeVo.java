/*
 * Holds one row of a mixed list as exactly one of three payloads: a title name, a list of work
 * data, or a shortcut group. Each payload constructor stores its payload and sets type to the
 * matching ITEM_ constant, so a reader can switch on getType() to know which getter is filled. The
 * no-arg constructor leaves type at 0, which matches no constant until setType is called. Equality
 * and hashing use all four fields.
 */
package com.belrebex.qoffice.biz.work.model;

import java.util.List;

public class ManagerTypeVo {


    public static final int ITEM_TITLE = 1;//标题
    public static final int ITEM_WORKDATE = 2;//工作数据
    public static final int ITEM_SHORTCAT = 3;//分组快捷图标

    /**
     * Set by the payload constructors to ITEM_TITLE, ITEM_WORKDATE or ITEM_SHORTCAT; setType
     * changes it without touching the payload.
     */
    private int type;
    private ShortcutGroup shortcutGroup;
    private List<WorkData> workDataList;
    private String name;

    public ManagerTypeVo() {
    }

    public ManagerTypeVo(ShortcutGroup shortcutGroup) {
        this.shortcutGroup = shortcutGroup;
        type = ITEM_SHORTCAT;
    }

    public ManagerTypeVo(List<WorkData> workDataList) {
        this.workDataList = workDataList;
        type = ITEM_WORKDATE;
    }

    public ManagerTypeVo(String name) {
        this.name = name;
        type = ITEM_TITLE;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ShortcutGroup getShortcutGroup() {
        return shortcutGroup;
    }

    public void setShortcutGroup(ShortcutGroup shortcutGroup) {
        this.shortcutGroup = shortcutGroup;
    }

    public List<WorkData> getWorkDataList() {
        return workDataList;
    }

    public void setWorkDataList(List<WorkData> workDataList) {
        this.workDataList = workDataList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ManagerTypeVo that = (ManagerTypeVo) o;

        if (type != that.type) return false;
        if (shortcutGroup != null ? !shortcutGroup.equals(that.shortcutGroup) : that.shortcutGroup != null)
            return false;
        if (workDataList != null ? !workDataList.equals(that.workDataList) : that.workDataList != null)
            return false;
        return name != null ? name.equals(that.name) : that.name == null;

    }

    @Override
    public int hashCode() {
        // Starts from type and folds each field in with the multiplier 31, using 0 for null, so
        // objects that are equal under equals get the same hash.
        int result = type;
        result = 31 * result + (shortcutGroup != null ? shortcutGroup.hashCode() : 0);
        result = 31 * result + (workDataList != null ? workDataList.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
