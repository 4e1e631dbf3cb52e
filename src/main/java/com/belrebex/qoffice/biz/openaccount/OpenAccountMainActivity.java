/*
 * Lists the open accounts the user follows and loads them again from the service each time the
 * screen resumes. The returned list is sorted by updateTime and wrapped in an OpenAccountIndex.
 * The adapter and the LetterView share that index, so touching a letter scrolls to the first row
 * of its section. Tapping a row opens that account's chat as type 3, and the right button opens
 * AddOpenAccountActivity. An empty or null result shows the empty view and hides the letter bar.
 */
package com.belrebex.qoffice.biz.openaccount;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.emptyview.CommonEmptyView;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.contacts.addressbook.library.action.IActionListener;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.openaccount.adapter.OpenAccountAdapter;
import com.belrebex.qoffice.biz.openaccount.service.impl.OpenAccountService;
import com.belrebex.qoffice.biz.openaccount.bean.OpenAccountIndex;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OpenAccountMainActivity extends SwipeBackActivity implements IActionListener {

	private LinearLayout emptyLayout;
	private CommonEmptyView emptyView;
	private View backButton;
	private View rightButton;
	private ListView listView;
	private LetterView letterView;
	private OpenAccountAdapter adapter;

	/**
	 * Replaced on each successful load and then sorted in place, so the adapter and indexer see
	 * the sorted order.
	 */
	private List<OpenAccountVo> accounts;
	private OpenAccountIndex indexer;
	private OpenAccountService service;

	public static void startActivity(Context context) {
		context.startActivity(new Intent(context, OpenAccountMainActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_openaccountmain);

		service = AppContext.getInstance().getOpenAccountManager();

		initViews();
	}

	/**
	 * Reloads on every resume, so accounts followed or unfollowed on other screens appear when the
	 * user returns.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 重新读取服务号列表
		loadAccounts();
	}
	@SuppressLint("WrongViewCast")
	private void initViews() {
		emptyLayout = (LinearLayout) findViewById(R.id.empty);
		// The empty view is looked up inside emptyLayout, which refreshList later hands to the
		// list as its empty view.
		emptyView = (CommonEmptyView) emptyLayout.findViewById(com.belrebex.base.R.id.no_record_emptyview);
		emptyView.setTipsIcon(com.belrebex.base.R.string.icon_font_fuwuhao);
		emptyView.setTipsDesc(com.belrebex.base.R.string.accountempty_aa);
		emptyView.setTipsTitle(com.belrebex.base.R.string.accountempty_a);
		backButton = findViewById(R.id.back);
		backButton.setOnClickListener(this);
		listView = (ListView)findViewById(R.id.asm_listview);
		rightButton = findViewById(com.belrebex.base.R.id.right);
		rightButton.setOnClickListener(this);
		letterView = (LetterView) findViewById(R.id.as_index);
	}

	private void loadAccounts() {
		listView.setFastScrollEnabled(true);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The click listener is set again on every resume; it reads the current accounts field,
		// not a copy.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position is used directly as an index into accounts, guarded by the size
				// check.
				if (accounts != null && accounts.size() > position) {
					ChatDetailActivity.startActivitynoclear(OpenAccountMainActivity.this,
							accounts.get(position).openId,
							accounts.get(position).name, 3);
					MobclickAgent.onEvent(OpenAccountMainActivity.this,
							"serviceaccount_followlist_serviceaccount_click");
				}
			}
		});
		// The progress dialog is hidden in the success path below.
		showProgressDialog();
		service.getFollowedAccounts(new DataCallback<List<OpenAccountVo>>(this) {
			@Override
			public void onDataSuccess(List<OpenAccountVo> data) {
				onAccountsLoaded(data);
			}

			public void onAccountsLoaded(List<OpenAccountVo> acts) {
				hideProgressDialog();
				accounts = acts;
				refreshList();
			}
		});
	}

	private void refreshList() {
		// Setting the adapter to null clears any rows left from an earlier non-empty load.
		if (accounts == null || accounts.size() == 0) {
			listView.setEmptyView(emptyLayout);
			listView.setAdapter(null);
			letterView.setVisibility(View.GONE);
		} else {
			letterView.setVisibility(View.VISIBLE);
			// The sort is by updateTime, oldest first, and it changes the list that came back from
			// the service. Equal times compare as 0 and null entries sort first.
			Collections.sort(accounts, new Comparator() {
				@Override
				public int compare(Object lhs, Object rhs) {
					return compare((OpenAccountVo)lhs, (OpenAccountVo)rhs);
				}
				public int compare(OpenAccountVo lhs, OpenAccountVo rhs) {
					if (lhs != null && rhs != null) {
						// The long difference is reduced to its sign instead of being cast to int.
						// For updateTime 1000 against 2500 the difference is -1500, which gives
						// -1.
						long flag = lhs.updateTime - rhs.updateTime;
						return (flag > 0) ? 1 : ((flag < 0) ? -1 : 0);
					} else {
						return (lhs == rhs) ? 0 : ((lhs == null) ? -1 : 1);
					}
				}
			});
			// A new index and adapter are built on each refresh from the sorted list.
			indexer = new OpenAccountIndex(accounts);
			adapter = new OpenAccountAdapter(this, accounts, indexer);
			listView.setAdapter(adapter);

			letterView.setLetterIndex(indexer);
			letterView.bindListView(listView,null);

			letterView.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {
				@Override
				public void onTouchingLetterChanged(final String letter) {
					if (adapter != null) {
						// A negative section or position means the letter has no matching rows,
						// and the list does not move.
						int sectionId = indexer.getSectionForLetter(letter);
						if (sectionId >= 0) {
							int position = indexer.getPositionForSection(sectionId);
							if (position >= 0) {
								// Header rows count in setSelection positions, so they are added
								// to the adapter position.
								listView.setSelection(position + listView.getHeaderViewsCount());
							}
						}
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.back:
				onBackPressed();
				break;
			case com.belrebex.base.R.id.right:
				AddOpenAccountActivity.startActivity(this);
				MobclickAgent.onEvent(OpenAccountMainActivity.this,
						"serviceaccount_followlist_add_click");
				break;
			default:
				break;
		}
	}

	/**
	 * Both IActionListener callbacks are implemented empty.
	 */
	@Override
	public void onContactsItemClick(ListView listView, View view, int index, long id) {
	}

	@Override
	public void onPopUpDialogItemSelected(Dialog dlg, int index, int popup) {
	}
}
