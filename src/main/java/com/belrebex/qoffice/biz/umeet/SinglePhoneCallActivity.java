/*
 * Screen for a one-to-one business call. It reads the target from Intent extras, shows the callee
 * with a ripple animation, and one second later asks PhoneMeetingApi to start the call. The call
 * token returned by the server is what later cancels the call. Closing before the token arrives
 * removes the delayed start and sets a flag, so a token that still arrives is cancelled at once.
 * EventBus registration lets a close event end the page, and onDestroy unregisters and removes the
 * pending start.
 */
package com.belrebex.qoffice.biz.umeet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.background.RippleBackground;
import com.belrebex.core.eventbus.EventCloseBusCallInterface;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.open.EnterpriseTypeCache;
import com.belrebex.qoffice.biz.umeet.data.PhoneMeetingApi;

import de.greenrobot.event.EventBus;

public class SinglePhoneCallActivity extends SwipeBackActivity implements View.OnClickListener{

	private ImageView closeIv;
	private AvatarImageView avatarView;
	private TextView nameTextView;
	private TextView orgNameTextView;
	private RippleBackground waveView ;
	private PhoneMeetingApi callDataSource;
	/**
	 * Set in onCreate to the current organization id from AccountManager, and passed to every call
	 * API and to the admin check.
	 */
	private long currentUid;
	private String targetUid,targetName,targetPhone,targetProfileUrl;
	
	/**
	 * Null until startSingleCall succeeds; whether it is set decides if closing must cancel the
	 * call on the server.
	 */
	private String callToken;
	/**
	 * Set when the user closes before a token arrives, so a token that comes back later is
	 * cancelled at once.
	 */
	private boolean cancelled;
	private TextView tipTextView;
	
