package com.belrebex.stubserver;

import com.belrebex.component.aace.packer.PackException;

import java.util.HashMap;
import java.util.Map;

/**
 * Server replacement: the handlers of one facility of the server, by method name. A facility is a
 * small class whose constructor registers its methods with on(..); StubServer.register adds it.
 */
public abstract class Facility {

    /** Status of a call that needs a logged-in connection made on one that isn't. */
    public static final int NOT_LOGGED_IN = 100;

    public interface Handler {
        Reply handle(Call call) throws PackException;
    }

    private final String name;
    private final Map<String, Handler> handlers = new HashMap<>();

    protected Facility(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    protected void on(String method, Handler handler) {
        handlers.put(method, handler);
    }

    /** Like on(..), but the call is answered with NOT_LOGGED_IN unless the connection logged in. */
    protected void onLoggedIn(String method, final Handler handler) {
        handlers.put(method, new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return call.login() == null ? Reply.status(NOT_LOGGED_IN) : handler.handle(call);
            }
        });
    }

    Handler handler(String method) {
        return handlers.get(method);
    }
}
