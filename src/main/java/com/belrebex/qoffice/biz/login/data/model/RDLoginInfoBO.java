package com.belrebex.qoffice.biz.login.data.model;

import java.io.Serializable;

/**
 * The RD account of the signed-in user, as LoginRepository stores it after a login: the RD user
 * id and mobile that the second login steps (password change, administrator SMS code) send back,
 * and the two flags the login reply sets. Kept in the cache under "rd_login_info".
 */
public class RDLoginInfoBO implements Serializable {

    private int userId;
    private String name;
    private String mobile;
    private String region;
    private boolean firstLogin;
    private boolean administrator;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public boolean isAdministrator() {
        return administrator;
    }

    public void setAdministrator(boolean administrator) {
        this.administrator = administrator;
    }
}
