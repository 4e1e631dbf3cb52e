/*
 * NodeDispatcher multiplexes calls and server pushes over one socket connection. A call takes a
 * sequence number and parks a Pending in the current Connection's map, then writes its frame. That
 * connection's reader thread decodes each incoming package and either completes the Pending with
 * the same sequence number or queues a push for the registered BaseInterface. Only
 * synchronized(this) blocks replace the volatile connection field. connectLock serializes opening
 * between callers and the reconnect thread. When the reader ends, lost() fails the pending calls,
 * tells the callbacks and may start the reconnect thread.
 */
package com.belrebex.component.aace;

import com.belrebex.component.aace.callback.ConnectionCallback;
import com.belrebex.component.aace.callback.ConnectionHandler;
import com.belrebex.component.aace.client.BaseInterface;
import com.belrebex.component.aace.connect.ConnectResult;
import com.belrebex.component.aace.connect.PackageCodec;
import com.belrebex.component.aace.handler.ResponseHandler;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.model.SndPkgNode;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Owns the one connection to the server (framing: PackageCodec). Calls wait for the reply with
 * their sequence number; pushes go to the BaseInterface registered for their facility. The
 * connection is opened on first use through the registered ConnectionHandler (or straight through
 * SettingsManager when none is registered), and opened again through the handler in quick mode
 * when a logged-in connection is lost.
 */
public class NodeDispatcher {

    /**
     * Return codes made here when no reply arrives: time ran out, the connection was lost, or
     * there was no connection to send on.
     */
    private static final int RET_TIMEOUT = -90001;
    private static final int RET_DISCONNECTED = -90002;
    private static final int RET_NO_SERVER = -90007;

    private static final NodeDispatcher instance = new NodeDispatcher();

    /**
     * Reentrant, so a handler that makes calls from inside getChannel can take it again on the
     * same thread; other threads wait.
     */
    private final ReentrantLock connectLock = new ReentrantLock();
    private final AtomicInteger sequence = new AtomicInteger();
    private final List<ConnectionCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Map<String, BaseInterface> interfaces = new ConcurrentHashMap<>();
    private volatile ConnectionHandler handler;
    private volatile Connection connection;
    /** Set while the lock holder is inside getChannel; its nested calls use the new connection. */
    private boolean connecting;
    private volatile boolean stopped;
    /**
     * Created lazily by init and read under this object's lock; pushes runs one thread, so pushes
     * are handled in arrival order.
     */
    private ExecutorService workers;
    private ExecutorService pushes;
    private Thread reconnector;

    public static NodeDispatcher getInstance() {
        return instance;
    }

    /** Starts the worker threads for asynchronous calls and pushes. */
    public synchronized void init() {
        // Clears stopped, so a later loss of a logged-in connection may reconnect again.
        stopped = false;
        if (workers == null) {
            workers = Executors.newCachedThreadPool(daemon("aace-worker"));
            pushes = Executors.newSingleThreadExecutor(daemon("aace-push"));
        }
    }

    public void register(ConnectionCallback callback) {
        // Duplicates are skipped; the copy-on-write list lets disconnect and lost iterate a
        // snapshot while others register.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void register(ConnectionHandler handler) {
        this.handler = handler;
    }

    /** Makes impl the receiver of the server's calls to facility. */
    public void register(String facility, BaseInterface impl) {
        // A second registration for the same facility replaces the first.
        interfaces.put(facility, impl);
    }

    /** Sends a package on the current connection; dropped when there is none. */
    public void send(SndPkgNode node) {
        Connection c = connection;
        if (c != null) {
            try {
                c.write(PackageCodec.encode(node));
            } catch (IOException e) {
                // Closing the socket makes the reader thread end and report the loss.
                c.abort();
            }
        }
    }

    /**
     * Ends the connection: the ConnectionCallbacks are told first (and may still send), then it is
     * closed, pending calls get -90002 and no reconnection follows. The next call connects again.
     */
    public void disconnect() {
        // Set first, so that lost() and the reconnect loop start no new connection.
        stopped = true;
        Connection c = connection;
        if (c == null) {
            return;
        }
        for (ConnectionCallback callback : callbacks) {
            callback.onDisconnect();
        }
        synchronized (this) {
            // Cleared only if attach has not installed a newer connection meanwhile.
            if (connection == c) {
                connection = null;
            }
        }
        // close marks it closed and fails its pending calls with -90002; its reader then finds
        // connection replaced and does nothing more.
        c.close();
    }

    /** The open channel, or null. */
    SocketChannel currentChannel() {
        Connection c = connection;
        return c == null ? null : c.channel;
    }

    /** Makes channel the connection (SettingsManager.openChannel hands each new socket here). */
    void attach(SocketChannel channel) {
        Connection c = new Connection(channel);
        Connection old;
        synchronized (this) {
            old = connection;
            connection = c;
        }
        // The old connection is marked closed, so its reader skips the callbacks and reconnection.
        if (old != null && old.channel != channel) {
            old.close();
        }
        Thread reader = new Thread(c, "aace-reader");
        reader.setDaemon(true);
        reader.start();
    }

