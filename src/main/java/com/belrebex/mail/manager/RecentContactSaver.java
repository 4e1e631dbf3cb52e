/*
 * Filters recent mail contacts on the caller's thread and saves the rest with one
 * insert-or-replace batch posted to the given Handler.
 */
package com.belrebex.mail.manager;

import android.os.Handler;

import com.belrebex.component.util.TextHelper;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.mail.util.EmailValidator;
import com.belrebex.mail.vo.RecentMailContactVo;

import java.util.ArrayList;
import java.util.List;

public class RecentContactSaver{
    private Handler handler;

    public RecentContactSaver(Handler handler) {
        this.handler=handler;
    }

    public void saveContacts(List<RecentMailContactVo> contacts) {
        // Null or empty input returns before anything is posted.
        if(contacts==null||contacts.size()==0){
            return;
        }
        final List toSave = new ArrayList<>();
        for (RecentMailContactVo vo : contacts) {
            if (EmailValidator.isValid(vo.getAddress())) {
                String address = vo.getAddress();
                String personal = vo.getPersonal();
                // only keep contacts whose display name differs from the address and its local part
                if (!TextHelper.isBlankOrNull(personal) && !personal.equals(address)
                        && !personal.equals(address.substring(0, address.lastIndexOf("@")))) {
                    toSave.add(vo.getRecentMailContactFromDb());
                }
            }
        }
        // The batch is posted even if filtering left it empty.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The session is fetched when the runnable runs on the handler's thread, not when
                // saveContacts is called.
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                // Without a session the batch is silently dropped.
                if (daoSession != null) {
                    daoSession.getRecentMailContactDao().insertOrReplaceInTx(toSave);
                }
            }
        });
    }
}
