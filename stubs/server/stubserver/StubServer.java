// Stand-in for the app's backend (app.example and the other hosts in stubs/hosts) and for the Google
// Custom Search and Places text search APIs: an in-memory HTTPS server on 127.0.0.1:443 that stores what is
// posted and answers from it.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String PLACES = "/maps/api/place/textsearch/json";
    private static HttpsServer server;
    private static ExecutorService pool;

    public static synchronized void start() throws Exception {
        if (server != null) return;
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub/server.p12"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        Store.load(System.getProperty("stub.seed", "stubs/server/seed.json"));
        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.createContext("/", StubServer::exchange);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        s.setExecutor(pool);
        s.start();
        server = s;
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        pool.shutdownNow();
        server = null;
    }

    /** One request: its path, its fields (query, url-encoded or multipart text parts) and its stored files. */
    static final class Req {
        String path;
        final Map<String, String> fields = new LinkedHashMap<>();
        final List<Map<String, Object>> files = new ArrayList<>();   // {url, type, name}
        boolean multipart;

        String s(String k) { String v = fields.get(k); return v == null ? "" : v.trim(); }
        boolean has(String k) { return fields.containsKey(k); }
    }

    private static void exchange(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && !path.equals("/customsearch/v1") && !path.equals(PLACES)) {
                Object[] file;
                synchronized (Store.class) { file = Store.FILES.get(path); }
                if (file == null) { reply(ex, 404, Map.of("status", 0, "message", "Not found")); return; }
                ex.getResponseHeaders().set("Content-Type", (String) file[1]);
                send(ex, 200, (byte[]) file[0]);
                return;
            }
            Req r = parse(ex);
            Object out;
            synchronized (Store.class) { out = route(r); }
            reply(ex, 200, out);
        } catch (Throwable t) {
            t.printStackTrace();
            try { reply(ex, 500, Map.of("status", 0, "message", "Server error: " + t)); } catch (Exception ignored) { }
        }
    }

    private static Object route(Req r) {
        String p = r.path;
        if (p.equals("/customsearch/v1")) return Content.customSearch(r);
        if (p.equals(PLACES)) return Content.places(r);
        if (p.equals("/uploads")) return upload(r);
        if (p.startsWith("/index.php/")) p = p.substring(10);
        String[] seg = p.split("/");
        String name = seg.length > 0 ? seg[seg.length - 1].trim() : "";
        String area = seg.length > 1 ? seg[seg.length - 2].toLowerCase() : "";
        Object out = area.equals("paypal") && name.equals("paymentSuccess") ? Content.payment(r)
                : area.equals("streaming") ? Content.streaming(name, r)
                : area.equals("webservice") || area.equals("notification") ? People.handle(name, r) : null;
        if (out == null && area.equals("webservice")) out = Content.handle(name, r);
        return out != null ? out : Store.fail("Unknown endpoint: " + r.path);
    }

    /** POST /uploads: a multipart body (any file parts) or a raw body (name from ?name=). Answers the file's URL. */
    private static Object upload(Req r) {
        if (r.files.isEmpty()) return Store.fail("No file");
        List<Object> urls = new ArrayList<>();
        for (Map<String, Object> f : r.files) urls.add(f.get("url"));
        return Store.ok("File uploaded", "url", urls.get(0), "urls", urls);
    }

    private static Req parse(HttpExchange ex) throws Exception {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        form(r, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        String lower = ct == null ? "" : ct.toLowerCase();
        int b = lower.indexOf("boundary=");
        if (lower.startsWith("multipart/") && b >= 0) {
            r.multipart = true;
            String boundary = ct.substring(b + 9).split(";")[0].trim().replace("\"", "");
            multipart(r, body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
        } else if (r.path.equals("/uploads") && body.length > 0) {
            String name = r.s("name").isEmpty() ? "file" : r.s("name");
            r.files.add(Store.saveFile(name, ct == null ? "application/octet-stream" : ct, body));
        } else {
            // url-encoded, and also a body labelled multipart without a boundary (loopj with a forced header)
            form(r, new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    private static void form(Req r, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            r.fields.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(Req r, byte[] body, byte[] delim) {
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headEnd + 4);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next - 2;   // CRLF before the next delimiter
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(end, headEnd + 4));
            String name = param(head, "name"), file = param(head, "filename"), type = "application/octet-stream";
            for (String line : head.split("\r\n"))
                if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
            if (file != null) r.files.add(Store.saveFile(file, type, content));
            else if (name != null) r.fields.put(name, new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String param(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (a[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void reply(HttpExchange ex, int code, Object json) throws Exception {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, code, GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, byte[] b) throws Exception {
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (var os = ex.getResponseBody()) { os.write(b); }
    }
}