    public ResponseNode call(String facility, String method, byte[] reqData, int timeout, boolean replay) {
        // One deadline covers both attempts: with timeout 5000 and a loss after 1200 ms, the
        // second attempt waits at most 3800 ms.
        long deadline = System.currentTimeMillis() + timeout;
        for (int attempt = 0; ; attempt++) {
            Connection c = ensure(replay);
            if (c == null) {
                // No connection at all gives -90007; a connection that vanished meanwhile gives
                // -90002.
                return new ResponseNode(0, connection == null ? RET_NO_SERVER : RET_DISCONNECTED, null);
            }
            // The mask keeps numbers non-negative: after Integer.MAX_VALUE the counter wraps
            // negative and the mask restarts it at 0.
            int seq = sequence.incrementAndGet() & 0x7FFFFFFF;
            Pending pending = new Pending();
            // Registered before the write, so a reply that arrives at once still finds its
            // Pending.
            c.pending.put(seq, pending);
            ResponseNode reply;
            try {
                c.write(PackageCodec.encode(new SndPkgNode(SndPkgNode.TYPE_CALL, seq, facility, method, reqData)));
                reply = pending.await(deadline - System.currentTimeMillis());
            } catch (IOException e) {
                c.abort();
                reply = new ResponseNode(seq, RET_DISCONNECTED, null);
            } finally {
                // Removed in every case, so a late reply finds no Pending and the reader drops it.
                c.pending.remove(seq);
            }
            if (reply == null) {
                return new ResponseNode(seq, RET_TIMEOUT, null);
            }
            // Retried once, only for replay calls, on the first attempt, when not stopped and with
            // time left; the retry's ensure opens a new connection.
            if (reply.getRetcode() == RET_DISCONNECTED && replay && attempt == 0 && !stopped
                    && System.currentTimeMillis() < deadline) {
                continue;
            }
            return reply;
        }
    }

