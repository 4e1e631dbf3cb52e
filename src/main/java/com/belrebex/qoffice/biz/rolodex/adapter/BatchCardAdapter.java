/*
 * Keeps a separate list of checked cards over the rows CardRowAdapter draws. Because checkedAt
 * never returns null here, each row shows its check box, and the null callback hides the call
 * icon. toggleSelected, selectAll and clearSelected change the selection and redraw, and
 * getSelectedCards reads it back.
 */
package com.belrebex.qoffice.biz.rolodex.adapter;

import android.content.Context;

import com.belrebex.core.db.generator.CardRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards with a check box each, for saving or deleting several at once.
 */
public class BatchCardAdapter extends CardRowAdapter {

    private final List<CardRecord> selected = new ArrayList<>();

    public BatchCardAdapter(Context context, List<CardRecord> cards) {
        super(context, cards, null);
    }

    @Override
    protected Boolean checkedAt(int position) {
        // Membership goes by List.contains, so by CardRecord's equals.
        return selected.contains(cards.get(position));
    }

    public void toggleSelected(int position) {
        CardRecord card = getCard(position);
        if (card == null) {
            return;
        }
        // remove returns false when the card was not checked, so one call both unchecks and
        // checks.
        if (!selected.remove(card)) {
            selected.add(card);
        }
        notifyDataSetChanged();
    }

    public void selectAll() {
        selected.clear();
        selected.addAll(cards);
        notifyDataSetChanged();
    }

    public void clearSelected() {
        selected.clear();
        notifyDataSetChanged();
    }

    /** The checked cards in list order. */
    public List<CardRecord> getSelectedCards() {
        List<CardRecord> result = new ArrayList<>();
        for (CardRecord card : cards) {
            if (selected.contains(card)) {
                result.add(card);
            }
        }
        return result;
    }
}
