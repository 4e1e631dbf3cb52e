package com.belrebex.qoffice.biz.rolodex.adapter;

import android.content.Context;
import android.widget.AbsListView;

import com.belrebex.core.db.generator.CardRecord;
import com.belrebex.qoffice.biz.rolodex.index.LetterIndex;
import com.belrebex.qoffice.biz.rolodex.util.CardListCallback;
import com.belrebex.qoffice.biz.rolodex.util.CardUtil;

import java.util.List;

/**
 * The cards in the order of their name's pinyin initial (LetterIndex.sort), under a header of
 * the letter, so that the positions match the LetterIndex built from the same cards.
 */
public class PinyinCardAdapter extends CardRowAdapter implements AbsListView.OnScrollListener {

    public PinyinCardAdapter(Context context, List<CardRecord> cards, CardListCallback callback) {
        super(context, LetterIndex.sort(cards), callback);
    }

    @Override
    protected String headerOf(int position) {
        String letter = CardUtil.getPinyinInitial(cards.get(position).getName());
        return position == 0 || !letter.equals(CardUtil.getPinyinInitial(cards.get(position - 1).getName()))
                ? letter : null;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // the rows carry their own headers: nothing follows the scrolling
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
