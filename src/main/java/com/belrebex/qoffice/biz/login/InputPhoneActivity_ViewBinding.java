/*
 * Connects InputPhoneActivity's three view fields and three click handlers to the views of a
 * layout, and undoes all of it in unbind(). Each lookup uses ButterKnife's required-view helpers,
 * which fail when the id is absent from the layout, and clicks go through debouncing listeners
 * that call next(), clickService() and clickPerson() on the target.
 */
package com.belrebex.qoffice.biz.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.textview.PhoneEditText;
import com.belrebex.uban.R;

public class InputPhoneActivity_ViewBinding<T extends InputPhoneActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here so unbind() can detach their listeners after the target's
   * fields are nulled.
   */
  private View nextView;
  private View serviceAgreementView;
  private View personalAgreementView;

  public InputPhoneActivity_ViewBinding(final T target, View sources) {
    this.target = target;

    View nextStep = Utils.findRequiredView(sources, R.id.next_step, "field 'mNextView' and method 'next'");
    target.mNextView = nextStep;
    nextView = nextStep;
    nextStep.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.next();
      }
    });

    target.mPhoneView = Utils.findRequiredViewAsType(sources, R.id.register_phone, "field 'mPhoneView'", PhoneEditText.class);
    target.mClearView = Utils.findRequiredView(sources, R.id.clear_phone_number, "field 'mClearView'");

    View service = Utils.findRequiredView(sources, R.id.service_agreement, "method 'clickService'");
    serviceAgreementView = service;
    service.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickService();
      }
    });
    View person = Utils.findRequiredView(sources, R.id.personal_agreement, "method 'clickPerson'");
    personalAgreementView = person;
    person.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickPerson();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because the first sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNextView = null;
    target.mPhoneView = null;
    target.mClearView = null;

    nextView.setOnClickListener(null);
    nextView = null;
    serviceAgreementView.setOnClickListener(null);
    serviceAgreementView = null;
    personalAgreementView.setOnClickListener(null);
    personalAgreementView = null;
    this.target = null;
  }
}
