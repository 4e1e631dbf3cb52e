/*
 * Plain JUnit test of ModuleRegistry. A test module implementing the org-service contract
 * registers itself, is looked up by its contract class, and answers with fixed values. After
 * recycle, the same lookup gives null.
 */
package com.belrebex.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belrebex.router.model.DepartmentInfo;
import com.belrebex.router.model.OrgInfo;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

public class ModuleRegistryTest {

    /**
     * Each answer is fixed: org 42, logged in, and one department that echoes the given cid.
     */
    static class Orgs extends BaseModule implements ServiceContracts.OrgService {
        @Override
        public Class<? extends ModuleApi> getClazz() {
            // This returns the same contract class that the test passes to getModule.
            return ServiceContracts.OrgService.class;
        }

        public String getOrgAvatar() {
            return "";
        }

        public String getOrgAvatar(long orgId) {
            return "";
        }

        public boolean isLogin() {
            return true;
        }

        public long getCurrentOrgId() {
            return 42;
        }

        public OrgInfo getCurrentOrgInfo() {
            return new OrgInfo(42, "Org", "");
        }

        public List<DepartmentInfo> queryMyDepartments(long cid, long uid) {
            return Collections.singletonList(new DepartmentInfo(cid, 7, "R&D"));
        }
    }

    @Test
    public void aModuleIsFoundByItsContractUntilItIsRecycled() {
        Orgs orgs = new Orgs();
        orgs.register();
        ServiceContracts.OrgService service = ModuleRegistry.getModule(ServiceContracts.OrgService.class);
        assertEquals(42, service.getCurrentOrgId());
        // The department returned by the lookup is the one built in queryMyDepartments, whose
        // second constructor argument, 7, is the value asserted.
        assertEquals(7, service.queryMyDepartments(42, 1).get(0).getDeptId());
        orgs.recycle();
        assertNull(ModuleRegistry.getModule(ServiceContracts.OrgService.class));
    }
}
