/*
 * Stand-in for the SDK's login, pay and notice server (the maker's server can't be had here): a
 * small HTTP server on the JDK's com.sun.net.httpserver, bound to a free loopback port. Accounts
 * live in memory and every answer is computed from that state and the request. Whoever starts it
 * sets its state through the methods below and points Host at url().
 */
package sdkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SdkServer {
    public static final int BAD_REQUEST = 100001;
    public static final int RECAPTCHA_NEEDED = 200007;
    public static final int ACCOUNT_FROZEN = 800011;
    public static final int GOOGLE_ID_TAKEN = 800027;

    private final HttpServer server;
    private final String payArea;
    private final String currency;
    private final String siteKey = "site-" + UUID.randomUUID();
    private final Map<String, Account> byGoogleId = new HashMap<>();
    private final Map<String, Account> byAccessKey = new HashMap<>();
    private final Set<String> risky = new HashSet<>();
    private final List<String> notices = new ArrayList<>();
    private int nextUid = 10001;

    public SdkServer(String payArea, String currency) throws IOException {
        this.payArea = payArea;
        this.currency = currency;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Logins of this Google id need a reCAPTCHA ticket. */
    public synchronized void markRisky(String googleId) {
        risky.add(googleId);
    }

    /** The account of this Google id (made if new) is frozen until it is restored. */
    public synchronized void freeze(String googleId) {
        account(googleId).frozen = true;
    }

    /** A tourist account with this access key, bound to no Google id; returns its uid. */
    public synchronized String addTourist(String accessKey) {
        Account account = new Account(accessKey);
        byAccessKey.put(accessKey, account);
        return account.uid;
    }

    public synchronized void addNotice(String notice) {
        notices.add(notice);
    }

    private Account account(String googleId) {
        Account account = byGoogleId.get(googleId);
        if (account == null) {
            account = new Account(UUID.randomUUID().toString());
            byGoogleId.put(googleId, account);
            byAccessKey.put(account.accessKey, account);
        }
        return account;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JsonObject answer;
        synchronized (this) {
            answer = answer(exchange.getRequestURI().getPath(), form);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String path, Map<String, String> form) {
        String googleCode = form.getOrDefault("google_code", "");
        String googleId = form.getOrDefault("third_access_token", "");
        Account account = byAccessKey.get(form.get("access_key"));
        switch (path) {
            case "/gapi/client/sns.login":
                if (googleCode.isEmpty() || googleId.isEmpty()) {
                    return answer(BAD_REQUEST, "google_code is empty", null);
                }
                String ticket = form.get("ticket");
                if (risky.contains(googleId) && (ticket == null || !ticket.startsWith(siteKey + ":"))) {
                    JsonObject data = new JsonObject();
                    data.addProperty("site_key", siteKey);
                    return answer(RECAPTCHA_NEEDED, "recaptcha needed", data);
                }
                account = account(googleId);
                if (account.frozen) {
                    JsonObject data = new JsonObject();
                    data.addProperty("uid", account.uid);
                    data.addProperty("access_key", account.accessKey);
                    return answer(ACCOUNT_FROZEN, "account is frozen", data);
                }
                return answer(0, "", account.json());
            case "/gapi/client/restore.account":
                if (account == null || !account.uid.equals(form.get("uid"))) {
                    return answer(BAD_REQUEST, "uid and access_key do not match", null);
                }
                account.frozen = false;
                return answer(0, "", account.json());
            case "/gapi/client/tour.bind.sns":
                if (account == null || googleCode.isEmpty() || googleId.isEmpty()) {
                    return answer(BAD_REQUEST, "unknown tourist or empty google_code", null);
                }
                if (byGoogleId.containsKey(googleId)) {
                    return answer(GOOGLE_ID_TAKEN, "this Google account already has a role", null);
                }
                byGoogleId.put(googleId, account);
                return answer(0, "", account.json());
            case "/papi/client/pay/info":
                JsonObject payInfo = new JsonObject();
                payInfo.addProperty("pay_area", payArea);
                payInfo.addProperty("currency", currency);
                return answer(0, "", payInfo);
            case "/gapi/client/notice.list":
                if (account == null) {
                    return answer(BAD_REQUEST, "unknown access_key", null);
                }
                JsonObject list = new JsonObject();
                JsonArray array = new JsonArray();
                notices.forEach(array::add);
                list.add("notices", array);
                return answer(0, "", list);
            default:
                return answer(BAD_REQUEST, "unknown path " + path, null);
        }
    }

    private static JsonObject answer(int code, String message, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.add("data", data == null ? new JsonObject() : data);
        return answer;
    }

    private class Account {
        final String uid = String.valueOf(nextUid++);
        final String accessKey;
        boolean frozen;

        Account(String accessKey) {
            this.accessKey = accessKey;
        }

        JsonObject json() {
            JsonObject user = new JsonObject();
            user.addProperty("uid", uid);
            user.addProperty("mid", "m" + uid);
            user.addProperty("uname", "player" + uid);
            user.addProperty("access_key", accessKey);
            return user;
        }
    }
}
