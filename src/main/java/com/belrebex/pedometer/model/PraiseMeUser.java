package com.belrebex.pedometer.model;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.pedometer.protocol.StepPraiseMe;

/**
 * A colleague who praised the user, with the time of the praise as shown in the list.
 */
public class PraiseMeUser {
    public String uid;
    public String name;
    public String time;

    public void transformFromNet(StepPraiseMe praise) {
        uid = praise.getUid();
        name = praise.getName();
        time = TimeUtils.formatDateTime(praise.getTime());
    }
}
