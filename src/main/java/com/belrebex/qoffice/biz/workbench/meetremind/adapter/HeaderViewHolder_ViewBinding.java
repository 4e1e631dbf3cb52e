/*
 * Connects HeaderViewHolder's annotated fields to views in an inflated item layout, and
 * disconnects them later. The constructor looks up each id in the source view and assigns the cast
 * result to the matching holder field. unbind sets the same fields to null and drops its reference
 * to the holder. ButterKnife.bind(this, itemView) in the holder's constructor reaches this class,
 * so the holder's view fields are usable only after that call and before unbind.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.qoffice.biz.workbench.widget.MemberStatusLayout;
import com.belrebex.uban.R;

/**
 * Generic over T so that a subclass of HeaderViewHolder can reuse the same bindings; it sits in
 * the holder's package because the holder class and its fields are package-private.
 */
public class HeaderViewHolder_ViewBinding<T extends HeaderViewHolder> implements Unbinder {
  /**
   * Becomes null after unbind, which is what makes a second unbind throw.
   */
  protected T target;

  /**
   * Each lookup throws an exception naming the field if source lacks the id or the view has
   * another type. Ids come from both com.belrebex.base.R and com.belrebex.uban.R, and all of them
   * must exist in the one inflated layout.
   */
  public HeaderViewHolder_ViewBinding(T target, View source) {
    // Kept so that unbind can later clear the fields of this same object.
    this.target = target;

    // The ids and types here must stay in step with the @BindView annotations on HeaderViewHolder;
    // changing one without the other binds the wrong view or throws.
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.ownerNameTv = Utils.findRequiredViewAsType(source, R.id.owner_name_tv, "field 'ownerNameTv'", TextView.class);
    target.publishTimeTv = Utils.findRequiredViewAsType(source, R.id.publish_time_tv, "field 'publishTimeTv'", TextView.class);
    target.dateMonthTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.date_month_tv, "field 'dateMonthTv'", TextView.class);
    target.dateDayTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.date_day_tv, "field 'dateDayTv'", TextView.class);
    target.timePeriodTv = Utils.findRequiredViewAsType(source, R.id.time_period_tv, "field 'timePeriodTv'", TextView.class);
    target.weekdayTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.weekday_tv, "field 'weekdayTv'", TextView.class);
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'locationTv'", TextView.class);
    target.locationLayout = Utils.findRequiredViewAsType(source, R.id.location_layout, "field 'locationLayout'", LinearLayout.class);
    // The member_statue_tv id is stored in memberNumTv, the view fillHeader uses for the member
    // count or the all-read label.
    target.memberNumTv = Utils.findRequiredViewAsType(source, R.id.member_statue_tv, "field 'memberNumTv'", TextView.class);
    target.memberStatusLayout = Utils.findRequiredViewAsType(source, R.id.member_status_layout, "field 'memberStatusLayout'", RelativeLayout.class);
    target.alertTimeTv = Utils.findRequiredViewAsType(source, R.id.alert_time_tv, "field 'alertTimeTv'", TextView.class);
    // Bound as RecordProgressView, so the holder can call its playback and voice-data methods
    // without a cast.
    target.recordView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.record_view, "field 'recordView'", RecordProgressView.class);
    target.alertTimeLayout = Utils.findRequiredViewAsType(source, R.id.alert_time_layout, "field 'alertTimeLayout'", LinearLayout.class);
    target.hostSignTv = Utils.findRequiredViewAsType(source, R.id.host_sign_tv, "field 'hostSignTv'", TextView.class);
    target.memberArrowIv = Utils.findRequiredViewAsType(source, R.id.member_arrow_iv, "field 'memberArrowIv'", FontIcon.class);
    target.statusIv = Utils.findRequiredViewAsType(source, R.id.status_iv, "field 'statusIv'", ImageView.class);
    target.msgRemindTv = Utils.findRequiredViewAsType(source, R.id.msg_remind_tv, "field 'msgRemindTv'", TextView.class);
    target.mailTv = Utils.findRequiredViewAsType(source, R.id.mail_tv, "field 'mailTv'", TextView.class);
    // The refuse and unread groups both need MemberStatusLayout, because the holder calls
    // setTitle, setSubTitle and setMembers on them.
    target.refuseStatusLayout = Utils.findRequiredViewAsType(source, R.id.refuse_status_layout, "field 'refuseStatusLayout'", MemberStatusLayout.class);
    target.unreadStatusLayout = Utils.findRequiredViewAsType(source, R.id.unread_status_layout, "field 'unreadStatusLayout'", MemberStatusLayout.class);
    target.memberStatusesLayout = Utils.findRequiredViewAsType(source, R.id.member_statuses_layout, "field 'memberStatusesLayout'", LinearLayout.class);
    target.msgRemindFi = Utils.findRequiredViewAsType(source, R.id.msg_remind_fi, "field 'msgRemindFi'", FontIcon.class);
    target.mailFi = Utils.findRequiredViewAsType(source, R.id.mail_fi, "field 'mailFi'", FontIcon.class);
    target.msgMailLayout = Utils.findRequiredViewAsType(source, R.id.msg_mail_layout, "field 'msgMailLayout'", LinearLayout.class);
    target.timeCountTv = Utils.findRequiredViewAsType(source, R.id.time_count_tv, "field 'timeCountTv'", TextView.class);
    target.signCodeTv = Utils.findRequiredViewAsType(source, R.id.sign_code_tv, "field 'signCodeTv'", TextView.class);
    target.signCodeHintTv = Utils.findRequiredViewAsType(source, R.id.sign_code_hint_tv, "field 'signCodeHintTv'", TextView.class);
    target.signCodeLayout = Utils.findRequiredViewAsType(source, R.id.sign_code_layout, "field 'signCodeLayout'", RelativeLayout.class);
    target.oldSignCodeLayout = Utils.findRequiredViewAsType(source, R.id.old_sign_code_layout, "field 'oldSignCodeLayout'", RelativeLayout.class);
    target.phoneRemindFi = Utils.findRequiredViewAsType(source, R.id.phone_remind_fi, "field 'phoneRemindFi'", FontIcon.class);
    target.phoneRemindTv = Utils.findRequiredViewAsType(source, R.id.phone_remind_tv, "field 'phoneRemindTv'", TextView.class);
    target.mailLayout = Utils.findRequiredViewAsType(source, R.id.mail_layout, "field 'mailLayout'", LinearLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.attachTitleLayout = Utils.findRequiredViewAsType(source, R.id.attach_title_layout, "field 'attachTitleLayout'", RelativeLayout.class);
    target.attachTitleTv = Utils.findRequiredViewAsType(source, R.id.attach_title_tv, "field 'attachTitleTv'", TextView.class);
    // The divider is fetched untyped, as a plain View, since the holder only changes its
    // visibility.
    target.attachTitleLine = Utils.findRequiredView(source, R.id.attach_title_line, "field 'attachTitleLine'");
  }

  @Override
  public void unbind() {
    // Copied into a local so that the null check and the clearing below act on one reference.
    T target = this.target;
    // A second call finds target null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field set in the constructor is nulled here, so the two lists must match; afterwards,
    // holder methods that touch views, such as fillHeader or stopRecordPlayback, would throw
    // NullPointerException.
    target.contentTv = null;
    target.ownerNameTv = null;
    target.publishTimeTv = null;
    target.dateMonthTv = null;
    target.dateDayTv = null;
    target.timePeriodTv = null;
    target.weekdayTv = null;
    target.locationTv = null;
    target.locationLayout = null;
    target.memberNumTv = null;
    target.memberStatusLayout = null;
    target.alertTimeTv = null;
    target.recordView = null;
    target.alertTimeLayout = null;
    target.hostSignTv = null;
    target.memberArrowIv = null;
    target.statusIv = null;
    target.msgRemindTv = null;
    target.mailTv = null;
    target.refuseStatusLayout = null;
    target.unreadStatusLayout = null;
    target.memberStatusesLayout = null;
    target.msgRemindFi = null;
    target.mailFi = null;
    target.msgMailLayout = null;
    target.timeCountTv = null;
    target.signCodeTv = null;
    target.signCodeHintTv = null;
    target.signCodeLayout = null;
    target.oldSignCodeLayout = null;
    target.phoneRemindFi = null;
    target.phoneRemindTv = null;
    target.mailLayout = null;
    target.contentLayout = null;
    target.attachTitleLayout = null;
    target.attachTitleTv = null;
    target.attachTitleLine = null;

    // Cleared last, so the holder is no longer referenced and a repeat call hits the check above.
    this.target = null;
  }
}
