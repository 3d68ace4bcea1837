/*
 * Stand-in for the app's web hosts, which can't be reached here: the database update hosts
 * (image.cardapp.example / images.cardapp.example, https), the card image host (images.cardart.example),
 * the news pages, the price sources and price history, the deck upload and anything else under ".example".
 * It runs on 127.0.0.1 over http and https (a self-signed certificate, see make-certs.sh); the JVM reaches
 * it through -Djdk.net.hosts.file (every host name mapped to 127.0.0.1) and a trust store with the certificate.
 * It does not care which name it is called by.
 *
 * Files: a GET or HEAD of http(s)://HOST/PATH?QUERY answers with the first regular file of
 *   FOLDER/HOST/PATH/Q, FOLDER/PATH/Q   (only when there is a query)
 *   FOLDER/HOST/PATH,   FOLDER/PATH
 * where HOST is the Host header without its port, PATH the decoded path and Q the decoded query with every
 * character other than A-Z a-z 0-9 . _ - = & , replaced by '_' (so "?mvid=123" finds PATH/mvid=123 and
 * "?name=Lightning Bolt&set=M10" finds PATH/name=Lightning_Bolt&set=M10). A folder stands for its
 * index.html or index.htm. Anything else, or a path leaving FOLDER, is 404. Content-Type comes from the file's
 * extension, else the request path's, else text/plain.
 * Upload: a POST to /decks/upload (any host) saves the body as FOLDER/decks/N.dec (N = 1, 2, ... the first
 * free number) and answers 200 with the URL it is served at, as text/plain: SCHEME://HOST-HEADER/decks/N.dec.
 *
 * Command line: java -cp CLASSES stubweb.StubWebServer FOLDER [HTTP_PORT [HTTPS_PORT KEYSTORE [PASSWORD]]]
 * (defaults 80, 443, KEYSTORE target/stubweb/server.p12 (PKCS12, from make-certs.sh) if it exists, else http
 * only; password "changeit"). Tests: start(folder, httpPort, httpsPort, keystore, password) ... stop().
 */
package stubweb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubWebServer {
    private final File folder;
    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stubweb"); t.setDaemon(true); return t; });

    private StubWebServer(File folder, int httpPort, int httpsPort, File keystore, String password)
            throws IOException, java.security.GeneralSecurityException {
        this.folder = folder.getCanonicalFile();
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(lo, httpPort), 50);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        if (keystore != null && httpsPort >= 0) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, password.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(lo, httpsPort), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", this::handle);
            https.setExecutor(pool);
        } else {
            https = null;
        }
    }

    /** Starts serving FOLDER; a port of 0 takes a free one; https is left off when keystore is null. */
    public static StubWebServer start(File folder, int httpPort, int httpsPort, File keystore, String password)
            throws IOException {
        try {
            StubWebServer s = new StubWebServer(folder, httpPort, httpsPort, keystore, password);
            s.http.start();
            if (s.https != null) s.https.start();
            return s;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException("cannot load keystore " + keystore, e);
        }
    }

    public int httpPort() { return http.getAddress().getPort(); }

    public int httpsPort() { return https == null ? -1 : https.getAddress().getPort(); }

    /** Closes both ports at once. */
    public void stop() {
        http.stop(0);
        if (https != null) https.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            String hostHeader = ex.getRequestHeaders().getFirst("Host");
            if (hostHeader == null) hostHeader = "localhost";
            String host = hostHeader.replaceFirst(":\\d+$", "").toLowerCase();
            if (method.equals("POST") && path.equals("/decks/upload")) {
                byte[] body = ex.getRequestBody().readAllBytes();
                String url = (ex instanceof com.sun.net.httpserver.HttpsExchange ? "https://" : "http://")
                        + hostHeader + "/decks/" + saveDeck(body);
                send(ex, 200, "text/plain; charset=utf-8", url.getBytes(StandardCharsets.UTF_8), true);
                return;
            }
            if (!method.equals("GET") && !method.equals("HEAD")) {
                send(ex, 405, "text/plain", "method not allowed\n".getBytes(StandardCharsets.UTF_8), true);
                return;
            }
            String query = ex.getRequestURI().getQuery();
            File f = null;
            if (query != null && !query.isEmpty()) {
                String q = "/" + query.replaceAll("[^A-Za-z0-9._=&,-]", "_");
                f = find(host + path + q, path + q);
            }
            if (f == null) f = find(host + path, path);
            if (f == null) {
                send(ex, 404, "text/plain", ("not found: " + path + "\n").getBytes(StandardCharsets.UTF_8), true);
            } else {
                String type = contentType(f.getName());
                if (type == null) type = contentType(path);
                send(ex, 200, type == null ? "text/plain; charset=utf-8" : type, Files.readAllBytes(f.toPath()),
                        method.equals("GET"));
            }
        }
    }

    private synchronized String saveDeck(byte[] body) throws IOException {
        File dir = new File(folder, "decks");
        dir.mkdirs();
        int n = 1;
        while (new File(dir, n + ".dec").exists()) n++;
        Files.write(new File(dir, n + ".dec").toPath(), body);
        return n + ".dec";
    }

    private File find(String... relPaths) throws IOException {
        for (String rel : relPaths) {
            File f = new File(folder, rel).getCanonicalFile();
            if (!f.toPath().startsWith(folder.toPath())) continue;
            if (f.isDirectory()) f = new File(f, new File(f, "index.html").isFile() ? "index.html" : "index.htm");
            if (f.isFile()) return f;
        }
        return null;
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "html": case "htm": return "text/html; charset=utf-8";
            case "plist": case "xml": return "text/xml; charset=utf-8";
            case "json": return "application/json";
            case "zip": return "application/zip";
            case "txt": case "dec": case "csv": return "text/plain; charset=utf-8";
            case "bin": case "dat": case "gz": return "application/octet-stream";
            default: return null;
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body, boolean withBody)
            throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (!withBody) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length)); // HEAD
        ex.sendResponseHeaders(code, !withBody || body.length == 0 ? -1 : body.length);
        if (withBody) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: StubWebServer FOLDER [HTTP_PORT [HTTPS_PORT KEYSTORE [PASSWORD]]]");
            System.exit(2);
        }
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        int httpsPort = args.length > 2 ? Integer.parseInt(args[2]) : 443;
        File keystore = new File(args.length > 3 ? args[3] : "target/stubweb/server.p12");
        if (!keystore.isFile()) keystore = null;
        String password = args.length > 4 ? args[4] : "changeit";
        StubWebServer s = start(new File(args[0]), httpPort, httpsPort, keystore, password);
        System.out.println("stubweb serving " + s.folder + " on 127.0.0.1 http " + s.httpPort()
                + (s.https != null ? ", https " + s.httpsPort() : ""));
    }
}
