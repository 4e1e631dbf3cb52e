package com.belrebex.router.model;

/**
 * When the organisation's custom skin is on: its switch and the period it is shown in
 * (milliseconds; 0 leaves that end open).
 */
public class SkinDate {
    private boolean enable;
    private long startTime;
    private long endTime;

    public SkinDate() {
    }

    public SkinDate(boolean enable, long startTime, long endTime) {
        this.enable = enable;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * The skin is switched on and now is within its period.
     */
    public boolean skinEnable() {
        long now = System.currentTimeMillis();
        return enable && (startTime <= 0 || now >= startTime) && (endTime <= 0 || now <= endTime);
    }
}
