/*
 * Volley request that reports the current location for an automatic sign-in and parses the reply
 * into an AutoSignResult. Every input goes into the URL query string together with the account's
 * uid, signed token and login timestamp, and no post body is supplied. parseJson delegates to
 * parseResult, whose value reaches the response listener.
 */
package com.belrebex.qoffice.biz.sign;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belrebex.component.volley.Response;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.sign.model.AutoSignResult;
import com.belrebex.component.volley.BaseRequest;
import com.belrebex.uban.UrlConfig;

import java.util.Map;

public class AutoSignRequest extends BaseRequest {

    private final long                orgId;

    private final double              longitude;

    private final double              latitude;

    @Override
    protected Object parseJson(String body) {
        return parseResult(body);
    }

    public AutoSignRequest(long orgId, double longitude, double latitude,
                           Response.Listener<AutoSignResult> listener, Response.ErrorListener error) {
        // Uses method code 0 with every parameter in the URL; coordinates are appended in Double's
        // string form, for example 116.4 becomes "116.4".
        super(0, UrlConfig.signinBaseUrl + "signin/api/check/autoSign.json?userId=" + AccountManager.getInstance().getUid()
                + "&token=" + AccountManager.getInstance().getSignedToken() + "&timeStamp=" + AccountManager.getInstance().getLoginTimestamp()+ "&orgId=" + orgId
                + "&longitude=" + longitude + "&latitude=" + latitude, listener, error);
        this.orgId = orgId;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    protected void setHeaderParams(Map headers) {

    }

    @Override
    protected Map<String, String> getPostParams() {
        return null;
    }

    /**
     * Returns the data object as an AutoSignResult only when success is true. When success is
     * false the result is null, and a missing success or data field throws, which also yields
     * null.
     */
    protected AutoSignResult parseResult(String body) {
        try {
            JsonParser parser = new JsonParser();
            JsonElement elements = parser.parse(body);
            JsonObject jsonObject = elements.getAsJsonObject();
            boolean isSucess = jsonObject.get("success").getAsBoolean();
            if (isSucess) {
                Gson gson = new Gson();
                JsonObject data = jsonObject.get("data").getAsJsonObject();
                return gson.fromJson(data, AutoSignResult.class);
            }
        } catch (Exception e) {
            // a malformed response yields no result
        }

        return null;
    }
}
