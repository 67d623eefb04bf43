package com.teltavik.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.teltavik.account.inner.crypto.CipherUtil;
import com.teltavik.account.inner.crypto.HashUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the account platform (a sign-in service): the user, token, point, catalogue,
 * ad and help operations the account SDK posts, on loopback. Users, tokens, points and orders
 * live in memory, so what the client sends decides what comes back. A reply carries the
 * operation's key; an error carries err_cd (1102 wrong password with the tries left, 1124 locked,
 * 1110 unknown access token).
 */
public class AccountServer implements AutoCloseable {

    /** One account. */
    public static class User {
        public final String id = "u" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        public String account;
        public String name;
        public String password;
        public String imsi = "";
        public String phone = "";
        public String nickname = "";
        public int point;
        public boolean passwordSet;
        /**
         * The devices and cities (client addresses) the account is known on: its first login's, and
         * those where its phone was checked by SMS. A wo-coin pay elsewhere is checked first.
         */
        public final Set<String> devices = new HashSet<String>();
        public final Set<String> cities = new HashSet<String>();
        /** The phone-bill pay settings: check_type, day_limit, month_limit. */
        public JSONObject payInfo = new JSONObject();
        public int wrongPasswords;
        /** The uploaded avatar image, served at the portrait_url the user's info gives. */
        public byte[] portrait;
        /** Point changes, newest first, as (value, effect date). */
        public final List<String[]> pointRecords = new ArrayList<String[]>();
        /** Paid recharge orders, newest first, as (amount in fen, effect date, order id, balance before, after). */
        public final List<String[]> rechargeRecords = new ArrayList<String[]>();
        /** Wo-coin spent, newest first, as (value, time, gift, balance before, after). */
        public final List<String[]> consumeRecords = new ArrayList<String[]>();
        final List<String[]> orderBizs = new ArrayList<String[]>();
    }

    /** The recharge catalogue: 10 and 50 yuan, the second with a bonus of 500 points. */
    private static final JSONArray ITEMS = new JSONArray()
        .put(new JSONObject(Map.of("cons_item_id", "i10", "cons_phone_id", "p10", "cons_item_name", "10", "pay_fee", "1000", "reward_point", "0")))
        .put(new JSONObject(Map.of("cons_item_id", "i50", "cons_phone_id", "p50", "cons_item_name", "50", "pay_fee", "5000", "reward_point", "500")));

    private final HttpServer server;
    /** Registered recharge orders not yet paid: order id to the user and the points it credits. */
    private final Map<String, Object[]> rechargeOrders = new HashMap<String, Object[]>();
    private String lastRechargeOrder;
    private final Map<String, User> users = new HashMap<String, User>();
    private final Map<String, User> accessTokens = new HashMap<String, User>();
    private final Map<String, User> refreshTokens = new HashMap<String, User>();
    private final Map<String, User> codes = new HashMap<String, User>();
    private final List<String> requests = new ArrayList<String>();
    private final List<String> failing = new ArrayList<String>();
    private String adUrl;
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, String> checkedCodes = new HashMap<String, String>();
    /** What users sent through the help page's feedback, in order. */
    public final List<String> feedback = new ArrayList<String>();
    private int smsSerial = 100000;
    private int rechargeOrderSerial;
    /** The device and client address of the request being answered. */
    private String device;
    private String city;

    public AccountServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL for the teltavik.server setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Registers an account with a password (kept hashed, as the client sends it), and the phone and SIM it is bound to. */
    public synchronized User addUser(String account, String password, String phone, String imsi) {
        User user = new User();
        user.account = account;
        user.name = account;
        user.password = password == null ? null : HashUtil.encode(password);
        user.passwordSet = true;
        user.phone = phone;
        user.imsi = imsi;
        users.put(user.id, user);
        return user;
    }

    /** The user has ordered the business bizCode since date. */
    public synchronized void addOrderBiz(User user, String bizCode, String date) {
        user.orderBizs.add(new String[] { bizCode, date });
    }

    /** Forgets the user's access tokens, and its refresh tokens too when all is set. */
    public synchronized void expireTokens(User user, boolean all) {
        accessTokens.values().removeIf(user::equals);
        if (all) {
            refreshTokens.values().removeIf(user::equals);
        }
    }

    /** The SMS code last sent to phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** query_ad offers the ad page at url; {@link #url()} + "/ad.html" is served here. */
    public synchronized void setAd(String url) {
        adUrl = url;
    }

    /** The next request for op fails with a top-level sys_error. */
    public synchronized void failNext(String op) {
        failing.add(op);
    }

