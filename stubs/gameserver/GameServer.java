// Stand-in for the game server (not rebuilt here): a loopback TLS server on MockWebServer whose
// answers come from its caller. The invitation socket answers "authenticate" with the snapshot the
// caller set and closes with the code the caller asks for; POSTs are recorded and answered with
// the status and body the caller set for their path. trust() makes the JVM trust its certificate.
package gameserver;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameServer implements Closeable {
    private static HandshakeCertificates serverCertificates;

    private final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    /** POST requests received, in order. */
    public final List<RecordedRequest> posts = new CopyOnWriteArrayList<>();
    /** Text frames received on the socket, in order. */
    public final List<String> socketMessages = new CopyOnWriteArrayList<>();
    /** Sockets opened, in order. */
    public final List<WebSocket> sockets = new CopyOnWriteArrayList<>();
    private volatile String snapshot;
    private volatile int closeCode;

    /**
     * Makes a certificate for localhost and points the JVM's default trust store at it. Runs
     * before the first TLS connection of the process; later calls reuse the certificate.
     */
    public static synchronized HandshakeCertificates trust() throws Exception {
        if (serverCertificates == null) {
            HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            store.setCertificateEntry("game-server", certificate.certificate());
            File file = File.createTempFile("game-server", ".p12");
            file.deleteOnExit();
            try (OutputStream out = new FileOutputStream(file)) {
                store.store(out, "changeit".toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            serverCertificates = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
        }
        return serverCertificates;
    }

    public GameServer() throws Exception {
        server.useHttps(trust().sslSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("GET".equals(request.getMethod()) && request.getHeader("Upgrade") != null) {
                    return new MockResponse().withWebSocketUpgrade(new SocketSide());
                }
                posts.add(request);
                MockResponse answer = answers.get(request.getPath());
                return answer != null ? answer : new MockResponse().setResponseCode(404).setBody("{}");
            }
        });
        server.start();
    }

    /** https://localhost:port, the base the app's settings take. */
    public String base() {
        return "https://localhost:" + server.getPort();
    }

    /** wss://localhost:port/ws, the socket URL the app's settings take. */
    public String socketUrl() {
        return "wss://localhost:" + server.getPort() + "/ws";
    }

    /** The status and body answered to POSTs on this path. */
    public void answer(String path, int status, String body) {
        answers.put(path, new MockResponse().setResponseCode(status).setBody(body));
    }

    /** Drops the connection of POSTs on this path without an answer. */
    public void fail(String path) {
        answers.put(path, new MockResponse().setSocketPolicy(okhttp3.mockwebserver.SocketPolicy.DISCONNECT_AFTER_REQUEST));
    }

    /** The snapshot message answered to each "authenticate". */
    public void snapshot(String json) {
        snapshot = json;
    }

    /** When non-zero, the socket closes with this code after "authenticate" instead. */
    public void closeWith(int code) {
        closeCode = code;
    }

    /** Sends a text frame on every open socket. */
    public void push(String text) {
        for (WebSocket socket : sockets) {
            socket.send(text);
        }
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }

    private final class SocketSide extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            sockets.add(webSocket);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            socketMessages.add(text);
            try {
                if (!"authenticate".equals(new JSONObject(text).optString("type"))) {
                    return;
                }
            } catch (JSONException e) {
                return;
            }
            if (closeCode != 0) {
                webSocket.close(closeCode, "closed by server");
            } else if (snapshot != null) {
                webSocket.send(snapshot);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            sockets.remove(webSocket);
            webSocket.close(code, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            sockets.remove(webSocket);
        }
    }
}
