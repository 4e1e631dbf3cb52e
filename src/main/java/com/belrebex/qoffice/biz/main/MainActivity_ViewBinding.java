/*
 * Connects MainActivity's tab icons, tab containers, badge views, intro views and tab host to
 * views found by id under a source view, and wires the intro image's click to introClick. unbind
 * reverses this: it clears every field, detaches the click listener and drops the target. A second
 * unbind throws IllegalStateException. Every lookup is a required one, so a missing id or a view
 * of the wrong type fails inside the constructor with the field name in the message.
 */
package com.belrebex.qoffice.biz.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.FragmentTabHost;
import com.belrebex.core.widget.intro.IntroView;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener set on it.
   */
  private View sdvIntroView;

  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tabMessageIcon = Utils.findRequiredViewAsType(source, R.id.tab_message_icon, "field 'tabMessageIcon'", ImageView.class);
    target.tabAgendaIcon = Utils.findRequiredViewAsType(source, R.id.tab_agenda_icon, "field 'tabAgendaIcon'", ImageView.class);
    target.tabWorkIcon = Utils.findRequiredViewAsType(source, R.id.tab_work_icon, "field 'tabWorkIcon'", ImageView.class);
    target.tabContactsIcon = Utils.findRequiredViewAsType(source, R.id.tab_contacts_icon, "field 'tabContactsIcon'", ImageView.class);
    target.tabServiceIcon = Utils.findRequiredViewAsType(source, R.id.tab_service_icon, "field 'tabServiceIcon'", ImageView.class);
    View view;
    // The view is found once and serves both the mSdvIntro field and the introClick listener.
    view = Utils.findRequiredView(source, R.id.sdv_intro, "field 'mSdvIntro' and method 'introClick'");
    // castView checks the found view against ImageView before assigning it.
    target.mSdvIntro = Utils.castView(view, R.id.sdv_intro, "field 'mSdvIntro'", ImageView.class);
    sdvIntroView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run the re-enable
    // it posts, so a quick double tap calls introClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.introClick(clicked);
      }
    });
    target.mIntroView = Utils.findRequiredViewAsType(source, R.id.iv_main, "field 'mIntroView'", IntroView.class);
    // Uses the platform id android.R.id.tabhost instead of an app id.
    target.mTabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'mTabHost'", FragmentTabHost.class);
    // The five tab containers are bound as plain View, with no type check.
    target.mMessageView = Utils.findRequiredView(source, R.id.tab_message, "field 'mMessageView'");
    target.mAgendaView = Utils.findRequiredView(source, R.id.tab_agenda, "field 'mAgendaView'");
    target.mWorkView = Utils.findRequiredView(source, R.id.tab_work, "field 'mWorkView'");
    target.mContactsView = Utils.findRequiredView(source, R.id.tab_contacts, "field 'mContactsView'");
    target.mServiceView = Utils.findRequiredView(source, R.id.tab_service, "field 'mServiceView'");
    target.mMessageDotView = Utils.findRequiredViewAsType(source, R.id.tab_message_dot, "field 'mMessageDotView'", TextView.class);
    target.mMessageDotNoneView = Utils.findRequiredViewAsType(source, R.id.tab_message_dot_none, "field 'mMessageDotNoneView'", ImageView.class);
    target.mAgendaDotView = Utils.findRequiredViewAsType(source, R.id.tab_agenda_dot_tv, "field 'mAgendaDotView'", TextView.class);
    target.mAgendaDotImg = Utils.findRequiredViewAsType(source, R.id.tab_agenda_dot, "field 'mAgendaDotImg'", ImageView.class);
    target.mServiceDotView = Utils.findRequiredViewAsType(source, R.id.tab_service_dot, "field 'mServiceDotView'", ImageView.class);
    target.txtWork = Utils.findRequiredViewAsType(source, R.id.txt_work, "field 'txtWork'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabMessageIcon = null;
    target.tabAgendaIcon = null;
    target.tabWorkIcon = null;
    target.tabContactsIcon = null;
    target.tabServiceIcon = null;
    target.mSdvIntro = null;
    target.mIntroView = null;
    target.mTabHost = null;
    target.mMessageView = null;
    target.mAgendaView = null;
    target.mWorkView = null;
    target.mContactsView = null;
    target.mServiceView = null;
    target.mMessageDotView = null;
    target.mMessageDotNoneView = null;
    target.mAgendaDotView = null;
    target.mAgendaDotImg = null;
    target.mServiceDotView = null;
    target.txtWork = null;

    // Removing the listener drops its reference to target, which is nulled next.
    sdvIntroView.setOnClickListener(null);
    sdvIntroView = null;

    this.target = null;
  }
}
