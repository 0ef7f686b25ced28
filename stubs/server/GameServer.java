/*
 * Stand-in for the game's account/order server, which can't be had: a small HTTP server (JDK
 * com.sun.net.httpserver) on 127.0.0.1 at a free port, with users, mailed codes and orders in
 * memory. The init answer comes from init.json beside this file. Every endpoint takes a JSON body
 * by POST and answers {"code":0,"msg":"","data":...}; a refusal has code 1 and the reason in msg.
 * A mailed code is printed and can be read with lastCode.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Pattern;

public class GameServer {
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final JsonObject initFile;
    private final SecureRandom random = new SecureRandom();
    /** Users by login key: the email, or "sourceId:id" for a third-party login. */
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private int nextUid = 10001;

    private GameServer() throws IOException {
        initFile = GSON.fromJson(new String(Files.readAllBytes(Paths.get("stubs", "server", "init.json")), StandardCharsets.UTF_8), JsonObject.class);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        route("/init", this::init);
        route("/email/code", this::emailCode);
        route("/register", this::register);
        route("/login/email", this::emailLogin);
        route("/login/token", body -> login(sessions.get(text(body, "token")), "token expired"));
        route("/login/third", this::thirdLogin);
        route("/account/delete", this::deleteAccount);
        route("/order", this::order);
        route("/order/check", this::checkPurchase);
        http.start();
    }

    public static GameServer start() {
        try {
            return new GameServer();
        } catch (IOException e) {
            throw new IllegalStateException("game server stand-in did not start", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String lastCode(String email) {
        return codes.get(email);
    }

    public synchronized void addUser(String email, String password) {
        users.put(email, new User(String.valueOf(nextUid++), email, password));
    }

    private void route(String path, Function<JsonObject, JsonElement> handler) {
        http.createContext(path, exchange -> {
            JsonObject answer = new JsonObject();
            try (InputStream in = exchange.getRequestBody()) {
                JsonObject body = GSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
                JsonElement data;
                synchronized (this) {
                    data = handler.apply(body == null ? new JsonObject() : body);
                }
                answer.addProperty("code", 0);
                answer.addProperty("msg", "");
                answer.add("data", data);
            } catch (Refused e) {
                answer.addProperty("code", 1);
                answer.addProperty("msg", e.getMessage());
            } catch (RuntimeException e) {
                answer.addProperty("code", 2);
                answer.addProperty("msg", "bad request: " + e.getMessage());
            }
            reply(exchange, GSON.toJson(answer));
        });
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement init(JsonObject body) {
        String product = text(body, "productCode");
        if (!initFile.getAsJsonArray("products").contains(new Gson().toJsonTree(product))) {
            throw new Refused("unknown product " + product);
        }
        return initFile.get("init");
    }

    private JsonElement emailCode(JsonObject body) {
        String email = checkEmail(text(body, "email"));
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(email, code);
        // In this stub the code is only printed to standard output and kept for lastCode; no mail
        // is sent.
        System.out.println("[GameServer] mail to " + email + ": your code is " + code);
        return GSON.toJsonTree("");
    }

    private JsonElement register(JsonObject body) {
        String email = checkEmail(text(body, "email"));
        String password = checkPassword(text(body, "password"));
        String code = text(body, "code");
        if (code != null) {
            if (!code.matches("\\d{6}") || !code.equals(codes.get(email))) {
                throw new Refused("wrong code");
            }
            codes.remove(email);
        }
        if (users.containsKey(email)) {
            throw new Refused("account already exists");
        }
        User user = new User(String.valueOf(nextUid++), email, password);
        users.put(email, user);
        return login(user, null);
    }

    private JsonElement emailLogin(JsonObject body) {
        User user = users.get(text(body, "email"));
        return login(user != null && user.password.equals(text(body, "password")) ? user : null, "wrong email or password");
    }

    /** A credential sign-in is known by its id token, others by the id the service gives. */
    private JsonElement thirdLogin(JsonObject body) {
        String openId = text(body, "openId");
        String token = text(body, "token");
        if (openId == null || openId.isEmpty() || token == null || token.isEmpty()) {
            throw new Refused("sign-in not accepted");
        }
        String key = text(body, "sourceId") + ":" + ("CREDENTIAL".equals(openId) ? token : openId);
        User user = users.get(key);
        if (user == null) {
            String name = text(body, "name");
            user = new User(String.valueOf(nextUid++), name == null || name.isEmpty() ? "player" + nextUid : name, null);
            users.put(key, user);
        }
        return login(user, null);
    }

    private JsonElement deleteAccount(JsonObject body) {
        User user = signedIn(body);
        users.values().remove(user);
        sessions.values().removeIf(u -> u == user);
        return GSON.toJsonTree("");
    }

    private JsonElement order(JsonObject body) {
        User user = signedIn(body);
        String goodsId = text(body, "goodsId");
        if (goodsId == null || goodsId.isEmpty()) {
            throw new Refused("no goods id");
        }
        String orderNo = "QG" + System.currentTimeMillis() + orders.size();
        orders.put(orderNo, new Order(user, goodsId));
        return GSON.toJsonTree(orderNo);
    }

    private JsonElement checkPurchase(JsonObject body) {
        User user = signedIn(body);
        Order order = orders.get(text(body, "orderNo"));
        if (order == null || order.user != user) {
            throw new Refused("unknown order");
        }
        JsonObject purchase = GSON.fromJson(text(body, "purchase"), JsonObject.class);
        String token = text(purchase, "purchaseToken");
        if (order.purchaseToken != null || !order.goodsId.equals(text(purchase, "productId"))
                || !text(body, "orderNo").equals(text(purchase, "obfuscatedProfileId")) || token == null) {
            throw new Refused("purchase does not match the order");
        }
        order.purchaseToken = token;
        return GSON.toJsonTree("");
    }

    private JsonElement login(User user, String refusal) {
        if (user == null) {
            throw new Refused(refusal);
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        JsonObject userData = new JsonObject();
        userData.addProperty("uid", user.uid);
        userData.addProperty("userName", user.name);
        JsonObject data = new JsonObject();
        data.addProperty("authToken", token);
        data.add("userData", userData);
        return data;
    }

    private User signedIn(JsonObject body) {
        User user = sessions.get(text(body, "token"));
        if (user == null) {
            throw new Refused("not logged in");
        }
        return user;
    }

    private static String checkEmail(String email) {
        if (email == null || !EMAIL.matcher(email).matches()) {
            throw new Refused("invalid email");
        }
        return email;
    }

    private static String checkPassword(String password) {
        if (password == null || password.length() < 6 || password.length() > 20) {
            throw new Refused("password must have 6 to 20 characters");
        }
        return password;
    }

    private static String text(JsonObject body, String key) {
        JsonElement element = body.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static final class User {
        final String uid;
        final String name;
        final String password;

        User(String uid, String name, String password) {
            this.uid = uid;
            this.name = name;
            this.password = password;
        }
    }

    private static final class Order {
        final User user;
        final String goodsId;
        String purchaseToken;

        Order(User user, String goodsId) {
            this.user = user;
            this.goodsId = goodsId;
        }
    }

    private static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }
}
