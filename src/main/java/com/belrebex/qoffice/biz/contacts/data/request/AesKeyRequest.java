/*
 * Requests the key records of one organisation and parses the "data" array of the response into a
 * list of OrgKeyVo. The base request receives method code 0. The headers carry the organisation
 * token, the org id, the user id and the login timestamp from AccountManager. No post parameters
 * are sent.
 */
package com.belrebex.qoffice.biz.contacts.data.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.JsonUtil;
import com.belrebex.component.volley.Response;
import com.belrebex.component.volley.BaseRequest;
import com.belrebex.qoffice.biz.contacts.model.OrgKeyVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AesKeyRequest extends BaseRequest<List<OrgKeyVo>> {

    private long orgId;

    public AesKeyRequest(long orgId, String url, Response.Listener<List<OrgKeyVo>> listener, Response.ErrorListener errorListener) {
        super(0, url, listener, errorListener);
        this.orgId = orgId;
    }

    @Override
    protected void setHeaderParams(Map<String, String> params) {
        // The token is built for the organisation this request was created with.
        params.put("token", AccountManager.getInstance().buildOrgJson(orgId));
        params.put("orgId", String.valueOf(orgId));
        params.put("uid", AccountManager.getInstance().getUid());
        params.put("timestamp", String.valueOf(AccountManager.getInstance().getLoginTimestamp()));
    }

    @Override
    protected Map<String, String> getPostParams() {
        return null;
    }

    @Override
    protected List<OrgKeyVo> parseJson(String json) {
        // Returns null, not an empty list, for an empty body, a missing or empty "data" array, or
        // any parse error.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (null != jsonArray && jsonArray.length() > 0) {
                // The anonymous TypeToken subclass captures the full generic type List<OrgKeyVo>,
                // which a plain class literal cannot express.
                Type type = new TypeToken<List<OrgKeyVo>>() {
                }.getType();
                return (List<OrgKeyVo>) JsonUtil.fromJson(jsonArray.toString(), type);
            }
        } catch (Exception e) {

        }

        return null;
    }
}
