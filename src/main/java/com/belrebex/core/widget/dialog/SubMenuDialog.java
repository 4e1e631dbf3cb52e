/*
 * Lists the names of the given account menus in a ListDialog. Tapping one dismisses the dialog and
 * passes that AccountMenu, with the account id, to CoreHelper.openAccountMenu.
 */
package com.belrebex.core.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.belrebex.core.util.CoreHelper;
import com.belrebex.qoffice.biz.openaccount.model.AccountMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The sub-menus of one menu of an official account; a tap opens that menu's action.
 */
public class SubMenuDialog extends ListDialog {

    public SubMenuDialog(final Activity activity, final String accountId, final List<AccountMenu> menus,
                         int menuCount, int index) {
        super(activity, names(menus));
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // The position indexes menus directly, because names lists them in the same order.
                CoreHelper.openAccountMenu(activity, accountId, menus.get(position));
            }
        });
    }

    /**
     * Static because it is evaluated inside the super(...) call, before the instance exists.
     */
    private static List<String> names(List<AccountMenu> menus) {
        List<String> names = new ArrayList<>();
        for (AccountMenu menu : menus) {
            names.add(menu.getName());
        }
        return names;
    }
}
