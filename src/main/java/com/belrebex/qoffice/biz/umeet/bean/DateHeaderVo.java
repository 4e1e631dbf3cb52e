package com.belrebex.qoffice.biz.umeet.bean;

import java.util.Date;

/**
 * A day heading between the records of a call history.
 */
public class DateHeaderVo {
    public final Date date;

    public DateHeaderVo(Date date) {
        this.date = date;
    }
}
