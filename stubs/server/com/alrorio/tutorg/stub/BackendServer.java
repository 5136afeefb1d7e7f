// Stand-in for the app's backend (the api.*.example hosts): a small server over in-memory state seeded from stubs/server/seed.json.
package com.alrorio.tutorg.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class BackendServer {
    /** The API setting read by HttpHelper.buildUrl. */
    public static final String API_PROPERTY = "tutorg.api";
    public static final String SEED_FILE = "stubs/server/seed.json";

    // 错误码
    public static final int OK = 0;
    public static final int ERROR_SIGN = 1001;
    public static final int ERROR_LOGIN = 1002;
    public static final int ERROR_NOT_FOUND = 1003;
    public static final int ERROR_TOKEN = 401;
    public static final int ERROR_PARAM = 1005;

    private static final List<String> EVENT_FIELDS = Arrays.asList("title", "event_type", "event_time", "place",
            "speaker", "quota", "cost", "tel", "deadline", "summary", "thumb", "content");

    private final HttpServer server;
    private final String appKey;
    private final JsonArray accounts;
    private final JsonArray contacts;
    private final JsonArray ads;
    private final JsonObject version;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final List<JsonObject> events = new ArrayList<>();
    private final List<JsonObject> notices = new ArrayList<>();
    private final List<JsonObject> albumPosts = new ArrayList<>();
    private int nextEventId = 1;
    private int nextUpload = 1;

    private BackendServer(JsonObject seed) throws IOException {
        appKey = seed.get("appKey").getAsString();
        accounts = seed.getAsJsonArray("accounts");
        contacts = seed.getAsJsonArray("contacts");
        ads = seed.getAsJsonArray("ads");
        version = seed.getAsJsonObject("version");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("files").entrySet()) {
            JsonObject f = e.getValue().getAsJsonObject();
            files.put(e.getKey(), f.has("text") ? f.get("text").getAsString().getBytes(StandardCharsets.UTF_8)
                    : Base64.getDecoder().decode(f.get("base64").getAsString()));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts a fresh server on a free port of 127.0.0.1 and points the app's requests at it. */
    public static BackendServer start() throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(SEED_FILE)), StandardCharsets.UTF_8);
        BackendServer s = new BackendServer(JsonParser.parseString(json).getAsJsonObject());
        s.server.start();
        System.setProperty(API_PROPERTY, s.baseUrl());
        return s;
    }

    // the setting keeps pointing here, so the app's later requests fail as on a dead network
    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public String appKey() {
        return appKey;
    }

    public synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    public synchronized List<JsonObject> notices() {
        return new ArrayList<>(notices);
    }

    public synchronized List<JsonObject> albumPosts() {
        return new ArrayList<>(albumPosts);
    }

    public synchronized JsonArray contacts() {
        return contacts.deepCopy();
    }

    /** The live version info answered by /org/common/chk-update; a test may change it. */
    public JsonObject version() {
        return version;
    }

    /** A served file (seeded or uploaded) by its name under /files/, or null. */
    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    /** Adds an event as /org/event/create does; fields are the request's parameters. */
    public synchronized JsonObject createEvent(Map<String, String> fields) {
        JsonObject event = new JsonObject();
        event.addProperty("id", nextEventId);
        applyEventFields(event, fields);
        event.addProperty("attr", 1);
        event.addProperty("created_at", formatDate(new Date()));
        events.add(event);
        nextEventId++;
        return event;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/files/")) {
                byte[] data = file(path.substring("/files/".length()));
                send(ex, data == null ? 404 : 200, contentType(path), data == null ? new byte[0] : data);
                return;
            }
            Map<String, String> params = parseQuery(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) { // 表单请求体中的参数
                params.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
            }
            JsonObject answer = answer(path, params, type, body);
            if (answer == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JsonObject answer(String path, Map<String, String> p, String contentType, byte[] body) {
        String sign = p.remove("sign");
        if (sign == null || !sign.equals(sign(path, p))) {
            return error(ERROR_SIGN, "签名错误");
        }
        String token = p.get("token");
        JsonObject user = token == null || token.isEmpty() ? null : tokens.get(token);
        // 登录、广告、版本检查不看身份；其余接口带了 token 就必须有效
        if (user == null && !isEmpty(token) && !path.matches("/org/(user/login|common/.*)")) {
            return error(ERROR_TOKEN, "登录已失效，请重新登录");
        }
        try {
            switch (path) {
                case "/org/user/login":
                    JsonObject credential = login(p.get("mobile"), p.get("password"));
                    return credential == null ? error(ERROR_LOGIN, "账号或密码错误") : ok("content", credential);
                case "/org/common/ad":
                    return ok("content", withBase(ads));
                case "/org/common/chk-update":
                    return ok("data", withBase(version));
                case "/org/event/list":
                    return listEvents(parseInt(p.get("page_index"), 1), parseInt(p.get("page_size"), 20));
                case "/org/event/create":
                    if (isEmpty(p.get("title"))) {
                        return error(ERROR_PARAM, "参数错误");
                    }
                    return ok("content", createEvent(p));
                case "/org/event/detail":
                case "/org/event/save":
                case "/org/event/set-onsell":
                case "/org/event/del":
                    return changeEvent(path, p);
                case "/im/friend/list":
                    return ok("content", withBase(contacts));
                case "/org/contacts/save":
                    return saveContact(p);
                case "/org/message/create":
                    return store(notices, user, p, "message", true);
                case "/org/album/send-platform":
                    return store(albumPosts, user, p, "summary", false);
                case "/org/album/send-user":
                    return store(albumPosts, user, p, "summary", true);
                case "/upload/image":
                    return upload(p.get("ext"), contentType, body);
                default:
                    return null;
            }
        } catch (NumberFormatException e) {
            return error(ERROR_PARAM, "参数错误");
        }
    }

    /** Logs an account in as /org/user/login does: its credential (id, token, ...) or null on a wrong account/password. */
    public synchronized JsonObject login(String mobile, String password) {
        for (JsonElement e : accounts) {
            JsonObject account = e.getAsJsonObject();
            if (account.get("mobile").getAsString().equals(mobile)
                    && account.get("password").getAsString().equals(password)) {
                JsonObject credential = account.deepCopy();
                credential.remove("password");
                String token = UUID.randomUUID().toString().replace("-", "");
                credential.addProperty("token", token);
                tokens.put(token, account);
                return credential;
            }
        }
        return null;
    }

    private JsonObject listEvents(int page, int size) {
        JsonArray list = new JsonArray();
        for (int i = events.size() - 1 - (page - 1) * size, n = 0; i >= 0 && n < size; i--, n++) {
            list.add(events.get(i).deepCopy());
        }
        return ok("content", list);
    }

    private JsonObject changeEvent(String path, Map<String, String> p) {
        JsonObject event = null;
        for (JsonObject e : events) {
            if (String.valueOf(e.get("id").getAsInt()).equals(p.get("id"))) {
                event = e;
            }
        }
        if (event == null) {
            return error(ERROR_NOT_FOUND, "活动不存在");
        }
        if (path.endsWith("/detail")) {
            return ok("content", event.deepCopy());
        } else if (path.endsWith("/save")) {
            applyEventFields(event, p);
        } else if (path.endsWith("/set-onsell")) {
            int action = parseInt(p.get("action"), 0);
            if (action != 1 && action != 2) {
                return error(ERROR_PARAM, "参数错误");
            }
            event.addProperty("attr", action);
        } else {
            events.remove(event);
        }
        return ok("content", event.deepCopy());
    }

    private static void applyEventFields(JsonObject event, Map<String, String> p) {
        for (String key : EVENT_FIELDS) {
            String value = p.get(key);
            if (value == null) {
                continue;
            }
            if (key.equals("event_type") || key.equals("quota")) {
                event.addProperty(key, Integer.parseInt(value));
            } else if (key.equals("cost")) {
                event.addProperty(key, Double.parseDouble(value));
            } else if (key.equals("deadline") && value.matches("\\d+")) {
                // 客户端传秒级时间戳，返回 yyyy-MM-dd HH:mm:ss
                event.addProperty(key, formatDate(new Date(Long.parseLong(value) * 1000)));
            } else {
                event.addProperty(key, value);
            }
        }
    }

    private JsonObject saveContact(Map<String, String> p) {
        JsonObject friend = contact(p.get("friend_id"));
        if (friend == null) {
            return error(ERROR_NOT_FOUND, "联系人不存在");
        }
        for (String key : new String[]{"friend_name", "friend_mobile", "friend_avatar", "mark_up"}) {
            if (p.get(key) != null) {
                friend.addProperty(key, p.get(key));
            }
        }
        return ok("content", withBase(friend));
    }

    private JsonObject contact(String id) {
        for (JsonElement e : contacts) {
            if (e.getAsJsonObject().get("friend_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // 通知与相册发布：记录发送者、内容、图片与接收人
    private JsonObject store(List<JsonObject> into, JsonObject user, Map<String, String> p, String textKey, boolean toUsers) {
        if (isEmpty(p.get(textKey)) || (toUsers && isEmpty(p.get("receiver_list")))) {
            return error(ERROR_PARAM, "参数错误");
        }
        JsonObject record = new JsonObject();
        record.addProperty("sender", user == null ? null : user.get("id").getAsString());
        record.addProperty(textKey, p.get(textKey));
        if (p.get("album_type") != null) {
            record.addProperty("album_type", Integer.parseInt(p.get("album_type")));
        }
        if (p.get("image_list") != null) {
            record.add("images", split(p.get("image_list")));
        }
        if (toUsers) {
            JsonArray receivers = split(p.get("receiver_list"));
            for (JsonElement id : receivers) {
                if (contact(id.getAsString()) == null) {
                    return error(ERROR_NOT_FOUND, "联系人不存在");
                }
            }
            record.add("receivers", receivers);
        }
        into.add(record);
        return ok("content", record.deepCopy());
    }

    private JsonObject upload(String ext, String contentType, byte[] body) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return error(ERROR_PARAM, "参数错误");
        }
        String boundary = "--" + contentType.substring(b + "boundary=".length()).trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (int part = text.indexOf(boundary); part >= 0; ) {
            int start = text.indexOf("\r\n\r\n", part);
            int end = start < 0 ? -1 : text.indexOf("\r\n" + boundary, start + 4);
            if (end < 0) {
                break;
            }
            if (text.substring(part, start).contains("filename=")) {
                String name = "upload" + nextUpload++ + "." + (isEmpty(ext) ? "jpg" : ext);
                files.put(name, Arrays.copyOfRange(body, start + 4, end));
                JsonObject content = new JsonObject();
                content.addProperty("file_path", baseUrl() + "/files/" + name);
                return ok("content", content);
            }
            part = end + 2;
        }
        return error(ERROR_PARAM, "参数错误");
    }

    // 与 HttpHelper.signParams 相同：MD5(path & urlEncode(排序后的 k=v&...) & appKey)
    private String sign(String path, Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (query.length() > 0) {
                query.append("&");
            }
            query.append(e.getKey()).append("=").append(e.getValue());
        }
        try {
            String plain = path + "&" + URLEncoder.encode(query.toString(), "UTF-8") + "&" + appKey;
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", x));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // 以 /files/ 开头的地址补全为本服务器的地址
    private JsonElement withBase(JsonElement element) {
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().startsWith("/files/")) {
            return new JsonPrimitive(baseUrl() + element.getAsString());
        } else if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement e : element.getAsJsonArray()) {
                copy.add(withBase(e));
            }
            return copy;
        } else if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                copy.add(e.getKey(), withBase(e.getValue()));
            }
            return copy;
        }
        return element.deepCopy();
    }

    private static JsonObject ok(String key, JsonElement content) {
        JsonObject answer = error(OK, "");
        answer.add(key, content);
        return answer;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static JsonArray split(String list) {
        JsonArray array = new JsonArray();
        for (String s : list.split("\\|")) {
            if (!s.isEmpty()) {
                array.add(s);
            }
        }
        return array;
    }

    private static int parseInt(String value, int fallback) {
        return isEmpty(value) ? fallback : Integer.parseInt(value);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        return format.format(date);
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) {
            return "image/png";
        } else if (path.endsWith(".jpg")) {
            return "image/jpeg";
        } else if (path.endsWith(".html")) {
            return "text/html; charset=utf-8";
        } else if (path.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
