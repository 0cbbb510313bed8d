// STAND-IN: a small HTTP API server and short-link resolver for running and testing the app here;
// not the real server.
package apiserver;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in API server. It answers {@code POST /wialon/ajax.html?svc=...} (form fields params and
 * sid) for the services the app calls, from what it keeps in memory: one account with its token,
 * the sessions that token/login opens, the one hardware type "WiaTag" (whose "tp" is the tracking
 * server's port) and the units it was started with, plus those created, changed and deleted since.
 * Errors come back as {"error":code,"reason":text}: 1 "Invalid session" for a call without a live
 * session, 1002 for a unique id that another unit of the type already has, 4 for anything else it
 * can't do. An unknown service or unreadable params are answered with HTTP 400, any other path
 * with 404. It reads HTTP/1.1 itself, as the app's client sends "{}" unencoded in a query, which
 * the JDK's HTTP server refuses.
 * <p>
 * It serves the account's OAuth page too: {@code GET /login.html?redirect_uri=..} answers a form
 * whose {@code GET /oauth.html} answers 302 to the redirect_uri with {@code #access_token=<token>}.
 * <p>
 * It also resolves short links: {@code GET /link/<uid>} answers 302 with a Location
 * {@code wiatag://login?host=..&port=..&uid=..&pass=..}: the host this request was sent to, the
 * tracking server's port, and the unit's uid and password URL-encoded, then base64 encoded.
 *
 * <pre>java stubs/server/apiserver/ApiServer.java [port] [tracking port] [token] [uid:password[:name] ...]</pre>
 *
 * It listens on 127.0.0.1, port 80 by default (0 picks a free one); the tracking port is 20963 by
 * default.
 */
public final class ApiServer implements Closeable {
    private static final long USER_ID = 1;
    private static final long HW_TYPE_ID = 1;

    private static final Map<Integer, String> REASONS = Map.of(200, "OK", 302, "Found", 400, "Bad Request", 404, "Not Found");

    private final ServerSocket serverSocket;
    private final int trackingPort;
    private final PrintStream out;
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<Long, Map<String, Object>> units = new LinkedHashMap<>();
    private String token;
    private long nextId = 1;

    public ApiServer(int port, int trackingPort, String token, List<String> units, PrintStream out) throws IOException {
        this.trackingPort = trackingPort;
        this.token = token;
        this.out = out;
        for (String unit : units) {
            String[] f = unit.split(":", 3);
            Map<String, Object> u = newUnit(f.length > 2 ? f[2] : f[0], HW_TYPE_ID);
            u.put("uid", f[0]);
            u.put("psw", f.length > 1 ? f[1] : "");
        }
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        start(() -> {
            try {
                while (true) {
                    Socket socket = serverSocket.accept();
                    start(() -> serve(socket));
                }
            } catch (IOException closed) {
                // The server was closed.
            }
        });
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }

    private static void start(Runnable task) {
        Thread thread = new Thread(task, "api-server");
        thread.setDaemon(true);
        thread.start();
    }

    public static void main(String[] args) throws Exception {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 80,
                args.length > 1 ? Integer.parseInt(args[1]) : 20963, args.length > 2 ? args[2] : "",
                List.of(args).subList(Math.min(3, args.length), args.length), System.out);
        System.out.println("Stand-in API server on http://127.0.0.1:" + server.getPort() + ", tracking port "
                + server.trackingPort + ", units " + server.units.values());
        Thread.currentThread().join();
    }

    private static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String reason) {
            super(reason);
            this.code = code;
        }
    }

    private record Reply(int code, String location, String json) {
    }

    private void serve(Socket socket) {
        try (socket) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String[] request = line(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String header = line(in); !header.isEmpty(); header = line(in)) {
                String[] kv = header.split(":", 2);
                headers.put(kv[0].trim().toLowerCase(Locale.ROOT), kv.length > 1 ? kv[1].trim() : "");
            }
            // Only a Content-Length body is read, so a chunked request body is not decoded here,
            // whereas HTTP/1.1 expects a server to accept chunked transfer coding.
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            Reply reply = handle(request[0], request[1], headers.getOrDefault("host", "127.0.0.1"), new String(body, StandardCharsets.UTF_8));
            byte[] json = reply.json == null ? new byte[0] : reply.json.getBytes(StandardCharsets.UTF_8);
            // Every reply carries Connection: close and the socket is closed after one request,
            // whereas HTTP/1.1 otherwise keeps a connection open for further requests.
            String head = "HTTP/1.1 " + reply.code + " " + REASONS.get(reply.code) + "\r\n"
                    + (reply.location == null ? "" : "Location: " + reply.location + "\r\n")
                    + (reply.json == null ? "" : "Content-Type: " + (reply.json.startsWith("<") ? "text/html" : "application/json") + "\r\n")
                    + "Content-Length: " + json.length + "\r\nConnection: close\r\n\r\n";
            OutputStream out = socket.getOutputStream();
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(json);
            out.flush();
        } catch (Exception e) {
            print("connection dropped: " + e);
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new EOFException("request ends early");
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private Reply handle(String method, String target, String hostHeader, String body) {
        String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
        String host = hostHeader.replaceFirst(":\\d+$", "");
        if (path.startsWith("/link/") && method.equals("GET")) {
            String uid = URLDecoder.decode(path.substring(6), StandardCharsets.UTF_8);
            Map<String, Object> unit;
            synchronized (this) {
                unit = units.values().stream().filter(u -> u.get("uid").equals(uid)).findFirst().orElse(null);
            }
            print("GET " + path + ": " + (unit == null ? "no such unit" : "unit " + unit.get("id")));
            return unit == null ? new Reply(404, null, null) : new Reply(302, "wiatag://login?host=" + host + "&port="
                    + trackingPort + "&uid=" + encode(unit.get("uid")) + "&pass=" + encode(unit.get("psw")), null);
        }
        if ((path.equals("/login.html") || path.equals("/oauth.html")) && method.equals("GET")) {
            // The OAuth page: its form sends the account's token back to the page's redirect_uri.
            String redirect = form(target.substring(path.length()).replaceFirst("^\\?", "")).getOrDefault("redirect_uri", "");
            print("GET " + path);
            return path.equals("/oauth.html") ? new Reply(302, redirect + "#access_token=" + token, null)
                    : new Reply(200, null, "<form action=\"/oauth.html\"><input type=\"hidden\" name=\"redirect_uri\" value=\""
                    + redirect.replace("&", "&amp;").replace("\"", "&quot;") + "\"><input type=\"submit\" value=\"Log in\"></form>");
        }
        // HEAD reaches this line for every path and gets 404, while HTTP requires a
        // general-purpose server to answer HEAD wherever it answers GET.
        if (!path.equals("/wialon/ajax.html") || !method.equals("POST")) {
            return new Reply(404, null, null);
        }
        Map<String, String> fields = form(target.substring(path.length()).replaceFirst("^\\?", ""));
        fields.putAll(form(body));
        String svc = fields.getOrDefault("svc", "");
        Object answer;
        synchronized (this) {
            try {
                Map<String, Object> params = Json.object(Json.parse(fields.getOrDefault("params", "{}")));
                answer = svc.equals("token/login") ? login(params, "http://" + hostHeader, host) : call(svc, params, fields.get("sid"));
            } catch (ApiError e) {
                answer = Map.of("error", e.code, "reason", e.getMessage());
            } catch (IllegalArgumentException | ClassCastException | IndexOutOfBoundsException | NullPointerException e) {
                print(svc + ": bad request, " + e);
                return new Reply(400, null, null);
            }
        }
        print(svc + " " + fields.getOrDefault("params", "") + " -> " + Json.write(answer));
        return new Reply(200, null, Json.write(answer));
    }

    private Object login(Map<String, Object> params, String baseUrl, String host) throws ApiError {
        if (token.isEmpty() || !token.equals(params.get("token"))) {
            throw new ApiError(4, "Invalid token");
        }
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, USER_ID);
        return Map.of("eid", sid, "hw_gw_ip", host, "user", Map.of("id", USER_ID, "nm", "user"), "base_url", baseUrl);
    }

    private Object call(String svc, Map<String, Object> p, String sid) throws ApiError {
        if (!sessions.containsKey(sid)) {
            throw new ApiError(1, "Invalid session");
        }
        switch (svc) {
            case "core/batch" -> {
                List<Object> answers = new ArrayList<>();
                for (Object c : (List<?>) p.get("params")) {
                    Map<String, Object> one = Json.object(c);
                    try {
                        answers.add(call(Json.string(one.get("svc")), Json.object(one.get("params")), sid));
                    } catch (ApiError e) {
                        answers.add(Map.of("error", e.code, "reason", e.getMessage()));
                    }
                }
                return answers;
            }
            case "core/logout" -> {
                sessions.remove(sid);
                return Map.of("error", 0);
            }
            case "token/update" -> {
                if (!"delete".equals(p.get("callMode")) || !token.equals(p.get("h"))) {
                    throw new ApiError(4, "No such token");
                }
                token = "";
                return Map.of();
            }
            case "core/get_hw_types" -> {
                List<Object> types = new ArrayList<>();
                Object names = p.get("filterValue");
                if (!"name".equals(p.get("filterType")) || names instanceof List<?> l && l.contains("WiaTag")) {
                    types.add(Map.of("id", HW_TYPE_ID, "name", "WiaTag", "tp", trackingPort));
                }
                return types;
            }
            case "core/search_items" -> {
                Map<String, Object> spec = Json.object(p.get("spec"));
                String prop = Json.string(spec.get("propName"));
                String mask = String.valueOf(spec.get("propValueMask")).replace("*", ".*");
                List<Map<String, Object>> found = new ArrayList<>();
                List<Map<String, Object>> all = new ArrayList<>(units.values());
                if ("sys_name".equals(spec.get("sortType"))) {
                    all.sort(Comparator.comparing(u -> (String) u.get("nm")));
                }
                if ("avl_unit".equals(spec.get("itemsType"))) {
                    for (Map<String, Object> u : all) {
                        Object value = switch (prop) {
                            case "rel_hw_type_id" -> u.get("hw");
                            case "sys_name" -> u.get("nm");
                            case "sys_unique_id" -> u.get("uid");
                            default -> u.get("id");
                        };
                        if (String.valueOf(value).matches(mask)) {
                            found.add(Map.of("id", u.get("id"), "nm", html(u.get("nm")), "uid", u.get("uid"), "psw", u.get("psw")));
                        }
                    }
                }
                int from = (int) Math.min(Json.number(p.get("from")), found.size());
                int to = (int) Math.min(Json.number(p.get("to")) + 1, found.size());
                return Map.of("totalItemsCount", found.size(), "items", found.subList(from, Math.max(from, to)));
            }
            case "core/create_unit" -> {
                if (Json.number(p.get("hwTypeId")) != HW_TYPE_ID) {
                    throw new ApiError(4, "No such hardware type");
                }
                Map<String, Object> u = newUnit(Json.string(p.get("name")), HW_TYPE_ID);
                return Map.of("item", Map.of("id", u.get("id"), "nm", u.get("nm")));
            }
            case "unit/update_device_type" -> {
                Map<String, Object> u = unit(p);
                String uid = Json.string(p.get("uniqueId"));
                for (Map<String, Object> other : units.values()) {
                    if (other != u && other.get("uid").equals(uid) && !uid.isEmpty()) {
                        throw new ApiError(1002, "Unique id already used");
                    }
                }
                u.put("hw", Json.number(p.get("deviceTypeId")));
                u.put("uid", uid);
                return Map.of("uid", uid);
            }
            case "unit/update_access_password" -> {
                unit(p).put("psw", Json.string(p.get("accessPassword")));
                return Map.of();
            }
            case "unit/update_phone" -> {
                unit(p).put("ph", Json.string(p.get("phoneNumber")));
                return Map.of();
            }
            case "item/delete_item" -> {
                units.remove(unit(p).get("id"));
                return Map.of();
            }
            default -> throw new IllegalArgumentException("unknown service " + svc);
        }
    }

    private Map<String, Object> newUnit(String name, long hwType) {
        Map<String, Object> u = new HashMap<>(Map.of("id", nextId, "nm", name, "uid", "", "psw", "", "ph", "", "hw", hwType));
        units.put(nextId++, u);
        return u;
    }

    private Map<String, Object> unit(Map<String, Object> p) throws ApiError {
        Map<String, Object> u = units.get(Json.number(p.get("itemId")));
        if (u == null) {
            throw new ApiError(4, "No such item");
        }
        return u;
    }

    private static String html(Object name) {
        return ((String) name).replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String encode(Object text) {
        String urlEncoded = URLEncoder.encode((String) text, StandardCharsets.UTF_8);
        return URLEncoder.encode(Base64.getEncoder().encodeToString(urlEncoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    private void print(String line) {
        synchronized (out) {
            out.println(line);
        }
    }

    /** Just enough JSON: objects, arrays, strings, numbers (long where whole), booleans, null. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json j = new Json(text);
            Object value = j.value();
            j.space();
            if (j.i != text.length()) {
                throw new IllegalArgumentException("trailing text in " + text);
            }
            return value;
        }

        @SuppressWarnings("unchecked")
        static Map<String, Object> object(Object o) {
            return (Map<String, Object>) o;
        }

        static String string(Object o) {
            return (String) o;
        }

        static long number(Object o) {
            return ((Number) o).longValue();
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private Object value() {
            space();
            if (i >= s.length()) {
                throw new IllegalArgumentException("JSON ends early");
            }
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                space();
                if (s.charAt(i) == '}') {
                    i++;
                    return map;
                }
                do {
                    space();
                    String key = (String) value();
                    space();
                    expect(':');
                    map.put(key, value());
                    space();
                } while (s.charAt(i++) == ',');
                return check(s.charAt(i - 1) == '}', map);
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                space();
                if (s.charAt(i) == ']') {
                    i++;
                    return list;
                }
                do {
                    list.add(value());
                    space();
                } while (s.charAt(i++) == ',');
                return check(s.charAt(i - 1) == ']', list);
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char d = s.charAt(i);
                    if (d == '\\') {
                        d = s.charAt(++i);
                        switch (d) {
                            case 'b' -> d = '\b';
                            case 'f' -> d = '\f';
                            case 'n' -> d = '\n';
                            case 'r' -> d = '\r';
                            case 't' -> d = '\t';
                            case 'u' -> {
                                d = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                                i += 4;
                            }
                            default -> { }
                        }
                    }
                    b.append(d);
                }
                i++;
                return b.toString();
            }
            for (String word : new String[] {"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String n = s.substring(start, i);
            return n.matches("-?\\d+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
        }

        private void expect(char c) {
            check(s.charAt(i++) == c, null);
        }

        private <T> T check(boolean ok, T value) {
            if (!ok) {
                throw new IllegalArgumentException("bad JSON at " + i + " in " + s);
            }
            return value;
        }

        static String write(Object o) {
            if (o instanceof Map<?, ?> m) {
                List<String> members = new ArrayList<>();
                m.forEach((k, v) -> members.add(write(k) + ":" + write(v)));
                return "{" + String.join(",", members) + "}";
            }
            if (o instanceof List<?> l) {
                List<String> items = new ArrayList<>();
                l.forEach(v -> items.add(write(v)));
                return "[" + String.join(",", items) + "]";
            }
            if (o instanceof String str) {
                StringBuilder b = new StringBuilder("\"");
                for (char c : str.toCharArray()) {
                    b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
                }
                return b.append('"').toString();
            }
            return String.valueOf(o);
        }
    }
}