	/**
	 * Both launchers pass the target as string extras. This one sends no profile URL, so the
	 * avatar falls back to name and uid.
	 */
	public static void startActivity(Context context,String targetUid,String targetName, String targetPhone){
		Intent intent = new Intent(context,SinglePhoneCallActivity.class);
		intent.putExtra("targetUid", targetUid);
		intent.putExtra("targetName",targetName);
		intent.putExtra("targetPhone",targetPhone);
		context.startActivity(intent);
	}
	public static void startActivity(Context context,String targetUid,String targetName, String targetPhone,String profileUrl){
		Intent intent = new Intent(context,SinglePhoneCallActivity.class);
		intent.putExtra("targetUid", targetUid);
		intent.putExtra("targetName",targetName);
		intent.putExtra("targetPhone",targetPhone);
		intent.putExtra("targetProfileUrl",profileUrl);
		context.startActivity(intent);
	}
	public SinglePhoneCallActivity(){
		currentUid = 0;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a network the page shows an error toast and finishes before any layout is set,
		// so waveView stays null, which onDestroy guards against.
		if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils.show(this, com.belrebex.uban.R.string.net_error);
            finish();
        } else {
            setContentView(R.layout.activity_umeeting_in_progress_single);
            EventBus.getDefault().register(this);
            currentUid = AccountManager.getInstance().getCurrentOrgId();
            initViews();
            initData();
        }
		
	}

	private void initViews() {
		tipTextView = (TextView)findViewById(R.id.tv_umeet_tip);
		StringBuffer sb = new StringBuffer();
		sb.append(getResources().getString(R.string.reaching_bussiness_call));
		sb.append(getResources().getString(R.string.attention_to_pick));
		sb.append(getResources().getString(com.belrebex.mail.R.string.app_name));
		sb.append(getResources().getString(R.string.laidian));
		tipTextView.setText(sb.toString());
		waveView = (RippleBackground) findViewById(R.id.wave) ;
		waveView.startRippleAnimation();
		closeIv = (ImageView)findViewById(R.id.close_iv);
		closeIv.setOnClickListener(this);
		avatarView = (AvatarImageView) findViewById(R.id.umeet_inprogrss_image);
		avatarView.setRadius(0);
		nameTextView = (TextView) findViewById(R.id.showTextView);
		orgNameTextView = (TextView) findViewById(R.id.org_name_tv);
		orgNameTextView.setText(getString(R.string.phone_org_pay,AccountManager.getInstance().getCurrentOrgName()));
	}
	private void initData() {
		targetUid = getIntent().getStringExtra("targetUid");
		targetName = getIntent().getStringExtra("targetName");
		targetPhone = getIntent().getStringExtra("targetPhone");
		targetProfileUrl = getIntent().getStringExtra("targetProfileUrl");
		callDataSource = AppContext.getServices().getPhoneMeetingApi();
		// A call already marked in progress in PhoneCallPrefs blocks a second one: the page shows
		// a conflict toast and finishes without starting a call.
		if (PhoneCallPrefs.isInProgress()) {
            showToast(getResources().getString(R.string.multi_call_on_conflict_tips));
            finish();
        } else {
            bindCallerInfo();
            postStartCall();
        }
		
	}
	
	private void bindCallerInfo() {
		// A profile URL selects the name-plus-URL avatar; otherwise the avatar is drawn from name
		// and uid. An empty name shows the phone number instead.
		if(!TextUtils.isEmpty(targetProfileUrl)){
			avatarView.setNameAndAvatarUrl(targetName,targetProfileUrl);
		}else{
			avatarView.setUserInfo(targetName, targetUid);
		}
        if (TextUtils.isEmpty(targetName)) {
            nameTextView.setText(targetPhone);
        } else {
            nameTextView.setText(targetName);
        }
    }
	
	/** 延迟一秒执行呼叫操作 */
    private void postStartCall() {
        // The one-second delay gives the user time to close before any request is sent; closing
        // then only has to remove this task.
        ThreadUtils.postDelayed(startCallTask, 1000);
    }

    private Runnable startCallTask = new Runnable() {

        @Override
        public void run() {
            callDataSource.startSingleCall(currentUid, targetName, String.valueOf(targetUid), targetPhone, new DataCallback<String>(
                    SinglePhoneCallActivity.this) {

                @Override
                public void onDataSuccess(String result) {
                	onCallTokenReceived(result);
                }

                // Stores the token first so a later close can cancel it. If the user has already
                // closed, the call is cancelled at once with this token.
                public void onCallTokenReceived(String callToken) {
                    SinglePhoneCallActivity.this.callToken = callToken;
                    setLockUnanable(true);
                    if (cancelled) {
                        callDataSource.cancelSingleCall(currentUid, SinglePhoneCallActivity.this.callToken, null);
                    }
                }

                @Override
                public void onException(int errorCode, String errorMessage) {
                    // Errors that arrive after the activity has started finishing are dropped
                    // without a toast or dialog.
                    if (mContext != null && mContext instanceof Activity && ((Activity) mContext).isFinishing()) {

                    } else {
                        // Code 100 is skipped silently; every other code goes through
                        // handleCallError.
                        if (errorCode != 100) {
                            String tipString = errorMessage;

                            // 特殊处理用时不足的错误码
                            if (errorCode == 910 && EnterpriseTypeCache.getInstance().isTypeTwo()) {
                            	tipString = getString(R.string.MEETING_TIME_NOT_ENOUGH_TEAM);
                            }                            

                            // Both runnables finish this page, so the confirm, cancel and toast
                            // paths all close it; confirm then also opens the contact-admin
                            // screen.
                            PhoneCallUtils.handleCallError(SinglePhoneCallActivity.this, currentUid, errorCode,
                                    tipString, SinglePhoneCallFinisher.create(SinglePhoneCallActivity.this), SinglePhoneCallFinisher.create(SinglePhoneCallActivity.this));
                        }
                    }
                }
            });
        }
    };
    
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and does nothing, so the close button and the close event are
		// the ways out that cancel correctly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_iv:
			//取消呼叫
			if(TextUtils.isEmpty(callToken)){
				ThreadUtils.handler.removeCallbacks(startCallTask);
                cancelled = true;
                finish();
			}else{
				if (!TextUtils.isEmpty(callToken)) {
                    // With a token, the server call is cancelled before the page closes; no result
                    // callback is given.
                    callDataSource.cancelSingleCall(currentUid, callToken, null);
                }
                finish();
			}
			break;

		default:
			break;
		}
	}
	//结束电话会议页面
	public void onEvent(EventCloseBusCallInterface event) {
		// Removing the delayed task first stops a call from starting after a close event has ended
		// the page.
		ThreadUtils.handler.removeCallbacks(startCallTask);
		finish();
	}
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Removing the task here covers every exit path, so no call starts after the page is
		// destroyed.
		ThreadUtils.handler.removeCallbacks(startCallTask);
		if (waveView != null) {
			waveView.stopRippleAnimation();
		}
		super.onDestroy();
	}
	
	@Override
	protected int getColor() {
		return getResources().getColor(R.color.pedometer_bg);
	}

}
