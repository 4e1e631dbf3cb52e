package com.belrebex.stubserver;

import com.belrebex.stubserver.facility.AccountLeftFacility;
import com.belrebex.stubserver.facility.ClientOrgAdminFacility;
import com.belrebex.stubserver.facility.ClientSmsFacility;
import com.belrebex.stubserver.facility.ContactsFacility;
import com.belrebex.stubserver.facility.DotSrvFacility;
import com.belrebex.stubserver.facility.FrequentContactsFacility;
import com.belrebex.stubserver.facility.IMLoginFacility;
import com.belrebex.stubserver.facility.IosTokenFacility;
import com.belrebex.stubserver.facility.OrgAdminApplyCenterFacility;
import com.belrebex.stubserver.facility.PhoneContactsFacility;
import com.belrebex.stubserver.facility.RDLoginFacility;
import com.belrebex.stubserver.facility.RedPacketFacility;
import com.belrebex.stubserver.facility.ServiceFacility;
import com.belrebex.stubserver.facility.TeamOrgSrvFacility;
import com.belrebex.stubserver.facility.UserProficeCenterFacility;
import com.belrebex.stubserver.facility.UserStatusFacility;
import com.belrebex.stubserver.facility.UserStorageCenterFacility;
import com.belrebex.stubserver.facility.WebStatusFacility;
import com.belrebex.stubserver.facility.AutoSignEndpoint;
import com.belrebex.stubserver.facility.DjhZhrdFacility;
import com.belrebex.stubserver.facility.EmailShareFacility;
import com.belrebex.stubserver.facility.EnterpriseServeFacility;
import com.belrebex.stubserver.facility.HomepageServiceFacility;
import com.belrebex.stubserver.facility.OpenApiFacility;
import com.belrebex.stubserver.facility.OrderPhoneMeetingFacility;
import com.belrebex.stubserver.facility.PhoneMeetingFacility;
import com.belrebex.stubserver.facility.SalaryNoteFacility;
import com.belrebex.stubserver.facility.StepFacility;
import com.belrebex.stubserver.facility.UserCallRecordFacility;
import com.belrebex.stubserver.facility.YunpanCenterFacility;
import com.belrebex.stubserver.facility.VoteSrvFacility;
import com.belrebex.stubserver.facility.CollectFacility;
import com.belrebex.stubserver.facility.TaskFacility;
import com.belrebex.stubserver.facility.AgendaState;
import com.belrebex.stubserver.facility.AnnouncementFeed;
import com.belrebex.stubserver.facility.ContactsMatchingFacility;
import com.belrebex.stubserver.facility.FeedbackEndpoint;
import com.belrebex.stubserver.facility.FriendCenterFacility;
import com.belrebex.stubserver.facility.OpenAccountFacility;
import com.belrebex.stubserver.facility.GroupChatFacility;
import com.belrebex.stubserver.facility.HolidayInfoFacility;
import com.belrebex.stubserver.facility.ImState;
import com.belrebex.stubserver.facility.MeetingInviteFacility;
import com.belrebex.stubserver.facility.MeetingRoomFacility;
import com.belrebex.stubserver.facility.OfflineMsgFacility;
import com.belrebex.stubserver.facility.OrgKeyEndpoint;
import com.belrebex.stubserver.facility.SingleChatFacility;
import com.belrebex.stubserver.facility.TeamRemindFacility;
import com.belrebex.stubserver.facility.TeamScheduleFacility;
import com.belrebex.stubserver.facility.TrafficFacility;
import com.belrebex.stubserver.facility.WorkBenchFacility;
import com.belrebex.stubserver.facility.CollectFacility;
import com.belrebex.stubserver.facility.PublicEmailFacility;
import com.belrebex.stubserver.facility.SignInIBeaconFacility;
import com.belrebex.stubserver.facility.TaskFacility;
import com.belrebex.stubserver.facility.VoteSrvFacility;
import com.belrebex.stubserver.facility.WorkingTrackServiceFacility;

