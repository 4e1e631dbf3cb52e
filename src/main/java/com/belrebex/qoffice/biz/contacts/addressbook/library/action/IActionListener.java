package com.belrebex.qoffice.biz.contacts.addressbook.library.action;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

/**
 * What a BaseContactsListView reports: a click on a row (list position, header rows included),
 * and the choice made in the menu that a long press on a contact opens.
 */
public interface IActionListener {
    void onContactsItemClick(ListView listView, View view, int position, long id);

    /**
     * @param contactsPos the contact's position in the adapter (headers not counted)
     * @param menuPos     the index of the chosen label in the menu given to setActionListener
     */
    void onPopUpDialogItemSelected(Dialog dialog, int contactsPos, int menuPos);
}
