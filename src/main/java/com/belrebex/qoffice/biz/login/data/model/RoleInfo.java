package com.belrebex.qoffice.biz.login.data.model;

import java.io.Serializable;

/**
 * One role of the user (RoleManager maps it from the server's RDRoleInfo). RoleManager keeps the
 * list under "sproleinfo" and the chosen role under "currentRoleInfo".
 */
public class RoleInfo implements Serializable {

    private int id;
    private String roleName;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
