/*
 * Draws every card row; subclasses change only headerOf and checkedAt and may replace the cards
 * list. getView asks both hooks for each row, then parses the card content twice with
 * CardUtil.parseItems: one result gives the job title, the other the number to call. A non-null
 * checkedAt makes the row a choice row and hides its call icon.
 */
package com.belrebex.qoffice.biz.rolodex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.core.db.generator.CardRecord;
import com.belrebex.qoffice.biz.rolodex.model.RolodexItemVo;
import com.belrebex.qoffice.biz.rolodex.util.CardListCallback;
import com.belrebex.qoffice.biz.rolodex.util.CardUtil;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the card lists (R.layout.rolodex_card_item): an optional section header, the name,
 * company and job title, a check box where cards are chosen, and a call icon for the first phone
 * number where a CardListCallback handles it.
 */
abstract class CardRowAdapter extends BaseAdapter {

    protected final Context context;
    /**
     * Protected and not final so a subclass can swap in a new list, as
     * RolodexListAdapter.updateData does.
     */
    protected List<CardRecord> cards;
    private final CardListCallback callback;

    CardRowAdapter(Context context, List<CardRecord> cards, CardListCallback callback) {
        this.context = context;
        // A null list becomes empty, so counts start at zero.
        this.cards = cards == null ? new ArrayList<CardRecord>() : cards;
        this.callback = callback;
    }

    /** The header shown above the row, or null for none. */
    protected String headerOf(int position) {
        return null;
    }

    /** Whether the row is checked, or null for a row without a check box. */
    protected Boolean checkedAt(int position) {
        return null;
    }

    public CardRecord getCard(int position) {
        // An out-of-range position gives null instead of throwing: with three cards, -1 and 3 both
        // return null.
        return position >= 0 && position < cards.size() ? cards.get(position) : null;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return getCard(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so each view is set again on every call, including hiding what the
        // previous card showed.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.rolodex_card_item, parent, false);
        final CardRecord card = cards.get(position);
        TextView header = (TextView) view.findViewById(R.id.letter);
        String headerText = headerOf(position);
        header.setVisibility(headerText == null ? View.GONE : View.VISIBLE);
        // A null header sets empty text on the hidden view.
        header.setText(headerText);
        ((TextView) view.findViewById(R.id.tv_name)).setText(card.getName());

        List<RolodexItemVo> company = CardUtil.parseItems(context, 3, card.getContent());
        String org = card.getCompany();
        String title = null;
        for (RolodexItemVo item : company) {
            // Only the first item keyed "title" is kept; later ones are ignored.
            if ("title".equals(item.getKey()) && title == null) {
                title = item.getValue();
            }
        }
        // With company X and title Y the line is "X  |  Y"; with no company it is just "Y", and
        // with neither the view is hidden.
        StringBuilder subtitle = new StringBuilder(org == null ? "" : org);
        if (!TextUtils.isEmpty(title)) {
            subtitle.append(subtitle.length() > 0 ? "  |  " : "").append(title);
        }
        TextView subtitleView = (TextView) view.findViewById(R.id.tv_company);
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(subtitle.length() > 0 ? View.VISIBLE : View.GONE);

        CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
        Boolean checked = checkedAt(position);
        checkBox.setVisibility(checked == null ? View.GONE : View.VISIBLE);
        // A null from checkedAt counts as unchecked.
        checkBox.setChecked(checked != null && checked);

        View callIcon = view.findViewById(R.id.img_mobile);
        List<RolodexItemVo> phones = CardUtil.parseItems(context, 1, card.getContent());
        // The icon shows only when there is a callback, at least one phone item and no check box.
        if (callback == null || phones.isEmpty() || checked != null) {
            callIcon.setVisibility(View.GONE);
        } else {
            callIcon.setVisibility(View.VISIBLE);
            // The first phone value rides on the view's tag, where the callback can read the
            // number.
            callIcon.setTag(phones.get(0).getValue());
            callIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name is set before onClick so the callback already holds it when it
                    // handles the click.
                    callback.setName(card.getName());
                    callback.onClick(v);
                }
            });
        }
        return view;
    }
}
