/*
 * Connects AddRoomActivity's annotated fields and click handler to the inflated layout. The
 * constructor finds each required view in source and assigns it to the target, then registers
 * debouncing listeners on back and right_tv that both forward to onViewClicked, which branches on
 * the view id. unbind reverses this by clearing the fields and the listeners, and may run only
 * once.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.LimitEditText;
import com.belrebex.core.widget.edittext.EditTextLine;
import com.belrebex.core.widget.tagview.FlowLayoutTagView;
import com.belrebex.uban.R;

/**
 * Binds the views and click handlers of AddRoomActivity. Every view here must exist in the
 * inflated layout, including title, whose id comes from com.belrebex.mail.R.
 */
public class AddRoomActivity_ViewBinding<T extends AddRoomActivity> implements Unbinder {
  protected T target;

  /**
   * These views are kept only so that unbind can remove their listeners.
   */
  private View backView;

  private View rightTvView;

  public AddRoomActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different type. The quoted string
    // names the field in that error.
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditTextLine.class);
    target.locationEt = Utils.findRequiredViewAsType(source, R.id.location_et, "field 'locationEt'", EditTextLine.class);
    target.seatEt = Utils.findRequiredViewAsType(source, R.id.seat_et, "field 'seatEt'", EditTextLine.class);
    target.remarkEt = Utils.findRequiredViewAsType(source, R.id.remark_et, "field 'remarkEt'", LimitEditText.class);
    target.deviceList = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'deviceList'", FlowLayoutTagView.class);
    target.title = Utils.findRequiredViewAsType(source, com.belrebex.mail.R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    // Repeat clicks arriving before the debounce resets are dropped, so a fast double tap on
    // right_tv calls submitRoom once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_tv, "method 'onViewClicked'");
    rightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, because the null target is what marks the
    // bindings as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameEt = null;
    target.locationEt = null;
    target.seatEt = null;
    target.remarkEt = null;
    target.deviceList = null;
    target.title = null;

    backView.setOnClickListener(null);
    backView = null;
    rightTvView.setOnClickListener(null);
    rightTvView = null;

    this.target = null;
  }
}
