/*
 * Stand-in for the app's backend server (not part of the project): a small working replacement on the
 * JDK's HttpServer. It answers every endpoint the app's Retrofit interfaces name, in the app's
 * BaseResponse shape {code, msg, data}, from state seeded by stubs/server/seed.json and changed by the
 * calls. Each area of the app has its own routes class (LoginRoutes, FeeRoutes ...).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {
    /** One endpoint: the request's fields in, the response's data out (or a Fail). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A refusal: answered as {code, msg} with no data. */
    public static final class Fail extends RuntimeException {
        final int code;

        public Fail(String msg) {
            this(500, msg);
        }

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Form fields (url-encoded or multipart), the raw body and uploaded files of one request. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();
        public String body = "";

        Request(String path) {
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** A field the endpoint cannot do without. */
        public String require(String name) {
            String value = params.get(name);
            if (value == null || value.isEmpty()) throw new Fail(400, "缺少参数" + name);
            return value;
        }

        public int intParam(String name, int defaultValue) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value);
        }

        /** The page of all that "pageIndex" (from 1) and "pageSize" (10 when absent) ask for. */
        public <T> List<T> page(List<T> all) {
            return page(all, "pageIndex", 10);
        }

        /** The page of all that the index field (from 1; below it, page 1) and "pageSize" ask for. */
        public <T> List<T> page(List<T> all, String indexName, int defaultSize) {
            int size = intParam("pageSize", defaultSize);
            int from = Math.max(0, (intParam(indexName, 1) - 1) * size);
            return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
        }
    }

    /** A field of o as text: "" when it is absent or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A request field as text: "" when it is absent. */
    static String str(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    /** The id of the signed-in user ("session", kept by LoginRoutes); 401 when nobody is. */
    static String session(StubServer s) {
        JsonElement session = s.state.get("session");
        if (session == null) throw new Fail(401, "请先登录");
        return session.getAsString();
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String[] AREAS = {"Login", "Main", "Mine", "HomeTiles", "Repair", "WorkOrder", "Fee", "Approve", "Meter", "Inspection"};

    /** The whole state: the seed file's JSON, changed in place by the calls. */
    public final JsonObject state;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> stored = new HashMap<>();
    private HttpServer http;

    public StubServer(JsonObject seed) {
        state = seed;
        for (String area : AREAS) {
            try {
                Class.forName("stubs.server." + area + "Routes").getMethod("register", StubServer.class).invoke(null, this);
            } catch (ClassNotFoundException e) {
                // that area has no endpoints yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(area, e);
            }
        }
    }

    /** Seeded from seed.json beside this source tree (or the path in the system property server.seed). */
    public static StubServer fromSeed() throws IOException {
        Path seed = Paths.get(System.getProperty("server.seed", "stubs/server/seed.json"));
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            return new StubServer(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    /** Puts the state back to the seed file's (for a run or test that starts over). */
    public synchronized void reseed() throws IOException {
        JsonObject seed = fromSeed().state;
        state.keySet().clear();
        seed.entrySet().forEach(e -> state.add(e.getKey(), e.getValue()));
        stored.clear();
    }

    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Listens on 127.0.0.1:port (0 = a free port) and returns the base URL. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Keeps an uploaded file and returns the URL it is served at. */
    public String store(String name, byte[] data) {
        String key = System.nanoTime() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        stored.put(key, data);
        return url() + "files/" + key;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/community/", "/").replaceFirst("^/+", "");
        try (InputStream in = exchange.getRequestBody()) {
            byte[] body = in.readAllBytes();
            if (path.startsWith("files/")) {
                byte[] data = stored.get(path.substring(6));
                send(exchange, data == null ? 404 : 200, data == null ? new byte[0] : data);
                return;
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            Handler handler = routes.get(path);
            if (handler == null) {
                answer.put("code", 404);
                answer.put("msg", "no such endpoint: " + path);
            } else {
                Request request = new Request(path);
                parse(exchange, body, request);
                try {
                    Object data;
                    synchronized (this) {
                        data = handler.handle(request);
                    }
                    answer.put("code", 200);
                    answer.put("msg", "success");
                    answer.put("data", data);
                } catch (Fail fail) {
                    answer.put("code", fail.code);
                    answer.put("msg", fail.getMessage());
                }
            }
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            send(exchange, 200, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] data) throws IOException {
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static void parse(HttpExchange exchange, byte[] body, Request request) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) form(query, request.params);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), request.params);
        } else if (type.startsWith("multipart/form-data")) {
            multipart(body, "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), request);
        } else {
            request.body = new String(body, StandardCharsets.UTF_8);
        }
    }

    private static void form(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attribute(head, "name");
            if (name == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            String fileName = attribute(head, "filename");
            if (fileName != null) {
                request.files.put(name, bytes);
                request.fileNames.put(name, fileName);
            } else {
                request.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** Starts the server: `java ... stubs.server.StubServer [port]` (default 8071). */
    public static void main(String[] args) throws IOException {
        StubServer server = fromSeed();
        String url = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8071);
        System.out.println("server stand-in at " + url + " (run the app with -Dserver.url=" + url + ")");
    }
}
