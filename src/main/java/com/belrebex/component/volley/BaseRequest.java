package com.belrebex.component.volley;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's requests to its web services: the subclass adds its headers (setHeaderParams) and
 * form parameters (getPostParams) and reads the answer's text (parseJson); the listener gets what
 * parseJson returns. An answer whose body is not text in the charset the server names (UTF-8 when
 * none) is a ParseError; an exception from parseJson too.
 *
 * @param <T> what parseJson makes of the answer
 */
public abstract class BaseRequest<T> extends Request<T> {
    private final Response.Listener<T> listener;

    public BaseRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * Puts the request's headers into the map.
     */
    protected abstract void setHeaderParams(Map<String, String> params);

    /**
     * The form parameters; null for none.
     */
    protected abstract Map<String, String> getPostParams();

    /**
     * The result made from the answer's text; may be null.
     */
    protected abstract T parseJson(String json);

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        setHeaderParams(headers);
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return getPostParams();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String text = new String(response.data, charsetOf(response.headers));
            return Response.success(parseJson(text), null);
        } catch (UnsupportedEncodingException | RuntimeException e) {
            return Response.error(new ParseError(e));
        }
    }

    static String charsetOf(Map<String, String> headers) {
        String contentType = null;
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if ("content-type".equalsIgnoreCase(entry.getKey())) {
                contentType = entry.getValue();
            }
        }
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String trimmed = part.trim();
                if (trimmed.toLowerCase().startsWith("charset=")) {
                    return trimmed.substring(8).replace("\"", "");
                }
            }
        }
        return "UTF-8";
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
