/*
 * Stand-in for the old Autobahn Android library's WebSocketConnection: a thin layer over OkHttp's
 * WebSocket. Handler callbacks arrive on the main looper. After disconnect() the handler hears
 * nothing more from that connection.
 */
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class WebSocketConnection implements WebSocket {
    private static OkHttpClient client;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Listener current;

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    @Override
    public synchronized void connect(String wsUri, ConnectionHandler handler, WebSocketOptions options)
            throws WebSocketException {
        if (current != null && !current.closed) {
            throw new WebSocketException("already connected");
        }
        String lower = wsUri == null ? "" : wsUri.toLowerCase();
        if (!lower.startsWith("ws://") && !lower.startsWith("wss://")) {
            throw new WebSocketException("unsupported scheme: " + wsUri);
        }
        Request request;
        try {
            request = new Request.Builder().url(wsUri).build();
        } catch (IllegalArgumentException e) {
            throw new WebSocketException("invalid URI: " + wsUri);
        }
        current = new Listener(handler, options == null ? new WebSocketOptions() : options);
        current.socket = client().newWebSocket(request, current);
    }

    @Override
    public synchronized void disconnect() {
        if (current != null) {
            current.closed = true;
            current.silenced = true;
            current.socket.close(1000, null);
            current = null;
        }
    }

    @Override
    public synchronized boolean isConnected() {
        return current != null && current.open && !current.closed;
    }

    @Override
    public synchronized void sendTextMessage(String payload) {
        if (current != null && current.open && !current.closed) {
            current.socket.send(payload);
        }
    }

    private class Listener extends WebSocketListener {
        final ConnectionHandler handler;
        final WebSocketOptions options;
        okhttp3.WebSocket socket;
        volatile boolean open;
        volatile boolean closed;
        volatile boolean silenced;

        Listener(ConnectionHandler handler, WebSocketOptions options) {
            this.handler = handler;
            this.options = options;
        }

        private void deliver(Runnable r) {
            mainHandler.post(() -> {
                if (!silenced) {
                    r.run();
                }
            });
        }

        @Override
        public void onOpen(okhttp3.WebSocket webSocket, Response response) {
            open = true;
            deliver(handler::onOpen);
        }

        @Override
        public void onMessage(okhttp3.WebSocket webSocket, String text) {
            // The limit is checked against the string's char count, not its UTF-8 byte size, so
            // multibyte text can be larger than the byte limit and still pass. Over the limit, the
            // socket is closed with 1009 and the message is dropped without any callback.
            if (text.length() > options.getMaxMessagePayloadSize()) {
                webSocket.close(1009, null);
                return;
            }
            if (options.getReceiveTextMessagesRaw()) {
                byte[] raw = text.getBytes(StandardCharsets.UTF_8);
                deliver(() -> handler.onRawTextMessage(raw));
            } else {
                deliver(() -> handler.onTextMessage(text));
            }
        }

        @Override
        public void onMessage(okhttp3.WebSocket webSocket, ByteString bytes) {
            byte[] data = bytes.toByteArray();
            deliver(() -> handler.onBinaryMessage(data));
        }

        @Override
        public void onClosing(okhttp3.WebSocket webSocket, int code, String reason) {
            webSocket.close(code, null);
        }

        @Override
        public void onClosed(okhttp3.WebSocket webSocket, int code, String reason) {
            closed = true;
            deliver(() -> handler.onClose(ConnectionHandler.CLOSE_NORMAL, reason));
        }

        @Override
        public void onFailure(okhttp3.WebSocket webSocket, Throwable t, Response response) {
            boolean wasOpen = open;
            closed = true;
            deliver(() -> handler.onClose(wasOpen ? ConnectionHandler.CLOSE_CONNECTION_LOST
                    : ConnectionHandler.CLOSE_CANNOT_CONNECT, String.valueOf(t.getMessage())));
        }
    }
}
