/*
 * Runs as the notifyDepartmentUsers callback of ContactsInterface. Each pushed user is matched to
 * a department by its department id, and each department's stored rows are compared with the
 * pushed users. The update, insert and delete lists gather across all departments and go to the
 * contacts database in a single handleContactsResult call, together with the pushed departments.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.ContactEntity;
import com.belrebex.core.util.AppLogger;
import com.belrebex.protocol.contacts.ContactsInterface;
import com.belrebex.protocol.contacts.OrgDepartmentUser;
import com.belrebex.protocol.contacts.OrgVo;
import com.belrebex.protocol.contacts.User;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives the people of the departments that the contacts sync asked for (needOrgDepartments).
 * For each pushed department the stored people are compared with the pushed ones by uid: known
 * ones are updated, new ones inserted, missing ones deleted; then the department's version is
 * stored, which marks it as synced (see DbContactManager.handleContactsResult).
 */
public class PushContacts extends ContactsInterface {

    @Override
    protected void notifyDepartmentUsers(OrgVo org, ArrayList<OrgDepartmentUser> departments, ArrayList<User> users) {
        AppLogger.logWarning("sync_contacts", "push orgId=" + org.getId() + " depts=" + departments.size()
                + " users=" + users.size());
        ArrayList<ContactEntity> updateList = new ArrayList<>();
        ArrayList<ContactEntity> insertList = new ArrayList<>();
        ArrayList<ContactEntity> deleteList = new ArrayList<>();
        for (OrgDepartmentUser department : departments) {
            // Rebuilt for each department and keyed by uid. If the read fails, the map stays
            // empty: every pushed person of that department is then inserted and none deleted.
            Map<Long, ContactEntity> stored = new HashMap<>();
            try {
                List<ContactEntity> storedList = DbManager.getInstance().getContactsDb()
                        .getDepartmentUsers(org.getId(), department.getId());
                if (storedList != null) {
                    for (ContactEntity entity : storedList) {
                        stored.put(entity.getUid(), entity);
                    }
                }
            } catch (Exception e) {
                AppLogger.logError("sync_contacts", "push read department failed", e);
            }
            // The full user list is scanned once per department. A user whose department id
            // matches no pushed department lands in no list.
            for (User user : users) {
                if (user.getDepartmentId() != department.getId()) {
                    continue;
                }
                ContactEntity entity = new UserVo().setFromNet(org, user).getFromDb();
                // Uses remove, not get, so whatever is left in the map after the loop is the
                // stored people that were not pushed. Example: stored u1, u2 and pushed u2, u3
                // give update u2, insert u3, delete u1.
                ContactEntity old = stored.remove(user.getUid());
                if (old != null) {
                    // The new entity takes the stored row's id, so the update targets that row.
                    // Its login flag is also carried over from the stored row rather than taken
                    // from the push.
                    entity.setId(old.getId());
                    entity.setIsLogin(old.getIsLogin());
                    updateList.add(entity);
                } else {
                    insertList.add(entity);
                }
            }
            deleteList.addAll(stored.values());
        }
        // The empty list fills handleContactsResult's second list argument; a push never passes
        // anything there.
        DbManager.getInstance().getContactsDb().handleContactsResult(org, updateList, new ArrayList<ContactEntity>(),
                insertList, deleteList, departments);
    }
}
