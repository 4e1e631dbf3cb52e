/*
 * Wires PersonRemarkActivity's three views and its Save click, and undoes both on unbind. The save
 * view is kept in saveView so unbind can detach its listener. DebouncingOnClickListener ignores
 * repeat clicks that arrive in quick succession, so a burst of taps calls clickSave once. unbind
 * clears target first, so a second call throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class PersonRemarkActivity_ViewBinding<T extends PersonRemarkActivity> implements Unbinder {
  protected T target;

  private View saveView;

  public PersonRemarkActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mInputEt = Utils.findRequiredViewAsType(source, R.id.content, "field 'mInputEt'", EditText.class);
    target.mTextLengthTips = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.textnumbertips, "field 'mTextLengthTips'", TextView.class);
    // One lookup serves both the mSaveTv field and the clickSave handler; castView then checks
    // that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.save, "field 'mSaveTv' and method 'clickSave'");
    target.mSaveTv = Utils.castView(view, R.id.save, "field 'mSaveTv'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputEt = null;
    target.mTextLengthTips = null;
    target.mSaveTv = null;

    // Detaching the listener keeps a late click from reaching clickSave after the fields have been
    // cleared.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
