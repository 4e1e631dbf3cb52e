/*
 * Binds the views of the meeting create-or-edit screen to fields of the target activity and sends
 * their clicks back to it, then undoes all of that on unbind. The constructor finds each view in
 * the source hierarchy by resource id and casts it to the field's type. For each clickable view it
 * also keeps a private reference, so its listener can be removed later. Most clickable views
 * forward to target.onClick(v), so that one handler must tell them apart by the view it receives;
 * the comment layout calls target.addComment() instead. unbind may run only once after the
 * constructor, and it leaves every bound field of the target null.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.widget.SmileEditText;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.inputbar.InputBar;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.qoffice.biz.vote.view.ChooseType;
import com.belrebex.uban.R;

/**
 * Besides the target, the class keeps one View for each view that got a listener; these references
 * exist only so unbind can detach the listeners it set.
 */
public class CreateOrEditMeetActivity_ViewBinding<T extends CreateOrEditMeetActivity> implements Unbinder {
	/**
	 * Set in the constructor and cleared as the last step of unbind; a null value here marks the
	 * bindings as already cleared.
	 */
	protected T target;
	/**
	 * Views bound without a listener are not kept in fields like this one, since unbind has
	 * nothing to detach from them.
	 */
	private View backFiView;
	private View rightTvView;
	private View contentEtView;
	private View textInputLayoutView;
	private View addressEtView;
	private View remindTimeLayoutView;
	private View membersLayoutView;
	private View hideMoreLayoutView;
	private View commentLayoutView;
	private View msgRemindTvView;
	private View phoneRemindTvView;
	private View chooseRoomTvView;
	private View chooseRoomFiView;

