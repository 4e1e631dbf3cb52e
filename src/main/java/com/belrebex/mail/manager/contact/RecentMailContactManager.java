/*
 * Searches recent mail contacts for the global search. A background task queries the base
 * database's RecentMailContactDao with LIKE on the address or the personal name, wraps each hit as
 * a ViewItem of TYPE_RECENT_MAIL_CONTACT, and posts the list to the callback on the main thread.
 * The callback runs even when nothing is searched, and then it gets an empty list.
 */
package com.belrebex.mail.manager.contact;

import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.RecentMailContact;
import com.belrebex.core.db.generator.RecentMailContactDao;
import com.belrebex.core.util.DataListener;
import com.belrebex.mail.vo.RecentMailContactVo;
import com.belrebex.qoffice.biz.contacts.search.ViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds recent mail contacts (addresses mailed to or from) whose address or name contains the
 * search text, for the global search.
 */
public class RecentMailContactManager {

    /** Searches off the main thread; the rows come back on the main thread. */
    public void searchRecentContacts(final String text, final DataListener<List<ViewItem>> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<ViewItem> items = new ArrayList<>();
                BaseDaoSession session = DbManager.getInstance().getBaseDaoSession();
                // With no open session, or null or empty text, no query runs and the result is
                // empty. Without this check, empty text would give "%%", which matches every
                // contact.
                if (session != null && text != null && text.length() > 0) {
                    // The text goes into the pattern unescaped, so a % or _ typed by the user acts
                    // as a wildcard. For example, "a_b" also matches "axb".
                    String like = "%" + text + "%";
                    List<RecentMailContact> contacts = session.getRecentMailContactDao().queryBuilder()
                            .whereOr(RecentMailContactDao.Properties.Address.like(like),
                                    RecentMailContactDao.Properties.Personal.like(like)).build().list();
                    for (RecentMailContact contact : contacts) {
                        RecentMailContactVo vo = new RecentMailContactVo();
                        vo.setAddress(contact.getAddress());
                        vo.setPersonal(contact.getPersonal());
                        ViewItem item = new ViewItem();
                        item.type = ViewItem.TYPE_RECENT_MAIL_CONTACT;
                        item.recentMailContactVo = vo;
                        items.add(item);
                    }
                }
                // The list is complete before it is posted, and the callback only ever sees it on
                // the main thread.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(items);
                    }
                });
            }
        }).setTag("RecentMailContactManager").setName("searchRecentContacts").submit();
    }
}