    /** The operations asked for, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<String>(requests);
    }

    void handle(HttpExchange exchange) throws IOException {
        String op = exchange.getRequestURI().getPath().replaceAll(".*/", "");
        byte[] raw = exchange.getRequestBody().readAllBytes();
        // an upload's image part is binary: one char a byte
        String body = new String(raw, op.equals("upload_portrait_servlet") ? "ISO-8859-1" : "UTF-8");
        String token = exchange.getRequestHeaders().getFirst("access_token");
        String reply;
        try {
            synchronized (this) {
                requests.add(op);
                device = exchange.getRequestHeaders().getFirst("device_id");
                city = exchange.getRemoteAddress().getAddress().getHostAddress();
                reply = failing.remove(op) ? "{\"sys_error\":{\"err_cd\":\"5000\",\"err_msg\":\"busy\"}}" : answer(op, body, token);
            }
        } catch (Exception e) {
            reply = "{\"sys_error\":{\"err_cd\":\"5000\",\"err_msg\":\"" + e + "\"}}";
        }
        byte[] bytes = reply.getBytes(op.endsWith(".png") ? "ISO-8859-1" : "UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Turns a stored record into its reply row. */
    interface Row {
        JSONObject of(String[] record) throws Exception;
    }

    /** The page of records the request's paging_param asks for, under key, with the paging answer. */
    private static JSONObject page(JSONObject request, String key, List<String[]> records, Row row) throws Exception {
        JSONObject paging = request.optJSONObject("paging_param");
        int size = paging == null ? 10 : paging.getInt("page_size");
        int page = paging == null ? 1 : paging.getInt("current_page");
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, records.size()); i++) {
            list.put(row.of(records.get(i)));
        }
        return new JSONObject().put(key, list).put("paging_param", new JSONObject().put("page_size", String.valueOf(size))
            .put("current_page", String.valueOf(page)).put("record_total", String.valueOf(records.size())));
    }

    /** A request body as text. */
    static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), "UTF-8");
    }

    private static JSONObject wrap(String key, JSONObject value) throws Exception {
        return new JSONObject().put(key, value);
    }

    private static JSONObject error(String code, String message) throws Exception {
        return new JSONObject().put("err_cd", code).put("err_msg", message);
    }

    private JSONObject login(User user) throws Exception {
        if (user.devices.isEmpty()) {
            user.devices.add(device);
            user.cities.add(city);
        }
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        String code = UUID.randomUUID().toString();
        accessTokens.put(access, user);
        refreshTokens.put(refresh, user);
        codes.put(code, user);
        return new JSONObject().put("code", code).put("scope", "all").put("access_token", access)
            .put("refresh_token", refresh).put("user_acct", user.account).put("user_id", user.id)
            .put("user_type", "1").put("nickname", user.nickname).put("point", String.valueOf(user.point))
            .put("user_level", "1").put("imsi", user.imsi).put("is_changed_pwd", user.passwordSet ? "1" : "0")
            .put("user_name", user.name).put("phone", user.phone).put("pnt", String.valueOf(user.point))
            .put("pay_info", user.payInfo).put("portrait_url", user.portrait == null ? "" : url() + "/user/portrait/" + user.id + ".png");
    }

    /** The id of the last recharge order registered. */
    public synchronized String lastRechargeOrder() {
        return lastRechargeOrder;
    }

    /** A record's time: now. */
    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** The pay side spends fen of a user's wo-coin on gift; false when the balance is short. */
    public synchronized boolean spend(String userId, int fen, String gift) {
        User user = users.get(userId);
        if (user == null || user.point < fen) {
            return false;
        }
        user.point -= fen;
        user.consumeRecords.add(0, new String[] { String.valueOf(fen), now(), gift, String.valueOf(user.point + fen), String.valueOf(user.point) });
        return true;
    }

    /** The phone bound to the user of that id, or "". */
    public synchronized String phone(String userId) {
        User user = users.get(userId);
        return user == null ? "" : user.phone;
    }

    /** The pay side reports the order paid: its user gets the item's fee and bonus as points. */
    public synchronized void credit(String orderId) {
        Object[] order = rechargeOrders.remove(orderId);
        if (order != null) {
            User user = (User) order[0];
            user.point += (Integer) order[1];
            user.rechargeRecords.add(0, new String[] { String.valueOf(order[1]), now(), orderId, String.valueOf(user.point - (Integer) order[1]), String.valueOf(user.point) });
        }
    }

    /** The user a code request names by id (some requests carry the id where the phone goes), else by its bound phone. */
    private User userOf(JSONObject request) {
        User user = users.get(request.optString("user_id"));
        user = user != null ? user : users.get(request.optString("mobile_phone"));
        return user != null ? user : byPhone(request.optString("mobile_phone"));
    }

    /** The phone a code request names: its own, or the named user's bound one. */
    private String phoneOf(JSONObject request) {
        User user = userOf(request);
        return user != null ? user.phone : request.optString("mobile_phone");
    }

    private User byImsi(String imsi) {
        for (User user : users.values()) {
            if (imsi.length() > 0 && imsi.equals(user.imsi)) {
                return user;
            }
        }
        return null;
    }

    private User byPhone(String phone) {
        for (User user : users.values()) {
            if (phone.length() > 0 && phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    private String answer(String op, String body, String token) throws Exception {
        if (op.endsWith(".png")) {
            User user = users.get(op.replace(".png", ""));
            return user == null || user.portrait == null ? "" : new String(user.portrait, "ISO-8859-1");
        }
        if (op.equals("upload_portrait_servlet")) {
            User user = users.get(body.replaceAll("(?s).*name=\"user_id\".*?\r\n\r\n(.*?)\r\n.*", "$1"));
            if (user == null) {
                return wrap(op, error("1110", "user")).toString();
            }
            int start = body.indexOf("\r\n\r\n", body.indexOf("filename=")) + 4;
            user.portrait = body.substring(start, body.lastIndexOf("\r\n--")).getBytes("ISO-8859-1");
            return wrap(op, new JSONObject().put("portrait_url", url() + "/user/portrait/" + user.id + ".png")).toString();
        }
        if (op.equals("ad.html")) {
            return "<html><body>Ad<button onclick=\"uniaccount.onClose()\">x</button></body></html>";
        }
        if (op.equals("check_imsi")) {
            User user = byImsi(new JSONObject(body).getJSONObject("check_imsi").getString("imsi"));
            return CipherUtil.encrypt(wrap("check_imsi", new JSONObject().put("mobile_phone", user == null ? "" : user.phone)).toString());
        }
        if (op.equals("get_user_order_biz")) {
            JSONObject request = new JSONObject(CipherUtil.decrypt(body)).getJSONObject("get_user_order_biz");
            User user = accessTokens.get(token);
            JSONObject reply;
            if (user == null) {
                reply = error("1110", "token");
            } else {
                JSONArray bizs = new JSONArray();
                for (String[] biz : user.orderBizs) {
                    if (request.optString("biz_cd").length() == 0 || request.optString("biz_cd").equals(biz[0])) {
                        bizs.put(new JSONObject().put("biz_cd", biz[0]).put("effect_date", biz[1]));
                    }
                }
                reply = new JSONObject().put("order_bizs", bizs).put("paging_param", new JSONObject()
                    .put("page_size", "40").put("current_page", "1").put("record_total", String.valueOf(bizs.length())));
            }
            return CipherUtil.encrypt(wrap("get_user_order_biz", reply).toString());
        }
        JSONObject request = new JSONObject(body);
        String key = op;
        JSONObject reply;
        switch (op) {
        case "query_cons_items":
            reply = new JSONObject().put("app_name", "Game").put("developer_name", "Studio").put("service_tel", "10000")
                .put("app_id", "app").put("action_desc", "")
                .put("items", ITEMS)
                .put("pay_type_list", new JSONArray()
                    .put(new JSONObject().put("pay_type_id", "1").put("pay_type_name", "phone")
                        .put("cons_item_mapping", new JSONArray().put(new JSONArray().put("i10").put("0")).put(new JSONArray().put("i50").put("500")))));
            break;
        case "register_recharge_order": {
            User user = accessTokens.get(token);
            String itemId = request.getJSONObject(op).getJSONObject("s_body").getString("cons_item_id");
            JSONObject item = null;
            for (int i = 0; i < ITEMS.length(); i++) {
                item = itemId.equals(ITEMS.getJSONObject(i).getString("cons_item_id")) ? ITEMS.getJSONObject(i) : item;
            }
            if (user == null || item == null) {
                reply = error(user == null ? "1110" : "1301", user == null ? "token" : "item");
                break;
            }
            lastRechargeOrder = "R" + (++rechargeOrderSerial);
            rechargeOrders.put(lastRechargeOrder, new Object[] { user, item.getInt("pay_fee") + item.getInt("reward_point") });
            reply = new JSONObject().put("order_id", lastRechargeOrder)
                .put("order_time", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()));
            break;
        }
        case "query_ad":
            reply = adUrl == null ? new JSONObject().put("showing", "0") : new JSONObject().put("showing", "true")
                .put("url", adUrl).put("type", "1").put("action", "1").put("interval", "1").put("title", "Ad").put("id", "1");
            break;
        case "online_info":
            reply = new JSONObject().put("online_help", "<html><body>help</body></html>").put("common_info", "");
            break;
        case "one_key_reg": {
            String imsi = request.getJSONObject(op).optString("imsi");
            User user = byImsi(imsi);
            boolean created = user == null;
            if (created) {
                user = addUser("imsi" + imsi, null, "", imsi);
                user.passwordSet = false;
            }
            reply = created ? login(user).put("flag", "one_key_register") : login(user);
            break;
        }
        case "one_key_login": {
            JSONObject r = request.getJSONObject(op);
            User user = r.has("user_id") ? users.get(r.getString("user_id")) : byImsi(r.optString("imsi"));
            reply = user == null ? error("1101", "no account") : login(user);
            break;
        }
        case "acct_password_login": {
            key = "acct_login";
            JSONObject r = request.getJSONObject(key);
            User user = null;
            for (User u : users.values()) {
                if (r.getString("user_acct").equals(u.account) || r.getString("user_acct").equals(u.phone) || r.getString("user_acct").equals(u.id)) {
                    user = u;
                }
            }
            if (user == null || user.wrongPasswords >= 5) {
                reply = user == null ? error("1101", "no account") : error("1124", "1800");
            } else if (!r.getString("password").equals(user.password)) {
                user.wrongPasswords++;
                reply = user.wrongPasswords >= 5 ? error("1124", "1800") : error("1102", String.valueOf(5 - user.wrongPasswords));
            } else {
                user.wrongPasswords = 0;
                reply = login(user);
            }
            break;
        }
        case "reg_user_encrypt": {
            key = "manual_register";
            JSONObject r = request.getJSONObject(key);
            boolean taken = false;
            for (User u : users.values()) {
                taken |= r.getString("user_name").equals(u.account);
            }
            User user = taken ? null : addUser(r.getString("user_name"), null, "", r.optString("imsi"));
            if (user != null) {
                user.password = r.getString("password");
            }
            reply = taken ? error("1103", "taken") : login(user);
            break;
        }
        case "refresh_token": {
            User user = refreshTokens.remove(request.getJSONObject(op).getString("refresh_token"));
            reply = user == null ? error("1111", "refresh token") : login(user);
            break;
        }
        case "get_token": {
            User user = codes.get(request.getJSONObject(op).getString("code"));
            reply = user == null ? error("1112", "code") : login(user);
            break;
        }
        case "get_info": {
            key = "user_info";
            User user = accessTokens.get(token);
            reply = user == null ? error("1110", "token") : login(user);
            break;
        }
        case "query_point": {
            User user = accessTokens.get(token);
            if (user == null) {
                reply = error("1110", "token");
                break;
            }
            // the points the records brought this year (they lapse at its end) and this month
            String month = new java.text.SimpleDateFormat("yyyyMM").format(new java.util.Date());
            int year = 0;
            int thisMonth = 0;
            for (String[] record : user.pointRecords) {
                String date = record[1].replace("-", "");
                year += date.startsWith(month.substring(0, 4)) ? Integer.parseInt(record[0]) : 0;
                thisMonth += date.startsWith(month) ? Integer.parseInt(record[0]) : 0;
            }
            reply = new JSONObject().put("point", String.valueOf(user.point)).put("pnt_end_of_year", String.valueOf(year))
                .put("cur_month_pnt", String.valueOf(thisMonth)).put("point_value", String.valueOf(user.point));
            break;
        }
        case "change_user_info": {
            User user = accessTokens.get(token);
            if (user != null) {
                user.nickname = request.getJSONObject(op).optString("nickname", user.nickname);
            }
            reply = user == null ? error("1110", "token") : new JSONObject();
            break;
        }
        case "pay_info": {
            User user = accessTokens.get(token);
            if (user != null) {
                user.payInfo = request.getJSONObject(op);
            }
            reply = user == null ? error("1110", "token") : new JSONObject();
            break;
        }
        case "feedback": {
            User user = accessTokens.get(token);
            if (user != null) {
                feedback.add(request.getJSONObject(op).optString("content"));
            }
            reply = user == null ? error("1110", "token") : new JSONObject();
            break;
        }
        case "point_consume_verify": {
            // 200 pay on; 8 no bound phone; 1, 2 a device or city the account is not known on; 4 no pay password set yet
            User user = accessTokens.get(token);
            int point = request.getJSONObject(op).optInt("point");
            int check = user == null ? 0 : user.phone.isEmpty() ? 8 : !user.devices.contains(device) ? 1
                : !user.cities.contains(city) ? 2 : !user.passwordSet ? 4 : 200;
            reply = user == null ? error("1110", "token") : point > user.point ? error("1000", "积分大于用户当前拥有积分")
                : new JSONObject().put("result", String.valueOf(check)).put("point", String.valueOf(user.point));
            break;
        }
        case "get_sms_code": {
            smsCodes.put(phoneOf(request.getJSONObject(op)), String.valueOf(++smsSerial));
            reply = new JSONObject();
            break;
        }
        case "check_sms_code": {
            JSONObject r = request.getJSONObject(op);
            String phone = phoneOf(r);
            boolean right = r.getString("sms_code").equals(smsCodes.get(phone));
            if (right && userOf(r) != null) {
                checkedCodes.put(userOf(r).id, r.getString("sms_code"));
                // the phone's owner is here: the account is known on this device and in this city
                userOf(r).devices.add(device);
                userOf(r).cities.add(city);
            }
            reply = right ? new JSONObject() : error("1105", "verify code");
            break;
        }
        case "bound_phone_only": {
            JSONObject r = request.getJSONObject(op);
            User user = users.get(r.optString("user_id"));
            String phone = r.optString("mobile_phone");
            if (user == null) {
                reply = error("1110", "token");
            } else if (!r.optString("sms_code").equals(smsCodes.get(phone))) {
                reply = error("1105", "verify code");
            } else if (user.phone.length() > 0 && !r.optString("bind_code").equals(checkedCodes.get(user.id))) {
                reply = error("1106", "old phone not verified");
            } else {
                user.phone = phone;
                if (r.has("password") && !r.getString("password").equals(HashUtil.encode(""))) { // "" sent as no password
                    user.password = r.getString("password");
                    user.passwordSet = true;
                }
                reply = new JSONObject();
            }
            break;
        }
        case "set_password_encrypt": {
            key = "set_password";
            JSONObject r = request.getJSONObject(key);
            String phone = r.optString("mobile_phone");
            User user = byPhone(phone);
            if (user == null || !r.getString("verify_code").equals(smsCodes.get(phone))) {
                reply = error("1105", "verify code");
            } else {
                smsCodes.remove(phone);
                user.password = r.getString("password");
                user.passwordSet = true;
                user.wrongPasswords = 0;
                reply = new JSONObject();
            }
            break;
        }
        case "change_password_encrypt": {
            key = "change_password";
            JSONObject r = request.getJSONObject(key);
            User user = accessTokens.get(token);
            if (user == null) {
                reply = error("1110", "token");
            } else if (!r.getString("old_password").equals(user.password)) {
                reply = error("1102", "");
            } else {
                user.password = r.getString("new_password");
                reply = new JSONObject();
            }
            break;
        }
        case "query_point_detail": {
            User user = accessTokens.get(token);
            // the balance a record left: it and the older ones (the list is newest first) summed
            Row row = r -> {
                int after = user.pointRecords.subList(user.pointRecords.indexOf(r), user.pointRecords.size()).stream()
                    .mapToInt(p -> Integer.parseInt(p[0])).sum();
                return new JSONObject().put("point_value", r[0]).put("point_type", "1").put("point_type_name", "recharge")
                    .put("effect_date", r[1]).put("expire_date", "").put("balance_before", String.valueOf(after - Integer.parseInt(r[0])))
                    .put("balance_after", String.valueOf(after));
            };
            reply = user == null ? error("1110", "token") : page(request.getJSONObject(op), "result_list", user.pointRecords, row);
            break;
        }
        case "query_recharge_orders": {
            User user = accessTokens.get(token);
            reply = user == null ? error("1110", "token") : page(request.getJSONObject(op), "orders", user.rechargeRecords,
                r -> new JSONObject().put("order_no", r[2]).put("pay_channel", "1").put("amount", r[0]).put("description", "recharge")
                    .put("effect_date", r[1]).put("state", "1").put("start_value", r[3]).put("end_value", r[4]));
            break;
        }
        case "query_pnt_cons_rec": {
            User user = accessTokens.get(token);
            reply = user == null ? error("1110", "token") : page(request.getJSONObject(op), "result_list", user.consumeRecords,
                r -> new JSONObject().put("consume_id", "C" + r[1].hashCode()).put("consume_time", r[1]).put("consume_channel", "1")
                    .put("gift_provider", "Studio").put("gift_developer", "Studio").put("consume_gift", r[2]).put("consume_val", r[0])
                    .put("cons_bf_pnt", r[3]).put("cons_af_pnt", r[4]));
            break;
        }
        default:
            return "{\"sys_error\":{\"err_cd\":\"4040\",\"err_msg\":\"" + op + "\"}}";
        }
        return wrap(key, reply).toString();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
