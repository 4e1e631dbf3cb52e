/*
 * Binds the team reminder detail screen's views into fields of the target activity. Five of them
 * (back, more, member status, source and unread status) send clicks to its single onClick(View).
 * The constructor resolves every id under the source view and throws if one is missing or has the
 * wrong class, and it keeps the clickable views privately. unbind clears the activity fields,
 * removes and drops the five listeners, then nulls target, so a second call throws.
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
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.qoffice.biz.workbench.widget.MemberStatusLayout;
import com.belrebex.uban.R;

public class TeamRemindDetailActivity_ViewBinding<T extends TeamRemindDetailActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value marks the bindings as already
   * cleared.
   */
  protected T target;

  /**
   * Only the five clickable views are stored here, because unbind still needs them after the
   * activity's fields are nulled.
   */
  private View backFiView;

  private View moreFiView;

  private View memberStatusLayoutView;

  private View sourceLayoutView;

  private View unreadStatusLayoutView;

  /**
   * Every id below must resolve inside source. The descriptive strings appear only in the error
   * raised for a missing or mistyped view.
   */
  public TeamRemindDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_fi, "field 'backFi' and method 'onClick'");
    target.backFi = Utils.castView(view, R.id.back_fi, "field 'backFi'", FontIcon.class);
    backFiView = view;
    // Debounced forwarding, so a rapid repeat tap reaches onClick once. All five listeners share
    // that one onClick, which separates them by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    // Unlike on the create/edit screen, rightTv here is bound without a listener, and moreFi
    // receives clicks instead.
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_fi, "field 'moreFi' and method 'onClick'");
    target.moreFi = Utils.castView(view, R.id.more_fi, "field 'moreFi'", FontIcon.class);
    moreFiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Resolved through the base module's R class, while the other ids here come from the app's R.
    target.recordView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.record_view, "field 'recordView'", RecordProgressView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.ownerNameTv = Utils.findRequiredViewAsType(source, R.id.owner_name_tv, "field 'ownerNameTv'", TextView.class);
    target.publishTimeTv = Utils.findRequiredViewAsType(source, R.id.publish_time_tv, "field 'publishTimeTv'", TextView.class);
    target.alertTimeTv = Utils.findRequiredViewAsType(source, R.id.alert_time_tv, "field 'alertTimeTv'", TextView.class);
    target.memberStatueTv = Utils.findRequiredViewAsType(source, R.id.member_statue_tv, "field 'memberStatueTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.member_status_layout, "field 'memberStatusLayout' and method 'onClick'");
    target.memberStatusLayout = Utils.castView(view, R.id.member_status_layout, "field 'memberStatusLayout'", RelativeLayout.class);
    memberStatusLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bodyScrollView = Utils.findRequiredViewAsType(source, R.id.body_scroll_view, "field 'bodyScrollView'", CustomScrollView.class);
    target.canceledFi = Utils.findRequiredViewAsType(source, R.id.canceled_fi, "field 'canceledFi'", FontIcon.class);
    target.canceledTv = Utils.findRequiredViewAsType(source, R.id.canceled_tv, "field 'canceledTv'", TextView.class);
    target.canceledLayout = Utils.findRequiredViewAsType(source, R.id.canceled_layout, "field 'canceledLayout'", LinearLayout.class);
    target.sourceFi = Utils.findRequiredViewAsType(source, R.id.source_fi, "field 'sourceFi'", FontIcon.class);
    target.sourceTv = Utils.findRequiredViewAsType(source, R.id.source_tv, "field 'sourceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.source_layout, "field 'sourceLayout' and method 'onClick'");
    target.sourceLayout = Utils.castView(view, R.id.source_layout, "field 'sourceLayout'", RelativeLayout.class);
    sourceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.msgRemindFi = Utils.findRequiredViewAsType(source, R.id.msg_remind_fi, "field 'msgRemindFi'", FontIcon.class);
    target.msgRemindTv = Utils.findRequiredViewAsType(source, R.id.msg_remind_tv, "field 'msgRemindTv'", TextView.class);
    target.mailFi = Utils.findRequiredViewAsType(source, R.id.mail_fi, "field 'mailFi'", FontIcon.class);
    target.mailTv = Utils.findRequiredViewAsType(source, R.id.mail_tv, "field 'mailTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.unread_status_layout, "field 'unreadStatusLayout' and method 'onClick'");
    // Cast to MemberStatusLayout, so the view with this id must be of that class or the cast check
    // throws.
    target.unreadStatusLayout = Utils.castView(view, R.id.unread_status_layout, "field 'unreadStatusLayout'", MemberStatusLayout.class);
    unreadStatusLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.msgMailLayout = Utils.findRequiredViewAsType(source, R.id.msg_mail_layout, "field 'msgMailLayout'", LinearLayout.class);
    target.phoneRemindFi = Utils.findRequiredViewAsType(source, R.id.phone_remind_fi, "field 'phoneRemindFi'", FontIcon.class);
    target.phoneRemindTv = Utils.findRequiredViewAsType(source, R.id.phone_remind_tv, "field 'phoneRemindTv'", TextView.class);
    target.mailLayout = Utils.findRequiredViewAsType(source, R.id.mail_layout, "field 'mailLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so that the check and the clearing use one reference.
    T target = this.target;
    // Reached on a second call, since the final step sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removes the activity's references to the views. Any code that reads these fields after
    // unbind sees null.
    target.backFi = null;
    target.titleTv = null;
    target.rightTv = null;
    target.moreFi = null;
    target.recordView = null;
    target.contentTv = null;
    target.ownerNameTv = null;
    target.publishTimeTv = null;
    target.alertTimeTv = null;
    target.memberStatueTv = null;
    target.memberStatusLayout = null;
    target.bodyScrollView = null;
    target.canceledFi = null;
    target.canceledTv = null;
    target.canceledLayout = null;
    target.sourceFi = null;
    target.sourceTv = null;
    target.sourceLayout = null;
    target.msgRemindFi = null;
    target.msgRemindTv = null;
    target.mailFi = null;
    target.mailTv = null;
    target.unreadStatusLayout = null;
    target.msgMailLayout = null;
    target.phoneRemindFi = null;
    target.phoneRemindTv = null;
    target.mailLayout = null;

    // Each anonymous listener captured target, so clearing the listeners stops the views from
    // keeping the activity reachable.
    backFiView.setOnClickListener(null);
    backFiView = null;
    moreFiView.setOnClickListener(null);
    moreFiView = null;
    memberStatusLayoutView.setOnClickListener(null);
    memberStatusLayoutView = null;
    sourceLayoutView.setOnClickListener(null);
    sourceLayoutView = null;
    unreadStatusLayoutView.setOnClickListener(null);
    unreadStatusLayoutView = null;

    // Done after all clearing, which marks this binding as spent.
    this.target = null;
  }
}
