/*
 * Wires SettingActivity's three bound views and its fourteen click entries, and releases them on
 * unbind. The constructor resolves each id in the source view and assigns the red dots and the
 * push row to the activity's fields. It wraps every entry in a debounced click listener that calls
 * the matching activity method. Each clicked view is also kept in a private field, so unbind can
 * detach its listener before clearing the references.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already released.
   */
  protected T target;

  /**
   * Each of these fields holds one click-bound view, whether or not the activity keeps it, so
   * unbind can remove that view's listener.
   */
  private View viewFaq;

  private View viewBaseSetting;

  private View viewSafeSetting;

  private View viewNewMsgSetting;

  private View viewContactsSetting;

  private View viewMailSetting;

  private View viewAboutSetting;

  private View viewMessageSetting;

  private View viewWorkbenchSetting;

  private View viewPushSetting;

  private View viewShare;

  private View viewHelp;

  private View viewLogout;

  private View viewFeedback;

  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Both red dots are plain View fields with no click handling; findRequiredView throws
    // IllegalStateException naming the field if the layout lacks the id.
    target.redDotView = Utils.findRequiredView(source, R.id.contacts_red_dot, "field 'redDotView'");
    target.appDotView = Utils.findRequiredView(source, R.id.app_red_dot, "field 'appDotView'");
    // The push row is both the field pushView and a click target, so one lookup feeds both
    // assignments.
    view = Utils.findRequiredView(source, R.id.push_setting_layout, "field 'pushView' and method 'goPushSetting'");
    target.pushView = view;
    viewPushSetting = view;
    // Debounced so a quick double tap calls goPushSetting once instead of opening the web page
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goPushSetting();
      }
    });
    // The chained assignment stores the found view in both the tracking field and the shared local
    // before the listener is attached; the same pattern repeats for each entry below.
    viewFaq = view = Utils.findRequiredView(source, R.id.setting_faq, "method 'lookTutorial'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lookTutorial();
      }
    });
    viewBaseSetting = view = Utils.findRequiredView(source, R.id.base_setting_layout, "method 'goBaseSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBaseSetting();
      }
    });
    viewSafeSetting = view = Utils.findRequiredView(source, R.id.safe_setting_layout, "method 'goSafeSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goSafeSetting();
      }
    });
    viewNewMsgSetting = view = Utils.findRequiredView(source, R.id.new_msg_setting_layout, "method 'goNewMsgSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goNewMsgSetting();
      }
    });
    // Contacts, mail, message and FAQ rows are bound even when SettingActivity hides them, since
    // GONE views stay in the hierarchy.
    viewContactsSetting = view = Utils.findRequiredView(source, R.id.contacts_setting_layout, "method 'goContactsSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goContactsSetting();
      }
    });
    viewMailSetting = view = Utils.findRequiredView(source, R.id.mail_setting_layout, "method 'goMailSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goMailSetting();
      }
    });
    viewAboutSetting = view = Utils.findRequiredView(source, R.id.about_setting_layout, "method 'goAboutSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goAboutSetting();
      }
    });
    viewMessageSetting = view = Utils.findRequiredView(source, R.id.message_setting_layout, "method 'goMessageSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goMessageSetting();
      }
    });
    viewWorkbenchSetting = view = Utils.findRequiredView(source, R.id.workbench_setting_layout, "method 'goWorkbenchSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goWorkbenchSetting();
      }
    });
    viewShare = view = Utils.findRequiredView(source, R.id.scan_share, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share();
      }
    });
    viewHelp = view = Utils.findRequiredView(source, R.id.center_help, "method 'help'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.help();
      }
    });
    // The logout row only opens the confirm dialog through goLogout; the logout request waits for
    // confirmation.
    viewLogout = view = Utils.findRequiredView(source, R.id.logout_layout, "method 'goLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goLogout();
      }
    });
    viewFeedback = view = Utils.findRequiredView(source, R.id.feedback_layout, "method 'goFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goFeedback();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise meet tracking fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the activity's fields drops its references to the bound views.
    target.redDotView = null;
    target.appDotView = null;
    target.pushView = null;

    // Listeners are detached before each reference is dropped, so the released views cannot call
    // back into the activity.
    viewPushSetting.setOnClickListener(null);
    viewPushSetting = null;
    viewFaq.setOnClickListener(null);
    viewFaq = null;
    viewBaseSetting.setOnClickListener(null);
    viewBaseSetting = null;
    viewSafeSetting.setOnClickListener(null);
    viewSafeSetting = null;
    viewNewMsgSetting.setOnClickListener(null);
    viewNewMsgSetting = null;
    viewContactsSetting.setOnClickListener(null);
    viewContactsSetting = null;
    viewMailSetting.setOnClickListener(null);
    viewMailSetting = null;
    viewAboutSetting.setOnClickListener(null);
    viewAboutSetting = null;
    viewMessageSetting.setOnClickListener(null);
    viewMessageSetting = null;
    viewWorkbenchSetting.setOnClickListener(null);
    viewWorkbenchSetting = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;

    // Clearing the target last marks the binding as released for the check at the top of unbind.
    this.target = null;
  }
}
