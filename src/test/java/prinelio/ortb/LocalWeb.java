/*
 * A local proxy for tests. The constructor binds a free loopback port, points the JVM's http and
 * https proxy properties at it, and makes HttpsURLConnection use a TLS context that trusts a
 * self-signed certificate. A daemon thread accepts connections and hands each one to its own
 * thread running answer(). That method unwraps CONNECT tunnels with the same context, records the
 * address, and replies with the body of the longest matching prefix. await and tap are helpers
 * that step the main looper and send touches.
 */
package prinelio.ortb;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowLooper;

/**
 * The web as the app's own addresses reach it in tests: a proxy on 127.0.0.1 that the JVM's proxy
 * settings send every http and https request to. It answers the addresses given to serve() and
 * 404 to the rest; https goes through CONNECT to a test certificate for the YouTube API host.
 */
public class LocalWeb implements AutoCloseable {
    /**
     * Must match the -storepass and -keypass given to keytool below.
     */
    private static final char[] PASSWORD = "changeit".toCharArray();
    /**
     * Shared by all instances; built once, lazily, under tls()'s lock.
     */
    private static SSLContext tls;

    private final ServerSocket server;
    /**
     * Prefix to body. It is concurrent because serve() writes from the test thread while answer()
     * reads from the connection threads.
     */
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    /** Every address asked for, in order, as scheme://host/path?query. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public LocalWeb() throws Exception {
        // Port 0 lets the OS pick a free port; backlog 50; bound to loopback only.
        server = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.getLocalPort()));
        }
        // Without this the client would refuse the self-signed certificate the tunnel presents for
        // the API host.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
        Thread accept = new Thread(() -> {
            // close() makes accept() throw, which ends this loop; the daemon flag keeps it from
            // holding the JVM open.
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    // One thread per connection, so a slow client does not block the others.
                    new Thread(() -> answer(socket)).start();
                } catch (Exception closed) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    /** Answers the addresses that start with prefix (the longest prefix wins) with body. */
    public LocalWeb serve(String prefix, String body) {
        // Serving the same prefix again replaces its body.
        pages.put(prefix, body);
        return this;
    }

    private void answer(Socket socket) {
        try {
            BufferedReader in = reader(socket);
            String[] line = in.readLine().split(" ");
            skipHeaders(in);
            String address = line[1];
            if (line[0].equals("CONNECT")) {
                OutputStream out = socket.getOutputStream();
                // The client starts its TLS handshake only after this reply.
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                // Wraps the plain socket in TLS with autoClose true; server mode makes this side
                // answer the handshake. A new reader is needed because the old one read the
                // unencrypted stream.
                SSLSocket inner = (SSLSocket) tls().getSocketFactory()
                        .createSocket(socket, "127.0.0.1", socket.getPort(), true);
                inner.setUseClientMode(false);
                socket = inner;
                in = reader(socket);
                String path = in.readLine().split(" ")[1];
                skipHeaders(in);
                address = "https://" + address.replace(":443", "") + path;
            }
            // Recorded before matching, so addresses answered with 404 appear too.
            requests.add(address);
            String body = null;
            int longest = -1;
            for (Map.Entry<String, String> page : pages.entrySet()) {
                if (address.startsWith(page.getKey()) && page.getKey().length() > longest) {
                    body = page.getValue();
                    longest = page.getKey().length();
                }
            }
            byte[] bytes = (body == null ? "not here" : body).getBytes(StandardCharsets.UTF_8);
            // Content-Length counts UTF-8 bytes, not characters. Connection: close means one
            // request per connection.
            String head = "HTTP/1.1 " + (body == null ? "404 Not Found" : "200 OK") + "\r\n"
                    + "Content-Type: text/html; charset=utf-8\r\nContent-Length: " + bytes.length
                    + "\r\nConnection: close\r\n\r\n";
            OutputStream out = socket.getOutputStream();
            out.write(head.getBytes(StandardCharsets.US_ASCII));
            out.write(bytes);
            out.flush();
            socket.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static BufferedReader reader(Socket socket) throws Exception {
        return new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
    }

    private static void skipHeaders(BufferedReader in) throws Exception {
        // Reads up to the blank line or end of stream; request bodies are never read.
        for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
        }
    }

    /** Server and client side of https: a self-signed certificate made once by the JDK's keytool. */
    private static synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            File store = File.createTempFile("localweb", ".p12");
            // createTempFile leaves an empty file, so it is deleted and keytool finds no file and
            // creates the keystore at that path.
            store.delete();
            store.deleteOnExit();
            // The SAN must name the host the client dials, or hostname verification rejects the
            // tunnel.
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                    "-genkeypair", "-alias", "web", "-keyalg", "RSA", "-keysize", "2048",
                    "-dname", "CN=www.googleapis.com", "-ext", "SAN=dns:www.googleapis.com",
                    "-validity", "365", "-storetype", "PKCS12", "-keystore", store.getPath(),
                    "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
            // Fails the test if keytool exits with anything but 0.
            assertTrue("keytool", keytool.waitFor() == 0);
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (FileInputStream file = new FileInputStream(store)) {
                keys.load(file, PASSWORD);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, PASSWORD);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Trust comes from the same store, so one context serves both the proxy's side and the
            // app's side.
            trust.init(keys);
            tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
        }
        return tls;
    }

    @Override
    public void close() throws Exception {
        server.close();
    }

    /** Runs the main looper, a frame at a time, until done holds; ten seconds at most. */
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        // Wall-clock deadline: ten seconds from the first call.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Advances looper time by one 16 ms frame. The sleep lets the fetch and proxy threads
            // make progress between frames.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** A finger's tap in the middle of row, as the list's touch listeners receive it. */
    public static void tap(ViewGroup list, View row) {
        long now = SystemClock.uptimeMillis();
        // getLeft and getTop are relative to the parent, which gives the row's centre in list
        // coordinates.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // Down and up at the same point, 10 ms apart, with no meta keys.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
