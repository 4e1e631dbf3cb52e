/*
 * Binds the header row of the call record list. It finds the time label and its layout, five
 * avatar slots (each an AvatarImageView, a name TextView and their LinearLayout), the frequent
 * contacts container and a divider in the given view, and writes them into the HeaderViewHolder's
 * fields. unbind reverses this by nulling every field and then its own target reference, so the
 * holder keeps no views after it is released.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.uban.R;

public class RecordV2Adapter$HeaderViewHolder_ViewBinding<T extends RecordV2Adapter.HeaderViewHolder>
implements Unbinder {
    protected T target;

  public RecordV2Adapter$HeaderViewHolder_ViewBinding(T target,  View view) {
    this.target = target;

    // Each lookup is required: if a view with that id is missing or has another type,
    // findRequiredViewAsType throws, so the layout must contain all nineteen views.
    target.leftTimeTv = Utils.findRequiredViewAsType(view, R.id.left_time_tv, "field 'leftTimeTv'", TextView.class);
    target.leftTimeLayout = Utils.findRequiredViewAsType(view, R.id.left_time_layout, "field 'leftTimeLayout'", RelativeLayout.class);
    target.avatar0View = Utils.findRequiredViewAsType(view, R.id.avatar0_view, "field 'avatar0View'", AvatarImageView.class);
    target.name0Tv = Utils.findRequiredViewAsType(view, R.id.name0_tv, "field 'name0Tv'", TextView.class);
    target.avatar0Layout = Utils.findRequiredViewAsType(view, R.id.avatar0_layout, "field 'avatar0Layout'", LinearLayout.class);
    target.avatar1View = Utils.findRequiredViewAsType(view, R.id.avatar1_view, "field 'avatar1View'", AvatarImageView.class);
    target.name1Tv = Utils.findRequiredViewAsType(view, R.id.name1_tv, "field 'name1Tv'", TextView.class);
    target.avatar1Layout = Utils.findRequiredViewAsType(view, R.id.avatar1_layout, "field 'avatar1Layout'", LinearLayout.class);
    target.avatar2View = Utils.findRequiredViewAsType(view, R.id.avatar2_view, "field 'avatar2View'", AvatarImageView.class);
    target.name2Tv = Utils.findRequiredViewAsType(view, R.id.name2_tv, "field 'name2Tv'", TextView.class);
    target.avatar2Layout = Utils.findRequiredViewAsType(view, R.id.avatar2_layout, "field 'avatar2Layout'", LinearLayout.class);
    target.avatar3View = Utils.findRequiredViewAsType(view, R.id.avatar3_view, "field 'avatar3View'", AvatarImageView.class);
    target.name3Tv = Utils.findRequiredViewAsType(view, R.id.name3_tv, "field 'name3Tv'", TextView.class);
    target.avatar3Layout = Utils.findRequiredViewAsType(view, R.id.avatar3_layout, "field 'avatar3Layout'", LinearLayout.class);
    target.avatar4View = Utils.findRequiredViewAsType(view, R.id.avatar4_view, "field 'avatar4View'", AvatarImageView.class);
    target.name4Tv = Utils.findRequiredViewAsType(view, R.id.name4_tv, "field 'name4Tv'", TextView.class);
    target.avatar4Layout = Utils.findRequiredViewAsType(view, R.id.avatar4_layout, "field 'avatar4Layout'", LinearLayout.class);
    // The field contactLayout is looked up by the frequence_contact_layout id, so the field name
    // and the id name differ.
    target.contactLayout = Utils.findRequiredViewAsType(view, R.id.frequence_contact_layout, "field 'contactLayout'", LinearLayout.class);
    // The divider is only needed as a plain View, so it is found without a type check.
    target.dividerLine = Utils.findRequiredView(view, R.id.divider_line, "field 'dividerLine'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftTimeTv = null;
    target.leftTimeLayout = null;
    target.avatar0View = null;
    target.name0Tv = null;
    target.avatar0Layout = null;
    target.avatar1View = null;
    target.name1Tv = null;
    target.avatar1Layout = null;
    target.avatar2View = null;
    target.name2Tv = null;
    target.avatar2Layout = null;
    target.avatar3View = null;
    target.name3Tv = null;
    target.avatar3Layout = null;
    target.avatar4View = null;
    target.name4Tv = null;
    target.avatar4Layout = null;
    target.contactLayout = null;
    target.dividerLine = null;

    // Clearing target last lets the next call detect that the bindings were already cleared.
    this.target = null;
  }
}
