package com.belrebex.qoffice.biz.workbench.model;

/**
 * Sort key of a team schedule: the team orders of its first two joiners. A schedule for all
 * members sorts first, with both orders 0.
 */
public class ScheduleOrder {

    private final int firstOrder;
    private final int secondOrder;
    private final boolean allIn;

    /**
     * The order of a schedule that all members join.
     */
    public ScheduleOrder(int order) {
        this.firstOrder = order;
        this.secondOrder = order;
        this.allIn = true;
    }

    public ScheduleOrder(int firstOrder, int secondOrder) {
        this.firstOrder = firstOrder;
        this.secondOrder = secondOrder;
        this.allIn = false;
    }

    public int getFirstOrder() {
        return firstOrder;
    }

    public int getSecondOrder() {
        return secondOrder;
    }

    public boolean isAllIn() {
        return allIn;
    }
}
