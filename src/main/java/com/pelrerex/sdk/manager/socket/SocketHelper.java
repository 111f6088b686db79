package com.pelrerex.sdk.manager.socket;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A TCP link to a device on the local network, written frame by frame (see SocketFrame).
 */
public class SocketHelper {

    private static final int CONNECT_TIMEOUT_MS = 5000;

    private final String host;
    private final int port;
    private Socket socket;

    public SocketHelper(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** Writes the bytes, connecting first when not connected. */
    public synchronized void writeBytes(byte[] data) throws IOException {
        if (socket == null || socket.isClosed()) {
            Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            } catch (IOException e) {
                s.close();
                throw e;
            }
            socket = s;
        }
        OutputStream out = socket.getOutputStream();
        out.write(data);
        out.flush();
    }

    public synchronized void close() throws IOException {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
