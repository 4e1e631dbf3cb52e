/*
 * Answers the matching-people notification by asking the app-wide friend manager to reload its
 * friend list.
 */
package com.belrebex.qoffice.biz.friends.data.impl;

import com.belrebex.protocol.contactsmatching.ContactsMatchingInterface;
import com.belrebex.qoffice.app.AppContext;

public class ContactsMatching extends ContactsMatchingInterface {

    @Override
    protected void notifyGetMatchingPeople() {
        AppContext.getInstance().getFriendManager().refreshFriends();
    }
}
