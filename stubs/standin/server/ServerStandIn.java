// Stand-in for the game's init server and the SDK account server (HTTP back ends): a local JDK HttpServer answering every endpoint the app calls, each answer built from its request.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class ServerStandIn {
    private static final List<String> sRequests = Collections.synchronizedList(new ArrayList<>());
    // token -> account and login type, for the answers that look a user up by token.
    private static final Map<String, String> sAccounts = new ConcurrentHashMap<>();
    private static final Map<String, String> sLoginTypes = new ConcurrentHashMap<>();
    // The game info's load mode: "html" (game/index.html) or "zip" (game/game.zip); tests may set it.
    public static String loadMode = "html";
    // The app config's update flags and the version the store page shows; tests may set them.
    public static boolean forceUpdate;
    public static boolean weakUpdate;
    public static String storeVersion = "1.3.8";
    private static final Gson sGson = new Gson();
    private static HttpServer sServer;
    private static String sBaseUrl;

    // Starts the server once; returns its base URL, ending in "/".
    public static synchronized String start() {
        if (sServer != null) {
            return sBaseUrl;
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            server.createContext("/", ServerStandIn::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "server-stand-in");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread takes its daemon flag from the thread that starts it.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            sServer = server;
            sBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return sBaseUrl;
    }

    // What the server saw: "METHOD /path?query body".
    public static List<String> requests() {
        synchronized (sRequests) {
            return new ArrayList<>(sRequests);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        sRequests.add(ex.getRequestMethod() + " /" + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body));
        try {
            if (path.startsWith("agreement/")) {
                send(ex, 200, "text/plain;charset=UTF-8", ("Agreement " + path.substring(10) + "\n").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("loadpage/")) {
                send(ex, 200, "image/jpeg", jpeg());
            } else if (path.equals("game/index.html")) {
                send(ex, 200, "text/html;charset=UTF-8", indexHtml());
            } else if (path.equals("store/apps/details")) {
                send(ex, 200, "text/html;charset=UTF-8", storePage());
            } else if (path.equals("game/game.zip")) {
                send(ex, 200, "application/zip", gameZip());
            } else {
                JsonObject in = params(ex, query, body);
                JsonObject answer = path.startsWith("sdk/") ? sdk(path.substring(4), in) : init(path, in);
                if (answer == null) {
                    send(ex, 404, "application/json", status(0, "unknown path " + path, null).toString().getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json", status(0, String.valueOf(e), null).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    // The game's init server (InitHttp).
    private static JsonObject init(String path, JsonObject in) {
        switch (path) {
            case "app/config":
                return ok("success", obj("area", str(in, "area"), "sysLanguage", str(in, "sysLanguage"),
                        "userLang", str(in, "userLang"), "deviceId", str(in, "deviceId"), "clid", 3, "sdkclId", 31,
                        "gameId", 1001, "gameVersion", "1.0.0", "userInitAgreementUrl", sBaseUrl + "agreement/user",
                        "forceUpdate", forceUpdate, "weakUpdate", weakUpdate));
            case "game/info": {
                JsonObject user = in.has("user") && in.get("user").isJsonObject() ? in.getAsJsonObject("user") : new JsonObject();
                String appId = or(str(in, "appId"), str(user, "appId"), "1001");
                String url = sBaseUrl + ("zip".equals(loadMode) ? "game/game.zip" : "game/index.html");
                JsonObject answer = ok("success", obj("appId", appId, "gameId", appId, "url", url, "loadMode", loadMode,
                        "app_load_page_url", sBaseUrl + "loadpage/"));
                answer.addProperty("url", url);
                return answer;
            }
            case "bi/event":
                return ok("success", obj("event_key", str(in, "event_key")));
            default:
                return null;
        }
    }

    // The SDK account server: POST /sdk/<ModoLoginService method name>.
    private static JsonObject sdk(String name, JsonObject in) {
        switch (name) {
            case "loginByAccount":
            case "registerByAccount":
                return ok("success", user(str(in, "username"), name, in));
            case "loginByPhone":
                return ok("success", user(str(in, "phone"), name, in));
            case "anonymous":
                return ok("success", user(str(in, "deviceId"), name, in));
            case "fbLogin":
            case "googleLogin":
            case "wxLogin":
                return ok("success", user(str(in, "userId", "openid", "accessToken", "code"), name, in));
            case "tokenCheck":
            case "tokenCheckRN":
            case "loginByAppId": {
                String token = str(in, "token");
                if (token == null || token.isEmpty()) {
                    return status(0, "invalid token", null);
                }
                return ok("valid", obj("userId", userIdOf(token), "token", token));
            }
            case "orderInit":
            case "orderInitRN": {
                String order = or(str(in, "cpOrderId"), str(in, "out_trade_no"), Integer.toHexString(in.toString().hashCode()));
                return ok("success", obj("orderNo", "ord-" + order, "productId", str(in, "productId")));
            }
            case "queryMessageSwitch":
                return ok("closed".equals(str(in, "messageVersion")) ? "closed" : "open", null);
            case "queryConfig":
            case "queryConfigRN":
                return ok("success", obj("appId", str(in, "appId", "appid"), "area", str(in, "area"),
                        "version", str(in, "version"), "loginTypes", new String[]{"account", "device", "facebook", "google"}));
            case "getAccount": {
                // A known account (token from a login here) is welcomed back; any other is new.
                String token = str(in, "token");
                String account = token == null ? null : sAccounts.get(token);
                return ok("success", obj("state", account == null ? 0 : 2, "name", account == null ? "" : account));
            }
            case "querryFbBind":
            case "querryFbBindRN":
                // Bound when the token came from a Facebook login.
                return ok("success", obj("isBind", "fbLogin".equals(sLoginTypes.get(String.valueOf(str(in, "token")))) ? 1 : 0));
            case "sendSms":
            case "auth":
            case "googleInit":
            case "googleInitRN":
            case "googleOrderInit":
            case "googleOrderInitRN":
            case "googlePaySuccess":
            case "googlePaySuccessRN":
            case "paySuccess":
            case "fbBind":
            case "recordFbBind":
            case "postDevice":
            case "postDeviceRN":
            case "deviceActive":
            case "deviceActiveRN":
            case "addRole":
            case "addRoleRN":
            case "addRoleLogin":
            case "reportEvent":
            case "commonReport":
            case "uploadClientLog":
            case "uploadLogcat":
            case "uploadPayOrde":
                return ok("success", in);
            default:
                return null;
        }
    }

    // The user for the account that logged in; id and token are made from the account.
    private static JsonObject user(String account, String loginType, JsonObject in) {
        String acc = or(account, "guest", "guest");
        String id = Integer.toHexString(acc.hashCode());
        String token = "tk-" + id;
        sAccounts.put(token, acc);
        sLoginTypes.put(token, loginType);
        return obj("userId", id, "userName", acc, "username", acc, "nickName", or(str(in, "nickName"), acc, acc),
                "token", token, "loginType", loginType, "unionId", "un-" + id, "openId", "op-" + id, "platform", "Android");
    }

    // Tokens made here carry the user id; any other token stands for a user of its own.
    private static String userIdOf(String token) {
        return token.startsWith("tk-") ? token.substring(3) : Integer.toHexString(token.hashCode());
    }

    // Query fields, form fields or the JSON body, and the token header, in one object.
    private static JsonObject params(HttpExchange ex, String query, String body) {
        JsonObject in = new JsonObject();
        form(in, query);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String trimmed = body.trim();
        if (type.contains("form-urlencoded")) {
            form(in, body);
        } else if (trimmed.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(trimmed).getAsJsonObject().entrySet()) {
                in.add(e.getKey(), e.getValue());
            }
        } else if (!trimmed.isEmpty()) {
            in.addProperty("body", trimmed.startsWith("\"") ? JsonParser.parseString(trimmed).getAsString() : trimmed);
        }
        String token = ex.getRequestHeaders().getFirst("token");
        if (token != null && !in.has("token")) {
            in.addProperty("token", token);
        }
        return in;
    }

    private static void form(JsonObject in, String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            in.addProperty(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static String str(JsonObject in, String... keys) {
        for (String key : keys) {
            JsonElement e = in.get(key);
            if (e != null && e.isJsonPrimitive()) {
                return e.getAsString();
            }
        }
        return null;
    }

    private static String or(String a, String b, String c) {
        return a != null && !a.isEmpty() ? a : b != null && !b.isEmpty() ? b : c;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], sGson.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private static JsonObject ok(String msg, JsonElement data) {
        return status(1, msg, data);
    }

    private static JsonObject status(int status, String msg, JsonElement data) {
        JsonObject o = obj("status", status, "msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static byte[] indexHtml() {
        return "<!DOCTYPE html><html><head><title>game</title></head><body>game</body></html>".getBytes(StandardCharsets.UTF_8);
    }

    // The store's app page: the version sits in the fourth info block.
    private static byte[] storePage() {
        String block = "<div class=\"hAyfc\"><span>Info</span><span><div><span>-</span></div></span></div>";
        String version = "<div class=\"hAyfc\"><span>Version</span><span><div><span>" + storeVersion + "</span></div></span></div>";
        return ("<html><body><div>" + block + block + block + version + "</div></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    // A tiny JPEG made at run time.
    private static byte[] jpeg() throws IOException {
        BufferedImage image = new BufferedImage(8, 16, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(0, 0, 8, 8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    // The game package for zip mode: index.html inside.
    private static byte[] gameZip() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write(indexHtml());
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
