package com.belrebex.stubserver;

import com.belrebex.stubserver.facility.CollectFacility;
import com.belrebex.stubserver.facility.EmailShareFacility;
import com.belrebex.stubserver.facility.PublicEmailFacility;
import com.belrebex.stubserver.facility.RDLoginFacility;
import com.belrebex.stubserver.facility.SignInIBeaconFacility;
import com.belrebex.stubserver.facility.TaskFacility;
import com.belrebex.stubserver.facility.VoteSrvFacility;
import com.belrebex.stubserver.facility.WorkingTrackServiceFacility;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Server replacement for the app's server: accepts the app's connection framing
 * (com.belrebex.component.aace.connect.PackageCodec) on 127.0.0.1, decodes each call with
 * MessagePacker and answers it with the Facility registered under the call's facility name, over
 * the in-memory Store; the file endpoints are served over HTTP by FileServer on the same host.
 *
 * Start: mvn -q compile exec:java -Dexec.mainClass=com.belrebex.stubserver.StubServer
 * [-Dexec.args="13000 13080"] (call port, then HTTP port). Tests: createDefault().start(0, 0).
 */
public class StubServer {

    public static final int DEFAULT_PORT = 13000;
    public static final int DEFAULT_HTTP_PORT = 13080;

    private final Store store;
    private final Map<String, Facility> facilities = new ConcurrentHashMap<>();
    private final Set<ClientConnection> connections = new CopyOnWriteArraySet<>();
    private ServerSocket serverSocket;
    private FileServer fileServer;

    public StubServer(Store store) {
        this.store = store;
    }

    /** A server over the seeded store with every facility written so far. */
    public static StubServer createDefault() throws IOException {
        StubServer server = new StubServer(Store.loadDefault());
        server.register(new RDLoginFacility());
        server.register(new TaskFacility());
        server.register(new VoteSrvFacility());
        server.register(new CollectFacility());
        server.register(new PublicEmailFacility());
        server.register(new EmailShareFacility());
        server.register(new WorkingTrackServiceFacility());
        server.register(new SignInIBeaconFacility());
        return server;
    }

    public StubServer register(Facility facility) {
        facilities.put(facility.getName(), facility);
        return this;
    }

    public Store store() {
        return store;
    }

    Facility facility(String name) {
        return facilities.get(name);
    }

    /** Listens on 127.0.0.1; a port of 0 takes a free one (see getPort, getHttpPort). */
    public synchronized void start(int port, int httpPort) throws IOException {
        InetAddress host = InetAddress.getByName("127.0.0.1");
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(host, port));
        fileServer = new FileServer(store);
        fileServer.start(httpPort);
        final ServerSocket listening = serverSocket;
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!listening.isClosed()) {
                    try {
                        Socket socket = listening.accept();
                        socket.setTcpNoDelay(true);
                        ClientConnection connection = new ClientConnection(socket, StubServer.this);
                        connections.add(connection);
                        Thread thread = new Thread(connection, "stub-connection");
                        thread.setDaemon(true);
                        thread.start();
                    } catch (IOException e) {
                        // closed by stop(), or one failed accept
                    }
                }
            }
        }, "stub-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public int getHttpPort() {
        return fileServer.getPort();
    }

    /** The file store of the HTTP side, for facilities that keep files; null before start. */
    public FileServer getFileServer() {
        return fileServer;
    }

    /** The base URL of the file endpoints and the card service, for UrlConfig.fileSystemUrl and ocrUrl. */
    public String getFileUrl() {
        return fileServer.getBaseUrl();
    }

    public synchronized void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            // already closed
        }
        if (fileServer != null) {
            fileServer.stop();
        }
        for (ClientConnection connection : connections) {
            connection.close();
        }
    }

    void closed(ClientConnection connection) {
        connections.remove(connection);
    }

    /**
     * Calls method of the facility interface on every connection logged in as the user, with body
     * as the request (see Fields.toBytes). Returns how many connections it was sent to.
     */
    public int push(String cyUid, String facility, String method, byte[] body) {
        int sent = 0;
        for (ClientConnection connection : connections) {
            Store.LoginSession login = connection.login;
            if (login != null && login.user.cyUid.equals(cyUid)) {
                try {
                    connection.push(facility, method, body);
                    sent++;
                } catch (IOException e) {
                    connection.close();
                }
            }
        }
        return sent;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_HTTP_PORT;
        StubServer server = createDefault();
        server.start(port, httpPort);
        System.out.println("stub server on 127.0.0.1:" + server.getPort() + ", files on " + server.getFileUrl());
        Thread.currentThread().join();
    }
}