    public boolean asyncCall(final String facility, final String method, final byte[] reqData,
                             final ResponseHandler cb, final int timeout, final boolean replay) {
        ExecutorService executor;
        synchronized (this) {
            if (workers == null) {
                init();
            }
            executor = workers;
        }
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    ResponseNode reply = call(facility, method, reqData, timeout, replay);
                    if (cb != null) {
                        // Runs on the worker thread, and gets the timeout or disconnect codes as
                        // well as real replies.
                        cb.__process(reply);
                    }
                }
            });
            return true;
        } catch (RejectedExecutionException e) {
            return false;
        }
    }

    /**
     * The connection to send on. With autoLogin the handler is asked once per connection to
     * restore the session (it keeps the connection when it is logged in already).
     */
    private Connection ensure(boolean autoLogin) {
        Connection c = connection;
        // Fast path without the lock; without autoLogin any connection will do.
        if (c != null && (!autoLogin || c.sessionChecked)) {
            return c;
        }
        connectLock.lock();
        try {
            c = connection;
            // Checked again under the lock. connecting means this thread is already inside
            // getChannel, so a handler's login call gets the freshly attached connection (or null)
            // instead of opening another.
            if (connecting || (c != null && (!autoLogin || c.sessionChecked))) {
                return c;
            }
            ConnectionHandler h = handler;
            SocketChannel channel;
            connecting = true;
            try {
                // Without a handler the connection is opened directly and counted as
                // session-checked, so replay calls don't ask again.
                channel = h != null ? h.getChannel(false, autoLogin)
                        : SettingsManager.getInstance().openChannel(false, new ConnectResult());
            } finally {
                // Reset in finally, so an exception from the handler doesn't leave later ensure
                // calls short-circuiting.
                connecting = false;
            }
            return adopt(channel, autoLogin || h == null);
        } finally {
            connectLock.unlock();
        }
    }

    private Connection adopt(SocketChannel channel, boolean sessionChecked) {
        if (channel == null) {
            return null;
        }
        Connection c = connection;
        // openChannel normally attaches the channel already; any other channel is attached here.
        if (c == null || c.channel != channel) {
            attach(channel);
            c = connection;
        }
        // OR keeps an earlier true; a plain ensure never clears it.
        c.sessionChecked |= sessionChecked;
        // A working connection after disconnect() lets losses reconnect again.
        stopped = false;
        return c;
    }

    private void lost(Connection c) {
        // Done first, so waiting calls return -90002 even when this connection was already
        // replaced.
        c.failAll();
        synchronized (this) {
            if (connection != c) {
                return;
            }
            connection = null;
        }
        if (c.closed) {
            return;
        }
        for (ConnectionCallback callback : callbacks) {
            callback.onDisconnect();
        }
        // Only a lost connection that had its session restored, with a handler registered and no
        // disconnect, is reopened.
        if (!stopped && handler != null && c.sessionChecked) {
            startReconnect();
        }
    }

    private synchronized void startReconnect() {
        // At most one reconnect thread runs.
        if (reconnector != null && reconnector.isAlive()) {
            return;
        }
        reconnector = new Thread(new Runnable() {
            @Override
            public void run() {
                // Waits 1, 2, 4, 8 and 16 seconds, then 30 seconds each; 20 attempts take about
                // 481 seconds of sleeping.
                long delay = 1000;
                for (int attempt = 0; attempt < 20 && !stopped && connection == null; attempt++) {
                    connectLock.lock();
                    try {
                        // A caller's ensure may have connected meanwhile.
                        if (stopped || connection != null) {
                            return;
                        }
                        connecting = true;
                        SocketChannel channel;
                        try {
                            // Quick mode: the handler opens a new socket and restores the session.
                            channel = handler.getChannel(true, true);
                        } finally {
                            connecting = false;
                        }
                        // adopt returns null for a null channel, which counts as a failed attempt.
                        if (adopt(channel, true) != null) {
                            return;
                        }
                    } catch (RuntimeException e) {
                        // tried again below
                    } finally {
                        connectLock.unlock();
                    }
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        // An interrupt ends the reconnect attempts.
                        return;
                    }
                    delay = Math.min(delay * 2, 30000);
                }
            }
        }, "aace-reconnect");
        reconnector.setDaemon(true);
        reconnector.start();
    }

    private void deliverPush(final SndPkgNode node) {
        final BaseInterface impl = interfaces.get(node.getFacility());
        ExecutorService executor;
        synchronized (this) {
            if (pushes == null) {
                init();
            }
            executor = pushes;
        }
        // Pushes to a facility with no registered interface are dropped.
        if (impl == null) {
            return;
        }
        // Handled off the reader thread, so a slow handler does not hold up replies.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    impl.__process(node.getMethod(), node.getData());
                } catch (Exception e) {
                    // a push that can't be read is dropped
                }
            }
        });
    }

    private static ThreadFactory daemon(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                // Daemon threads don't keep the process alive.
                t.setDaemon(true);
                return t;
            }
        };
    }

    /**
     * A one-shot slot for one call's reply, filled by the reader thread or by failAll.
     */
    private static final class Pending {
        private final CountDownLatch done = new CountDownLatch(1);
        private volatile ResponseNode reply;

        void complete(ResponseNode node) {
            // Set before countDown, so a woken waiter sees the reply.
            reply = node;
            done.countDown();
        }

        ResponseNode await(long millis) {
            try {
                // A non-positive time left returns null at once; null means timeout to call().
                if (millis > 0 && done.await(millis, TimeUnit.MILLISECONDS)) {
                    return reply;
                }
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the call reports a timeout.
                Thread.currentThread().interrupt();
            }
            return null;
        }
    }

    private final class Connection implements Runnable {
        final SocketChannel channel;
        /**
         * Pending calls of this connection only, keyed by sequence number.
         */
        final Map<Integer, Pending> pending = new ConcurrentHashMap<>();
        /**
         * Keeps frames from concurrent callers from interleaving on the socket.
         */
        final Object writeLock = new Object();
        /** Closed on purpose: no callbacks, no reconnection. */
        volatile boolean closed;
        volatile boolean sessionChecked;

        Connection(SocketChannel channel) {
            this.channel = channel;
        }

        void write(byte[] frame) throws IOException {
            ByteBuffer buffer = ByteBuffer.wrap(frame);
            synchronized (writeLock) {
                // A channel write may send only part of the buffer.
                while (buffer.hasRemaining()) {
                    channel.write(buffer);
                }
            }
        }

        void close() {
            // Marked before the socket closes, so the reader's lost() sees it.
            closed = true;
            abort();
            failAll();
        }

        /** Closes the socket; the reader then reports the connection lost. */
        void abort() {
            try {
                channel.close();
            } catch (IOException e) {
                // already closed
            }
        }

        void failAll() {
            for (Map.Entry<Integer, Pending> entry : pending.entrySet()) {
                entry.getValue().complete(new ResponseNode(entry.getKey(), RET_DISCONNECTED, null));
            }
        }

        @Override
        public void run() {
            try {
                byte[] data;
                // null means the server closed the connection between packages; the loop then ends
                // like an error.
                while ((data = PackageCodec.readPackage(channel)) != null) {
                    Object node = PackageCodec.decode(data);
                    if (node instanceof ResponseNode) {
                        ResponseNode reply = (ResponseNode) node;
                        // Replies to calls that have already timed out find no entry and are
                        // dropped.
                        Pending p = pending.get(reply.getSeq());
                        if (p != null) {
                            p.complete(reply);
                        }
                    } else if (((SndPkgNode) node).getType() == SndPkgNode.TYPE_PUSH) {
                        deliverPush((SndPkgNode) node);
                    }
                }
            } catch (Exception e) {
                // the connection is gone or sent garbage
            } finally {
                // On a clean end or an error alike, the socket is closed and the loss reported.
                abort();
                lost(this);
            }
        }
    }
}
