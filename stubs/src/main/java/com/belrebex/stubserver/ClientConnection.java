package com.belrebex.stubserver;

import com.belrebex.component.aace.connect.PackageCodec;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.model.SndPkgNode;
import com.belrebex.component.aace.packer.PackException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;

/**
 * Server replacement: one client connection. Its calls are answered in order on its own thread;
 * pushes to it may come from any thread.
 */
class ClientConnection implements Runnable {

    private static final int RET_NO_INTERFACE = -90003;
    private static final int RET_NO_METHOD = -90004;
    private static final int RET_INVALID = -90006;
    private static final int RET_FAILURE = -90008;

    private final Socket socket;
    private final StubServer server;
    private final OutputStream out;
    volatile Store.LoginSession login;

    ClientConnection(Socket socket, StubServer server) throws IOException {
        this.socket = socket;
        this.server = server;
        this.out = socket.getOutputStream();
    }

    @Override
    public void run() {
        try {
            ReadableByteChannel in = Channels.newChannel(socket.getInputStream());
            byte[] data;
            while ((data = PackageCodec.readPackage(in)) != null) {
                Object node = PackageCodec.decode(data);
                if (!(node instanceof SndPkgNode)) {
                    continue;
                }
                SndPkgNode call = (SndPkgNode) node;
                if (call.getType() == SndPkgNode.TYPE_CALL) {
                    answer(call);
                } else if (call.getType() == SndPkgNode.TYPE_LOGOUT) {
                    // The session ends with the connection: a client that goes on logs in again.
                    login = null;
                    return;
                }
            }
        } catch (IOException | PackException e) {
            // connection gone or not speaking the framing
        } finally {
            close();
            server.closed(this);
        }
    }

    private void answer(SndPkgNode call) throws IOException {
        int retcode = 0;
        byte[] body = null;
        Facility facility = server.facility(call.getFacility());
        Facility.Handler handler = facility == null ? null : facility.handler(call.getMethod());
        if (facility == null) {
            retcode = RET_NO_INTERFACE;
        } else if (handler == null) {
            retcode = RET_NO_METHOD;
        } else {
            try {
                Args args = Args.decode(call.getData());
                body = handler.handle(new Call(call.getMethod(), args, this, server)).toBytes();
            } catch (PackException e) {
                retcode = RET_INVALID;
            } catch (RuntimeException e) {
                retcode = RET_FAILURE;
            }
        }
        write(PackageCodec.encode(new ResponseNode(call.getSeq(), retcode, body)));
    }

    void push(String facility, String method, byte[] body) throws IOException {
        write(PackageCodec.encode(new SndPkgNode(SndPkgNode.TYPE_PUSH, 0, facility, method, body)));
    }

    private void write(byte[] frame) throws IOException {
        synchronized (out) {
            out.write(frame);
            out.flush();
        }
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
