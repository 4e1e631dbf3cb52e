/*
 * Adds a tap action and data replacement to CardRowAdapter. The null callback and the unchanged
 * checkedAt mean rows show neither a call icon nor a check box. updateData flattens mixed search
 * results into CardRecords through toCards and redraws.
 */
package com.belrebex.qoffice.biz.rolodex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.core.db.generator.CardRecord;
import com.belrebex.qoffice.biz.contacts.search.ViewItem;
import com.belrebex.qoffice.biz.rolodex.fragment.RolodexSelectFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards to choose from, as the store orders them; a tap hands the card to the action.
 */
public class RolodexListAdapter extends CardRowAdapter {

    private final RolodexSelectFragment.SelectAction action;

    public RolodexListAdapter(Context context, List<CardRecord> cards, RolodexSelectFragment.SelectAction action) {
        super(context, cards, null);
        this.action = action;
    }

    /**
     * Shows these cards: CardRecords, or the search's ViewItems, whose cards are shown.
     */
    public void updateData(List<?> data) {
        cards = toCards(data);
        notifyDataSetChanged();
    }

    /**
     * Null data gives an empty list, and items of other types or ViewItems without
     * searchRolodexInfo are skipped: [card a, ViewItem holding b, a String] gives [a, b's card].
     */
    static List<CardRecord> toCards(List<?> data) {
        List<CardRecord> result = new ArrayList<>();
        if (data != null) {
            for (Object item : data) {
                if (item instanceof CardRecord) {
                    result.add((CardRecord) item);
                } else if (item instanceof ViewItem && ((ViewItem) item).searchRolodexInfo != null) {
                    result.add(((ViewItem) item).searchRolodexInfo.getCard());
                }
            }
        }
        return result;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The superclass binds the row, then this replaces its click listener on every bind,
        // holding this row's position.
        View view = super.getView(position, convertView, parent);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) {
                    // getCard gives null if the position has gone out of range since binding, and
                    // the search keyword is always passed empty.
                    action.onClick(getCard(position), "");
                }
            }
        });
        return view;
    }
}
