/*
 * Shows one open account, identified by the id in the launching intent, and lets the user follow
 * it, unfollow it, open its chat or view its history. The account is first read with
 * service.getAccount and then fetched again, and the view is redrawn only when the fetched copy
 * differs. The `following` flag drives the screen: setFollowState switches the more button, the
 * settings block and the submit label, and binds the receive and pin switches when followed.
 * onClick handles the submit, more and history views, and also the clear-content and cancel-care
 * ids; the more popup is built with this activity as its second argument. Unfollowing mutes the
 * account, clears its messages, calls unfollow, then deletes the conversation, posts a change
 * event and finishes.
 */
package com.belrebex.qoffice.biz.openaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.TextHelper;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.data.ConversationManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.openaccount.service.impl.OpenAccountService;
import com.belrebex.qoffice.biz.openaccount.widget.OpenAccountMorePopup;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.belrebex.uban.R;
import com.belrebex.uban.UrlConfig;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class OpenAccountDetailActivity extends SwipeBackActivity {

	/**
	 * Every view field is filled in initViews, which must run before any method that touches these
	 * views.
	 */
	private AvatarImageView avatarView;
	private TextView nameView;
	private TextView titleView;
	private TextView introduceView;
	private TextView companyView;
	private TextView kefuPhoneView;
	private TextView addressView;
	private View settingView;//接收消息界面
	private SwitchButton receiveSwitch;//接收消息开关
	private SwitchButton topAccountSwitch;//置顶开关
	private View moreButton;
	private View historyView;
	private Button submitButton;
	private ConfirmDialog dialog;

	private OpenAccountService service;

	private ConversationManager conversationManager;

	private String openId;
	/**
	 * Holds the last value passed to setFollowState; the submit and history cases of onClick read
	 * it.
	 */
	private boolean following;
	/**
	 * Filled from the "enActivity" extra, false when absent; when true, a successful unfollow
	 * opens the main page before finishing.
	 */
	private boolean fromChat = false;
	/**
	 * Stays null until getAccount or the fetch callback returns an account, so most handlers below
	 * check it first.
	 */
	private OpenAccountVo account;
	private OpenAccountMorePopup morePopup;

	/**
	 * Only "OPENID" is set here, so screens opened this way keep fromChat false.
	 */
	public static void startActivity(Context context, String openId) {
		Intent intent = new Intent(context, OpenAccountDetailActivity.class);
		intent.putExtra("OPENID", openId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_openaccountdetail);

		// readArguments must come before loadAccount, which needs both service and openId.
		readArguments();
		initBack();
		initViews();
		loadAccount();

		// This field is read only in the unfollow success callback; bindSwitchListeners gets the
		// manager from AppContext itself, so assigning it after loadAccount does not matter there.
		conversationManager = AppContext.getInstance().getConversationManager();
	}
	
	private void readArguments() {
		service = AppContext.getInstance().getOpenAccountManager();
		openId = getIntent().getStringExtra("OPENID");
		fromChat = getIntent().getBooleanExtra("enActivity",false);
	}

	private void initViews() {
		moreButton = findViewById(R.id.more);
		moreButton.setOnClickListener(this);
		avatarView = (AvatarImageView)findViewById(R.id.as_icon);
		nameView = (TextView)findViewById(R.id.as_name);
		introduceView = (TextView)findViewById(R.id.as_introduce);
		companyView = (TextView)findViewById(R.id.as_compangname);
		//联系客服
		kefuPhoneView=(TextView)findViewById(R.id.as_kefuPhone);
		settingView = findViewById(R.id.as_setting);
		receiveSwitch = (SwitchButton)findViewById(R.id.as_recivemessage);
		topAccountSwitch = (SwitchButton)findViewById(R.id.as_topaccount);
		historyView = findViewById(R.id.is_historyitem);
		historyView.setOnClickListener(this);
		submitButton = (Button)findViewById(R.id.ib_submit);
		submitButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.as_titlecontent);
		addressView = (TextView)findViewById(R.id.as_addr);
	}

	/**
	 * An account returned by getAccount is drawn at once as followed. The fetch then always runs.
	 * If nothing was found locally and the fetch returns X, isFollow is false and the follow
	 * button shows. If local A differs from fetched B, B is drawn as followed. If equalSelf holds,
	 * nothing is redrawn.
	 */
	private void loadAccount() {
		if (account == null) {
			account = service.getAccount(openId);
		}
		if (account != null) {
			// The id is replaced with the account's own id, so the fetch below and later clicks
			// use that value.
			openId = account.openId;
			updateAccountView(true);
		}
		service.fetchAccount(openId, new DataCallback<OpenAccountVo>(this) {
			@Override
			public void onDataSuccess(OpenAccountVo data) {
				handleAccount(data);
			}
			public void handleAccount(OpenAccountVo acc) {
				if (account == null || !account.equalSelf(acc)) {
					boolean isFollow = account != null;
					account = acc;
					updateAccountView(isFollow);
				}
			}
		});
	}

	/**
	 * setFollowState runs even when account is null, so the follow controls are still set up.
	 */
	private void updateAccountView(boolean isFollow) {
		if (account != null) {
			/*
			 * 联系客服
			 */
			if(TextHelper.isBlankOrNull(account.serviceTelephone)){
				findViewById(R.id.as_kefu).setVisibility(View.GONE);
				findViewById(R.id.kefu_divider).setVisibility(View.GONE);
				findViewById(R.id.kefu_divider2).setVisibility(View.GONE);
			}else{
				findViewById(R.id.kefu_divider).setVisibility(View.VISIBLE);
				findViewById(R.id.kefu_divider2).setVisibility(View.VISIBLE);
				findViewById(R.id.as_kefu).setVisibility(View.VISIBLE);
				kefuPhoneView.setText(account.serviceTelephone);
			}
			/*
			 * 地址
			 */
			if(TextHelper.isBlankOrNull(account.address)){
				findViewById(R.id.add_divider).setVisibility(View.GONE);
				findViewById(R.id.add_divider2).setVisibility(View.GONE);
				findViewById(R.id.addr_layout).setVisibility(View.GONE);
			}else{
				findViewById(R.id.add_divider).setVisibility(View.VISIBLE);
				findViewById(R.id.add_divider2).setVisibility(View.VISIBLE);
				findViewById(R.id.addr_layout).setVisibility(View.VISIBLE);
				addressView.setText(account.address);
			}

			titleView.setText(account.name);
			nameView.setText(account.name);
			if(!TextHelper.isBlankOrNull(account.introduce)){
				introduceView.setText(account.introduce);
				introduceView.setVisibility(View.VISIBLE);
			}else{
				introduceView.setVisibility(View.GONE);
			}
			companyView.setText(account.owner);
			// Passes an empty name, so only the logo URL reaches the avatar view.
			avatarView.setNameAndAvatarUrl("", account.logoUrl);
		}

		setFollowState(isFollow);
	}

	/**
	 * The only caller is setFollowState(true), which makes settingView visible just before
	 * calling, so this check passes there. The listeners are set again on each such call.
	 */
	private void bindSwitchListeners() {
		if (settingView.getVisibility() == View.VISIBLE) {
			receiveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (account != null) {
						service.setMute(account, !isChecked);
					}
					MobclickAgent.onEvent(OpenAccountDetailActivity.this,
							"serviceaccount_followdetail_receivemessage_click");
				}

			});
			topAccountSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (account != null) {
						service.setTop(account, isChecked);
					}
					MobclickAgent.onEvent(OpenAccountDetailActivity.this,
							"serviceaccount_followdetail_topaccount_click");
				}

			});
			if (account != null) {
				receiveSwitch.setChecked(!account.isMute);
				Conversation con = AppContext.getInstance().getConversationManager().getConversation(account.openId);
				// When no conversation exists for the account, the pin switch keeps its current
				// state.
				if (con != null) {
					topAccountSwitch.setChecked(con.isTop());
				}
			}
		}
	}

	@Override
	public void onClick(final View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.ib_submit:
				// A followed account opens its chat as type 3 and finishes. Otherwise it is
				// followed first, and the chat opens only from the success callback.
				if (following) {
					if (account != null) {
						ChatDetailActivity.startActivity(this, account.openId, account.name, 3);
						finish();
					}
					MobclickAgent.onEvent(OpenAccountDetailActivity.this,
							"serviceaccount_followdetail_go_click");
				} else {
					if (account != null) {
					service.follow(account, new DataCallback<Void>(this) {
						@Override
						public void onDataSuccess(Void data) {
							onFollowSuccess(data);
						}

						public void onFollowSuccess(Void data) {
							setFollowState(true);
							ChatDetailActivity.startActivity(OpenAccountDetailActivity.this, account.openId, account.name,
									3);
							finish();
						}
					});
					}
					MobclickAgent.onEvent(OpenAccountDetailActivity.this,
							"serviceaccount_unfollowdetail_follow_click");
				}
				break;
			case R.id.more:
				// The popup is created on first use and reused; each press toggles whether it is
				// shown.
				if (morePopup == null) {
					morePopup = new OpenAccountMorePopup(this, this);
				}
				if (morePopup.isShowing()) {
					morePopup.dismiss();
				} else {
					// Moves the popup up by 42 dp; with a density of 2.0 the offset is -84 pixels.
					morePopup.showAsDropDown(v, 0, (int)(-42 * getResources().getDisplayMetrics().density));
				}
				// Bit 0x4 of account.function enables the clear item. It is set again on every
				// press, including the press that dismisses the popup.
				if ((account.function & 4) == 4) {
					morePopup.setClearEnabled(true);
				} else {
					morePopup.setClearEnabled(false);
				}
				MobclickAgent.onEvent(OpenAccountDetailActivity.this,
						"serviceaccount_followdetail_more_click");
				break;
			case R.id.is_historyitem:
				// The account's own id is preferred; the id from the intent is used until an
				// account has loaded.
				if (account != null) {
					CommonWebViewActivity.startActivity(this,
							DensityUtil.addParam(UrlConfig.historyMsgUrl,
									"openId", account.openId), true, false);
				} else {
					CommonWebViewActivity.startActivity(this,
							DensityUtil.addParam(UrlConfig.historyMsgUrl, "openId", openId), true, false);
				}
				if (following) {
					MobclickAgent.onEvent(OpenAccountDetailActivity.this,
							"serviceaccount_followdetail_viewhistory_click");
				} else {
					MobclickAgent.onEvent(OpenAccountDetailActivity.this,
							"serviceaccount_unfollowdetail_viewhistory_click");
				}
				break;
			case R.id.tv_clearcontent:
				if (account != null) {
					// The clear and unfollow cases share one dialog field. Each listener dismisses
					// it and sets it to null, so the next press builds a new dialog with its own
					// title and actions.
					if (dialog == null) {
						dialog = new ConfirmDialog(this);
						dialog.setTitle(getString(com.belrebex.base.R.string.openaccount_cleartext));
						dialog.setCancelListener(new ConfirmDialog.CancelListener() {
							@Override
							public void onCancel() {
								dialog.dismiss();
								dialog = null;
							}
						});
						dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
							@Override
							public void onConfirm() {
								AppContext.getInstance().getConversationManager().clearMessages(account.openId);
								dialog.dismiss();
								dialog = null;
							}
						});
					}

					dialog.show();
				}
				MobclickAgent.onEvent(OpenAccountDetailActivity.this,
						"serviceaccount_followdetail_more_empty_click");
				break;
			case R.id.tv_cancelcare:
				if (account != null) {
					if (dialog == null) {
						dialog = new ConfirmDialog(this);
						dialog.setTitle(getString(com.belrebex.base.R.string.openaccount_cancel, account.name));
						dialog.setMessage(getString(com.belrebex.base.R.string.openaccount_canceldialog_text));
						dialog.setCancelListener(new ConfirmDialog.CancelListener() {
							@Override
							public void onCancel() {
								dialog.dismiss();
								dialog = null;
							}
						});
						dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
							@Override
							public void onConfirm() {
								// Muting and clearing messages happen before the unfollow request.
								// On failure, onException only hides the progress dialog, so those
								// two changes remain.
								showProgressDialog(getString(com.belrebex.base.R.string.handling));
								service.setMute(account, true);
								//清空会话消息
								AppContext.getInstance().getConversationManager().clearMessages(account.openId);
								service.unfollow(account.openId, new DataCallback<Void>(OpenAccountDetailActivity.this){
									@Override
									public void onDataSuccess(Void data) {
										onCancelSuccess(data);
									}

									public void onCancelSuccess(Void data) {
										hideProgressDialog();
										// Exceptions from deleteConversation are printed and
										// swallowed, so the event, state change and finish below
										// still run.
										try {
											conversationManager.deleteConversation(account.openId);
										} catch (Exception e) {
											e.printStackTrace();
										}
										EventConversationChange ev = new EventConversationChange(account.openId);
										// The change event is flagged with isQuit before it is
										// posted on the default EventBus.
										ev.isQuit = true;
										EventBus.getDefault().post(ev);
										setFollowState(false);
										// Requests the followed list again with no callback.
										service.getFollowedAccounts(null);
										if (fromChat) {
											openMainPage();
										}
										finish();
									}

									@Override
									public void onException(int errCode, String errMsg) {
										super.onException(errCode, errMsg);
										hideProgressDialog();
									}
								});
								// The dialog closes as soon as the request is sent, without
								// waiting for the result.
								dialog.dismiss();
								dialog = null;
							}
						});
					}
					dialog.show();
				} else {
					// With no account loaded, the press only switches the page to the unfollowed
					// layout.
					setFollowState(false);
				}
				MobclickAgent.onEvent(OpenAccountDetailActivity.this,
						"serviceaccount_followdetail_more_unfollow_click");
				break;
			default:
				break;
		}
	}

	private void setFollowState(boolean isFollow) {
		following = isFollow;
		if (isFollow) {
			// Bit 0x80 of account.function hides the more button even for a followed account.
			if (account != null && (account.function & 0x80) == 0x80) {
				moreButton.setVisibility(View.GONE);
			} else {
				moreButton.setVisibility(View.VISIBLE);
			}
			//类型为2的账号不显示接收消息设置
			if (account != null && account.type == 2) {
				findViewById(R.id.receive_message).setVisibility(View.GONE);
				findViewById(R.id.receive_message_divide).setVisibility(View.GONE);
			}

			settingView.setVisibility(View.VISIBLE);
			findViewById(R.id.as_sittingdivider).setVisibility(View.VISIBLE);
			submitButton.setText(
					getString(com.belrebex.base.R.string.account_in));
			bindSwitchListeners();
		} else {
			moreButton.setVisibility(View.GONE);
			settingView.setVisibility(View.GONE);
			findViewById(R.id.as_sittingdivider).setVisibility(View.GONE);
			submitButton.setText(
					getString(com.belrebex.base.R.string.account_care));
		}
	}

	/**
	 * CLEAR_TOP with "launch_type" 5 returns to a MainActivity already in the task; this activity
	 * finishes right after the call.
	 */
	private void openMainPage() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("launch_type", 5);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

}
