package com.belrebex.qoffice.biz.rolodex.data.request;

import com.belrebex.component.volley.BaseRequest;
import com.belrebex.component.volley.Request;
import com.belrebex.component.volley.Response;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.UrlConfig;

import java.util.List;
import java.util.Map;

/**
 * The user's cards from the card service (GET card/getAllCard, header type): type "1" the saved cards,
 * "2" the recognised pictures, as a JSON array.
 * The listener gets the answer's text; an empty answer gives null.
 */
public class AllCardsRequest extends BaseRequest<String> {

    private final String type;

    public AllCardsRequest(String type, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, UrlConfig.ocrUrl + "card/getAllCard", listener, errorListener);
        this.type = type;
    }

    @Override
    protected void setHeaderParams(Map<String, String> params) {
        // The same identity headers as the card service's uploads (CardRemoteRepository).
        params.put("token", AccountManager.getInstance().getCurrentOrgJson());
        params.put("userId", AccountManager.getInstance().getUid());
        List<Long> orgIds = AccountManager.getInstance().getOrgIds();
        params.put("orgId", orgIds != null && orgIds.size() > 0 ? String.valueOf(orgIds.get(0)) : "0");
        params.put("type", type == null ? "" : type);
    }

    @Override
    protected Map<String, String> getPostParams() {
        return null;
    }

    @Override
    protected String parseJson(String json) {
        return json == null || json.isEmpty() ? null : json;
    }
}
