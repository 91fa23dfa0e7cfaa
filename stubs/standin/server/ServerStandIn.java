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
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class ServerStandIn {
    private static final List<String> sRequests = Collections.synchronizedList(new ArrayList<>());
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
        String path = ex.getRequestURI().getPath().substring(1);
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(readAll(ex), StandardCharsets.UTF_8);
        sRequests.add(ex.getRequestMethod() + " /" + path + (query == null ? "" : "?" + query) + " " + body);
        JsonObject in = params(ex, query, body);
        try {
            if (path.startsWith("agreement/")) {
                send(ex, 200, "text/plain;charset=UTF-8", ("Agreement " + path.substring(10) + "\n").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("loadpage/")) {
                send(ex, 200, "image/jpeg", jpeg());
            } else if (path.equals("game/index.html")) {
                send(ex, 200, "text/html;charset=UTF-8", indexHtml());
            } else if (path.equals("game/game.zip")) {
                send(ex, 200, "application/zip", gameZip());
            } else {
                JsonObject answer = path.startsWith("sdk/") ? sdk(path.substring(4), in) : init(path, in);
                if (answer == null) {
                    send(ex, 404, "application/json", json(0, "unknown path " + path, null));
                } else {
                    send(ex, 200, "application/json;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json", json(0, String.valueOf(e), null));
        }
    }

    // The game's init server (InitHttp).
    private static JsonObject init(String path, JsonObject in) {
        switch (path) {
            case "app/config":
                return ok("success", obj("area", str(in, "area"), "sysLanguage", str(in, "sysLanguage"),
                        "userLang", str(in, "userLang"), "deviceId", str(in, "deviceId")));
            case "game/info": {
                JsonObject user = in.has("user") && in.get("user").isJsonObject() ? in.getAsJsonObject("user") : new JsonObject();
                String appId = or(str(user, "appId"), str(in, "appId"), "1001");
                JsonObject answer = ok("success", obj("appId", appId, "gameId", appId, "url", sBaseUrl + "game/index.html",
                        "loadMode", "html", "app_load_page_url", sBaseUrl + "loadpage/"));
                answer.addProperty("url", sBaseUrl + "game/index.html");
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
                return ok("success", user(str(in, "username", "userName"), name));
            case "loginByPhone":
                return ok("success", user(str(in, "phone"), name));
            case "anonymous":
                return ok("success", user(str(in, "deviceId"), name));
            case "fbLogin":
                return ok("success", user(str(in, "userId", "accessToken"), name));
            case "googleLogin":
                return ok("success", user(str(in, "openid", "userId"), name));
            case "wxLogin":
                return ok("success", user(str(in, "openid", "code"), name));
            case "tokenCheck":
            case "tokenCheckRN":
            case "loginByAppId":
                return ok("valid", tokenUser(str(in, "token")));
            case "orderInit":
            case "orderInitRN": {
                String cpOrderId = or(str(in, "cpOrderId"), str(in, "out_trade_no"), "order");
                return ok("success", obj("orderNo", "no-" + cpOrderId, "orderId", cpOrderId, "orderStatus", "1",
                        "productId", str(in, "productId")));
            }
            case "queryMessageSwitch":
                return ok("closed".equals(str(in, "messageVersion")) ? "closed" : "open", null);
            case "queryConfig":
            case "queryConfigRN":
            case "googleInit":
            case "googleInitRN":
                return ok("success", obj("appId", str(in, "appId", "appid"), "platform", str(in, "platform"),
                        "version", str(in, "version"), "area", str(in, "area")));
            case "getAccount":
                return ok("success", obj("state", 2, "name", nameOf(str(in, "token"))));
            case "querryFbBind":
            case "querryFbBindRN":
                return ok("success", obj("token", str(in, "token"), "isBind", 0));
            case "sendSms":
            case "auth":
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
                return ok("success", echo(in));
            default:
                return null;
        }
    }

    // A user for the account that logged in; the token is made from the account.
    private static JsonObject user(String account, String loginType) {
        String acc = or(account, "guest", "guest");
        String hex = Integer.toHexString(acc.hashCode());
        JsonObject user = obj("userId", hex, "userName", acc, "username", acc, "nickName", acc, "token", "tk-" + hex,
                "loginType", loginType, "unionId", "un-" + hex, "openId", "op-" + hex, "platform", "Android");
        return user;
    }

    private static JsonObject tokenUser(String token) {
        String t = or(token, "", "");
        String hex = t.startsWith("tk-") ? t.substring(3) : Integer.toHexString(t.hashCode());
        return obj("userId", hex, "userName", "user-" + hex, "nickName", "user-" + hex, "token", t,
                "unionId", "un-" + hex, "openId", "op-" + hex, "platform", "Android", "tokenState", 1);
    }

    private static String nameOf(String token) {
        return "user-" + (token != null && token.startsWith("tk-") ? token.substring(3) : "guest");
    }

    // The first field of the request, as the acknowledgement's echo.
    private static JsonObject echo(JsonObject in) {
        JsonObject echo = new JsonObject();
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            echo.add(e.getKey(), e.getValue());
        }
        return echo;
    }

    // Query fields, form fields or the JSON body, and the token header, in one object.
    private static JsonObject params(HttpExchange ex, String query, String body) {
        JsonObject in = new JsonObject();
        form(in, query);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String b = body.trim();
        if (type.contains("form-urlencoded")) {
            form(in, body);
        } else if (b.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(b).getAsJsonObject().entrySet()) {
                in.add(e.getKey(), e.getValue());
            }
        } else if (!b.isEmpty()) {
            in.addProperty("body", b.startsWith("\"") ? JsonParser.parseString(b).getAsString() : b);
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
            o.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = obj("status", 1, "msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static byte[] json(int status, String msg, JsonElement data) {
        JsonObject o = ok(msg, data);
        o.addProperty("status", status);
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] indexHtml() {
        return "<!DOCTYPE html><html><head><title>game</title></head><body>game</body></html>".getBytes(StandardCharsets.UTF_8);
    }

    // A tiny JPEG made at run time.
    private static byte[] jpeg() throws IOException {
        BufferedImage image = new BufferedImage(8, 16, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 8; x++) {
                image.setRGB(x, y, 0x204080 + y * 0x080000);
            }
        }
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

    private static byte[] readAll(HttpExchange ex) throws IOException {
        return ex.getRequestBody().readAllBytes();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
