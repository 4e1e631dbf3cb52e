/*
 * Binds the create/edit reminder screen's layout views into fields of the target activity and
 * sends clicks on nine of them to its single onClick(View) method. The constructor looks up every
 * view by id under the source view and throws if one is missing or has the wrong class. It also
 * keeps each clickable view in a private field. unbind later clears the activity's fields and
 * those listeners, and it works only once per binding, because its last step nulls target and a
 * second call then throws.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.view.View;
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
import com.belrebex.uban.R;

public class CreateOrEditTeamRemindActivity_ViewBinding<T extends CreateOrEditTeamRemindActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. It stays non-null from construction until unbind, and
   * its null value is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Clickable views are held here rather than read back from target. unbind needs them to remove
   * listeners after it has already nulled the activity's fields.
   */
  private View backFiView;

  private View rightTvView;

  private View contentEtView;

  private View textInputLayoutView;

  private View remindTimeLayoutView;

  private View membersLayoutView;

  private View hideMoreLayoutView;

  private View msgRemindTvView;

  private View phoneRemindTvView;

  /**
   * Every id looked up below must exist under source. The third string argument of each lookup is
   * used only in the error message raised when a view is absent or has another class.
   */
  public CreateOrEditTeamRemindActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // For a clickable view, the raw View is found once, cast into the activity field and saved
    // here. The same instance then gets the listener and is later released by unbind.
    view = Utils.findRequiredView(source, R.id.back_fi, "field 'backFi' and method 'onClick'");
    target.backFi = Utils.castView(view, R.id.back_fi, "field 'backFi'", FontIcon.class);
    backFiView = view;
    // Each listener is debounced, so a quick double tap reaches the activity once. Every clickable
    // view calls the same target.onClick, which must tell them apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A view with no listener uses findRequiredViewAsType, which finds and casts in one call,
    // because the raw view is not needed afterwards.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'rightTv' and method 'onClick'");
    target.rightTv = Utils.castView(view, R.id.right_tv, "field 'rightTv'", TextView.class);
    rightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.moreFi = Utils.findRequiredViewAsType(source, R.id.more_fi, "field 'moreFi'", FontIcon.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", CustomScrollView.class);
    // This id comes from the base module's R class rather than the app's own R. The lookup still
    // searches the same source view.
    target.recordView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.record_view, "field 'recordView'", RecordProgressView.class);
    // contentEt is an edit field but is also wired as clickable, so taps on it go through onClick
    // too.
    view = Utils.findRequiredView(source, R.id.content_et, "field 'contentEt' and method 'onClick'");
    target.contentEt = Utils.castView(view, R.id.content_et, "field 'contentEt'", SmileEditText.class);
    contentEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textLimitTv = Utils.findRequiredViewAsType(source, R.id.text_limit_tv, "field 'textLimitTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_input_layout, "field 'textInputLayout' and method 'onClick'");
    target.textInputLayout = Utils.castView(view, R.id.text_input_layout, "field 'textInputLayout'", LinearLayout.class);
    textInputLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.remindTimeTv = Utils.findRequiredViewAsType(source, R.id.remind_time_tv, "field 'remindTimeTv'", TextView.class);
    // This is looked up without a type, so the field receives a plain View and no class check is
    // made.
    target.remindTimeArrowIv = Utils.findRequiredView(source, R.id.remind_time_arrow_iv, "field 'remindTimeArrowIv'");
    view = Utils.findRequiredView(source, R.id.remind_time_layout, "field 'remindTimeLayout' and method 'onClick'");
    target.remindTimeLayout = Utils.castView(view, R.id.remind_time_layout, "field 'remindTimeLayout'", RelativeLayout.class);
    remindTimeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.msgRemindLayout = Utils.findRequiredViewAsType(source, R.id.msg_remind_layout, "field 'msgRemindLayout'", RelativeLayout.class);
    // Three separate avatar slots are bound, and all three must be present in the layout.
    target.member1AvatarView = Utils.findRequiredViewAsType(source, R.id.member1_avatar_view, "field 'member1AvatarView'", AvatarImageView.class);
    target.member2AvatarView = Utils.findRequiredViewAsType(source, R.id.member2_avatar_view, "field 'member2AvatarView'", AvatarImageView.class);
    target.member3AvatarView = Utils.findRequiredViewAsType(source, R.id.member3_avatar_view, "field 'member3AvatarView'", AvatarImageView.class);
    target.membersCountTv = Utils.findRequiredViewAsType(source, R.id.members_count_tv, "field 'membersCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.members_layout, "field 'membersLayout' and method 'onClick'");
    target.membersLayout = Utils.castView(view, R.id.members_layout, "field 'membersLayout'", LinearLayout.class);
    membersLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.inputBar = Utils.findRequiredViewAsType(source, R.id.input_bar, "field 'inputBar'", InputBar.class);
    view = Utils.findRequiredView(source, R.id.hide_more_layout, "field 'hideMoreLayout' and method 'onClick'");
    target.hideMoreLayout = Utils.castView(view, R.id.hide_more_layout, "field 'hideMoreLayout'", LinearLayout.class);
    hideMoreLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mailSbtn = Utils.findRequiredViewAsType(source, R.id.mail_sbtn, "field 'mailSbtn'", SwitchButton.class);
    target.mailLayout = Utils.findRequiredViewAsType(source, R.id.mail_layout, "field 'mailLayout'", RelativeLayout.class);
    target.showMoreLayout = Utils.findRequiredViewAsType(source, R.id.show_more_layout, "field 'showMoreLayout'", LinearLayout.class);
    target.addMemberFi = Utils.findRequiredViewAsType(source, R.id.add_member_fi, "field 'addMemberFi'", FontIcon.class);
    view = Utils.findRequiredView(source, R.id.msg_remind_tv, "field 'msgRemindTv' and method 'onClick'");
    target.msgRemindTv = Utils.castView(view, R.id.msg_remind_tv, "field 'msgRemindTv'", TextView.class);
    msgRemindTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_remind_tv, "field 'phoneRemindTv' and method 'onClick'");
    target.phoneRemindTv = Utils.castView(view, R.id.phone_remind_tv, "field 'phoneRemindTv'", TextView.class);
    phoneRemindTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the field to a local so that the null check and the clearing act on one reference.
    T target = this.target;
    // A second call ends here, because the last step below sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the activity's references to the views, so code that reads these fields after unbind
    // gets null instead of views from a discarded layout.
    target.backFi = null;
    target.titleTv = null;
    target.rightTv = null;
    target.moreFi = null;
    target.scrollView = null;
    target.recordView = null;
    target.contentEt = null;
    target.textLimitTv = null;
    target.textInputLayout = null;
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
    target.hideMoreLayout = null;
    target.mailSbtn = null;
    target.mailLayout = null;
    target.showMoreLayout = null;
    target.addMemberFi = null;
    target.msgRemindTv = null;
    target.phoneRemindTv = null;

    // Each anonymous listener captured the final target, so leaving it set would keep the activity
    // reachable from these views. It is removed through the saved reference.
    backFiView.setOnClickListener(null);
    backFiView = null;
    rightTvView.setOnClickListener(null);
    rightTvView = null;
    contentEtView.setOnClickListener(null);
    contentEtView = null;
    textInputLayoutView.setOnClickListener(null);
    textInputLayoutView = null;
    remindTimeLayoutView.setOnClickListener(null);
    remindTimeLayoutView = null;
    membersLayoutView.setOnClickListener(null);
    membersLayoutView = null;
    hideMoreLayoutView.setOnClickListener(null);
    hideMoreLayoutView = null;
    msgRemindTvView.setOnClickListener(null);
    msgRemindTvView = null;
    phoneRemindTvView.setOnClickListener(null);
    phoneRemindTvView = null;

    // Cleared last, which marks this binding as spent.
    this.target = null;
  }
}
