/*
 * Stand-in for the app's own server, which cannot be had: a small HTTP server on
 * com.sun.net.httpserver bound to 127.0.0.1 on a free port, started in-process by the tests and by
 * Start. It reads the envelope util/HttpRequest sends (objId, data, token, system, version, imei …)
 * and answers {code, msg, data, token} as the screens read them, doing the work for real on an
 * in-memory store seeded from seed.json beside this file (an upload's multipart form is read the same way, its
 * fields in place of the envelope). SMS codes are random; each one is printed
 * as "SMS <phone> <code>" and kept per phone. Unknown paths answer 404.
 */
package com.cyvotia.android.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

    public static final String OK = "6666";
    public static final String ERROR = "4000";
    public static final String AUTH_EXPIRE = "5100";
    /** Where the stand-in serves the files it names in its answers (the app's update packages). */
    public static final String DOWNLOADS = "/download/";

    /** One request as the app sent it. */
    public static class Request {
        public final String path;
        public final JSONObject body;
        public final JSONObject user;
        /** The URL's query parameters, and the query as it came. */
        public final Map<String, String> query = new HashMap<>();
        public String rawQuery = "";

        Request(String path, JSONObject body, JSONObject user) {
            this.path = path;
            this.body = body;
            this.user = user;
        }

        /** The "data" object of the envelope (empty when absent or a string). */
        public JSONObject data() {
            JSONObject data = body.optJSONObject("data");
            return data != null ? data : new JSONObject();
        }
    }

    public interface Handler {
        JSONObject handle(Request request) throws JSONException;
    }

    /** A web page (of the app's server or of a service it stands in for): {status, Location or null, HTML}. */
    public interface Page {
        String[] answer(Request request) throws JSONException;
    }

    private static StandInServer instance;

    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final AtomicInteger inFlight = new AtomicInteger();
    private final SecureRandom random = new SecureRandom();
    private String lastSms;
    private JSONObject store;

    /**
     * The one server of this JVM's app class loader, started on first use. It points the app's
     * server setting (api.base) at itself, so start it before the app's Constants class loads.
     */
    public static synchronized StandInServer get() {
        if (instance == null) {
            try {
                instance = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api.base", instance.baseUrl());
        }
        return instance;
    }

    private StandInServer() throws IOException {
        reset();
        UserApi.register(this);
        AccountApi.register(this);
        HomeApi.register(this);
        LoanApi.register(this);
        AttestationApi.register(this);
        JobApi.register(this);
        MessageApi.register(this);
        WalletApi.register(this);
        FinanceApi.register(this);
        ShopApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.createContext(DOWNLOADS, this::download);
        for (String path : pages.keySet()) {
            http.createContext(path, this::servePage);
        }
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Requests being answered right now. */
    public int inFlight() {
        return inFlight.get();
    }

    /** Throws away every change and reloads the store from seed.json. */
    public synchronized void reset() {
        try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
            store = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("seed.json", e);
        }
        tokens.clear();
        smsCodes.clear();
        lastSms = null;
    }

    /** The store: users, settings and the other collections of seed.json. */
    public synchronized JSONObject store() {
        return store;
    }

    /** Serves the web page at this path. */
    public void page(String path, Page page) {
        pages.put(path, page);
    }

    /** Answers requests to API path {@code path} (the part after /zxyp_api/), or to a full path starting with /. */
    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    // ---- helpers for the handlers ----

    public static JSONObject reply(String code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    public static JSONObject ok(Object data) throws JSONException {
        JSONObject reply = reply(OK, "业务正常");
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    /** The user as the app may see it: everything but the passwords, with the balance the wallet keeps. */
    public static JSONObject view(JSONObject user) throws JSONException {
        JSONObject copy = new JSONObject(user.toString());
        copy.remove("pwd");
        copy.remove("payPwd");
        return copy.put("accountBalance", WalletApi.balanceText(user));
    }

    /** A new session token for this user. */
    public synchronized String login(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.optString("userId"));
        return token;
    }

    /** Ends the session of this token. */
    public synchronized void logout(String token) {
        tokens.remove(token);
    }

    public synchronized JSONObject findUser(String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        JSONArray users = store.optJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            if (value.equals(user.optString(key))) {
                return user;
            }
        }
        return null;
    }

    /** Adds a user with the next free userId and the seed's defaults for a new account. */
    public synchronized JSONObject addUser(JSONObject fields) throws JSONException {
        JSONArray users = store.getJSONArray("users");
        JSONObject user = new JSONObject(store.getJSONObject("newUser").toString());
        int id = store.optInt("nextUserId", 1000 + users.length());
        store.put("nextUserId", id + 1);
        user.put("userId", String.valueOf(id));
        for (java.util.Iterator<String> it = fields.keys(); it.hasNext(); ) {
            String key = it.next();
            user.put(key, fields.get(key));
        }
        users.put(user);
        return user;
    }

    /** Sends a random six-digit code to this phone: printed, and kept as the phone's last code. */
    public synchronized String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        lastSms = code;
        System.out.println("SMS " + phone + " " + code);
        return code;
    }

    /** Checks and uses up the phone's last code. */
    public synchronized boolean checkSms(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone)) && smsCodes.remove(phone) != null;
    }

    /** The last code sent to any phone. */
    public synchronized String lastSms() {
        return lastSms;
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            String path = exchange.getRequestURI().getPath();
            int api = path.indexOf("/zxyp_api/");
            Handler handler = handlers.get(api < 0 ? path : path.substring(api + "/zxyp_api/".length()));
            if (handler == null) {
                send(exchange, 404, "not found");
                return;
            }
            byte[] bytes = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String text = new String(bytes, StandardCharsets.UTF_8);
            JSONObject reply;
            synchronized (this) {
                JSONObject body = type != null && type.startsWith("multipart/form-data")
                        ? form(bytes, type.substring(type.indexOf("boundary=") + "boundary=".length()))
                        : text.isEmpty() ? new JSONObject() : new JSONObject(text);
                String userId = tokens.get(body.optString("token"));
                Request request = new Request(path, body, findUser("userId", userId));
                readQuery(exchange, request);
                reply = handler.handle(request);
                // A request that carries no token is a guest's: what only a user has is not there for it.
                if (AUTH_EXPIRE.equals(reply.optString("code")) && body.optString("token").isEmpty()) {
                    reply = reply("4100", "请先登录");
                }
            }
            send(exchange, 200, reply.toString());
        } catch (JSONException e) {
            send(exchange, 400, e.getMessage());
        } finally {
            inFlight.decrementAndGet();
        }
    }

    private static void readQuery(HttpExchange exchange, Request request) {
        String query = exchange.getRequestURI().getQuery();
        request.rawQuery = exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            request.query.put(pair.substring(0, Math.max(pair.indexOf('='), 0)), pair.substring(pair.indexOf('=') + 1));
        }
    }

    private void servePage(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            String[] answer;
            synchronized (this) {
                Request request = new Request(exchange.getRequestURI().getPath(), new JSONObject(), null);
                readQuery(exchange, request);
                answer = pages.get(exchange.getHttpContext().getPath()).answer(request);
            }
            if (answer[1] != null) {
                exchange.getResponseHeaders().set("Location", answer[1]);
            }
            byte[] bytes = answer[2].getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(Integer.parseInt(answer[0]), bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (JSONException e) {
            send(exchange, 400, e.getMessage());
        } finally {
            inFlight.decrementAndGet();
        }
    }

    /** A small file standing in for the one named by the path: its name, repeated to 4 KB. */
    private void download(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            String name = exchange.getRequestURI().getPath().substring(DOWNLOADS.length());
            StringBuilder file = new StringBuilder();
            while (file.length() < 4096) {
                file.append(name).append('\n');
            }
            send(exchange, 200, file.toString());
        } finally {
            inFlight.decrementAndGet();
        }
    }

    /**
     * A multipart form as a JSON object: each field by its name, and each file part as
     * {fileName, size} under its name.
     */
    private static JSONObject form(byte[] bytes, String boundary) throws JSONException {
        JSONObject form = new JSONObject();
        String body = new String(bytes, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (file.find()) {
                form.put(name.group(1), new JSONObject().put("fileName", file.group(1)).put("size", content.length()));
            } else {
                form.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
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
}
