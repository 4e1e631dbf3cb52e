package com.belrebex.component.aace;

import com.belrebex.component.aace.connect.ConnectResult;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * The server address setting: a list of servers ("host:port" entries, separated by commas,
 * semicolons or spaces), tried in turn when a connection is opened.
 */
public class SettingsManager {

    private static final int DEFAULT_CONNECT_TIMEOUT = 10000;
    private static final int QUICK_CONNECT_TIMEOUT = 3000;

    private static final SettingsManager instance = new SettingsManager();

    private final List<InetSocketAddress> servers = new ArrayList<>();
    /** The server tried first: the one that answered last. */
    private int current;
    private int connectTimeout = DEFAULT_CONNECT_TIMEOUT;
    private boolean everConnected;

    public static SettingsManager getInstance() {
        return instance;
    }

    /** Sets a single server; connectTimeout in milliseconds, -1 for the default. */
    public synchronized void initServer(String host, int port, int connectTimeout) {
        servers.clear();
        servers.add(InetSocketAddress.createUnresolved(host, port));
        current = 0;
        this.connectTimeout = connectTimeout > 0 ? connectTimeout : DEFAULT_CONNECT_TIMEOUT;
    }

    /** Sets the servers from a list such as "127.0.0.1:13000,10.0.0.2:13000"; bad entries are skipped. */
    public synchronized void initServers(String serverList) {
        List<InetSocketAddress> parsed = new ArrayList<>();
        for (String entry : serverList.trim().split("[,;\\s]+")) {
            int colon = entry.lastIndexOf(':');
            if (colon <= 0) {
                continue;
            }
            try {
                parsed.add(InetSocketAddress.createUnresolved(entry.substring(0, colon),
                        Integer.parseInt(entry.substring(colon + 1))));
            } catch (IllegalArgumentException e) {
                // not host:port
            }
        }
        if (!parsed.isEmpty()) {
            servers.clear();
            servers.addAll(parsed);
            current = 0;
        }
    }

    /** The server tried first (the one that answered last), or null when none is set. */
    public synchronized InetSocketAddress getCurrentServer() {
        return servers.isEmpty() ? null : servers.get(current);
    }

    /** Starts again from the first server of the list. */
    public synchronized void resetSettings() {
        current = 0;
    }

    /** Whether notifications from the vendor push service are to be dropped; nothing turns them off. */
    public boolean isPushDisabled() {
        return false;
    }

    /**
     * Returns the open connection, or (none open, or quick mode) connects to the first server that
     * answers and makes that the dispatcher's connection. result tells whether it replaces an
     * earlier connection. Null when no server answers.
     */
    public SocketChannel openChannel(boolean isQuickMode, ConnectResult result) {
        NodeDispatcher dispatcher = NodeDispatcher.getInstance();
        SocketChannel open = dispatcher.currentChannel();
        if (!isQuickMode && open != null) {
            return open;
        }
        List<InetSocketAddress> list;
        int first;
        int timeout;
        synchronized (this) {
            list = new ArrayList<>(servers);
            first = current;
            timeout = isQuickMode ? Math.min(connectTimeout, QUICK_CONNECT_TIMEOUT) : connectTimeout;
        }
        for (int i = 0; i < list.size(); i++) {
            int index = (first + i) % list.size();
            InetSocketAddress server = list.get(index);
            SocketChannel channel = null;
            try {
                channel = SocketChannel.open();
                channel.socket().connect(new InetSocketAddress(server.getHostString(), server.getPort()), timeout);
                channel.socket().setTcpNoDelay(true);
            } catch (IOException | RuntimeException e) {
                close(channel);
                continue;
            }
            synchronized (this) {
                if (index < servers.size() && server.equals(servers.get(index))) {
                    current = index;
                }
                if (result != null) {
                    result.setReconnected(everConnected);
                }
                everConnected = true;
            }
            dispatcher.attach(channel);
            return channel;
        }
        return null;
    }

    private static void close(SocketChannel channel) {
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
