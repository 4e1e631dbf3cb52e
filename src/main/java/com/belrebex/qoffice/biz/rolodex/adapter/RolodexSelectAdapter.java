package com.belrebex.qoffice.biz.rolodex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.belrebex.core.db.generator.CardRecord;
import com.belrebex.qoffice.biz.rolodex.fragment.RolodexSelectFragment;
import com.belrebex.qoffice.biz.rolodex.index.LetterIndex;
import com.belrebex.qoffice.biz.rolodex.util.CardUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards to choose from in pinyin order under their letters, or the results of a search. A
 * tap hands the card and the keyword to the action; where several may be chosen, the tapped
 * cards are checked.
 */
public class RolodexSelectAdapter extends CardRowAdapter implements AbsListView.OnScrollListener {

    private final RolodexSelectFragment.SelectAction action;
    private final boolean single;
    private final List<CardRecord> checked = new ArrayList<>();
    private String keyword = "";

    public RolodexSelectAdapter(Context context, List<CardRecord> cards, RolodexSelectFragment.SelectAction action,
                                boolean single) {
        super(context, LetterIndex.sort(cards), null);
        this.action = action;
        this.single = single;
    }

    public void updateData(List<CardRecord> data) {
        keyword = "";
        cards = LetterIndex.sort(data);
        notifyDataSetChanged();
    }

    /** Shows the search's ViewItems for this keyword, in the search's order and without letters. */
    public void updateSearchResult(List<?> items, String keyword) {
        this.keyword = keyword == null ? "" : keyword;
        cards = RolodexListAdapter.toCards(items);
        notifyDataSetChanged();
    }

    @Override
    protected String headerOf(int position) {
        if (!keyword.isEmpty()) {
            return null;
        }
        String letter = CardUtil.getPinyinInitial(cards.get(position).getName());
        return position == 0 || !letter.equals(CardUtil.getPinyinInitial(cards.get(position - 1).getName()))
                ? letter : null;
    }

    @Override
    protected Boolean checkedAt(int position) {
        return single ? null : checked.contains(cards.get(position));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardRecord card = getCard(position);
                if (!single) {
                    if (!checked.remove(card)) {
                        checked.add(card);
                    }
                    notifyDataSetChanged();
                }
                if (action != null) {
                    action.onClick(card, keyword);
                }
            }
        });
        return view;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // the rows carry their own letters: nothing follows the scrolling
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
