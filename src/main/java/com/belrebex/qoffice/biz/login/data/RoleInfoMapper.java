/*
 * Stream function that turns each RDRoleInfo into a RoleInfo through RoleManager.toRoleInfo, as
 * used by convertRoles.
 */
package com.belrebex.qoffice.biz.login.data;

import com.belrebex.protocol.rdlogin.RDRoleInfo;

final class RoleInfoMapper implements com.annimon.stream.function.Function {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    private static final RoleInfoMapper instance = new RoleInfoMapper();

    private RoleInfoMapper() {
    }

    public static com.annimon.stream.function.Function getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object rdRoleInfo) {
        return RoleManager.toRoleInfo((RDRoleInfo) rdRoleInfo);
    }
}
