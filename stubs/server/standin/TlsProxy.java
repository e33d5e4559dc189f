// Stand-in for the TLS side of the school's servers, for local runs and tests: the entrance that
// the app reaches as its HTTPS proxy (-Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=<port>).
// It takes CONNECT tunnels only, ends TLS with the stand-in's key (the PKCS12 keystore named by
// -Dstandin.keystore, password "standin", made at build time by keytool for the servers' host
// names) and hands the plain HTTP inside on to a local server. Plain HTTP requests are refused.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class TlsProxy implements Closeable {
    private static final char[] PASSWORD = "standin".toCharArray();

    private final ServerSocket listener;
    private final SSLSocketFactory tls;
    private final int backendPort;
    private final Set<Socket> open = Collections.synchronizedSet(new HashSet<Socket>());
    private final ExecutorService threads = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in tls");
        t.setDaemon(true);
        return t;
    });

    private TlsProxy(int port, int backendPort) throws IOException {
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, PASSWORD);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            tls = context.getSocketFactory();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("stand-in keystore: " + e, e);
        }
        this.backendPort = backendPort;
        listener = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        threads.execute(this::accept);
    }

    /** Listens on 127.0.0.1:port (0: a free port) and tunnels to the HTTP server on 127.0.0.1:backendPort. */
    public static TlsProxy start(int port, int backendPort) throws IOException {
        return new TlsProxy(port, backendPort);
    }

    public int port() {
        return listener.getLocalPort();
    }

    /** Stops listening and cuts every open tunnel. */
    @Override
    public void close() {
        try {
            listener.close();
        } catch (IOException ignored) {
        }
        for (Socket s : open.toArray(new Socket[0])) closeQuietly(s);
        threads.shutdownNow();
    }

    private void accept() {
        while (!listener.isClosed()) {
            try {
                Socket client = listener.accept();
                open.add(client);
                threads.execute(() -> tunnel(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        Socket backend = null;
        try {
            OutputStream toClient = client.getOutputStream();
            if (!readHead(client.getInputStream()).startsWith("CONNECT ")) {
                toClient.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
                return;
            }
            toClient.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            toClient.flush();
            SSLSocket secure = (SSLSocket) tls.createSocket(client, null, client.getPort(), true);
            secure.setUseClientMode(false);
            open.add(secure);
            backend = new Socket(InetAddress.getByName("127.0.0.1"), backendPort);
            open.add(backend);
            Socket from = backend;
            threads.execute(() -> pipe(from, secure));
            pipe(secure, backend);
        } catch (IOException e) {
            // the client or the server went away: the tunnel ends
        } finally {
            if (backend != null) closeQuietly(backend);
            closeQuietly(client);
        }
    }

    /** The request line and headers, up to the blank line; nothing past it is read. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b, last4 = 0;
        while (last4 != 0x0d0a0d0a && (b = in.read()) != -1) {
            head.write(b);
            last4 = (last4 << 8) | b;
        }
        return new String(head.toByteArray(), StandardCharsets.US_ASCII);
    }

    /** Copies from one socket to the other until either ends, then closes both. */
    private void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // one side closed
        } finally {
            closeQuietly(from);
            closeQuietly(to);
        }
    }

    private void closeQuietly(Socket s) {
        open.remove(s);
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
