package com.belrebex.qoffice.biz.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.RxUtils;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.exception.ExceptionUtils;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.letter.LetterIndex;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.contacts.adapter.InviteAdapter;
import com.belrebex.qoffice.biz.contacts.data.ContactClientWrapper;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.app.ServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists an organization's not-yet-activated members by letter and lets the user send one bulk
 * activation SMS, with the button disabled once a send has succeeded today for that org.
 */
public class InviteActivity extends SwipeBackActivity {

	@BindView(R.id.listview)
	ListView mListView;
	@BindView(R.id.letter)
	LetterView mLetterView;
	@BindView(R.id.action_all)
	View mActiveAll;
	@BindView(R.id.action_all_desc)
	View mActiveAllDesc;

	@BindView(R.id.no_record_emptyview)
	View mEmptyView;

	private InviteAdapter mAdapter;
	/**
	 * Pending bulk-SMS request, kept so onDestroy can dispose it and no callback touches a
	 * destroyed screen.
	 */
	private io.reactivex.disposables.Disposable mSubscription;

	private List<UserVo> mList = new ArrayList<>();
	private LetterIndex mLetterIndex;

	private long orgId;

	public static void startActivity(Context context) {
		startActivity(context, AccountManager.getInstance().getCurrentOrgId());
	}

	public static void startActivity(Context context, long orgId) {
		Intent intent = new Intent(context, InviteActivity.class);
		intent.putExtra("orgId", orgId);
		context.startActivity(intent);
	}

	/**
	 * deptIds narrows the unactivated-member query; the other overloads pass none, so the extra is
	 * null there.
	 */
	public static void startActivity(Context context, long orgId, long[] deptIds) {
		Intent intent = new Intent(context, InviteActivity.class);
		intent.putExtra("orgId", orgId);
		intent.putExtra("deptIds", deptIds);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orgId = getIntent().getLongExtra("orgId", 0);
		// 0 means no organization was given; the screen closes before inflating, so no bound views
		// or data load exist.
		if (orgId == 0) {
			finish();
		} else {
			setContentView(R.layout.activity_invite);
			ButterKnife.bind(this);
			initBack();
			init();
		}
	}

	@Override
	protected void onDestroy() {
		RxUtils.dispose(mSubscription);
		super.onDestroy();
	}

	@OnClick(R.id.action_all)
	void activeAll() {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
			
			@Override
			public void onConfirm() {
				sendMsmAll();
			}
		});
		dialog.setConfirmText(getString(R.string.send));
		dialog.setTitle(getString(R.string.contacts_admin_activate_msm), getString(R.string.contacts_admin_activate_msm_desc));
		dialog.show();
	}
	
	private void sendMsmAll(){
		showProgressDialog();
		// Disabled during the request to block duplicate sends. Only onError enables it again;
		// after success it stays disabled for this screen.
		mActiveAll.setEnabled(false);
		mSubscription = ContactClientWrapper.getInstance().sendActiveSmsByOrgId(orgId)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {

					@Override
					public void onError(Throwable e) {
						hideProgressDialog();
						ToastUtils.show(InviteActivity.this, ExceptionUtils.getErrorMessage(InviteActivity.this, (Exception) e));
						mActiveAll.setEnabled(true);
					}

					@Override
					public void onComplete() {
						hideProgressDialog();
						ToastUtils.show(InviteActivity.this, R.string.active_all_success);
						// The key is per org and the value is epoch millis; init checks it with
						// isToday to keep the button disabled for the rest of the day.
						PrefsStore.getInstance().putLong("invite_all_" + orgId, System.currentTimeMillis());
					}
				});
	}

	private void init() {
		// A bulk send already succeeded today for this org, so the action starts disabled.
		if (DensityUtil.isToday(PrefsStore.getInstance().getLong("invite_all_" + orgId))) {
			mActiveAll.setEnabled(false);
		}

		mListView.setEmptyView(mEmptyView);
		// Index, adapter and letter bar all share mList, so changing mList and calling
		// notifyDataSetChanged is how new data reaches the views.
		mLetterIndex = new LetterIndex(mList);
		mAdapter = new InviteAdapter(this, mList, mLetterIndex);
		mListView.setAdapter(mAdapter);
		mLetterView.setLetterIndex(mLetterIndex);
		mLetterView.setupWithListView(mListView, null);
		mLetterView.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				if (mAdapter != null) {
					int section = mLetterIndex.getSectionForLetter(s);
					// A negative section or position means the letter has no entries, so the list
					// doesn't move; header views are added to the row offset.
					if (section >= 0) {
						int position = mLetterIndex.getPositionForSection(section);
						if (position >= 0) {
							mListView.setSelection(position + mListView.getHeaderViewsCount());
						}
					}
				}
			}
		});
		mAdapter.setOrgId(orgId);
		refreshData();
	}

	private void refreshData(){
		showProgressDialog();
		long[] deptIds = getIntent().getLongArrayExtra("deptIds");
		ServiceManager.getInstance().getContactManager().getUnActiveUser(orgId, deptIds,new DataCallback<List<UserVo>>(this) {
			@Override
			public void onDataSuccess(final List<UserVo> data) {
				BackgroundExecutor.runInBackground(new Runnable() {
					@Override
					public void run() {
						// The index is built off the main thread. mList is replaced afterwards on
						// the UI thread, right before the views are refreshed.
						mLetterIndex.buildIndex(data);
						ThreadUtils.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideProgressDialog();
								mList.clear();
								if (data != null && data.size() > 0) {
									mList.addAll(data);
								}
								// The bulk-activate action and its description show only when
								// there are members left to invite.
								if (mList.size() > 0) {
									mActiveAll.setVisibility(View.VISIBLE);
									mActiveAllDesc.setVisibility(View.VISIBLE);
								} else {
									mActiveAll.setVisibility(View.GONE);
									mActiveAllDesc.setVisibility(View.GONE);
								}
								mLetterView.invalidate();
								mAdapter.notifyDataSetChanged();
							}
						});
					}
				});

			}
		});
	}
	
}
