/*
 * Input bar for a chat with an account that has its own menu: the layout holds both the normal
 * input container and a row of menu buttons, and two switch views flip between them. Menus arrive
 * through newInstance or later through setMenus. updateMenuVisibility shows the menu row and the
 * second switch only when the list is non-empty, and then rebuilds one equal-width button per
 * top-level menu. Tapping a button opens a sub-menu dialog if that menu has children, or else
 * passes the menu to CoreHelper.openAccountMenu. The inherited theme methods are overridden with
 * no-ops, so this bar keeps its layout's own colors.
 */
package com.belrebex.qoffice.biz.im.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.widget.dialog.SubMenuDialog;
import com.belrebex.qoffice.biz.openaccount.model.AccountMenu;
import com.belrebex.uban.R;

import java.util.List;

public class OpenAccountInputFragment extends InputFragment {
    private View switch2View;
    private LinearLayout menuContainer;
    private View bottomOpenAccountView;
    private View bottomContainerView;
    private View divideView;

    /**
     * May be null; updateMenuVisibility treats null the same as an empty list.
     */
    private List<AccountMenu> menus;
    private String accountName;


    public static OpenAccountInputFragment newInstance(String accountName, List<AccountMenu> menus, InputActionListener listener) {
        OpenAccountInputFragment fragment = new OpenAccountInputFragment();
        fragment.listener = listener;
        fragment.menus = menus;
        fragment.accountName = accountName;
        return fragment;
    }

    /**
     * Needs the view to exist, because updateMenuVisibility uses views bound in createInputView.
     */
    public void setMenus(List<AccountMenu> menus) {
        this.menus = menus;
        updateMenuVisibility();
    }


    @Override
    protected View createInputView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.chat_input_openaccount, null);

        // The base binding is still needed so that send, delete, forward and the getters work with
        // this layout.
        bindViews(view);
        bindSecondaryViews(view);

        view.findViewById(R.id.openaccount_switch1).setOnClickListener(this);
        switch2View =  view.findViewById(R.id.openaccount_switch2);
        switch2View.setOnClickListener(this);
        divideView = view.findViewById(R.id.openaccount_divide);
        bottomOpenAccountView = view.findViewById(R.id.bottom_openaccount);
        bottomContainerView = view.findViewById(R.id.bottomContainer);

        menuContainer = (LinearLayout)view.findViewById(R.id.openaccount_menu);
        // Applies the menus given to newInstance now that the views are bound.
        updateMenuVisibility();

        return view;
    }

    private void updateMenuVisibility() {

        // With no menus the bar falls back to the plain input container and hides the switch to
        // the menu row, so an empty row can't be reached.
        if (menus == null || menus.size() == 0) {
            bottomOpenAccountView.setVisibility(View.GONE);
            bottomContainerView.setVisibility(View.VISIBLE);
            switch2View.setVisibility(View.GONE);
            divideView.setVisibility(View.GONE);

        } else {
            switch2View.setVisibility(View.VISIBLE);
            divideView.setVisibility(View.VISIBLE);

            bottomOpenAccountView.setVisibility(View.VISIBLE);
            bottomContainerView.setVisibility(View.GONE);

            buildMenuButtons();

        }

    }

    private void buildMenuButtons() {
        // Cleared first so that calling setMenus again replaces the buttons instead of adding
        // more.
        menuContainer.removeAllViews();
        for (int i = 0; i < menus.size(); i++) {
            LinearLayout rl = (LinearLayout)View.inflate(getActivity(), R.layout.buttom_textview, null);
            TextView btTextView = (TextView)rl.findViewById(R.id.bt_text);
            View menuIcon = rl.findViewById(R.id.menu_icon);
            
            AccountMenu menu = menus.get(i);
            final List<AccountMenu> subMenus = menu.getSubMenuList();
            // The sub-menu marker is hidden for menus without children.
            if (subMenus == null || subMenus.size() == 0) {
                menuIcon.setVisibility(View.GONE);
            }

            btTextView.setText(menu.getName());
            // Zero width with weight 1 shares the row equally: three menus each get a third.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            menuContainer.addView(rl, layoutParams);

            // The index is kept on the view, so the click handler finds its menu from the tapped
            // view.
            rl.setTag(i);

            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check reads the current list entry at the tagged index. The dialog gets
                    // the sub-menus captured when the button was built, plus the total menu count
                    // and this index.
                    int idx = (Integer)v.getTag();
                    List<AccountMenu> currentSubMenus = menus.get(idx).getSubMenuList();
                    if (currentSubMenus != null && currentSubMenus.size() > 0) {
                        new SubMenuDialog(getActivity(), accountName, subMenus, menus.size(), idx).show();
                    } else {
                        CoreHelper.openAccountMenu(getActivity(), accountName, menus.get(idx));
                    }
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        // The base is called first so send, delete and forward keep working; the switch ids have
        // no case there and fall through to the cases below.
        super.onClick(v);
        switch (v.getId()){
            case R.id.openaccount_switch1:
                bottomOpenAccountView.setVisibility(View.GONE);
                bottomContainerView.setVisibility(View.VISIBLE);
                break;

            case R.id.openaccount_switch2:
                bottomOpenAccountView.setVisibility(View.VISIBLE);
                bottomContainerView.setVisibility(View.GONE);
                // Called without a null check, so this subclass needs a listener from newInstance.
                listener.onSwitchClick();
                break;
        }
    }


    /**
     * Because these overrides skip the base code, the views it would recolor keep the colors from
     * the layout.
     */
    @Override
    public void applySecurityStyle() {
        //do nothing
    }

    @Override
    public void applyNormalTheme(boolean isNotificationOpen) {
        //do nothing
    }

    @Override
    public void applySecureTheme(boolean isPositiveToNegative) {
        //do nothing
    }
}
