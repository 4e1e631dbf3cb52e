/*
 * Connects ChangePasswordActivity's annotated fields and click methods to views in a layout. The
 * constructor looks up every required view by id, casts it to the field's type and stores it on
 * the target. The two eye icons and the back view also get debounced click listeners that forward
 * to onViewClicked and onBack. unbind reverses this by nulling the fields and listeners, and may
 * succeed only once per binding.
 */
package com.belrebex.qoffice.biz.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.login.view.RegisterCodeEditText;
import com.belrebex.uban.R;

public class ChangePasswordActivity_ViewBinding<T extends ChangePasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener; the icon field on the target is cleared separately.
   */
  private View registerIcon1View;

  private View registerIcon2View;

  private View backView;

  public ChangePasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout or the view is of another type; the quoted text
    // names the field in that error.
    target.registerPasswod1 = Utils.findRequiredViewAsType(source, R.id.register_passwod_1, "field 'registerPasswod1'", EditText.class);
    target.registerPasswod2 = Utils.findRequiredViewAsType(source, R.id.register_passwod_2, "field 'registerPasswod2'", EditText.class);
    target.registerCodeEditText = Utils.findRequiredViewAsType(source, R.id.register_et, "field 'registerCodeEditText'", RegisterCodeEditText.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirmBtn'", Button.class);
    // One lookup serves as both the field value and the click source, so the field and the
    // listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.register_icon_1, "field 'registerIcon1' and method 'onViewClicked'");
    target.registerIcon1 = Utils.castView(view, R.id.register_icon_1, "field 'registerIcon1'", FontIcon.class);
    registerIcon1View = view;
    // The debouncing listener drops clicks that arrive in quick succession before forwarding to
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_icon_2, "field 'registerIcon2' and method 'onViewClicked'");
    target.registerIcon2 = Utils.castView(view, R.id.register_icon_2, "field 'registerIcon2'", FontIcon.class);
    registerIcon2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.currentMobileTv = Utils.findRequiredViewAsType(source, R.id.current_mobile_tv, "field 'currentMobileTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so each binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.registerPasswod1 = null;
    target.registerPasswod2 = null;
    target.registerCodeEditText = null;
    target.confirmBtn = null;
    target.registerIcon1 = null;
    target.registerIcon2 = null;
    target.currentMobileTv = null;

    // Listeners are removed before the references are dropped so these views stop calling into the
    // activity.
    registerIcon1View.setOnClickListener(null);
    registerIcon1View = null;
    registerIcon2View.setOnClickListener(null);
    registerIcon2View = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
