/*
 * Binds the views of the memo create-or-edit screen to the fields of a CreateOrEditMemoActivity
 * and routes its taps to the activity's handlers. The constructor looks up each view by id in
 * source, checks its type, stores it in the activity and, for each clickable view, attaches a
 * debounced listener that calls one activity method. Each clickable view is also kept in a private
 * field, because unbind must reach them again to remove their listeners. A binding is built once
 * and unbound once: unbind clears the activity fields, the listeners and the target, and a second
 * unbind throws.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.widget.SmileEditText;
import com.belrebex.core.widget.inputbar.InputBar;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.uban.R;

public class CreateOrEditMemoActivity_ViewBinding<T extends CreateOrEditMemoActivity> implements Unbinder {
  /**
   * The activity whose fields are filled and whose methods the listeners call; unbind sets it to
   * null, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * This field and the twelve like it below hold every view that got a click listener, since
   * unbind must reach those views again and several of them, such as back_fi, are stored in no
   * field of the activity.
   */
  private View rightTvView;

  private View contentEtView;

  private View hideMoreView;

  private View remindFrequencyView;

  private View msgRemindView;

  private View phoneRemindView;

  private View backView;

  private View remindTimeView;

  private View waterPayView;

  private View cardPayView;

  private View birthView;

  private View monthPayView;

  private View weekPayView;

  /**
   * Every id looked up here must exist in source with the expected type, or construction fails
   * with an error whose text is the quoted field or method description; the activity's fields are
   * only usable after this returns.
   */
  public CreateOrEditMemoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails at once if title_tv is absent from source or is not a TextView; the quoted text names
    // the field in that error.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    // One lookup serves both the mRightTv field and the clickRightBtn listener, so the view is
    // fetched untyped first, then cast for the field and kept in rightTvView for unbind.
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'mRightTv' and method 'clickRightBtn'");
    target.mRightTv = Utils.castView(view, R.id.right_tv, "field 'mRightTv'", TextView.class);
    rightTvView = view;
    // The debouncing listener drops a click that arrives before the previous one has finished
    // dispatching, so a fast double tap calls clickRightBtn only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRightBtn();
      }
    });
    // This id comes from com.belrebex.base.R, not this module's R, so the view has to keep that
    // resource name.
    target.mRecordView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.record_view, "field 'mRecordView'", RecordProgressView.class);
    // The content edit text is both a bound field and a click target that calls clickInputLayout,
    // stored in contentEtView for unbind.
    view = Utils.findRequiredView(source, R.id.content_et, "field 'mContentEt' and method 'clickInputLayout'");
    target.mContentEt = Utils.castView(view, R.id.content_et, "field 'mContentEt'", SmileEditText.class);
    contentEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInputLayout();
      }
    });
    target.mRemindTimeTv = Utils.findRequiredViewAsType(source, R.id.remind_time_tv, "field 'mRemindTimeTv'", TextView.class);
    target.mInputBar = Utils.findRequiredViewAsType(source, R.id.input_bar, "field 'mInputBar'", InputBar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", CustomScrollView.class);
    target.mTextCount = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'mTextCount'", TextView.class);
    // hideMoreLayout, remindFrequencyLayout, msgRemindTv and phoneRemindTv all call the same
    // onClick with the tapped view, so the activity must tell them apart by that view, for example
    // by its id.
    view = Utils.findRequiredView(source, R.id.hide_more_layout, "field 'hideMoreLayout' and method 'onClick'");
    target.hideMoreLayout = Utils.castView(view, R.id.hide_more_layout, "field 'hideMoreLayout'", LinearLayout.class);
    hideMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.remindFrequencyTv = Utils.findRequiredViewAsType(source, R.id.remind_frequency_tv, "field 'remindFrequencyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.remind_frequency_layout, "field 'remindFrequencyLayout' and method 'onClick'");
    target.remindFrequencyLayout = Utils.castView(view, R.id.remind_frequency_layout, "field 'remindFrequencyLayout'", RelativeLayout.class);
    remindFrequencyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.showMoreLayout = Utils.findRequiredViewAsType(source, R.id.show_more_layout, "field 'showMoreLayout'", LinearLayout.class);
    target.remindFrequencyTitleTv = Utils.findRequiredViewAsType(source, R.id.remind_frequency_title_tv, "field 'remindFrequencyTitleTv'", TextView.class);
    target.rlCountHint = Utils.findRequiredViewAsType(source, R.id.rl_count_hint, "field 'rlCountHint'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.msg_remind_tv, "field 'msgRemindTv' and method 'onClick'");
    target.msgRemindTv = Utils.castView(view, R.id.msg_remind_tv, "field 'msgRemindTv'", TextView.class);
    msgRemindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_remind_tv, "field 'phoneRemindTv' and method 'onClick'");
    target.phoneRemindTv = Utils.castView(view, R.id.phone_remind_tv, "field 'phoneRemindTv'", TextView.class);
    phoneRemindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.msgRemindLayout = Utils.findRequiredViewAsType(source, R.id.msg_remind_layout, "field 'msgRemindLayout'", RelativeLayout.class);
    target.shortcutLayout1 = Utils.findRequiredViewAsType(source, R.id.shortcut_layout_1, "field 'shortcutLayout1'", LinearLayout.class);
    target.shortcutLayout2 = Utils.findRequiredViewAsType(source, R.id.shortcut_layout_2, "field 'shortcutLayout2'", LinearLayout.class);
    // back_fi and the six views after it are bound for a click method only: the activity gets no
    // field for them, and the reference kept here is the only one unbind can use.
    view = Utils.findRequiredView(source, R.id.back_fi, "method 'clickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.remind_time_layout, "method 'clickRemindTime'");
    remindTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRemindTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.water_pay_tv, "method 'waterPay'");
    waterPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.waterPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_pay_tv, "method 'cardPay'");
    cardPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.birth_tv, "method 'birthMemo'");
    birthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.birthMemo();
      }
    });
    view = Utils.findRequiredView(source, R.id.month_pay_tv, "method 'monthPay'");
    monthPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.monthPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.week_pay_tv, "method 'weekPay'");
    weekPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weekPay();
      }
    });
  }

  /**
   * Must run at most once per binding: it empties every activity field the constructor filled,
   * removes all thirteen click listeners and drops the target, leaving the binding unusable.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; a second call fails here instead of calling
    // setOnClickListener on the view fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the activity's references to the bound views, so after unbinding it no longer holds
    // the view tree through these fields.
    target.mTitleTv = null;
    target.mRightTv = null;
    target.mRecordView = null;
    target.mContentEt = null;
    target.mRemindTimeTv = null;
    target.mInputBar = null;
    target.mScrollView = null;
    target.mTextCount = null;
    target.hideMoreLayout = null;
    target.remindFrequencyTv = null;
    target.remindFrequencyLayout = null;
    target.showMoreLayout = null;
    target.remindFrequencyTitleTv = null;
    target.rlCountHint = null;
    target.msgRemindTv = null;
    target.phoneRemindTv = null;
    target.msgRemindLayout = null;
    target.shortcutLayout1 = null;
    target.shortcutLayout2 = null;

    // Each listener captures target, so removing it stops the views from keeping the activity
    // reachable after unbinding.
    rightTvView.setOnClickListener(null);
    rightTvView = null;
    contentEtView.setOnClickListener(null);
    contentEtView = null;
    hideMoreView.setOnClickListener(null);
    hideMoreView = null;
    remindFrequencyView.setOnClickListener(null);
    remindFrequencyView = null;
    msgRemindView.setOnClickListener(null);
    msgRemindView = null;
    phoneRemindView.setOnClickListener(null);
    phoneRemindView = null;
    backView.setOnClickListener(null);
    backView = null;
    remindTimeView.setOnClickListener(null);
    remindTimeView = null;
    waterPayView.setOnClickListener(null);
    waterPayView = null;
    cardPayView.setOnClickListener(null);
    cardPayView = null;
    birthView.setOnClickListener(null);
    birthView = null;
    monthPayView.setOnClickListener(null);
    monthPayView = null;
    weekPayView.setOnClickListener(null);
    weekPayView = null;

    // Cleared last, so the null check at the start of unbind rejects any later call.
    this.target = null;
  }
}
