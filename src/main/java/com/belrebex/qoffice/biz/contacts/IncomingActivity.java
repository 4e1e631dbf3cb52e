/*
 * Shows a contact card for a user record passed in the intent, lights the screen, draws over the
 * lock screen and closes on the first touch. startActivity stores the record under USER_INFO, and
 * fillData reads it back once the layout is set.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

public class IncomingActivity extends Activity {

	private static final String USER_INFO = "userInfo";
	
	public static void startActivity(Context context, UserVo userVo) {
		Intent intent = new Intent(context, IncomingActivity.class);
		// NEW_TASK lets callers without an activity context, such as a service, start the card.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(USER_INFO, userVo);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON 
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.activity_incoming);
		fillData();
	}
	
	private void fillData() {
		UserVo userVo = (UserVo) getIntent().getParcelableExtra(USER_INFO);
		// With no record the layout keeps its default text.
		if (userVo == null) {
			return;
		}
		
		TextView name = (TextView) findViewById(R.id.tv_name);
		TextView title = (TextView) findViewById(R.id.tv_title);
		TextView department = (TextView) findViewById(R.id.tv_department);
		TextView org = (TextView) findViewById(R.id.tv_org);
		name.setText(userVo.name);
		// Null optional fields show as empty text.
		title.setText(userVo.title == null ? "" : userVo.title);
		department.setText(userVo.departName == null ? "" : userVo.departName);
		org.setText(userVo.orgName == null ? "" : userVo.orgName);
		
		AvatarImageView imgAvatar = (AvatarImageView) findViewById(R.id.img_avatar);
		imgAvatar.setTextSize(14);
		// The avatar gets the name and the uid as a string.
		imgAvatar.setUserInfo(userVo.name, String.valueOf(userVo.uid));
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// Activities receive touches that no view consumed, so any such touch-down closes the
		// card.
		case MotionEvent.ACTION_DOWN:
			finish();
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
