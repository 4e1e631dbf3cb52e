/*
 * Assigns InviteActivity's annotated view fields and its send-all click handler from a source
 * view, and clears them again on unbind. The constructor fails through Utils when a required view
 * id is absent. unbind nulls each field, removes the click listener, and throws if it is called a
 * second time.
 */
package com.belrebex.qoffice.biz.contacts;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.letter.LetterView;

public class InviteActivity_ViewBinding<T extends InviteActivity> implements Unbinder {
	protected T target;

	private View activeAllView;

	public InviteActivity_ViewBinding(final T target, View source) {
		this.target = target;

		target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
		target.mLetterView = Utils.findRequiredViewAsType(source, R.id.letter, "field 'mLetterView'", LetterView.class);
		View view = Utils.findRequiredView(source, R.id.action_all, "field 'mActiveAll' and method 'activeAll'");
		target.mActiveAll = view;
		// Kept separately so unbind can still detach the listener after target.mActiveAll is
		// cleared.
		activeAllView = view;
		// The debouncing listener drops rapid repeat clicks before they reach activeAll.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.activeAll();
			}
		});
		target.mActiveAllDesc = Utils.findRequiredView(source, R.id.action_all_desc, "field 'mActiveAllDesc'");
		target.mEmptyView = Utils.findRequiredView(source, R.id.no_record_emptyview, "field 'mEmptyView'");
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.mListView = null;
		target.mLetterView = null;
		target.mActiveAll = null;
		target.mActiveAllDesc = null;
		target.mEmptyView = null;

		activeAllView.setOnClickListener(null);
		activeAllView = null;

		this.target = null;
	}
}
