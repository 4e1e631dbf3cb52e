/*
 * Lists the followed official accounts with a letter header above the first account of each
 * section, and opens an account's detail screen when its row is tapped. The adapter reads rows
 * from the accounts list and headers from an OpenAccountIndex. Both use list positions, so the
 * index must be built from this same list in this same order, or headers land on the wrong rows.
 */
package com.belrebex.qoffice.biz.openaccount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.openaccount.OpenAccountDetailActivity;
import com.belrebex.qoffice.biz.openaccount.bean.OpenAccountIndex;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.belrebex.uban.R;

import java.util.List;

/**
 * The followed official accounts with their letter headers; a tap opens the account.
 */
public class OpenAccountAdapter extends BaseAdapter {

    private final Context context;
    private final List<OpenAccountVo> accounts;
    private final OpenAccountIndex index;

    public OpenAccountAdapter(Context context, List<OpenAccountVo> accounts, OpenAccountIndex index) {
        this.context = context;
        this.accounts = accounts;
        this.index = index;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps whatever its last binding set, so every call below must set each
        // view again. That is why the letter's visibility is set in both branches.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_open_account, parent, false);
        }
        final OpenAccountVo account = accounts.get(position);
        TextView letter = (TextView) convertView.findViewById(R.id.letter);
        // A row shows its section's letter only when it is that section's first position. For
        // example, with sections [A, B] starting at positions 0 and 3, rows 0 and 3 show A and B,
        // and rows 1, 2 and 4 hide the letter.
        int section = index.getSectionForPosition(position);
        if (index.getPositionForSection(section) == position) {
            letter.setVisibility(View.VISIBLE);
            // The index keeps its letters as strings, so the element of getSections() can be cast
            // back.
            letter.setText((String) index.getSections()[section]);
        } else {
            letter.setVisibility(View.GONE);
        }
        ((AvatarImageView) convertView.findViewById(R.id.avatar)).setNameAndAvatarUrl(account.name, account.logoUrl);
        ((TextView) convertView.findViewById(R.id.name)).setText(account.name);
        // A new listener is set on every bind, so a recycled row opens the account it now shows
        // rather than the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenAccountDetailActivity.startActivity(context, account.openId);
            }
        });
        return convertView;
    }
}
