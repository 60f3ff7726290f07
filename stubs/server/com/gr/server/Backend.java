package com.gr.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Period;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's backend (not built into the app). A small working replacement on the
 * JDK's HTTP server: every path the app's *API classes send under "/Api/" answers in the envelope
 * that Result, CommonJson and CommonJson4List read ({"status","info","data"}), computed from the
 * state kept in memory, which is loaded at start from the data files in stubs/server/data/. Other
 * paths are an object store for the OSS SDK's uploads and for the files the app downloads.
 *
 * Run: Backend.start(port) in-process (0 picks a free port), or main(port) as a process.
 */
public class Backend {

    /** A path's answer to one call. */
    public interface Route {
        Reply answer(Call call);
    }

    /** One request: its form (and query) parameters and the doctor its login cookie names. */
    public static class Call {
        public final String path;
        public final Map<String, String> params;
        public final String uid;

        Call(String path, Map<String, String> params, String uid) {
            this.path = path;
            this.params = params;
            this.uid = uid;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** The page asked for (parameter "p" or "page"), from 1. */
        public int page() {
            try {
                return Math.max(1, Integer.parseInt(params.containsKey("p") ? param("p") : param("page")));
            } catch (NumberFormatException e) {
                return 1;
            }
        }
    }

    /** The envelope: status "1" success, "0" error, "-1" not logged in. */
    public static class Reply {
        final String status;
        final String info;
        final JsonElement data;

        Reply(String status, String info, JsonElement data) {
            this.status = status;
            this.info = info;
            this.data = data;
        }

        public static Reply ok(JsonElement data) {
            return new Reply("1", "", data);
        }

        public static Reply ok(String info, JsonElement data) {
            return new Reply("1", info, data);
        }

        public static Reply error(String info) {
            return new Reply("0", info, null);
        }

        public static Reply login() {
            return new Reply("-1", "请重新登录", null);
        }
    }

    public final JsonObject state = new JsonObject();
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** Each call answered, as "path uid", in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Boolean> open = new HashMap<>();
    private HttpServer server;

    public Backend() {
        reset();
    }

    /** Back to the state of the data files, with nothing stored or called. */
    public synchronized void reset() {
        state.entrySet().clear();
        objects.clear();
        calls.clear();
        routes.clear();
        open.clear();
        load(new File("stubs/server/data"));
        Users.register(this);
        Home.register(this);
        Profile.register(this);
        Reservations.register(this);
        Clients.register(this);
        Records.register(this);
        Referrals.register(this);
        Wallet.register(this);
        Messages.register(this);
        Live.register(this);
    }

    /** Adds a path that needs the doctor's login cookie. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Adds a path that answers without a login. */
    public void openRoute(String path, Route route) {
        routes.put(path, route);
        open.put(path, true);
    }

    public static Backend start(int port) throws IOException {
        Backend backend = new Backend();
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.server.createContext("/", backend::handle);
        backend.server.start();
        log("listening on " + backend.url());
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void log(String text) {
        System.out.println("[backend] " + text);
    }

    /** The array of the state named key (made empty when missing). */
    public JsonArray table(String key) {
        if (!state.has(key)) {
            state.add(key, new JsonArray());
        }
        return state.getAsJsonArray(key);
    }

    /** The first row of a table whose field equals value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            JsonObject o = row.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** One more than the largest numeric id of a table. */
    public String nextId(String table) {
        long max = 0;
        for (JsonElement row : table(table)) {
            JsonObject o = row.getAsJsonObject();
            if (o.has("id")) {
                max = Math.max(max, Long.parseLong(o.get("id").getAsString()));
            }
        }
        return String.valueOf(max + 1);
    }

    /** Page p (from 1) of rows, size rows a page. */
    public static JsonArray page(JsonArray rows, int p, int size) {
        JsonArray out = new JsonArray();
        for (int i = (p - 1) * size; i < rows.size() && i < p * size; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    /** A file of data/files ("/files/name") as a URL of this server; other URLs as they are. */
    public String served(String path) {
        return path.startsWith("/") ? url() + path : path;
    }

    /** Whole years since a birthday ("1992-03-08" or "1992-3-8"), or "" when it is none. */
    public static String age(String birthday) {
        try {
            String[] p = birthday.split("-");
            LocalDate born = LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
            return String.valueOf(Period.between(born, LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The logged-in doctor of a call. */
    public JsonObject doctor(Call call) {
        return find("doctors", "id", call.uid);
    }

    private void load(File dir) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files == null) {
            return;
        }
        for (File file : files) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                JsonObject part = new JsonParser().parse(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : part.entrySet()) {
                    state.add(e.getKey(), e.getValue());
                }
            } catch (IOException e) {
                throw new IllegalStateException("data file " + file, e);
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (!path.startsWith("/Api/")) {
                store(exchange, path, body);
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(body, StandardCharsets.UTF_8), params);
            String name = path.substring("/Api/".length());
            Call call = new Call(name, params, cookie(exchange, "jj_UID"));
            Reply reply;
            calls.add(name + " " + call.uid);
            Route route = routes.get(name);
            if (route == null) {
                reply = Reply.error("no such path: " + name);
            } else if (!open.containsKey(name) && !loggedIn(exchange, call)) {
                reply = Reply.login();
            } else {
                synchronized (this) {
                    reply = route.answer(call);
                }
            }
            JsonObject envelope = new JsonObject();
            envelope.addProperty("status", reply.status);
            envelope.addProperty("info", reply.info);
            if (reply.data != null) {
                envelope.add("data", reply.data);
            }
            log(exchange.getRequestMethod() + " " + name + " " + params + " -> " + reply.status + " " + reply.info);
            send(exchange, 200, "application/json; charset=utf-8",
                    new Gson().toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private boolean loggedIn(HttpExchange exchange, Call call) {
        JsonObject doctor = doctor(call);
        return doctor != null && doctor.get("auth_key").getAsString().equals(cookie(exchange, "jj_AUTH_KEY"));
    }

    /** Object store: PUT keeps the body under the path, GET gives it back (also files of data/files). */
    private void store(HttpExchange exchange, String path, byte[] body) throws IOException {
        String method = exchange.getRequestMethod();
        if ("PUT".equals(method) || "POST".equals(method)) {
            objects.put(path, body);
            log(method + " object " + path + " (" + body.length + " bytes)");
            exchange.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
            send(exchange, 200, "text/plain", new byte[0]);
            return;
        }
        byte[] data = objects.get(path);
        File file = new File("stubs/server/data/files", path.substring(path.lastIndexOf('/') + 1));
        if (data == null && file.isFile()) {
            data = Files.readAllBytes(file.toPath());
        }
        if (data == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "application/octet-stream", "HEAD".equals(method) ? new byte[0] : data);
        }
    }

    private static String cookie(HttpExchange exchange, String name) {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                return kv[1];
            }
        }
        return null;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    }
}