	/**
	 * Looks up every view and fails fast if one is absent or of the wrong type. findRequiredView
	 * and castView throw IllegalStateException with the quoted description in the message. A
	 * layout that lacks one of these ids, or declares a different widget class for it, therefore
	 * fails here rather than later with a null field.
	 */
	public CreateOrEditMeetActivity_ViewBinding(final T target, View source) {
		this.target = target;

		// Reused for each clickable view: it holds the found view until that view is cast into the
		// target field and saved in its own private field.
		View view;
		view = Utils.findRequiredView(source, R.id.back_fi, "field 'backFi' and method 'onClick'");
		target.backFi = Utils.castView(view, R.id.back_fi, "field 'backFi'", FontIcon.class);
		backFiView = view;
		// DebouncingOnClickListener ignores further clicks until a re-enable posted to the main
		// thread has run, so a fast double tap on any of these views reaches the target once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// The clicked view is passed on so the shared onClick handler can branch on which
				// view fired.
				target.onClick(v);
			}
		});
		// A view without a listener is found and cast in a single call, and only the target field
		// keeps it.
		target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
		view = Utils.findRequiredView(source, R.id.right_tv, "field 'rightTv' and method 'onClick'");
		target.rightTv = Utils.castView(view, R.id.right_tv, "field 'rightTv'", TextView.class);
		rightTvView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.moreFi = Utils.findRequiredViewAsType(source, R.id.more_fi, "field 'moreFi'", FontIcon.class);
		// This id comes from com.belrebex.base.R, not the app's R. The layout must use that
		// resource id or the lookup fails.
		target.recordView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.record_view, "field 'recordView'", RecordProgressView.class);
		view = Utils.findRequiredView(source, R.id.content_et, "field 'contentEt' and method 'onClick'");
		target.contentEt = Utils.castView(view, R.id.content_et, "field 'contentEt'", SmileEditText.class);
		contentEtView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.textLimitTv = Utils.findRequiredViewAsType(source, R.id.text_limit_tv, "field 'textLimitTv'", TextView.class);
		view = Utils.findRequiredView(source, R.id.text_input_layout, "field 'textInputLayout' and method 'onClick'");
		target.textInputLayout = Utils.castView(view, R.id.text_input_layout, "field 'textInputLayout'", LinearLayout.class);
		textInputLayoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.address_et, "field 'addressEt' and method 'onClick'");
		target.addressEt = Utils.castView(view, R.id.address_et, "field 'addressEt'", SmileEditText.class);
		addressEtView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'startTimeTv'", TextView.class);
		target.startTimeLayout = Utils.findRequiredViewAsType(source, R.id.start_time_layout, "field 'startTimeLayout'", LinearLayout.class);
		target.endTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'endTimeTv'", TextView.class);
		target.endTimeLayout = Utils.findRequiredViewAsType(source, R.id.end_time_layout, "field 'endTimeLayout'", LinearLayout.class);
		target.remindTimeTv = Utils.findRequiredViewAsType(source, R.id.remind_time_tv, "field 'remindTimeTv'", TextView.class);
		// Bound as a plain View with no cast, so any widget class with this id satisfies it;
		// commentDivider, chooseRoomLine and commentBottomLine are bound the same way.
		target.remindTimeArrowIv = Utils.findRequiredView(source, R.id.remind_time_arrow_iv, "field 'remindTimeArrowIv'");
		view = Utils.findRequiredView(source, R.id.remind_time_layout, "field 'remindTimeLayout' and method 'onClick'");
		target.remindTimeLayout = Utils.castView(view, R.id.remind_time_layout, "field 'remindTimeLayout'", RelativeLayout.class);
		remindTimeLayoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.msgRemindLayout = Utils.findRequiredViewAsType(source, R.id.msg_remind_layout, "field 'msgRemindLayout'", RelativeLayout.class);
		target.member1AvatarView = Utils.findRequiredViewAsType(source, R.id.member1_avatar_view, "field 'member1AvatarView'", AvatarImageView.class);
		target.member2AvatarView = Utils.findRequiredViewAsType(source, R.id.member2_avatar_view, "field 'member2AvatarView'", AvatarImageView.class);
		target.member3AvatarView = Utils.findRequiredViewAsType(source, R.id.member3_avatar_view, "field 'member3AvatarView'", AvatarImageView.class);
		target.membersCountTv = Utils.findRequiredViewAsType(source, R.id.members_count_tv, "field 'membersCountTv'", TextView.class);
		view = Utils.findRequiredView(source, R.id.members_layout, "field 'membersLayout' and method 'onClick'");
		target.membersLayout = Utils.castView(view, R.id.members_layout, "field 'membersLayout'", LinearLayout.class);
		membersLayoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.inputBar = Utils.findRequiredViewAsType(source, R.id.input_bar, "field 'inputBar'", InputBar.class);
		// This is also looked up by a com.belrebex.base.R id.
		target.chooseType = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.choose_Type, "field 'chooseType'", ChooseType.class);
		target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", CustomScrollView.class);
		view = Utils.findRequiredView(source, R.id.hide_more_layout, "field 'hideMoreLayout' and method 'onClick'");
		target.hideMoreLayout = Utils.castView(view, R.id.hide_more_layout, "field 'hideMoreLayout'", LinearLayout.class);
		hideMoreLayoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.mailSbtn = Utils.findRequiredViewAsType(source, R.id.mail_sbtn, "field 'mailSbtn'", SwitchButton.class);
		target.mailLayout = Utils.findRequiredViewAsType(source, R.id.mail_layout, "field 'mailLayout'", RelativeLayout.class);
		target.showMoreLayout = Utils.findRequiredViewAsType(source, R.id.show_more_layout, "field 'showMoreLayout'", LinearLayout.class);
		target.endTimeTitleTv = Utils.findRequiredViewAsType(source, R.id.end_time_title_tv, "field 'endTimeTitleTv'", TextView.class);
		target.startTimeTitleTv = Utils.findRequiredViewAsType(source, R.id.start_time_title_tv, "field 'startTimeTitleTv'", TextView.class);
		target.addMemberFi = Utils.findRequiredViewAsType(source, R.id.add_member_fi, "field 'addMemberFi'", FontIcon.class);
		// Unlike the other clickable views, this one calls addComment() with no argument, so that
		// handler is not told which view was clicked.
		view = Utils.findRequiredView(source, R.id.comment_layout, "field 'commentLayout' and method 'addComment'");
		target.commentLayout = Utils.castView(view, R.id.comment_layout, "field 'commentLayout'", RelativeLayout.class);
		commentLayoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.addComment();
			}
		});
		target.commentDivider = Utils.findRequiredView(source, R.id.comment_divider, "field 'commentDivider'");
		view = Utils.findRequiredView(source, R.id.msg_remind_tv, "field 'msgRemindTv' and method 'onClick'");
		target.msgRemindTv = Utils.castView(view, R.id.msg_remind_tv, "field 'msgRemindTv'", TextView.class);
		msgRemindTvView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.phone_remind_tv, "field 'phoneRemindTv' and method 'onClick'");
		target.phoneRemindTv = Utils.castView(view, R.id.phone_remind_tv, "field 'phoneRemindTv'", TextView.class);
		phoneRemindTvView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.commentFileLayout = Utils.findRequiredViewAsType(source, R.id.comment_file_layout, "field 'commentFileLayout'", LinearLayout.class);
		target.commentTextEt = Utils.findRequiredViewAsType(source, R.id.comment_text_et, "field 'commentTextEt'", EditText.class);
		view = Utils.findRequiredView(source, R.id.choose_room_tv, "field 'chooseRoomTv' and method 'onClick'");
		target.chooseRoomTv = Utils.castView(view, R.id.choose_room_tv, "field 'chooseRoomTv'", TextView.class);
		chooseRoomTvView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.choose_room_fi, "field 'chooseRoomFi' and method 'onClick'");
		target.chooseRoomFi = Utils.castView(view, R.id.choose_room_fi, "field 'chooseRoomFi'", FontIcon.class);
		chooseRoomFiView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.timeLayout = Utils.findRequiredViewAsType(source, R.id.time_layout, "field 'timeLayout'", RelativeLayout.class);
		target.addressLayout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'addressLayout'", LinearLayout.class);
		target.chooseRoomLine = Utils.findRequiredView(source, R.id.choose_room_line, "field 'chooseRoomLine'");
		target.commentBottomLine = Utils.findRequiredView(source, R.id.comment_bottom_line, "field 'commentBottomLine'");
	}

	@Override
	public void unbind() {
		// Copied to a local so the null check and all the clearing below work on one value.
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// From here on, any use of these fields by the target sees null.
		target.backFi = null;
		target.titleTv = null;
		target.rightTv = null;
		target.moreFi = null;
		target.recordView = null;
		target.contentEt = null;
		target.textLimitTv = null;
		target.textInputLayout = null;
		target.addressEt = null;
		target.startTimeTv = null;
		target.startTimeLayout = null;
		target.endTimeTv = null;
		target.endTimeLayout = null;
		target.remindTimeTv = null;
		target.remindTimeArrowIv = null;
		target.remindTimeLayout = null;
		target.msgRemindLayout = null;
		target.member1AvatarView = null;
		target.member2AvatarView = null;
		target.member3AvatarView = null;
		target.membersCountTv = null;
		target.membersLayout = null;
		target.inputBar = null;
		target.chooseType = null;
		target.scrollView = null;
		target.hideMoreLayout = null;
		target.mailSbtn = null;
		target.mailLayout = null;
		target.showMoreLayout = null;
		target.endTimeTitleTv = null;
		target.startTimeTitleTv = null;
		target.addMemberFi = null;
		target.commentLayout = null;
		target.commentDivider = null;
		target.msgRemindTv = null;
		target.phoneRemindTv = null;
		target.commentFileLayout = null;
		target.commentTextEt = null;
		target.chooseRoomTv = null;
		target.chooseRoomFi = null;
		target.timeLayout = null;
		target.addressLayout = null;
		target.chooseRoomLine = null;
		target.commentBottomLine = null;

		// Listeners are removed through the saved views because the target's fields were nulled
		// above. All thirteen were set in the constructor, and the check at the top rules out a
		// second pass, so none is null here.
		backFiView.setOnClickListener(null);
		backFiView = null;
		rightTvView.setOnClickListener(null);
		rightTvView = null;
		contentEtView.setOnClickListener(null);
		contentEtView = null;
		textInputLayoutView.setOnClickListener(null);
		textInputLayoutView = null;
		addressEtView.setOnClickListener(null);
		addressEtView = null;
		remindTimeLayoutView.setOnClickListener(null);
		remindTimeLayoutView = null;
		membersLayoutView.setOnClickListener(null);
		membersLayoutView = null;
		hideMoreLayoutView.setOnClickListener(null);
		hideMoreLayoutView = null;
		commentLayoutView.setOnClickListener(null);
		commentLayoutView = null;
		msgRemindTvView.setOnClickListener(null);
		msgRemindTvView = null;
		phoneRemindTvView.setOnClickListener(null);
		phoneRemindTvView = null;
		chooseRoomTvView.setOnClickListener(null);
		chooseRoomTvView = null;
		chooseRoomFiView.setOnClickListener(null);
		chooseRoomFiView = null;

		// Cleared last, because it is the marker that the check at the top of unbind reads.
		this.target = null;
	}
}
