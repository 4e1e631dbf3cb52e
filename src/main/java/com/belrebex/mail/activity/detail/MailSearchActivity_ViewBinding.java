/*
 * Connects MailSearchActivity's annotated fields and click handlers to views in its layout for
 * ButterKnife. The constructor finds each required view in source, casts it where a typed field
 * needs it, and stores it on target. The image-delete, edit and select-all views also get
 * debouncing click listeners that call delAll, goEdit and selectAll. Those three views are kept in
 * fields so unbind can detach their listeners after nulling the target's fields.
 */
package com.belrebex.mail.activity.detail;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class MailSearchActivity_ViewBinding<T extends MailSearchActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener set in the constructor.
   */
  private View tvEditView;

  private View imgDeleteView;

  private View selectAllView;

  public MailSearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, naming the field in its message.
    target.searchBack = Utils.findRequiredView(source, R.id.back, "field 'searchBack'");
    target.searchInput = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.et_search, "field 'searchInput'", EditText.class);
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.img_delete, "field 'imgDelete' and method 'delAll'");
    target.imgDelete = view;
    imgDeleteView = view;
    // Debouncing drops clicks that arrive too quickly after one another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delAll();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'goEdit'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    tvEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_all, "field 'tvSelectAll' and method 'selectAll'");
    target.tvSelectAll = Utils.castView(view, R.id.select_all, "field 'tvSelectAll'", TextView.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAll();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchBack = null;
    target.searchInput = null;
    target.imgDelete = null;
    target.tabLayout = null;
    target.viewpager = null;
    target.editLayout = null;
    target.tvEdit = null;
    target.tvSelectAll = null;

    // Listeners are cleared so the views no longer hold a reference to the activity.
    imgDeleteView.setOnClickListener(null);
    imgDeleteView = null;
    tvEditView.setOnClickListener(null);
    tvEditView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;

    this.target = null;
  }
}
