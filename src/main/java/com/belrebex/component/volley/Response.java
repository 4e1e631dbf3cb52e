package com.belrebex.component.volley;

/**
 * The outcome of parsing an answer: a result, or the error that stands for it.
 *
 * @param <T> the result type
 */
public class Response<T> {
    /** Gets the result of a successful request, on the main thread. */
    public interface Listener<T> {
        void onResponse(T response);
    }

    /** Gets the error of a failed request, on the main thread. */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    public final T result;
    public final VolleyError error;

    private Response(T result, VolleyError error) {
        this.result = result;
        this.error = error;
    }

    /**
     * A successful outcome; the second argument (cache data) is not used, as nothing is cached.
     */
    public static <T> Response<T> success(T result, Object cacheEntry) {
        return new Response<>(result, null);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
