/*
 * Item-click listener for a ListDialog on the chat detail screen: of captures the activity, the
 * dialog and its item list, and each click passes all three along with the adapter view, row view,
 * position and id to the activity's onMenuItemClick.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.core.widget.dialog.ListDialog;

import java.util.List;

final class ChatDetailItemClickListener implements AdapterView.OnItemClickListener {
	private final ChatDetailActivity activity;
	private final ListDialog dialog;
	private final List items;

	private ChatDetailItemClickListener(ChatDetailActivity activity, ListDialog dialog, List items) {
		this.activity = activity;
		this.dialog = dialog;
		this.items = items;
	}

	public static AdapterView.OnItemClickListener of(ChatDetailActivity activity, ListDialog dialog, List items) {
		return new ChatDetailItemClickListener(activity, dialog, items);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.onMenuItemClick(dialog, items, parent, view, position, id);
	}
}
