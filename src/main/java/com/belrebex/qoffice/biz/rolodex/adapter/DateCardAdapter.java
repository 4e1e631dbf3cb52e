package com.belrebex.qoffice.biz.rolodex.adapter;

import android.content.Context;

import com.belrebex.core.db.generator.CardRecord;
import com.belrebex.qoffice.biz.rolodex.util.CardListCallback;

import java.util.List;

/**
 * The cards newest first, as the store orders them, under a header of the day they were last
 * changed.
 */
public class DateCardAdapter extends CardRowAdapter {

    public DateCardAdapter(Context context, List<CardRecord> cards, CardListCallback callback) {
        super(context, cards, callback);
    }

    @Override
    protected String headerOf(int position) {
        String day = dayOf(cards.get(position));
        return position == 0 || !day.equals(dayOf(cards.get(position - 1))) ? day : null;
    }

    private static String dayOf(CardRecord card) {
        String date = card.getUpdateDate();
        if (date == null || date.isEmpty()) {
            date = card.getCreateDate() == null ? "" : card.getCreateDate();
        }
        return date.length() > 10 ? date.substring(0, 10) : date;
    }
}
