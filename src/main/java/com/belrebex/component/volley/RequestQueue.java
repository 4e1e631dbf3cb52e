/*
 * Runs each queued request on one of four daemon worker threads and posts its outcome to the main
 * thread. add hands the request to the pool. perform calls execute for the HTTP exchange, then
 * sorts the status into an error or the request's own parseNetworkResponse, and turns thrown
 * exceptions into errors. The main-thread post delivers the result or the error unless the request
 * was canceled in the meantime. execute opens one HttpURLConnection per request and disconnects it
 * in a finally block; for statuses of 400 and up it reads the error stream.
 */
package com.belrebex.component.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests over HttpURLConnection on a few worker threads and hands their outcome to them
 * on the main thread. 2xx and 3xx answers go to the request's parseNetworkResponse; 401 and 403
 * are an AuthFailureError, other 4xx and 5xx a ServerError, a timeout a TimeoutError, any other
 * failure to talk to the server a NetworkError (each with the status as code where there is one).
 */
public class RequestQueue {
    private static final int THREADS = 4;
    /**
     * Daemon threads do not keep the process alive; all four threads share one name.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(THREADS, runnable -> {
        Thread thread = new Thread(runnable, "request-queue");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Bound to the main looper, so listeners are called on the UI thread whichever thread calls
     * add.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Queues the request; returns it.
     */
    public <T> Request<T> add(final Request<T> request) {
        // Returns at once; at most four requests run at a time, and the rest wait in pool order.
        executor.execute(() -> perform(request));
        return request;
    }

    private <T> void perform(final Request<T> request) {
        // A request canceled before a worker takes it up is never sent and gets no callback.
        if (request.isCanceled()) {
            return;
        }
        Response<T> response;
        try {
            NetworkResponse networkResponse = execute(request);
            int status = networkResponse.statusCode;
            // 401 and 403 are tested before the general 400-and-up branch, or they would become
            // ServerError. For example, 404 gives ServerError with code 404, while 304 reaches
            // parseNetworkResponse.
            if (status == 401 || status == 403) {
                response = Response.error(new AuthFailureError(networkResponse));
            } else if (status >= 400) {
                response = Response.error(new ServerError(networkResponse));
            } else {
                response = request.parseNetworkResponse(networkResponse);
                // A null from a subclass becomes an error, so the delivery step always has a
                // result or an error to hand on.
                if (response == null) {
                    response = Response.error(new ParseError("no result"));
                }
            }
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is an IOException, so this catch must come before the
            // IOException catch to be reached.
            response = Response.error(new TimeoutError(e));
        } catch (AuthFailureError e) {
            // An AuthFailureError thrown by getHeaders or getBody is passed on as it is.
            response = Response.error(e);
        } catch (IOException | RuntimeException e) {
            // This also catches runtime exceptions thrown by a subclass's getHeaders, getBody or
            // parseNetworkResponse, which are then reported as NetworkError.
            response = Response.error(new NetworkError(e));
        }
        final Response<T> outcome = response;
        main.post(() -> {
            // Checked again on the main thread, since cancel may have been called while the
            // request was running.
            if (request.isCanceled()) {
                return;
            }
            if (outcome.isSuccess()) {
                request.deliverResponse(outcome.result);
            } else {
                request.deliverError(outcome.error);
            }
        });
    }

    static NetworkResponse execute(Request<?> request) throws IOException, AuthFailureError {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(request.getTimeoutMs());
            connection.setReadTimeout(request.getTimeoutMs());
            connection.setUseCaches(request.shouldCache());
            connection.setDoInput(true);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                // Headers with a null value are left out.
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            switch (request.getMethod()) {
                case Request.Method.POST:
                    connection.setRequestMethod("POST");
                    writeBody(connection, request);
                    break;
                case Request.Method.PUT:
                    connection.setRequestMethod("PUT");
                    writeBody(connection, request);
                    break;
                case Request.Method.DELETE:
                    connection.setRequestMethod("DELETE");
                    break;
                // Any method number other than POST, PUT or DELETE is sent as GET.
                default:
                    connection.setRequestMethod("GET");
                    break;
            }
            int status = connection.getResponseCode();
            // For an error status, getInputStream throws, so the body comes from getErrorStream,
            // which may be null.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] data = in == null ? new byte[0] : readAll(in);
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                // The status line comes under a null key and is dropped; of a repeated header,
                // only its first value is kept.
                if (entry.getKey() != null && !entry.getValue().isEmpty()) {
                    headers.put(entry.getKey(), entry.getValue().get(0));
                }
            }
            return new NetworkResponse(status, data, headers);
        } finally {
            // Runs on success and on failure alike, after the body has been read fully.
            connection.disconnect();
        }
    }

    /**
     * Only POST and PUT call this. With no body, nothing is written and no Content-Type is set.
     */
    private static void writeBody(HttpURLConnection connection, Request<?> request) throws IOException, AuthFailureError {
        byte[] body = request.getBody();
        if (body == null) {
            return;
        }
        // Must be set before getOutputStream is called.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", request.getBodyContentType());
        OutputStream out = connection.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Stops at end of stream, where read returns -1.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Closes the stream even when reading fails.
            in.close();
        }
    }
}
