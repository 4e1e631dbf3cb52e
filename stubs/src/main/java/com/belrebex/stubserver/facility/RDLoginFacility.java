package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.rdlogin.CYLoginInfo;
import com.belrebex.protocol.rdlogin.CYOrgStruct;
import com.belrebex.protocol.rdlogin.RDLoginInfo;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

import java.util.ArrayList;

/**
 * Server replacement for the "RDLogin" facility (RDLoginClient): login and tokenLogin over the
 * seeded users. Statuses are those ErrorCodeUtil.handleLoginError maps: 301 no such user,
 * 308 wrong password, 309 bad login token, 314 empty password.
 */
public class RDLoginFacility extends Facility {

    static final int NO_USER = 301;
    static final int WRONG_PASSWORD = 308;
    static final int BAD_TOKEN = 309;
    static final int EMPTY_PASSWORD = 314;

    public RDLoginFacility() {
        super("RDLogin");
        on("login", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return login(call);
            }
        });
        on("tokenLogin", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return tokenLogin(call);
            }
        });
    }

    /** login(lid, pwd, passToken, device): the phone number and password of a seeded user. */
    private Reply login(Call call) throws PackException {
        String mobile = call.args().string(0);
        String password = call.args().string(1);
        Store.User user = call.store().userByMobile(mobile);
        if (user == null) {
            return Reply.status(NO_USER);
        }
        if (password.isEmpty()) {
            return Reply.status(EMPTY_PASSWORD);
        }
        if (!password.equals(user.password)) {
            return Reply.status(WRONG_PASSWORD);
        }
        Store.LoginSession login = call.store().newLogin(user);
        call.bind(login);
        return Reply.ok(new Fields().struct(loginInfo(user)).struct(cyLoginInfo(call.store(), login, true)));
    }

    /**
     * tokenLogin as AccountManager.getChannel calls it: the login token, the RD user id and the
     * phone number of an earlier login, then the app version.
     */
    private Reply tokenLogin(Call call) throws PackException {
        Store.LoginSession login = call.store().loginByToken(call.args().string(0));
        if (login == null || login.user.rdUid != call.args().integer(1)
                || !login.user.mobile.equals(call.args().string(2))) {
            return Reply.status(BAD_TOKEN);
        }
        call.bind(login);
        return Reply.ok(new Fields().struct(cyLoginInfo(call.store(), login, false)));
    }

    private static RDLoginInfo loginInfo(Store.User user) {
        RDLoginInfo info = new RDLoginInfo();
        info.setRdUid(user.rdUid);
        info.setName(user.name);
        info.setMobile(user.mobile);
        info.setRegion(user.region);
        return info;
    }

    private static CYLoginInfo cyLoginInfo(Store store, Store.LoginSession login, boolean newTokens) {
        Store.User user = login.user;
        CYLoginInfo info = new CYLoginInfo();
        info.setCyUid(user.cyUid);
        info.setUserName(user.name);
        info.setTimestamp(login.timestamp);
        ArrayList<Long> orgIds = new ArrayList<>();
        orgIds.add(store.org.id);
        info.setOrgIds(orgIds);
        info.setIsLoginTokenChanged(newTokens);
        info.setLoginToken(login.loginToken);
        info.setIsBusinessTokenChanged(newTokens);
        info.setBusinessToken(login.businessToken);
        ArrayList<Long> adminOrgs = new ArrayList<>();
        if (user.admin) {
            adminOrgs.add(store.org.id);
        }
        info.setAdminOrgs(adminOrgs);
        info.setMobileType(user.mobileType);
        info.setAreaCode(user.areaCode);
        CYOrgStruct org = new CYOrgStruct();
        org.setOrgId(store.org.id);
        org.setEnterpriseType(store.org.enterpriseType);
        ArrayList<CYOrgStruct> orgs = new ArrayList<>();
        orgs.add(org);
        info.setOrgStructs(orgs);
        return info;
    }
}
