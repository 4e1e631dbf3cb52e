/*
 * Connects ContactsAdminMenu's annotated fields to views found in the inflated layout and routes
 * taps on the four menu entries to the target's onClick. The constructor looks up each required
 * view, casts it where a specific type is declared, and assigns it to the target. Each menu entry
 * gets a debouncing listener, and the binder keeps a reference to each of those four views. unbind
 * clears every field and the four listeners, then drops the target. It may run only once.
 */
package com.belrebex.qoffice.biz.main.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.fonticon.FontIcon;

public class ContactsAdminMenu_ViewBinding<T extends ContactsAdminMenu> implements Unbinder {
  /**
   * This is null after unbind; unbind uses that to refuse a second call.
   */
  protected T target;

  /**
   * These four references exist only so unbind can detach the click listeners it attached.
   */
  private View viewMenuAddMember;

  private View viewMenuOrgData;

  private View viewMenuKqManage;

  private View viewMenuMore;

  public ContactsAdminMenu_ViewBinding(final T target, View source) {
    this.target = target;

    // This variable is reused for each clickable entry: the view is looked up once, then cast for
    // the field and given the listener.
    View view;
    target.menuLayout = Utils.findRequiredView(source, R.id.menu_layout, "field 'menuLayout'");
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LinearLayout.class);
    // If an id is missing from the layout, ButterKnife's findRequiredView throws, and its message
    // includes this description.
    view = Utils.findRequiredView(source, R.id.menu_add_member, "field 'menuAddMember' and method 'onClick'");
    target.menuAddMember = Utils.castView(view, R.id.menu_add_member, "field 'menuAddMember'", LinearLayout.class);
    viewMenuAddMember = view;
    // DebouncingOnClickListener drops rapid repeat clicks. If updateMenu later passes null to
    // setOnClickListener for this entry, this listener is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_org_data, "field 'menuOrgData' and method 'onClick'");
    target.menuOrgData = Utils.castView(view, R.id.menu_org_data, "field 'menuOrgData'", LinearLayout.class);
    viewMenuOrgData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_kq_manage, "field 'menuKqManage' and method 'onClick'");
    target.menuKqManage = Utils.castView(view, R.id.menu_kq_manage, "field 'menuKqManage'", LinearLayout.class);
    viewMenuKqManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_more, "field 'menuMore' and method 'onClick'");
    target.menuMore = Utils.castView(view, R.id.menu_more, "field 'menuMore'", LinearLayout.class);
    viewMenuMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These display-only views get no listeners, so unbind simply nulls their fields.
    target.dataTv = Utils.findRequiredViewAsType(source, R.id.data_tv, "field 'dataTv'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.addMemberIcon = Utils.findRequiredViewAsType(source, R.id.add_member_icon, "field 'addMemberIcon'", FontIcon.class);
    target.addMemberTv = Utils.findRequiredViewAsType(source, R.id.add_member_tv, "field 'addMemberTv'", TextView.class);
    target.dataIcon = Utils.findRequiredViewAsType(source, R.id.data_icon, "field 'dataIcon'", FontIcon.class);
    target.manageIcon = Utils.findRequiredViewAsType(source, R.id.manage_icon, "field 'manageIcon'", FontIcon.class);
    target.manageTv = Utils.findRequiredViewAsType(source, R.id.manage_tv, "field 'manageTv'", TextView.class);
    target.moreIcon = Utils.findRequiredViewAsType(source, R.id.more_icon, "field 'moreIcon'", FontIcon.class);
    target.moreTv = Utils.findRequiredViewAsType(source, R.id.more_tv, "field 'moreTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast instead of calling methods on references that were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.menuLayout = null;
    target.tipLayout = null;
    target.menuAddMember = null;
    target.menuOrgData = null;
    target.menuKqManage = null;
    target.menuMore = null;
    target.dataTv = null;
    target.line = null;
    target.addMemberIcon = null;
    target.addMemberTv = null;
    target.dataIcon = null;
    target.manageIcon = null;
    target.manageTv = null;
    target.moreIcon = null;
    target.moreTv = null;

    // Listeners are detached before the references are dropped, so the views no longer hold
    // callbacks that point at the target.
    viewMenuAddMember.setOnClickListener(null);
    viewMenuAddMember = null;
    viewMenuOrgData.setOnClickListener(null);
    viewMenuOrgData = null;
    viewMenuKqManage.setOnClickListener(null);
    viewMenuKqManage = null;
    viewMenuMore.setOnClickListener(null);
    viewMenuMore = null;

    this.target = null;
  }
}
