/*
 * Connects TrailActivity's view fields and click handler to its layout. The constructor looks up
 * each required view by id, casts it to the field's type and assigns it to the target. It gives
 * nine views a debouncing listener, and every one of them forwards to the single target.OnClick,
 * where the view id picks the action. unbind reverses all of this: it clears the target's fields,
 * detaches the listeners and drops the references, and it may run only once.
 */
package com.belrebex.qoffice.biz.trail.presenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.belrebex.uban.R;

public class TrailActivity_ViewBinding<T extends TrailActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; unbind uses a null value to detect a second call.
   */
  protected T target;

  /**
   * Each clickable view is kept so that unbind can detach its listener.
   */
  private View viewAbnormalContainer;

  private View viewStartLocate;

  private View viewStopLocate;

  private View viewZoomBig;

  private View viewZoomSmall;

  private View viewResetLocation;

  private View viewReceived;

  private View viewRecord;

  private View viewHelp;

  /**
   * Every lookup throws if the view is missing from source, and the message names the field or
   * method that needed it.
   */
  public TrailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mUnopenedContainer = Utils.findRequiredViewAsType(source, R.id.ll_unopened_container, "field 'mUnopenedContainer'", LinearLayout.class);
    // This view is both a field and a click target, so it is found once, cast into the field, and
    // then given a listener.
    viewAbnormalContainer = Utils.findRequiredView(source, R.id.ll_abnormal_container, "field 'mAbnormalContainer' and method 'OnClick'");
    target.mAbnormalContainer = Utils.castView(viewAbnormalContainer, R.id.ll_abnormal_container, "field 'mAbnormalContainer'", LinearLayout.class);
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks before calling
    // doClick.
    viewAbnormalContainer.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mOpenedContainer = Utils.findRequiredViewAsType(source, R.id.rl_opened_container, "field 'mOpenedContainer'", RelativeLayout.class);
    target.txtStartTime = Utils.findRequiredViewAsType(source, R.id.txt_start_time, "field 'txtStartTime'", TextView.class);
    target.txtStartAddress = Utils.findRequiredViewAsType(source, R.id.txt_start_address, "field 'txtStartAddress'", TextView.class);
    target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
    target.mSvPositionContainer = Utils.findRequiredViewAsType(source, R.id.sv_position_container, "field 'mSvPositionContainer'", ScrollView.class);
    target.mLlPositionContainer = Utils.findRequiredViewAsType(source, R.id.ll_position_container, "field 'mLlPositionContainer'", LinearLayout.class);
    // Views used only for clicks are found without a cast, because only setOnClickListener is
    // needed.
    viewStartLocate = Utils.findRequiredView(source, R.id.rl_start_locate, "method 'OnClick'");
    viewStartLocate.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    viewStopLocate = Utils.findRequiredView(source, R.id.btn_stop_locate, "method 'OnClick'");
    viewStopLocate.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    viewZoomBig = Utils.findRequiredView(source, R.id.btn_zoom_big, "method 'OnClick'");
    viewZoomBig.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    viewZoomSmall = Utils.findRequiredView(source, R.id.btn_zoom_small, "method 'OnClick'");
    viewZoomSmall.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    viewResetLocation = Utils.findRequiredView(source, R.id.btn_reset_location, "method 'OnClick'");
    viewResetLocation.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    viewReceived = Utils.findRequiredView(source, R.id.fiw_received, "method 'OnClick'");
    viewReceived.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    viewRecord = Utils.findRequiredView(source, R.id.fiw_record, "method 'OnClick'");
    viewRecord.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The help icon's id comes from the base module's R class, not from this app's R.
    viewHelp = Utils.findRequiredView(source, com.belrebex.base.R.id.help_iv, "method 'OnClick'");
    viewHelp.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of hitting null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are nulled so the activity no longer holds the views after unbinding.
    target.mMapView = null;
    target.mUnopenedContainer = null;
    target.mAbnormalContainer = null;
    target.mOpenedContainer = null;
    target.txtStartTime = null;
    target.txtStartAddress = null;
    target.tvCountdown = null;
    target.mSvPositionContainer = null;
    target.mLlPositionContainer = null;

    // Each listener is removed before its reference is dropped, so the views stop forwarding
    // clicks to the target.
    viewAbnormalContainer.setOnClickListener(null);
    viewAbnormalContainer = null;
    viewStartLocate.setOnClickListener(null);
    viewStartLocate = null;
    viewStopLocate.setOnClickListener(null);
    viewStopLocate = null;
    viewZoomBig.setOnClickListener(null);
    viewZoomBig = null;
    viewZoomSmall.setOnClickListener(null);
    viewZoomSmall = null;
    viewResetLocation.setOnClickListener(null);
    viewResetLocation = null;
    viewReceived.setOnClickListener(null);
    viewReceived = null;
    viewRecord.setOnClickListener(null);
    viewRecord = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;

    // Clearing target marks this binding as used, which the check at the start of unbind relies
    // on.
    this.target = null;
  }
}
