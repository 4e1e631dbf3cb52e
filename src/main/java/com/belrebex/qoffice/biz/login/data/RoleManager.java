/*
 * Keeps the user's roles in memory and chooses the current one, with PrefsStore as backing
 * storage. updateRoles replaces the list from a non-empty server list and saves it under
 * sproleinfo, or restores the saved list when given none; getRoles triggers that restore while the
 * list is empty. getCurrentRole reads the choice stored under currentRoleInfo, or picks one from
 * getRoles and stores it.
 */
package com.belrebex.qoffice.biz.login.data;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.protocol.rdlogin.RDRoleInfo;
import com.belrebex.qoffice.biz.login.data.model.RoleInfo;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RoleManager {

    private static RoleManager instance = null;

    private CopyOnWriteArrayList<RoleInfo> roles = new CopyOnWriteArrayList<>();

    /**
     * Read-only view of roles handed to callers; it reflects later updates to the list.
     */
    private List<RoleInfo> readonlyRoles = Collections.unmodifiableList(roles);

    public List<RoleInfo> getRoles() {
        if (CollectionUtils.isEmpty((Collection<?>) roles)) {
            updateRoles(null);
        }
        return readonlyRoles;
    }

    public RoleInfo getCurrentRole() {
        RoleInfo roleInfo = (RoleInfo) PrefsStore.getInstance().getObject("currentRoleInfo", RoleInfo.class);
        if (roleInfo == null) {
            List<RoleInfo> roleInfos = getRoles();
            if (roleInfos == null || roleInfos.size() == 0) {
                return null;
            }

            // Prefer the first role of type 1, otherwise the first role; the choice is stored
            Iterator<RoleInfo> it = roleInfos.iterator();
            // Types [2, 1, 1] pick the second role; types [2, 3] fall back to the first.
            while (true) {
                if (!it.hasNext()) {
                    roleInfo = roleInfos.get(0);
                    PrefsStore.getInstance().putObject("currentRoleInfo", roleInfo);
                    break;
                }
                roleInfo = it.next();
                if (roleInfo.getType() == 1) {
                    PrefsStore.getInstance().putObject("currentRoleInfo", roleInfo);
                    break;
                }
            }
        }
        return roleInfo;
    }

    public int getCurrentRoleId() {
        RoleInfo r = getCurrentRole();
        // 0 stands for no role at all.
        return r != null ? r.getId() : 0;
    }

    public void updateRoles(List<RDRoleInfo> roles) {
        List<RoleInfo> roleInfoList = convertRoles(roles);

        // Only a non-empty converted list replaces memory and the saved copy.
        if (CollectionUtils.isNotEmpty(roleInfoList)) {
            this.roles.clear();
            this.roles.addAll(roleInfoList);
            PrefsStore.getInstance().putObject("sproleinfo", this.roles);
        } else {
            // The TypeToken carries List<RoleInfo> so the stored list is read back as RoleInfo
            // elements.
            List<RoleInfo> temp = (List<RoleInfo>) PrefsStore.getInstance().getObject("sproleinfo", new TypeToken<List<RoleInfo>>() {
            }.getType());
            if (CollectionUtils.isNotEmpty(temp)) {
                this.roles.clear();
                this.roles.addAll(temp);
            }
        }
    }

    public void clearRoles() {
        this.roles.clear();
        // Leaves currentRoleInfo stored, so getCurrentRole keeps returning it after clearing.
        PrefsStore.getInstance().putObject("sproleinfo", null);
    }

    private List<RoleInfo> convertRoles(List<RDRoleInfo> rdRoles) {
        // Returns null for null or empty input, which sends updateRoles to the saved list.
        if (CollectionUtils.isEmpty((Collection<?>) rdRoles)) {
            return null;
        } else
            return com.annimon.stream.Stream.of(rdRoles).map(RoleInfoMapper.getInstance()).toList();
    }

    static RoleInfo toRoleInfo(RDRoleInfo role) {
        RoleInfo info = new RoleInfo();
        info.setId(role.getId());
        info.setRoleName(role.getRoleName());
        info.setType(role.getType());

        return info;
    }

    /**
     * Lazily creates the shared instance, checking again inside the class lock.
     */
    public static RoleManager getInstance() {
        if (instance == null) {
            synchronized (RoleManager.class) {
                if (instance == null) {
                    instance = new RoleManager();
                }
            }
        }
        return instance;
    }

    private RoleManager() {
    }
}
