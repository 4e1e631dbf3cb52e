package com.belrebex.qoffice.biz.sign.model;

/**
 * The "data" object of the sign server's autoSign answer, read by Gson: when the next automatic
 * sign may be sent (milliseconds; zero or below keeps the stored time) and whether the app shows
 * that it signed (showType 1).
 */
public class AutoSignResult {

    private long nextTime;
    private int showType;

    public long getNextTime() {
        return nextTime;
    }

    public int getShowType() {
        return showType;
    }
}
