/*
 * Implements the router's OrgService so other modules can read organization data. getClazz names
 * the interface the module is registered under. Queries go to AccountManager or to the org
 * manager's getMyOrg list, and results come back as OrgInfo, DepartmentInfo or avatar strings,
 * with an empty OrgInfo or "" when nothing fits.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.component.util.TextHelper;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.qoffice.app.ServiceManager;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.router.BaseModule;
import com.belrebex.router.ModuleApi;
import com.belrebex.router.ServiceContracts;
import com.belrebex.router.model.DepartmentInfo;
import com.belrebex.router.model.OrgInfo;

import java.util.ArrayList;
import java.util.List;

public class PublicContactManager extends BaseModule implements ServiceContracts.OrgService {

    @Override
    public Class<? extends ModuleApi> getClazz() {
        return ServiceContracts.OrgService.class;
    }

    @Override
    public long getCurrentOrgId() {
        return AccountManager.getInstance().getCurrentOrgId();
    }

    @Override
    public OrgInfo getCurrentOrgInfo() {
        List<OrganizationVo> organizationVos = ServiceManager.getInstance().getOrgManager().getMyOrg();
        // The stored id uses -1 for "not set". It comes from preferences, whereas getCurrentOrgId
        // asks AccountManager.
        long currentOrgId = PrefsStore.getInstance().getLongOrDefault("current_orgid", -1L);
        if (organizationVos != null && organizationVos.size() > 0) {
            for (OrganizationVo orgVO : organizationVos) {
                // With no stored id, the first organization is returned; otherwise the one whose
                // id matches, so a stored 42 skips entries until id 42. No match yields an empty
                // OrgInfo.
                if (currentOrgId == -1 || orgVO.id == currentOrgId) {
                    return new OrgInfo(orgVO.id, orgVO.name, orgVO.avatar);

                }
            }
        }
        return new OrgInfo();
    }

    @Override
    public boolean isLogin() {
        return AccountManager.getInstance().isLoggedIn();
    }

    @Override
    public String getOrgAvatar(long orgId) {
        List<OrganizationVo> organizationVos = ServiceManager.getInstance().getOrgManager().getMyOrg();
        if (organizationVos != null && organizationVos.size() > 0) {
            for (OrganizationVo orgVO : organizationVos) {
                if (orgId == orgVO.id) {
                    // A matching organization with a blank avatar does not end the loop. The
                    // result is "" unless a later entry with the same id has an avatar.
                    if (!TextHelper.isBlankOrNull(orgVO.avatar)) {
                        return orgVO.avatar;
                    }
                }
            }
        }
        return "";
    }

    @Override
    public String getOrgAvatar() {
        List<OrganizationVo> organizationVos = ServiceManager.getInstance().getOrgManager().getMyOrg();
        if (organizationVos != null && organizationVos.size() > 0) {
            for (OrganizationVo orgVO : organizationVos) {
                if (!TextHelper.isBlankOrNull(orgVO.avatar)) {
                    return orgVO.avatar;
                }
            }
        }
        return "";
    }

    @Override
    public List<DepartmentInfo> queryMyDepartments(long orgId, long departmentId) {
        List<BranchVo> branchVos = ServiceManager.getInstance().getOrgManager().queryMyDepartments(orgId, departmentId);
        List<DepartmentInfo> departmentInfos = new ArrayList<>();
        // Creates one DepartmentInfo per BranchVo, in the same order, carrying only org id,
        // department id and name.
        for (BranchVo vo : branchVos) {
            departmentInfos.add(new DepartmentInfo(vo.orgId, vo.departmentId, vo.name));
        }
        return departmentInfos;
    }
}
