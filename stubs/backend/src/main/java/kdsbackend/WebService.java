/*
 * Backend stand-in (restaurant cloud server and cashier PC, for the kitchen display app): the web
 * service the app's WebServiceClient calls, the files it downloads and the admin paths that change
 * the data while the server runs. The same handler serves http and https.
 *
 *   POST /Service/ClientAuthenticationService.svc/LoginMobileKDSWithPrintVIAPC {"userName","password"}
 *   POST /Service/MobileService.svc/GetListCookedItems {"BranchID","Count"}
 *   POST /Service/MobileService.svc/GetListOrderForWaiting {"BranchID","TimeWaiting"}
 *   POST /Service/MobileService.svc/SettingColorForKitchen {"KitchenID","ColourCode"}
 *   GET  /files/<name>
 *   POST /admin/cookedItems (a cooked item: add, or replace by ItemID)
 *   POST /admin/cookedItems/delete {"ItemID"}
 *   POST /admin/orders (a waiting order: add, or change the fields given by OrderID)
 *   POST /admin/cashier {"AllowConnectOffline"}
 *   POST /admin/sessions/clear (forgets every login cookie: the next call answers 401)
 *   GET  /admin/data
 *
 * Replies are {"Success","Message","Data"} with Data a JSON string; login failures carry LG01
 * (wrong account), LG02 (permission required) or LG03 (page not found: no such company).
 */
package kdsbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WebService implements HttpHandler {
    private static final String LOGIN_PATH = "/Service/ClientAuthenticationService.svc/LoginMobileKDSWithPrintVIAPC";
    private static final String SERVICE_PATH = "/Service/MobileService.svc/";
    private static final String COOKIE_NAME = "KDSSESSION";
    private static final String CLOUD_SUFFIX = ".pos.example";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final DataStore store;
    private final Path filesDir;
    /** Login cookie value to the signed-in account's user name. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    public WebService(DataStore store, Path filesDir) {
        this.store = store;
        this.filesDir = filesDir;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (path.startsWith("/files/") && method.equals("GET")) {
                // Pictures (the users' avatars) are served to a logged-in session only.
                if (path.endsWith(".png") && sessionAccount(exchange) == null) {
                    sendText(exchange, 401, "Login required");
                } else {
                    sendFile(exchange, path.substring("/files/".length()));
                }
            } else if (!method.equals("POST") && !path.equals("/admin/data")) {
                sendText(exchange, 405, "Method not allowed");
            } else if (path.equals(LOGIN_PATH)) {
                login(exchange);
            } else if (path.startsWith(SERVICE_PATH)) {
                service(exchange, path.substring(SERVICE_PATH.length()));
            } else if (path.startsWith("/admin/")) {
                admin(exchange, path.substring("/admin/".length()));
            } else {
                sendText(exchange, 404, "Not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendText(exchange, 500, e.toString());
        } finally {
            exchange.close();
        }
    }

    private void login(HttpExchange exchange) throws IOException {
        JsonObject body = readJson(exchange);
        String userName = getString(body, "userName");
        String password = getString(body, "password");
        DataStore.Account account = userName == null ? null : store.findAccount(userName);
        // Over https the host names the company: "<company>.pos.example".
        if (exchange instanceof HttpsExchange && !store.getCompanyCode().equalsIgnoreCase(requestCompany(exchange))) {
            sendResult(exchange, false, "LG03", null);
        } else if (account == null || !account.Password.equals(password)) {
            sendResult(exchange, false, "LG01", null);
        } else if (!account.HasKDSPermission) {
            sendResult(exchange, false, "LG02", null);
        } else {
            String session = UUID.randomUUID().toString();
            sessions.put(session, account.UserName);
            exchange.getResponseHeaders().add("Set-Cookie", COOKIE_NAME + "=" + session + "; path=/; HttpOnly");
            sendResult(exchange, true, "", gson.toJson(store.buildAccountInfo(account)));
        }
    }

    private static String requestCompany(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            return "";
        }
        host = host.replaceFirst(":\\d+$", "").toLowerCase();
        return host.endsWith(CLOUD_SUFFIX) ? host.substring(0, host.length() - CLOUD_SUFFIX.length()) : "";
    }

    /** The signed-in account of the request's login cookie, or null. */
    private DataStore.Account sessionAccount(HttpExchange exchange) {
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        if (cookies == null) {
            return null;
        }
        for (String header : cookies) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(COOKIE_NAME) && sessions.containsKey(pair[1])) {
                    return store.findAccount(sessions.get(pair[1]));
                }
            }
        }
        return null;
    }

    private void service(HttpExchange exchange, String method) throws IOException {
        DataStore.Account account = sessionAccount(exchange);
        if (account == null) {
            sendText(exchange, 401, "Login required");
            return;
        }
        JsonObject body = readJson(exchange);
        switch (method) {
            case "GetListCookedItems": {
                String branchId = getString(body, "BranchID");
                if (!account.BranchIDs.contains(branchId)) {
                    sendResult(exchange, false, "NoPermission", null);
                    return;
                }
                int count = body.has("Count") ? body.get("Count").getAsInt() : Integer.MAX_VALUE;
                sendResult(exchange, true, "", gson.toJson(store.getCookedItems(branchId, count)));
                return;
            }
            case "GetListOrderForWaiting": {
                String branchId = getString(body, "BranchID");
                if (!account.BranchIDs.contains(branchId)) {
                    sendResult(exchange, false, "NoPermission", null);
                    return;
                }
                int timeWaiting = body.has("TimeWaiting") ? body.get("TimeWaiting").getAsInt() : 0;
                List<JsonObject> orders = new ArrayList<>();
                for (DataStore.WaitingOrder order : store.getWaitingOrders(branchId, timeWaiting)) {
                    orders.add(toJson(order));
                }
                sendResult(exchange, true, "", gson.toJson(orders));
                return;
            }
            case "SettingColorForKitchen": {
                String kitchenId = getString(body, "KitchenID");
                String colorCode = getString(body, "ColourCode");
                String branchId = kitchenId == null ? null : store.getKitchenBranch(kitchenId);
                if (branchId == null || colorCode == null || !account.BranchIDs.contains(branchId)) {
                    sendResult(exchange, false, "NoPermission", null);
                    return;
                }
                store.setKitchenColor(kitchenId, colorCode);
                sendResult(exchange, true, "", null);
                return;
            }
            default:
                sendText(exchange, 404, "Not found");
        }
    }

    /** A waiting order as the app reads it, dates in ISO 8601 with the zone offset. */
    private static JsonObject toJson(DataStore.WaitingOrder order) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
        JsonObject json = new JsonObject();
        json.addProperty("OrderID", order.OrderID);
        json.addProperty("OrderNo", order.OrderNo);
        json.addProperty("WaitingNumber", order.WaitingNumber);
        json.addProperty("OrderDetailStatus", order.OrderDetailStatus);
        json.addProperty("OrderDate", format.format(new Date(order.orderTime)));
        json.addProperty("CreatedDate", format.format(new Date(order.orderTime)));
        json.addProperty("CreatedBy", order.CreatedBy);
        json.addProperty("ModifiedDate", format.format(new Date(order.modifiedTime)));
        json.addProperty("ModifiedBy", order.ModifiedBy);
        return json;
    }

    private void admin(HttpExchange exchange, String action) throws IOException {
        try {
            switch (action) {
                case "data":
                    sendJson(exchange, 200, store.toJson());
                    return;
                case "cookedItems":
                    sendJson(exchange, 200, gson.toJson(store.putCookedItem(gson.fromJson(readJson(exchange), DataStore.CookedItem.class))));
                    return;
                case "cookedItems/delete":
                    sendText(exchange, store.removeCookedItem(getString(readJson(exchange), "ItemID")) ? 200 : 404, "");
                    return;
                case "orders":
                    sendJson(exchange, 200, gson.toJson(toJson(store.putWaitingOrder(gson.fromJson(readJson(exchange), DataStore.WaitingOrder.class)))));
                    return;
                case "cashier":
                    store.setAllowConnectOffline(readJson(exchange).get("AllowConnectOffline").getAsBoolean());
                    sendText(exchange, 200, "");
                    return;
                case "sessions/clear":
                    sessions.clear();
                    sendText(exchange, 200, "");
                    return;
                default:
                    sendText(exchange, 404, "Not found");
            }
        } catch (IllegalArgumentException e) {
            sendText(exchange, 400, e.getMessage());
        }
    }

    private void sendFile(HttpExchange exchange, String name) throws IOException {
        Path file = filesDir.resolve(name).normalize();
        if (name.isEmpty() || !file.startsWith(filesDir) || !Files.isRegularFile(file)) {
            sendText(exchange, 404, "Not found");
            return;
        }
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, Files.size(file));
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file, out);
        }
    }

    private static JsonObject readJson(HttpExchange exchange) throws IOException {
        JsonElement json = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        if (!json.isJsonObject()) {
            throw new IllegalArgumentException("a JSON object is expected");
        }
        return json.getAsJsonObject();
    }

    private static String getString(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private void sendResult(HttpExchange exchange, boolean success, String message, String data) throws IOException {
        JsonObject result = new JsonObject();
        result.addProperty("Success", success);
        result.addProperty("Message", message);
        result.addProperty("Data", data);
        sendJson(exchange, 200, gson.toJson(result));
    }

    private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, status, json);
    }

    static void sendText(HttpExchange exchange, int status, String text) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        send(exchange, status, text);
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    static String queryParam(HttpExchange exchange, String name) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) {
            return null;
        }
        for (String part : query.split("&")) {
            String[] pair = part.split("=", 2);
            if (pair[0].equals(name)) {
                return pair.length == 2 ? URLDecoder.decode(pair[1], "UTF-8") : "";
            }
        }
        return null;
    }
}
