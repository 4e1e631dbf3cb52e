package com.belrebex.qoffice.biz.work.model;

import java.io.Serializable;

/**
 * One item of the work-tab dashboard. Items are identified by dataId alone, so a chosen item
 * matches the same one in the list fetched from the server.
 */
public class WorkData implements Serializable {

    private int dataId;
    private String name;
    private String icon;
    private int src;
    private int sequence;
    private String referTo;
    private int viByAdmin;
    private int targetType;
    private String target;
    /**
     * The figure shown on the item; Integer.MIN_VALUE means the item has none.
     */
    private int number = Integer.MIN_VALUE;

    public int getDataId() {
        return dataId;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getReferTo() {
        return referTo;
    }

    public void setReferTo(String referTo) {
        this.referTo = referTo;
    }

    public int getViByAdmin() {
        return viByAdmin;
    }

    public void setViByAdmin(int viByAdmin) {
        this.viByAdmin = viByAdmin;
    }

    /**
     * True when the administrator set the item (viByAdmin 1).
     */
    public boolean viByAdmin() {
        return viByAdmin == 1;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public int getNumber() {
        return number;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        return dataId == ((WorkData) o).dataId;
    }

    @Override
    public int hashCode() {
        return dataId;
    }
}
