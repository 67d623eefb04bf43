package com.teltavik.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.teltavik.crypt.CryptHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the pay servers (billing: a plain stand-in), on loopback: the precheck that sets the
 * phone's pay switches, the order check (unpaid unless a test marks the order paid), the update
 * check (the package a test offers, or none) and its result, order ids, the discount, the pay log; the gateway's SMS code
 * pay (the code it "sends" is kept for a test to read), password pay order ids, the other
 * operators' gateway orders, the phone top-up (order, quote, pay info, notify), web pay for the pay in
 * progress, and the agreement and promo pages (plain HTML calling the pages' bridges). It can also
 * serve the account stand-in's paths, for the pay screens that need a logged-in account. What the
 * client sent is kept for tests.
 */
public class PayServer implements AutoCloseable {

    private final HttpServer server;
    private final List<String> requests = new ArrayList<String>();
    private final List<String> bodies = new ArrayList<String>();
    /** What the order check answers per order: "0" paid, or its refusal code. */
    private final Map<String, String> orderCodes = new HashMap<String, String>();
    /** Phone top-ups notified as paid, as phone:value in fen. */
    public final List<String> topUps = new ArrayList<String>();
    /** The top-up orders issued. */
    private final Set<String> topUpOrders = new HashSet<String>();
    private final Set<String> blacklist = new HashSet<String>();
    private final Map<String, Integer> prices = new HashMap<String, Integer>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, String> orderPhones = new HashMap<String, String>();
    private final java.util.Random random = new java.util.Random();
    private String functionPara = "10";
    private String requestType = "4";
    /** The update package offered (a zip) and the MD5 the update check gives for it. */
    private byte[] update;
    private String updateMd5;
    private int promo;
    private AccountServer accounts;
    /** Bank cards: number to bank name, card type (1 debit, 2 credit) and whether pay supports it. */
    private final Map<String, String[]> bankCards = new HashMap<String, String[]>();
    /** Bound bank cards: identity id to card number to bank, quotas (once, day, month) and their maxima, in fen. */
    private final Map<String, Map<String, Object[]>> boundCards = new HashMap<String, Map<String, Object[]>>();
    /** Bank card pays waiting for their SMS code: pay order id to the code and the game's order id. */
    private final Map<String, String[]> cardPays = new HashMap<String, String[]>();
    /** Prepaid cards: number to password and value in yuan. */
    private final Map<String, String[]> cards = new HashMap<String, String[]>();
    /** The order of the last precheck that carried one: the pay in progress. */
    private JSONObject payingOrder;
    private boolean precheckRefused;
    private int discount = 100;
    private int orders;

    public PayServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL for the teltavik.server setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The IMSI is on the operator's blacklist. */
    public synchronized void blacklist(String imsi) {
        blacklist.add(imsi);
    }

    /** The order has been paid. */
    public synchronized void setPaid(String orderId) {
        orderCodes.put(orderId, "0");
    }

    /** Serves the account stand-in's paths too: the SDK has one server setting. */
    public void serveAccounts(AccountServer accounts) {
        this.accounts = accounts;
        for (String prefix : new String[] { "/oauth2/", "/ordersys/", "/pnt-api/", "/user/" }) {
            server.createContext(prefix, accounts::handle);
        }
    }

    /** The last pay SMS code the gateway sent to phone. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The price in fen of a pay code (or of an online order's id), which the precheck answers for the order it is sent. */
    public synchronized void setPrice(String payCodeOrOrderId, int fen) {
        prices.put(payCodeOrOrderId, fen);
    }

    /** The phone-fare pay mode (1 confirm, 2 image code, 3 SMS code, 6 password) and the account prompt flag. */
    public synchronized void setPayMode(int mode, int accountPrompt) {
        functionPara = "" + mode + accountPrompt;
    }

    /** What the order check answers for the order: 03101 (phone fare short), 10007, 10008... */
    public synchronized void setOrderCheck(String orderId, String code) {
        orderCodes.put(orderId, code);
    }

    /** The prepaid card's pay version the precheck answers: 4 by the card server, 5 with the order through the gateway. */
    public synchronized void setCardPayVersion(int version) {
        requestType = String.valueOf(version);
    }

    /** The update check offers zip, served at /update/sdk.zip, with md5 for the client to check. */
    public synchronized void setUpdate(byte[] zip, String md5) {
        update = zip;
        updateMd5 = md5;
    }

    /** The promo page (1-4) the precheck asks to follow a paid order; 0 for none. */
    public synchronized void setPromo(int page) {
        promo = page;
    }

    /** A bank card of bank, type 1 (debit) or 2 (credit), which card pay supports or not. */
    public synchronized void addBankCard(String number, String bank, int type, boolean supported) {
        bankCards.put(number, new String[] { bank, String.valueOf(type), supported ? "1" : "0" });
    }

    /** A debit card bound to a user, with its quotas once, day, month and their maxima (fen). */
    public synchronized void bindBankCard(String identityId, String number, String bank, int[] quotas, int[] maxima) {
        boundCards.computeIfAbsent(identityId, id -> new java.util.LinkedHashMap<String, Object[]>())
            .put(number, new Object[] { bank, quotas, maxima });
    }

    /** The quotas (once, day, month, fen) of a bound card. */
    public synchronized int[] quotas(String identityId, String number) {
        return (int[]) boundCards.get(identityId).get(number)[1];
    }

    /** A prepaid card the card pay accepts for up to value yuan. */
    public synchronized void addCard(String number, String password, int value) {
        cards.put(number, new String[] { password, String.valueOf(value) });
    }

    /** The price share charged, in percent (100: no discount). */
    public synchronized void setDiscount(int percent) {
        discount = percent;
    }

    /** Prechecks fail with 503. */
    public synchronized void refusePrecheck(boolean refused) {
        precheckRefused = refused;
    }

    /** The paths asked for, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<String>(requests);
    }

    /** The query and body (a line apart) of the last request to path. */
    public synchronized String last(String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).equals(path)) {
                return bodies.get(i);
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = AccountServer.read(exchange.getRequestBody());
        if (exchange.getRequestURI().getRawQuery() != null) {
            body = exchange.getRequestURI().getRawQuery() + (body.isEmpty() ? "" : "\n" + body);
        }
        String reply;
        try {
            synchronized (this) {
                requests.add(path);
                bodies.add(body);
                reply = answer(path, body);
            }
        } catch (Exception e) {
            reply = null;
        }
        byte[] bytes = path.equals("/update/sdk.zip") && update != null ? update : reply == null ? new byte[0] : reply.getBytes("UTF-8");
        exchange.sendResponseHeaders(reply == null ? 503 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, String body) throws Exception {
        switch (path) {
        case "/check/precheck": {
            if (precheckRefused) {
                return null;
            }
            String imsi = new JSONObject(body).optString("imsi");
            JSONObject order = new JSONObject(body).optJSONObject("order");
            payingOrder = order == null ? payingOrder : order;
            Integer price = order == null ? null : prices.getOrDefault(order.optString("vacCode"), prices.get(order.optString("orderid")));
            return new JSONObject().put("moNumber", "10655").put("upNumber", "1065500").put("isOpenPopWindow", String.valueOf(promo))
                .put("blackUser", blacklist.contains(imsi)).put("reqeustType", requestType).put("payfee", price == null ? "" : price.toString())
                .put("functionPara", functionPara).put("isShowPic", "0").put("picAddress", "").put("showtime", "0")
                .put("md5", "").put("phone", "").put("paymentChannalList", new JSONArray().put(1).put(1).put(1).put(1).put(1))
                .toString();
        }
        case "/check/ordercheck": {
            String order = new JSONObject(body).optString("orderid");
            if ("0".equals(orderCodes.get(order)) && accounts != null) {
                accounts.credit(order);
            }
            return new JSONObject().put("code", orderCodes.getOrDefault(order, "sdk_nothing")).toString();
        }
        case "/order/getOff":
            return new JSONObject().put("off", discount).toString();
        case "/order/getOrderId":
            return new JSONObject().put("orderid", String.format("%020d", ++orders)).toString();
        case "/servicedata.do": {
            String xml = CryptHelper.sign(param(body, "hmac"), 1, 3);
            String order = field(xml, "orderid");
            if (param(body, "serviceid").equals("VerificationCode")) {
                String phone = field(xml, "phone");
                smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
                orderPhones.put(order, phone);
                return "<Response><status>" + ("0".equals(orderCodes.get(order)) ? "10012" : "00000") + "</status></Response>";
            }
            // a right code is taken; whether the order is paid is the order check's answer
            boolean right = field(xml, "code").equals(smsCodes.get(orderPhones.get(order)));
            return "<payResponse><status>" + (right ? "00000" : "10010") + "</status></payResponse>";
        }
        case "/xiangzuan/payorder": {
            String id = "X" + (topUpOrders.size() + 1);
            topUpOrders.add(id);
            return CryptHelper.encrypt(new JSONObject().put("orderid", id)
                .put("fee", new JSONArray().put("10").put("20").put("50")).put("thirdurl", url() + "/xiangzuan/apipay")
                .put("selecturl", url() + "/xiangzuan/inquire").put("callbackurl", url() + "/xiangzuan/callback").toString())[0];
        }
        case "/xiangzuan/inquire": {
            int value = Integer.parseInt(param(body, "goodsValue"));
            return new JSONObject().put("goodsId", "G" + value).put("goodsName", value + " yuan top-up for " + param(body, "gameAccount"))
                .put("goodsValue", String.valueOf(value)).put("goodsSale", String.valueOf(value * 0.98f))
                .put("provinceName", "Local").put("cityName", "Local").put("ispName", "Unicom").toString();
        }
        case "/xiangzuan/apipay": {
            boolean known = topUpOrders.contains(param(body, "ptOrderNo"));
            return new JSONObject().put("code", known ? 0 : 1).put("payinfo", "order=" + param(body, "ptOrderNo") + "&value=" + param(body, "goodsValue")).toString();
        }
        case "/xiangzuan/notifys": {
            JSONObject notify = decrypted(body);
            topUps.add(notify.getString("usercode") + ":" + notify.getInt("goodsValue"));
            return CryptHelper.encrypt(new JSONObject().put("orderid", notify.getString("orderid")).toString())[0];
        }
        case "/unipay3rd": {
            // a prepaid card pay signs its order reversibly; a web pay's hmac is a one-way HMAC
            // (CryptUtil.hmac) of its order, so a web pay is for the pay in progress
            String signed = CryptHelper.sign(param(body, "hmac"), 1, 3);
            String id = signed != null ? param(signed, "CPorderID") : payingOrder == null ? "" : payingOrder.optString("orderid");
            String code = signed != null ? param(signed, "consumeCode") : payingOrder == null ? "" : payingOrder.optString("vacCode");
            Integer price = prices.getOrDefault(code, prices.get(id));
            // a card is taken when its number and password, joined as the client joins them, name one that covers the price
            String card = signed == null ? "" : param(signed, "cardNo");
            boolean taken = price != null && (signed == null || cards.entrySet().stream()
                .anyMatch(c -> card.equals(c.getKey() + c.getValue()[0]) && price <= Integer.parseInt(c.getValue()[1]) * 100));
            return "<UniPay3rdRsp><hRet>" + (taken ? "0" : "1") + "</hRet><status>00000</status><returnURL>" + url()
                + "/webpay</returnURL><userid>player</userid><woorderid>W" + id + "</woorderid><consumeName>"
                + code + "</consumeName><consumePrice>" + price + "</consumePrice></UniPay3rdRsp>";
        }
        case "/ad/unipay/oneyuanvip.jsp":
            return "<html><body>1-yuan package<button onclick=\"valronor.onBuy1Package()\">Buy</button>"
                + "<button onclick=\"valronor.onBackGame()\">Back</button></body></html>";
        case "/activity/unipay/givingProps.jsp":
        case "/activity/unipay/freetraffic.jsp":
        case "/activity/unipay/givingPoint.jsp":
            return "<html><body>" + path + "<button onclick=\"valronor.onRegulation('" + url() + "/resources/agreement.html')\">Rules</button>"
                + "<button onclick=\"valronor.onBackGame()\">Back</button></body></html>";
        case "/pay19": {
            JSONObject pay = decrypted(body);
            String[] card = cards.get(pay.getString("cardno"));
            boolean taken = card != null && card[0].equals(pay.getString("cardpwd"))
                && Float.parseFloat(pay.getString("money")) <= Integer.parseInt(card[1]);
            return CryptHelper.encrypt(new JSONObject().put("code", taken ? 0 : 1).put("msg", taken ? "" : "card refused")
                .put("orderid", pay.optString("orderid")).toString())[0];
        }
        case "/cardpay/bindlist": {
            String identity = decrypted(body).optString("identityid");
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Object[]> card : boundCards.getOrDefault(identity, new HashMap<String, Object[]>()).entrySet()) {
                String number = card.getKey();
                // the card's name ends in its type's three-letter word, as the pay screens read it (unicom_mark_jjk: debit)
                list.put(new JSONObject().put("bindid", "bind" + number).put("cardno", number).put("cardname", card.getValue()[0] + "Jjk")
                    .put("cardtop", number.substring(0, 4)).put("cardlast", number.substring(number.length() - 4)).put("selected", list.length() == 0 ? 1 : 0));
            }
            return CryptHelper.encrypt(new JSONObject().put("code", 0).put("msg", "").put("cardlist", list).toString())[0];
        }
        case "/cardpay/quotainfo":
        case "/cardpay/quotaset": {
            JSONObject ask = decrypted(body);
            Object[] card = boundCards.getOrDefault(ask.optString("identityid"), new HashMap<String, Object[]>()).get(ask.optString("cardno"));
            if (card == null) {
                return CryptHelper.encrypt(new JSONObject().put("code", 1).put("msg", "no such card").toString())[0];
            }
            int[] quotas = (int[]) card[1];
            int[] maxima = (int[]) card[2];
            if (path.endsWith("quotaset")) {
                quotas[0] = ask.getInt("oncefee");
                quotas[1] = ask.getInt("dayfee");
                quotas[2] = ask.getInt("monthfee");
            }
            return CryptHelper.encrypt(new JSONObject().put("code", 0).put("msg", "").put("identityid", ask.optString("identityid"))
                .put("cardno", ask.optString("cardno")).put("oncefee", quotas[0]).put("dayfee", quotas[1]).put("monthfee", quotas[2])
                .put("maxoncefee", maxima[0]).put("maxdayfee", maxima[1]).put("maxmonthfee", maxima[2]).toString())[0];
        }
        case "/cardpay/bindset": {
            JSONObject set = decrypted(body);
            Map<String, Object[]> bound = boundCards.getOrDefault(set.optString("identityid"), new HashMap<String, Object[]>());
            // optype 0 unbinds the card of bindid
            boolean removed = set.optInt("optype") == 0 && bound.remove(set.optString("bindid").replaceFirst("^bind", "")) != null;
            return CryptHelper.encrypt(new JSONObject().put("code", removed ? 0 : 1).put("msg", removed ? "" : "no such binding").toString())[0];
        }
        case "/cardpay/supports": {
            java.util.TreeSet<String> credit = new java.util.TreeSet<String>();
            java.util.TreeSet<String> debit = new java.util.TreeSet<String>();
            for (String[] card : bankCards.values()) {
                if (card[2].equals("1")) {
                    (card[1].equals("2") ? credit : debit).add(card[0]);
                }
            }
            return CryptHelper.encrypt(new JSONObject().put("code", 0).put("msg", "").put("credits", new JSONArray(credit).toString())
                .put("banks", new JSONArray(debit).toString()).toString())[0];
        }
        case "/cardpay/cardinfo": {
            String number = decrypted(body).getString("cardno");
            String[] card = bankCards.getOrDefault(number, new String[] { "", "0", "0" });
            return CryptHelper.encrypt(new JSONObject().put("code", 0).put("msg", "").put("cardno", number).put("bankname", card[0])
                .put("cardtype", Integer.parseInt(card[1])).put("isvalid", Integer.parseInt(card[2])).toString())[0];
        }
        case "/cardpay/pay": {
            JSONObject pay = decrypted(body);
            String id = "B" + (cardPays.size() + 1);
            String code = String.format("%06d", random.nextInt(1000000));
            // a bound card's pay sends no phone: the code goes to its account's phone
            smsCodes.put(pay.optString("phone").isEmpty() ? accounts.phone(pay.optString("identityid")) : pay.getString("phone"), code);
            cardPays.put(id, new String[] { code, pay.getString("cporderid") });
            return CryptHelper.encrypt(new JSONObject().put("code", 1).put("msg", "").put("orderid", id).toString())[0];
        }
        case "/cardpay/payconfirm": {
            JSONObject confirm = decrypted(body);
            String[] pay = cardPays.get(confirm.getString("orderid"));
            boolean right = pay != null && pay[0].equals(confirm.getString("validatecode"));
            // a right code pays only an order a test marked paid
            boolean paid = right && "0".equals(orderCodes.get(pay[1]));
            if (paid && accounts != null) {
                accounts.credit(pay[1]);
            }
            return CryptHelper.encrypt(new JSONObject().put("code", paid ? 0 : right ? 1 : 524).put("msg", paid ? "" : right ? "code right, order unpaid" : "wrong code")
                .put("orderid", confirm.getString("orderid")).toString())[0];
        }
        case "/alipay": {
            JSONObject order = decrypted(body);
            return CryptHelper.encrypt(new JSONObject().put("payinfo", "orderid=" + order.optString("orderid") + "&money="
                + order.optString("money")).toString())[0];
        }
        case "/point/pointPayNew": {
            JSONObject pay = decrypted(body);
            Integer price = prices.get(pay.optString("consumecode"));
            boolean paid = accounts != null && price != null && accounts.spend(pay.optString("identityid"), price, pay.optString("consumecode"));
            return CryptHelper.encrypt(new JSONObject().put("result", paid ? "0" : "1").toString())[0];
        }
        case "/resources/agreement.html":
            return "<html><body><h1>Pay agreement</h1><p>Each use is charged to the phone bill.</p></body></html>";
        case "/LoveGameServer/GOO":
        case "/UnionChargeServer/GenerateOrder": {
            boolean ordered = field(body, "CPorderID").length() > 0;
            return "<response><resultCode>" + (ordered ? "0000" : "1001") + "</resultCode><resultDesc>"
                + (ordered ? "ordered" : "no order id") + "</resultDesc></response>";
        }
        case "/pwdpay":
            return "<Response><status>00000</status><woorderid>W" + field(CryptHelper.sign(param(body, "hmac"), 1, 3), "cporderid")
                + "</woorderid></Response>";
        case "/update/result":
            return "<UpdateResult><result>0</result></UpdateResult>";
        case "/update/check":
            return "<updatemessage><updateid>" + (update == null ? "" : "u1") + "</updateid><downloadurl>" + (update == null ? "" : url() + "/update/sdk.zip")
                + "</downloadurl><MD5>" + (update == null ? "" : updateMd5) + "</MD5></updatemessage>";
        default:
            return "ok";
        }
    }

    /** The JSON a client encrypted into the body after the query line. */
    private static JSONObject decrypted(String body) throws Exception {
        return new JSONObject(CryptHelper.decrypt(body.substring(body.indexOf('\n') + 1)));
    }

    private static String param(String query, String name) throws Exception {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return java.net.URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return "";
    }

    private static String field(String xml, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
