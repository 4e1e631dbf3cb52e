package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.enterpriseserve.EntServerInfo;
import com.belrebex.protocol.homepage.ShortCutVo;
import com.belrebex.stubserver.Args;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

import java.util.ArrayList;

/**
 * Server replacement for the "EnterpriseServe" facility (the service tab's app grid):
 * serverList(EntServerParam{uid, mobile, orgId, ...}) answers the organisation's apps
 * (Store.apps), the hot ones first and then the others; 1004 refuses another organisation or user.
 */
public class EnterpriseServeFacility extends Facility {

    static final int NOT_ALLOWED = 1004;

    public EnterpriseServeFacility() {
        super("EnterpriseServe");
        onLoggedIn("serverList", this::serverList);
    }

    private Reply serverList(Call call) throws PackException {
        Args param = call.args().struct(0);
        EntServerInfo info = new EntServerInfo();
        if (param.number(2) != call.store().org.id || !param.string(0).equals(call.login().user.cyUid)) {
            return Reply.status(NOT_ALLOWED, new Fields().struct(info));
        }
        for (Store.App app : call.store().apps) {
            ArrayList<ShortCutVo> list = app.hot ? info.getHotServerInfo() : info.getCtServerInfo();
            list.add(HomepageServiceFacility.shortcut(app, 0, list.size() + 1));
        }
        return Reply.ok(new Fields().struct(info));
    }
}
