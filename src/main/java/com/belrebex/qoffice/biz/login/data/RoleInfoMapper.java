package com.belrebex.qoffice.biz.login.data;

import com.belrebex.protocol.rdlogin.RDRoleInfo;

/**
 * A stateless shared mapper that turns each RDRoleInfo into a RoleInfo through
 * RoleManager.toRoleInfo.
 */
final class RoleInfoMapper implements com.a.a.a.b_2 {
    private static final RoleInfoMapper instance = new RoleInfoMapper();

    private RoleInfoMapper() {
    }

    public static com.a.a.a.b_2 getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object obj) {
        return RoleManager.toRoleInfo((RDRoleInfo) obj);
    }
}
