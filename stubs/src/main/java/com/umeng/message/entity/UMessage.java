/* Stand-in for the Umeng push SDK's message: the fields the app reads, from the push's JSON. */
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public String custom;
    public String ticker;
    public String title;
    public String text;

    public UMessage(JSONObject json) {
        JSONObject body = json.optJSONObject("body");
        if (body == null) {
            body = json;
        }
        custom = body.optString("custom", null);
        ticker = body.optString("ticker", null);
        title = body.optString("title", null);
        text = body.optString("text", null);
    }
}
