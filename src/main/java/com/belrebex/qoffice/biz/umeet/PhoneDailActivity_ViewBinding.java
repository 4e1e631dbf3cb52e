/*
 * Binds the dial screen's views into the activity's fields and wires the back, call and delete
 * icons to back, callByPhone and deleteNumber. Each required view is looked up in source and cast
 * to its field type. The clickable views are kept so that unbind can remove their listeners, clear
 * the fields and reject a second call.
 */
package com.belrebex.qoffice.biz.umeet;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.fonticon.FontIconWidget;
import com.belrebex.uban.R;

public class PhoneDailActivity_ViewBinding<T extends PhoneDailActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views are kept here only so unbind can detach their listeners.
   */
  private View backView;

  private View callView;

  private View deleteView;

  /**
   * Utils.findRequiredView throws if an id is missing from source, so the layout must contain
   * every id looked up here.
   */
  public PhoneDailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
    backView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap runs back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // title is looked up by an id from com.belrebex.mail.R, matching the activity's annotation.
    target.title = Utils.findRequiredViewAsType(source, com.belrebex.mail.R.id.title, "field 'title'", TextView.class);
    // The list, edit text and grid get no listeners here; the activity sets item click listeners
    // on the grid and list itself.
    target.lvRecord = Utils.findRequiredViewAsType(source, R.id.lv_record, "field 'lvRecord'", ListView.class);
    target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edt_phone_number, "field 'edtPhoneNumber'", EditText.class);
    target.gvDial = Utils.findRequiredViewAsType(source, R.id.gv_dial, "field 'gvDial'", GridView.class);
    view = Utils.findRequiredView(source, R.id.fiw_call, "field 'fiwCall' and method 'callByPhone'");
    target.fiwCall = Utils.castView(view, R.id.fiw_call, "field 'fiwCall'", FontIconWidget.class);
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callByPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.fi_delete, "field 'fiDelete' and method 'deleteNumber'");
    target.fiDelete = Utils.castView(view, R.id.fi_delete, "field 'fiDelete'", FontIcon.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteNumber();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.title = null;
    target.lvRecord = null;
    target.edtPhoneNumber = null;
    target.gvDial = null;
    target.fiwCall = null;
    target.fiDelete = null;

    // Listeners are removed so the views no longer forward clicks to the activity after teardown.
    backView.setOnClickListener(null);
    backView = null;
    callView.setOnClickListener(null);
    callView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;

    this.target = null;
  }
}
