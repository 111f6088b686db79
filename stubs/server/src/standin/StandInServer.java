// Backend stand-in: a small HTTPS/HTTP server that answers the hosts the app names
// (stubs/server/hosts.txt) on a loopback address of its own. The JVM reaches it by settings only:
// jdk.net.hosts.file (written here) and javax.net.ssl.trustStore (made by keytool in the build).
// Each part of the app registers its endpoints in its own class (see Apis).
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** One endpoint: returns the "data" of the envelope, or throws {@link Fail}. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** An answer with another status than 200 in the app's envelope. */
    public static final class Fail extends RuntimeException {
        public final int status;

        public Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** A body sent as it is (not wrapped in the envelope). */
    public static final class Raw {
        final String contentType;
        final byte[] body;

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    private static String ip;
    private static HttpsServer https;
    private static HttpServer http;
    /** The scale maker's cloud (ScaleCloudApi), on its own port. */
    private static HttpsServer scaleCloud;
    private static PrintStream log;

    private StandInServer() {
    }

    /** Registers an endpoint by its path (the host is not part of the key); "/a/*" takes every path under /a/. */
    public static void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    public static String ip() {
        return ip;
    }

    public static synchronized void start() throws Exception {
        if (https != null) {
            return;
        }
        File dir = new File(System.getProperty("standin.dir", "target/standin"));
        dir.mkdirs();
        log = new PrintStream(new java.io.FileOutputStream(new File(dir, "server.log"), true), true, "UTF-8");
        SSLContext ssl = sslContext(new File(dir, "server.p12"));
        // Loads the JDK's TLS tables now, before Robolectric puts Conscrypt first among the
        // security providers (whose EC parameters the JDK's server side can't use).
        ssl.createSSLEngine();
        Random random = new Random();
        for (int attempt = 0; ; attempt++) {
            String candidate = "127." + (1 + random.nextInt(250)) + "." + random.nextInt(256) + "." + (1 + random.nextInt(250));
            try {
                InetAddress address = InetAddress.getByAddress(toBytes(candidate));
                HttpsServer s = HttpsServer.create(new InetSocketAddress(address, 443), 0);
                s.setHttpsConfigurator(new HttpsConfigurator(ssl));
                HttpServer p = HttpServer.create(new InetSocketAddress(address, 80), 0);
                HttpsServer c = HttpsServer.create(new InetSocketAddress(address, 3449), 0);
                c.setHttpsConfigurator(new HttpsConfigurator(ssl));
                https = s;
                http = p;
                scaleCloud = c;
                ip = candidate;
                break;
            } catch (BindException e) {
                if (attempt > 20) {
                    throw e;
                }
            }
        }
        writeHosts(new File(System.getProperty("jdk.net.hosts.file", new File(dir, "hosts").getPath())));
        Apis.registerAll();
        for (HttpServer server : new HttpServer[]{https, http, scaleCloud}) {
            server.createContext("/", server == scaleCloud ? ScaleCloudApi::serve : StandInServer::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        log("stand-in listening on " + ip + " (443, 80, scale cloud 3449)");
    }

    public static synchronized void stop() {
        if (https != null) {
            https.stop(0);
            http.stop(0);
            scaleCloud.stop(0);
            https = null;
            http = null;
        }
    }

    public static void log(String line) {
        if (log != null) {
            log.println(line);
        }
        System.out.println("[stand-in] " + line);
    }

    private static byte[] toBytes(String dotted) {
        String[] parts = dotted.split("\\.");
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i]);
        }
        return bytes;
    }

    private static SSLContext sslContext(File keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "standin".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void writeHosts(File hostsFile) throws IOException {
        File names = new File(System.getProperty("standin.hosts", "stubs/server/hosts.txt"));
        StringBuilder sb = new StringBuilder("127.0.0.1 localhost\n").append(ip);
        for (String name : Files.readAllLines(names.toPath(), StandardCharsets.UTF_8)) {
            if (!name.isBlank()) {
                sb.append(' ').append(name.trim());
            }
        }
        hostsFile.getParentFile().mkdirs();
        Files.write(hostsFile.toPath(), sb.append('\n').toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Call call = null;
        byte[] out;
        String type = "application/json;charset=UTF-8";
        int code = 200;
        try {
            call = new Call(exchange);
            Handler handler = ROUTES.get(call.path);
            for (Map.Entry<String, Handler> r : ROUTES.entrySet()) {
                String key = r.getKey();
                if (handler == null && key.endsWith("/*") && call.path.startsWith(key.substring(0, key.length() - 1))) {
                    handler = r.getValue();
                }
            }
            if (handler == null) {
                code = 404;
                out = envelope(404, "no such endpoint: " + call.path, null);
            } else {
                Object data = handler.handle(call);
                if (data instanceof Raw) {
                    type = ((Raw) data).contentType;
                    out = ((Raw) data).body;
                } else {
                    out = envelope(200, "success", data);
                }
            }
        } catch (Fail f) {
            out = envelope(f.status, f.getMessage(), null);
        } catch (Exception e) {
            code = 500;
            out = envelope(500, String.valueOf(e), null);
            e.printStackTrace(log);
        }
        log(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI()
                + (call == null ? "" : " " + call.params) + " -> " + code + " " + new String(out, StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] envelope(int status, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    /** One request: its parameters from the query, a form, a JSON body or a multipart body. */
    public static final class Call {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final HttpExchange exchange;
        public JsonElement json;
        /** The request body as sent. */
        public byte[] body;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            String h = exchange.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
            parseForm(exchange.getRequestURI().getRawQuery());
            body = readAll(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (body.length == 0) {
                return;
            }
            if (type.startsWith("image/") || type.startsWith("application/octet-stream")) {
                return;
            } else if (type.startsWith("multipart/")) {
                parseMultipart(body, type.replaceFirst(".*boundary=", "").replace("\"", ""));
            } else if (body[0] == '{' || body[0] == '[') {
                json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        JsonElement v = e.getValue();
                        params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? fallback : v;
        }

        public String require(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) {
                throw new Fail(400, name + " is required");
            }
            return v;
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4).replaceFirst("\r\n$", "");
                String name = head.replaceFirst("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) {
                    files.put(name, bytes);
                } else {
                    params.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Catalogue data: stubs/server/data/NAME.json. */
    public static JsonElement data(String name) {
        File f = new File(System.getProperty("standin.data", "stubs/server/data"), name + ".json");
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new Fail(500, "missing data file " + f);
        }
    }

}