import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Server replacement for the app's server: accepts the app's connection framing
 * (com.belrebex.component.aace.connect.PackageCodec) on 127.0.0.1, decodes each call with
 * MessagePacker and answers it with the Facility registered under the call's facility name, over
 * the in-memory Store; the file endpoints are served over HTTP by FileServer on the same host,
 * with the other HTTP endpoints added by route(..) (the Qiniu upload host, the sign server).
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
    private final Map<String, HttpHandler> routes = new LinkedHashMap<>();
    private ServerSocket serverSocket;
    private FileServer fileServer;

    public StubServer(Store store) {
        this.store = store;
    }

    /** A server over the seeded store with every facility written so far. */
    public static StubServer createDefault() throws IOException {
        StubServer server = new StubServer(Store.loadDefault());
        server.register(new RDLoginFacility());
        server.register(new IMLoginFacility());
        server.register(new WebStatusFacility());
        server.register(new IosTokenFacility());
        server.register(new AccountLeftFacility());
        server.register(new UserStatusFacility());
        server.register(new DotSrvFacility());
        server.register(new ContactsFacility());
        server.register(new UserStorageCenterFacility());
        server.register(new UserProficeCenterFacility());
        server.register(new PhoneContactsFacility());
        server.register(new ClientSmsFacility());
        server.register(new OrgAdminApplyCenterFacility());
        server.register(new ClientOrgAdminFacility());
        server.register(new FrequentContactsFacility());
        server.register(new TeamOrgSrvFacility());
        server.register(new RedPacketFacility());
        server.register(new ServiceFacility());
        server.register(new StepFacility());
        server.register(new YunpanCenterFacility());
        server.register(new EmailShareFacility());
        server.register(new VoteSrvFacility());
        server.register(new CollectFacility());
        server.register(new TaskFacility());
        server.route("/", new QiniuFormUpload(server));
        UserCallRecordFacility callRecords = new UserCallRecordFacility();
        PhoneMeetingFacility phoneMeetings = new PhoneMeetingFacility(callRecords);
        server.register(callRecords);
        server.register(phoneMeetings);
        server.register(new OrderPhoneMeetingFacility(phoneMeetings));
        server.register(new HomepageServiceFacility());
        server.register(new DjhZhrdFacility());
        server.register(new EnterpriseServeFacility());
        server.register(new OpenApiFacility());
        server.register(new SalaryNoteFacility());
        server.route(AutoSignEndpoint.PATH, new AutoSignEndpoint(server));
        server.route(FeedbackEndpoint.PATH, new FeedbackEndpoint(server));
        server.route(OrgKeyEndpoint.PATH, new OrgKeyEndpoint(server));
        ImState im = new ImState();
        AnnouncementFeed.publish(server.store(), im);
        server.register(new SingleChatFacility(im)).register(new GroupChatFacility(im)).register(new OfflineMsgFacility(im));
        server.register(new FriendCenterFacility()).register(new ContactsMatchingFacility()).register(new TrafficFacility(im));
        server.register(new OpenAccountFacility(im));
        AgendaState agenda = AgendaState.loadDefault();
        server.register(new WorkBenchFacility(agenda)).register(new HolidayInfoFacility(agenda));
        server.register(new TeamScheduleFacility(agenda)).register(new TeamRemindFacility(agenda));
        server.register(new MeetingInviteFacility(agenda)).register(new MeetingRoomFacility(agenda, im));
        server.register(new TaskFacility());
        server.register(new VoteSrvFacility());
        server.register(new CollectFacility());
        server.register(new PublicEmailFacility());
        server.register(new WorkingTrackServiceFacility());
        server.register(new SignInIBeaconFacility());
        return server;
    }

    public StubServer register(Facility facility) {
        facilities.put(facility.getName(), facility);
        return this;
    }

    /** Adds an HTTP endpoint served by the file server's host from start(..) on. */
    public StubServer route(String path, HttpHandler handler) {
        routes.put(path, handler);
        return this;
    }

    public Store store() {
        return store;
    }

    /** The HTTP file server, null before start(..). */
    public FileServer files() {
        return fileServer;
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
        publishRelease();
        for (Map.Entry<String, HttpHandler> route : routes.entrySet()) {
            fileServer.route(route.getKey(), route.getValue());
        }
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

    /** Serves the seeded release's package, whose URL and size the update check then gives. */
    private void publishRelease() throws IOException {
        Store.Release release = store.release;
        if (release == null || release.apk == null) {
            return;
        }
        try (InputStream in = StubServer.class.getResourceAsStream(release.apk)) {
            if (in == null) {
                throw new IOException(release.apk + " not on the class path");
            }
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                data.write(buffer, 0, n);
            }
            release.size = data.size();
            release.url = fileServer.publish(data.toByteArray());
        }
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public int getHttpPort() {
        return fileServer.getPort();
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

    /**
     * Signs the user out of every connection but except (null: all of them): each gets the
     * forceDisconnect push of the "IMSC" facility with the type, and its later calls are answered
     * as not logged in. Type 1 is a login of the same user elsewhere. Returns how many were signed out.
     */
    public int forceDisconnect(String cyUid, int type, Call except) {
        int sent = 0;
        byte[] body = new Fields().number(type).toBytes();
        for (ClientConnection connection : connections) {
            Store.LoginSession login = connection.login;
            if (login != null && login.user.cyUid.equals(cyUid) && (except == null || !except.on(connection))) {
                connection.login = null;
                try {
                    connection.push("IMSC", "forceDisconnect", body);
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
