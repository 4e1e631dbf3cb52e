package com.belrebex.stubserver;

/**
 * Server replacement: one call as a handler sees it: its method, its decoded request, the store,
 * and the connection it came on (whose login it may read or set).
 */
public class Call {

    private final String method;
    private final Args args;
    private final ClientConnection connection;
    private final StubServer server;

    Call(String method, Args args, ClientConnection connection, StubServer server) {
        this.method = method;
        this.args = args;
        this.connection = connection;
        this.server = server;
    }

    public String method() {
        return method;
    }

    public Args args() {
        return args;
    }

    public Store store() {
        return server.store();
    }

    public StubServer server() {
        return server;
    }

    /** The login of this connection, null before one. */
    public Store.LoginSession login() {
        return connection.login;
    }

    /** Calls method of the facility interface on this call's connection, before the reply. */
    public void push(String facility, String method, byte[] body) throws java.io.IOException {
        connection.push(facility, method, body);
    }

    boolean on(ClientConnection other) {
        return connection == other;
    }

    /** Binds the connection to a login: later calls and pushes for that user use it. */
    public void bind(Store.LoginSession login) {
        connection.login = login;
    }
}
