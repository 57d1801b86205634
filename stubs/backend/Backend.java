/*
 * Stand-in for the game's server (not rebuilt here): one small program that answers every address
 * the app calls, from memory, each answer computed from what the app and the admin calls sent
 * before. It serves http on 127.0.0.1:80 and https on 127.0.0.1:443; the host names reach it
 * through the JVM's hosts file.
 *
 * Settings (system properties): auth.key (the app's key; other keys are refused), admin.user and
 * admin.password (the one admin account, user_type "1"), store.version (the store page's
 * version), notice and ticker (the first notice texts), keystore and keystore.password.
 *
 * Its own admin calls, not the app's:
 *   POST /admin/deposit?id=N&action=confirm|reject  settles a deposit or withdrawal request
 *   POST /admin/result?market=K&session=open|close&patti=NNN  declares a result, settles plays
 *   POST /admin/notice?text=...  and  /admin/ticker?text=...  set the notice texts
 *   POST /admin/store?version=V  sets the store page's version
 */
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend implements HttpHandler {
    static final String AUTH_KEY = System.getProperty("auth.key");

    /** A game: its code, name, rate (costfor pays comm_value) and when its plays are judged. */
    record Game(String code, String name, int costfor, int comm_value) {
    }

    static final Map<String, Game> GAMES = new LinkedHashMap<>();

    static {
        for (Game game : new Game[]{new Game("3", "Single", 10, 95), new Game("52", "Jodi", 10, 950),
                new Game("16", "Single Patti", 10, 1400), new Game("17", "Double Patti", 10, 2800),
                new Game("12", "Triple Patti", 10, 7000), new Game("18", "Half Sangam", 10, 10000),
                new Game("19", "Full Sangam", 10, 100000)}) {
            GAMES.put(game.code, game);
        }
    }

    /** A market is open from its open time until its close time ("24:00" is midnight). */
    record Market(String key, String name, String open_time, String close_time) {
        boolean isOpen() {
            int now = LocalTime.now().toSecondOfDay() / 60;
            return minutes(open_time) <= now && now < minutes(close_time);
        }

        static int minutes(String time) {
            String[] parts = time.split(":");
            return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
        }
    }

    static final List<Market> MARKETS = List.of(new Market("1", "Day Market", "00:00", "24:00"),
            new Market("2", "Night Market", "00:00", "00:00"), new Market("3", "Kalyan", "15:45", "17:45"),
            new Market("4", "Milan Night", "21:00", "23:00"));

    static class User {
        Map<String, String> details = new LinkedHashMap<>();
        String password;
        long balance;
        List<String[]> ledger = new ArrayList<>(), wins = new ArrayList<>();
    }

    static class Play {
        User user;
        Market market;
        Game game;
        String number;
        long points;
        boolean settled;
    }

    static class Request {
        int id;
        User user;
        long amount;
        boolean deposit;
        String narration, date, status = "N";
    }

    final List<User> users = new ArrayList<>();
    final List<Play> plays = new ArrayList<>();
    final List<Request> requests = new ArrayList<>();
    final Map<String, String[]> results = new HashMap<>();
    String notice = System.getProperty("notice", ""), ticker = System.getProperty("ticker", "");
    String storeVersion = System.getProperty("store.version", "1.0");

    Backend() {
        User admin = newUser(System.getProperty("admin.user"), System.getProperty("admin.password"), "");
        admin.details.put("user_type", "1");
    }

    public static void main(String[] args) throws Exception {
        Backend backend = new Backend();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", backend);
        http.start();
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        char[] password = System.getProperty("keystore.password").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", backend);
        https.start();
        System.out.println("backend: listening on 127.0.0.1:80 and :443");
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), form);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
        String[] path = exchange.getRequestURI().getPath().replaceAll("^/|/$", "").split("/");
        Object answer;
        try {
            answer = answer(path, form);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = null;
        }
        byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof String ? "text/html; charset=utf-8" : "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void parse(String encoded, Map<String, String> form) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            String[] parts = pair.split("=", 2);
            form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
    }

    Object answer(String[] path, Map<String, String> form) {
        String last = path[path.length - 1];
        switch (path[0] + "/" + (path.length > 1 ? path[1] : "")) {
            case "store/apps":
                return storePage();
            case "admin/deposit":
                return settleRequest(Integer.parseInt(form.get("id")), form.get("action").equals("confirm"));
            case "admin/result":
                return declare(market(form.get("market")), form.get("session").equals("open"), form.get("patti"));
            case "admin/notice":
                notice = form.get("text");
                return status("OK", notice);
            case "admin/ticker":
                ticker = form.get("text");
                return status("OK", ticker);
            case "admin/store":
                storeVersion = form.get("version");
                return status("OK", storeVersion);
        }
        boolean keyed = AUTH_KEY.equals(form.get("auth_key"));
        switch (path[1]) {
            case "login":
                return keyed ? login(form.get("email"), form.get("password")) : status("Invalid auth key", null);
            case "register":
                return keyed ? register(form) : status("Invalid auth key", null);
            case "updateprofile":
                return keyed ? update(form) : status("Invalid auth key", null);
            case "newsupdates":
                return message(last.equals("new_notice_option") ? ticker : notice);
            case "marketnews":
                return marketNews();
            case "bhavlist":
                return rates();
            case "bazar":
                return markets();
            case "playgamestart":
                return gameStart(GAMES.get(last));
            case "playgame":
                return keyed ? play(form) : status("FAILED", "Invalid auth key");
            case "ledger":
                return ledger(user(last).ledger, user(last).balance);
            case "mywinbalance":
                return ledger(user(last).wins, total(user(last).wins));
            case "playedgame":
                return playedGames(user(last));
            case "depositrequest":
                return keyed ? request(form) : status("FAILED", "Invalid auth key");
            case "userdeposites":
                return requests(user(last));
        }
        return null;
    }

    // ---- accounts ----

    User newUser(String username, String password, String mobile) {
        User user = new User();
        user.password = password;
        user.details.put("id", String.valueOf(users.size() + 1));
        user.details.put("first_name", username);
        user.details.put("username", username);
        user.details.put("mobile_no", mobile);
        for (String field : new String[]{"bank_name", "bank_ifsc", "ac_no", "ac_holder_name", "account_type"}) {
            user.details.put(field, "");
        }
        user.details.put("user_type", "0");
        users.add(user);
        return user;
    }

    User user(String id) {
        for (User user : users) {
            if (user.details.get("id").equals(id)) {
                return user;
            }
        }
        throw new IllegalArgumentException("no user " + id);
    }

    JsonObject login(String name, String password) {
        for (User user : users) {
            if (name.equals(user.details.get("username")) || name.equals(user.details.get("mobile_no"))) {
                return user.password.equals(password) ? withUser(user) : status("Wrong password", null);
            }
        }
        return status("No such user", null);
    }

    JsonObject register(Map<String, String> form) {
        String username = form.get("username");
        for (User user : users) {
            if (user.details.get("username").equalsIgnoreCase(username)) {
                return status("User name " + username + " is taken", null);
            }
        }
        if (username.isEmpty() || form.get("password").isEmpty()) {
            return status("User name and password are needed", null);
        }
        if (!form.get("password").equals(form.get("confirm_password"))) {
            return status("Passwords do not match", null);
        }
        User user = newUser(username, form.get("password"), form.get("mobile_no"));
        copyAccount(user, form);
        return withUser(user);
    }

    JsonObject update(Map<String, String> form) {
        User user = user(form.get("user_id"));
        String password = form.get("password"), confirm = form.get("confirm_password");
        if (!password.isEmpty() && !confirm.isEmpty()) {
            if (!password.equals(confirm)) {
                return status("Passwords do not match", null);
            }
            user.password = password;
        }
        user.details.put("mobile_no", form.get("mobile_no"));
        copyAccount(user, form);
        return withUser(user);
    }

    static void copyAccount(User user, Map<String, String> form) {
        for (String field : new String[]{"account_type", "ac_no", "bank_name", "bank_ifsc", "ac_holder_name"}) {
            user.details.put(field, form.getOrDefault(field, ""));
        }
    }

    static JsonObject withUser(User user) {
        JsonObject answer = status("OK", null);
        JsonObject details = new JsonObject();
        user.details.forEach(details::addProperty);
        answer.add("userdetails", details);
        return answer;
    }

    static JsonObject status(String status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        if (message != null) {
            answer.addProperty("message", message);
        }
        return answer;
    }

    static JsonObject message(String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", text);
        return answer;
    }

    // ---- markets, games and plays ----

    static Market market(String key) {
        for (Market market : MARKETS) {
            if (market.key.equals(key)) {
                return market;
            }
        }
        return null;
    }

    static JsonArray markets() {
        JsonArray answer = new JsonArray();
        for (Market market : MARKETS) {
            JsonObject row = new JsonObject();
            row.addProperty("BazarMasterName", market.name);
            row.addProperty("open_time", market.open_time);
            row.addProperty("close_time", market.close_time);
            row.addProperty("BazarMasterKey", market.key);
            row.addProperty("open", market.isOpen() ? "1" : "0");
            answer.add(row);
        }
        return answer;
    }

    JsonArray marketNews() {
        JsonArray answer = new JsonArray();
        for (Market market : MARKETS) {
            String[] result = results.getOrDefault(market.key, new String[2]);
            JsonObject row = new JsonObject();
            row.addProperty("market_name", market.name);
            row.add("open", akarPati(result[0]));
            row.add("close", akarPati(result[1]));
            answer.add(row);
        }
        return answer;
    }

    static JsonObject akarPati(String patti) {
        JsonObject session = new JsonObject();
        session.add("akar", patti == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(digit(patti)));
        session.add("pati", patti == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(patti));
        return session;
    }

    static JsonArray rates() {
        JsonArray answer = new JsonArray();
        for (Game game : GAMES.values()) {
            JsonObject row = new JsonObject();
            row.addProperty("comm_name", game.name);
            row.addProperty("costfor", String.valueOf(game.costfor));
            row.addProperty("comm_value", String.valueOf(game.comm_value));
            answer.add(row);
        }
        return answer;
    }

    /** The digit of a patti: the last digit of its digit sum. */
    static String digit(String patti) {
        int sum = 0;
        for (char c : patti.toCharArray()) {
            sum += c - '0';
        }
        return String.valueOf(sum % 10);
    }

    /** Three digits in rising order, 0 counting as the highest. */
    static boolean isPatti(String number) {
        String order = "1234567890";
        return number.matches("\\d{3}") && order.indexOf(number.charAt(0)) <= order.indexOf(number.charAt(1))
                && order.indexOf(number.charAt(1)) <= order.indexOf(number.charAt(2));
    }

    /** How many distinct digits a patti has: 3 single, 2 double, 1 triple. */
    static long kinds(String patti) {
        return patti.chars().distinct().count();
    }

    /** The numbers a game takes, by its rule. */
    static List<String> numbers(Game game) {
        List<String> numbers = new ArrayList<>();
        switch (game.code) {
            case "3":
                for (int i = 0; i < 10; i++) {
                    numbers.add(String.valueOf(i));
                }
                break;
            case "52":
                for (int i = 0; i < 100; i++) {
                    numbers.add(String.format("%02d", i));
                }
                break;
            case "16":
            case "17":
            case "12":
                long kinds = game.code.equals("16") ? 3 : game.code.equals("17") ? 2 : 1;
                for (int i = 0; i < 1000; i++) {
                    String number = String.format("%03d", i);
                    if (isPatti(number) && kinds(number) == kinds) {
                        numbers.add(number);
                    }
                }
                break;
        }
        return numbers;
    }

    static boolean takes(Game game, String number) {
        String[] pair = number.split("-", -1);
        switch (game.code) {
            case "18":
                return pair.length == 2 && pair[0].matches("\\d") && isPatti(pair[1]);
            case "19":
                return pair.length == 2 && isPatti(pair[0]) && isPatti(pair[1]);
            default:
                return numbers(game).contains(number);
        }
    }

    static JsonObject gameStart(Game game) {
        JsonObject answer = new JsonObject();
        answer.add("BazarListItems", markets());
        answer.addProperty("gameid", game.code);
        JsonObject boxes = new JsonObject();
        List<String> numbers = numbers(game);
        for (int i = 0; i < numbers.size(); i++) {
            String number = numbers.get(i);
            String group = game.code.equals("52") ? "10" : game.code.equals("3") ? number : digit(number);
            if (!boxes.has(group)) {
                boxes.add(group, new JsonArray());
            }
            JsonObject box = new JsonObject();
            box.addProperty("pananumber", number);
            box.addProperty("PanaMasterKey", game.code + String.format("%03d", i));
            box.addProperty("katamount", "0");
            boxes.getAsJsonArray(group).add(box);
        }
        answer.add("gamebox", boxes);
        return answer;
    }

    JsonObject play(Map<String, String> form) {
        User user = user(form.get("user_id"));
        Market market = market(form.get("bazarid"));
        Game game = GAMES.get(form.get("gamecodeid"));
        if (market == null || !market.isOpen()) {
            return status("FAILED", "Market is closed");
        }
        if (game == null) {
            return status("FAILED", "Unknown game");
        }
        List<Play> placed = new ArrayList<>();
        long total = 0;
        for (JsonElement element : new JsonParser().parse(form.get("pointData")).getAsJsonArray()) {
            JsonObject point = element.getAsJsonObject();
            Play play = new Play();
            play.user = user;
            play.market = market;
            play.game = game;
            play.number = point.get("pananumber").getAsString();
            if (!takes(game, play.number)) {
                return status("FAILED", play.number + " is not a " + game.name + " number");
            }
            if (!point.get("points").getAsString().matches("[1-9]\\d{0,8}")) {
                return status("FAILED", "Points must be a whole number above 0");
            }
            play.points = Long.parseLong(point.get("points").getAsString());
            total += play.points;
            placed.add(play);
        }
        if (placed.isEmpty() || !String.valueOf(total).equals(form.get("gameamount"))) {
            return status("FAILED", "The total " + form.get("gameamount") + " is not the sum of the points");
        }
        if (total > user.balance) {
            return status("FAILED", "Insufficient balance");
        }
        plays.addAll(placed);
        user.balance -= total;
        user.ledger.add(new String[]{"-" + total, game.name + " played at " + market.name});
        return status("OK", "Your " + game.name + " game of " + total + " points is placed");
    }

    /** Records a result and settles every open play that it decides; a win pays points times the rate. */
    JsonObject declare(Market market, boolean open, String patti) {
        if (market == null || !isPatti(patti)) {
            return status("FAILED", "Unknown market or not a patti");
        }
        String[] result = results.computeIfAbsent(market.key, k -> new String[2]);
        result[open ? 0 : 1] = patti;
        for (Play play : plays) {
            if (play.settled || play.market != market) {
                continue;
            }
            String won = null;
            switch (play.game.code) {
                case "3":
                    won = digit(patti);
                    break;
                case "16":
                case "17":
                case "12":
                    won = patti;
                    break;
                case "52":
                    won = !open && result[0] != null ? digit(result[0]) + digit(patti) : null;
                    break;
                case "18":
                    won = !open && result[0] != null ? digit(result[0]) + "-" + patti : null;
                    break;
                case "19":
                    won = !open && result[0] != null ? result[0] + "-" + patti : null;
                    break;
            }
            if (won == null) {
                continue;
            }
            play.settled = true;
            if (won.equals(play.number)) {
                long amount = play.points * play.game.comm_value / play.game.costfor;
                String narration = "Won " + play.game.name + " " + play.number + " at " + market.name;
                play.user.balance += amount;
                play.user.ledger.add(new String[]{String.valueOf(amount), narration});
                play.user.wins.add(new String[]{String.valueOf(amount), narration});
            }
        }
        return status("OK", market.name + " " + (open ? "open" : "close") + " " + patti + "-" + digit(patti));
    }

    JsonObject playedGames(User user) {
        List<String[]> rows = new ArrayList<>();
        for (Play play : plays) {
            if (play.user == user) {
                rows.add(new String[]{String.valueOf(play.points), play.market.name + " " + play.game.name + " "
                        + play.number + (play.settled ? " settled" : " open")});
            }
        }
        return ledger(rows, total(rows));
    }

    static long total(List<String[]> rows) {
        long total = 0;
        for (String[] row : rows) {
            total += Long.parseLong(row[0]);
        }
        return total;
    }

    static JsonObject ledger(List<String[]> rows, long total) {
        JsonArray results = new JsonArray();
        for (String[] row : rows) {
            JsonObject result = new JsonObject();
            result.addProperty("tr_amount", row[0]);
            result.addProperty("tr_narretion", row[1]);
            results.add(result);
        }
        JsonObject transaction = new JsonObject();
        transaction.add("results", results);
        JsonObject answer = new JsonObject();
        answer.add("Transaction", transaction);
        answer.addProperty("NetBalance", String.valueOf(total));
        return answer;
    }

    // ---- deposit and withdrawal requests ----

    JsonObject request(Map<String, String> form) {
        User user = user(form.get("user_id"));
        if (!form.get("request_amt").matches("[1-9]\\d{0,8}")) {
            return status("FAILED", "Enter an amount above 0");
        }
        Request request = new Request();
        request.id = requests.size() + 1;
        request.user = user;
        request.amount = Long.parseLong(form.get("request_amt"));
        request.deposit = form.get("deposit_widthdro").equals("d");
        if (!request.deposit && request.amount > user.balance) {
            return status("FAILED", "Withdrawal is above your balance");
        }
        request.narration = form.getOrDefault("narretion", "");
        request.date = LocalDate.now().toString();
        requests.add(request);
        return status("OK", (request.deposit ? "Deposit" : "Withdrawal") + " request " + request.id + " is sent");
    }

    JsonArray requests(User user) {
        JsonArray answer = new JsonArray();
        for (Request request : requests) {
            if (request.user == user) {
                JsonObject row = new JsonObject();
                row.addProperty("request_amt", String.valueOf(request.amount));
                row.addProperty("narretion", request.narration);
                row.addProperty("status", request.status);
                row.addProperty("request_date", request.date);
                row.addProperty("deposit_widthdro", request.deposit ? "Deposit" : "Withdrawal");
                answer.add(row);
            }
        }
        return answer;
    }

    JsonObject settleRequest(int id, boolean confirm) {
        Request request = requests.get(id - 1);
        if (!request.status.equals("N")) {
            return status("FAILED", "Request " + id + " is settled already");
        }
        if (confirm && !request.deposit && request.amount > request.user.balance) {
            return status("FAILED", "Withdrawal is above the balance");
        }
        request.status = confirm ? "C" : "R";
        if (confirm) {
            long amount = request.deposit ? request.amount : -request.amount;
            request.user.balance += amount;
            request.user.ledger.add(new String[]{String.valueOf(amount), (request.deposit ? "Deposit" : "Withdrawal") + " request " + id});
        }
        return status("OK", "Request " + id + (confirm ? " confirmed" : " rejected"));
    }

    // ---- the store page of the update check ----

    /** Eight cells: the app reads only the eighth, the version, so the seven before it are empty. */
    String storePage() {
        StringBuilder page = new StringBuilder("<html><body>");
        for (int i = 0; i < 8; i++) {
            page.append("<div class=\"hAyfc\"><span class=\"htlgb\">").append(i == 7 ? storeVersion : "")
                    .append("</span></div>");
        }
        return page.append("</body></html>").toString();
    }
}
