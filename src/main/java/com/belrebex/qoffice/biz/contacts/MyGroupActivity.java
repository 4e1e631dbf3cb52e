/*
 * Lists the user's group chats, either as a plain group list or as a target picker for forwarding
 * one message or a list of messages. onCreate reads the forward payload and flags, registers with
 * EventBus, then loads groups from cache. Both the cache load and conversation-change events feed
 * refresh, which rebuilds and sorts mGroupList. In forward mode, or when started from outside, the
 * add and search buttons are hidden and groups flagged isSecurit are left out. In forward mode,
 * tapping a group shows a share or confirm dialog that sends the payload and finishes with
 * RESULT_OK.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.belrebex.base.R;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.recyclerview.RecycleViewDivider;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.widget.dialog.ChatSendDialog;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.ShareDialog;
import com.belrebex.core.widget.dialog.StayOrBackDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.contacts.adapter.MyGroupAdapter;
import com.belrebex.qoffice.biz.contacts.data.IGroupManager;
import com.belrebex.qoffice.biz.contacts.data.impl.GroupManager;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversationImpl;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.qoffice.app.ServiceManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyGroupActivity extends SwipeBackActivity {
	private RecyclerView mListView;
	private View mAddView;
	private View mSearchView;
	private MyGroupAdapter mAdapter;
	private List<GroupVo> mGroupList = new ArrayList<>();
	// 转发消息实体
	private ForwardMessageVo mMessageVo;
	/**
	 * Set for multi-message forwarding; forward mode means either this list is non-empty or
	 * mMessageVo is set.
	 */
	private ArrayList<ForwardMessageVo> mMessageVoList;
	// 是否发送状态,如果是第一次存入发送队列,随即关闭
	private boolean mIsSend;
	private boolean isOutSide = false;
	private IGroupManager mGroupManager;

	/**
	 * Both forwarding starters use startActivityForResult, and the caller gets RESULT_OK once a
	 * forward is confirmed.
	 */
	public static void startActivity(Activity context, ForwardMessageVo vo, int requestCode, boolean isSend, boolean fromOutSide) {
		Intent intent = new Intent(context, MyGroupActivity.class);
		intent.putExtra("message", vo);
		intent.putExtra("isSend", isSend);
		intent.putExtra("fromOutside", fromOutSide);
		context.startActivityForResult(intent, requestCode);
	}

	public static void startActivity(Activity context, ArrayList<ForwardMessageVo> list, int requestCode, boolean isSend, boolean fromOutSide) {
		Intent intent = new Intent(context, MyGroupActivity.class);
		intent.putParcelableArrayListExtra("messageList", list);
		intent.putExtra("isSend", isSend);
		intent.putExtra("fromOutside", fromOutSide);
		context.startActivityForResult(intent, requestCode);
	}

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, MyGroupActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_group);
		mMessageVo = getIntent().getParcelableExtra("message");
		mIsSend = getIntent().getBooleanExtra("isSend", false);
		mMessageVoList = getIntent().getParcelableArrayListExtra("messageList");
		isOutSide = getIntent().getBooleanExtra("fromOutside", false);
		mGroupManager = ServiceManager.getInstance().getGroupManager();
		// Registered here and unregistered in onDestroy; while registered, onEventMainThread
		// re-reads groups on each conversation change.
		EventBus.getDefault().register(this);
		initBack();
		initView();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	public void onEventMainThread(EventConversationChange conversation){
		// Takes the manager's current groups instead of the cache and runs them through the same
		// filter and sort.
		refresh(ServiceManager.getInstance().getGroupManager().getGroups());
	}

	private void initView() {
		mListView = (RecyclerView) findViewById(android.R.id.list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		mListView.setLayoutManager(layoutManager);
		int padding = DensityUtil.dip2px(this, 1f);
		// 1dp converted to pixels for the current screen density.
		mListView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, padding, getResources().getColor(com.belrebex.uban.R.color.c_dc)));
		mAdapter = new MyGroupAdapter(this, mGroupList, mItemClickListener);
		mListView.setAdapter(mAdapter);
		mAddView = findViewById(R.id.group_add);
		// The activity itself handles both clicks in onClick, switching on the view id.
		mAddView.setOnClickListener(this);
		mSearchView = findViewById(R.id.group_search);
		mSearchView.setOnClickListener(this);
		if (mMessageVo != null || !CollectionUtils.isEmpty(mMessageVoList)) {
			mAddView.setVisibility(View.GONE);
			mSearchView.setVisibility(View.GONE);
		}

		if (isOutSide) {
			mAddView.setVisibility(View.GONE);
			mSearchView.setVisibility(View.GONE);
		}
	}

	private void initData() {
		// Errors and completion are ignored, so a failed cache read leaves the list as it was
		// until a conversation change arrives.
		mCompositeSubscription.add(ServiceManager.getInstance().getGroupManager().getGroupFromCache()
				.compose(RxTransformers.<List<GroupVo>>observeMainTransformer())
				.subscribeWith(new io.reactivex.observers.DisposableObserver<List<GroupVo>>() {
					@Override
					public void onError(Throwable e) {
					
					}

					@Override
					public void onComplete() {
					}

					@Override
					public void onNext(List<GroupVo> groupVos) {
						refresh(groupVos);
					}
				}));
	}

	private void refresh(List<GroupVo> groupVos) {
		// A null list is ignored and the current entries stay.
		if (groupVos != null) {
			mGroupList.clear();
			// For example, an outside start or forward mode keeps only groups whose isSecurit is
			// false, so three groups with one flagged show two; a plain in-app list keeps all
			// three.
			if (!isOutSide) {
				if (mMessageVo != null || !CollectionUtils.isEmpty(mMessageVoList)) {
					for (GroupVo vo : groupVos) {
						if (!vo.isSecurit) {
							mGroupList.add(vo);
						}
					}
				} else {
					mGroupList.addAll(groupVos);
				}
			} else {
				for (GroupVo vo : groupVos) {
					if (!vo.isSecurit) {
						mGroupList.add(vo);
					}
				}
			}

			// Sorting after each rebuild keeps the order set by GroupManager.tribeComparator,
			// whatever order the source gives.
			Collections.sort(mGroupList, GroupManager.tribeComparator);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.group_add:
			MobclickAgent.onEvent(this, "list_newgroup_click");
			EventLogger.logEvent(312);
			SelectPersonActivity.startChatActivity(this, 1, 2, 115);
			break;
		case R.id.group_search:
			MobclickAgent.onEvent(this, "group_search_click");
			EventLogger.logEvent(313);
			SearchActivity.startActivity(this, 3, "");
			break;
		default:
			break;
		}

	}

	private View.OnClickListener mItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(MyGroupActivity.this, "grouplist_chat_list");
			EventLogger.logEvent(311);
			// The row's tag holds its position; the bounds check skips taps whose position no
			// longer fits mGroupList after a refresh.
			int position = (Integer) v.getTag();
			if (position >= 0 && position < mGroupList.size()) {
				final GroupVo vo = mGroupList.get(position);
				if (mMessageVo != null || !CollectionUtils.isEmpty(mMessageVoList)) {
					forward(vo);
				} else {
					// Outside forward mode, a tap opens the group's chat by its cid.
					ChatDetailActivity.startActivity(MyGroupActivity.this, String.valueOf(vo.cid), 2);
				}
			}

		}

	};

	private void forward(final GroupVo vo) {
		// Only a single message of type 10 forwarded from outside takes the share-dialog path;
		// every other forward, including message lists, goes through ChatSendDialog.
		if (mMessageVo != null && isOutSide && mMessageVo.getType() == 10) {

			ShareDialog shareDialog = new ShareDialog(this, new ShareDialog.ShareListener() {

				@Override
				public void onShareClick(String desc) {
					// An existing conversation for the group is reused; otherwise a new one is
					// bound to the group so the message can still be sent.
					ChatConversationImpl conversation = (ChatConversationImpl) ServiceManager.getInstance().getConversationManager()
							.getConversation(String.valueOf(vo.cid));
					if (conversation == null) {
						conversation = new ChatConversationImpl();
						conversation.bindGroup(vo);
					}
					conversation.forwardMessage(mMessageVo, false, false);
					// An optional note typed in the share dialog follows the forwarded message as
					// a separate text message.
					if (!TextUtils.isEmpty(desc)){
						conversation.sendTextMessage(desc,null,null,false,false);
					}
					new StayOrBackDialog(MyGroupActivity.this, new StayOrBackDialog.StayOrBackListener() {
						@Override
						public void onStay() {
							// Staying opens MainActivity before finishing; both choices return
							// RESULT_OK.
							MainActivity.startActivity(MyGroupActivity.this);
							setResult(RESULT_OK);
							finish();
						}

						@Override
						public void onBack() {
							setResult(RESULT_OK);
							finish();
						}
					}, mMessageVo.getAssistant().getFrom()).show();
				}
			}, mMessageVo);
			if (!shareDialog.isShowing()) {
				shareDialog.show();
			}
		} else {
			ChatSendDialog chatSendDialog = new ChatSendDialog(MyGroupActivity.this, new ConfirmDialog.ConfirmListener() {

				@Override
				public void onConfirm() {

					// With isSend, the payload is forwarded here and a toast confirms it;
					// otherwise the group's chat opens with the single message or the list passed
					// along.
					if (mIsSend) {
						ChatConversationImpl conversation = (ChatConversationImpl) ServiceManager.getInstance().getConversationManager()
								.getConversation(String.valueOf(vo.cid));
						if (conversation == null) {
							conversation = new ChatConversationImpl();
							conversation.bindGroup(vo);
						}
						// The single message takes precedence when both payloads are present.
						if (mMessageVo != null) {
							conversation.forwardMessage(mMessageVo, false, false);
						} else if (!CollectionUtils.isEmpty(mMessageVoList)) {
							conversation.forwardMessages(mMessageVoList);
						}
						ToastUtils.show(MyGroupActivity.this, getString(R.string.send_success));
					} else {
						if (mMessageVo != null) {
							ChatDetailActivity.startActivity(MyGroupActivity.this, String.valueOf(vo.cid), vo.name, 2, mMessageVo, isOutSide);
						} else if (!CollectionUtils.isEmpty(mMessageVoList)) {
							ChatDetailActivity.startActivity(MyGroupActivity.this, String.valueOf(vo.cid), vo.name, 2, mMessageVoList, isOutSide);
						}
					}
					// Either branch closes the picker with RESULT_OK once confirmed.
					setResult(RESULT_OK);
					finish();
				}
			});

			chatSendDialog.setGroupChat(String.valueOf(vo.cid), vo.members, vo.name);
			if (!chatSendDialog.isShowing()) {
				chatSendDialog.show();
			}
		}
	}

}
