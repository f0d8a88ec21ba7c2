/*
 * Stand-in for the game's server (not rebuilt here). It listens on 127.0.0.1:82, the demo host
 * (host mode 3, api-demo.example mapped to this machine), and speaks BaseRequest's envelope:
 * GET ?ct=&ac=&ts=&p= with p the AES of the parameters under the key derived from ts; it answers
 * {"code","msg","data":{"d","ts"}} with d the AES of the answer under the key derived from its
 * own ts. Each ct/ac gets data computed from the request and the accounts, orders and roles it
 * keeps. Payment checks answer unpaid: only YSDK's payment notice pays an order here (a web
 * payment is never made on this machine).
 */
package com.veldeza.game.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class GameServer implements AutoCloseable {

    public static final int PORT = 82;

    /** One request as received: its ct, ac and decrypted parameters. */
    public static final class Received {
        public final String ct;
        public final String ac;
        public final JSONObject params;

        Received(String ct, String ac, JSONObject params) {
            this.ct = ct;
            this.ac = ac;
            this.params = params;
        }
    }

    /** An answer: code "0" with data, or an error code with its message. */
    static final class Reply {
        final String code;
        final String msg;
        final Object data;

        Reply(String code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    /** The init config handed to every game; settings may be changed before the game asks. */
    public final JSONObject config = defaultConfig();
    /** Sign-in ids (bind_uid) whose accounts are banned. */
    public final Set<String> bannedBindUids = new HashSet<>();
    /** Gift codes the server accepts. */
    public final Set<String> giftCodes = new HashSet<>(Collections.singleton("VIP888"));
    /** A minor's (is_indulgence 1) day total of online seconds past which reports answer 2100, a warning. */
    public int indulgenceWarnSeconds = 5400;
    /** A minor's day total of online seconds past which reports answer 2001: the game closes. */
    public int indulgenceLimitSeconds = 7200;

    private final HttpServer http;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());
    private final Map<String, JSONObject> accounts = new HashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final Set<String> paidOrders = new HashSet<>();
    private final Set<String> deliveredOrders = new HashSet<>();
    private final Map<String, Integer> balances = new HashMap<>();
    /** Online seconds by uuid and day, exchanged gift codes by uuid, and roles by uuid and role id. */
    private final Map<String, Integer> onlineSeconds = new HashMap<>();
    private final Set<String> usedGifts = new HashSet<>();
    private final Map<String, JSONObject> roles = new HashMap<>();
    private int nextUser = 10000;
    private int nextOrder = 1;

    public GameServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public List<Received> getReceived() {
        return new ArrayList<>(received);
    }

    /** The requests received with this ct and ac. */
    public List<Received> received(String ct, String ac) {
        List<Received> out = new ArrayList<>();
        for (Received r : getReceived()) {
            if (r.ct.equals(ct) && r.ac.equals(ac)) {
                out.add(r);
            }
        }
        return out;
    }

    @Override
    public void close() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        String ct = String.valueOf(query.get("ct"));
        String ac = query.containsKey("ac") ? query.get("ac") : "";
        Reply reply;
        try {
            JSONObject params = new JSONObject(decrypt(query.get("p"), key(query.get("ts"))));
            received.add(new Received(ct, ac, params));
            synchronized (this) {
                reply = route(ct, ac, params);
            }
        } catch (Exception e) {
            reply = new Reply("400", "请求参数错误：" + e.getMessage(), null);
        }
        JSONObject body = new JSONObject();
        try {
            body.put("code", reply.code);
            body.put("msg", reply.msg);
            if (reply.data != null) {
                String ts = md5(UUID.randomUUID().toString());
                JSONObject data = new JSONObject();
                data.put("d", encrypt(reply.data.toString(), key(ts)));
                data.put("ts", ts);
                body.put("data", data);
            }
        } catch (JSONException | GeneralSecurityException e) {
            throw new IOException(e);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(String ct, String ac, JSONObject p) throws JSONException {
        switch (ct + "/" + ac) {
            case "init/":
                return ok(config);
            case "user/login":
                return login(p);
            case "kkk/init":
                return ok(config.getJSONObject("kkk_cfg"));
            case "game/list":
                return gameList(p.optInt("page", 1));
            case "pay/pay_page":
                return ok(new JSONObject().put("order_id", p.optString("order_id")));
            case "pay/confirm_order":
                return confirmOrder(p.optString("order_id"));
            case "user/game_pre":
                return ok(new JSONObject().put("is_open_age", config.optInt("is_open_age"))
                        .put("age", config.optInt("age")).put("age_url", config.optString("age_url")));
            case "user/real_name_auth":
                return realNameAuth(p);
            case "pay/order":
                return order(p);
            case "pay/pay_check":
                return payCheck(p.optString("order_id"));
            case "pay/pay_history":
                return payHistory(p);
            case "pay/rebate":
                return ok(new JSONObject().put("user_id", p.optString("user_id")).put("role_id", p.optString("role_id"))
                        .put("server_id", p.optString("server_id")).put("callback_info", p.optString("callback_info")));
            case "pay/get_single_notify_fail_order":
                return undelivered(p);
            case "pay/qq_notify":
                return ysdkNotify(p);
            case "pay/query_ysdk_balance":
                return ok(new JSONObject().put("ysdk_result", new JSONObject().put("ret", 0)
                        .put("balance", balance(p.optString("openid")))));
            case "secret/secret":
                return supplyOrder(p);
            case "gift/gift":
                return gift(p);
            case "user/online_time_summit":
                return onlineTime(p);
            case "role/login":
            case "role/upgrade":
                return role(p);
            case "secret/secret_notify":
                return secretNotify(p);
            case "user/channel_real_name":
            case "event/":
            case "log/game_first":
            case "ad/ad_get":
            case "ad/ad_click":
            case "ad/ad_close":
            case "ad/ad_watch":
            case "ad/ad_success":
            case "ad/ad_reward":
            case "ad/ad_installed":
                return ok(new JSONObject().put("received", ct + "/" + ac));
            default:
                return new Reply("404", "unknown request " + ct + "/" + ac, null);
        }
    }

    private static Reply ok(Object data) {
        return new Reply("0", "success", data);
    }

    /**
     * Finds the account by its sign-in (login type, bind type and bind_uid or openid), creating it
     * on a first sign-in; a login without a sign-in of its own (the offline placeholder) is found
     * by its uuid, else by the device. A banned sign-in answers 2001; a saved user this server does
     * not know answers 1000; the config's login_error (maintenance) answers 503.
     */
    private Reply login(JSONObject p) throws JSONException {
        if (!config.optString("login_error").isEmpty()) {
            return new Reply("503", config.optString("login_error"), null);
        }
        if (bannedBindUids.contains(p.optString("bind_uid"))) {
            return new Reply("2001", "该账号已被封禁，请联系客服", null);
        }
        if (!accounts.containsKey(p.optString("uuid")) && !"0".equals(p.optString("user_id", "0"))
                && !p.optString("user_id").isEmpty() && p.has("bind_uid")) {
            return new Reply("1000", "登录信息已失效，请重新登录", null);
        }
        String signIn = first(p.optString("bind_uid"), p.optString("openid"));
        String identity = p.optString("login_type") + ":" + p.optString("bind_type") + ":"
                + (signIn.isEmpty() ? p.optString("device") : signIn);
        JSONObject account = signIn.isEmpty() ? accounts.get(p.optString("uuid")) : null;
        boolean created = false;
        if (account == null) {
            for (JSONObject candidate : accounts.values()) {
                if (identity.equals(candidate.optString("identity"))) {
                    account = candidate;
                }
            }
        }
        if (account == null) {
            created = true;
            String uuid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            account = new JSONObject().put("identity", identity).put("uuid", uuid)
                    .put("user_id", String.valueOf(nextUser++)).put("real_name_status", 0);
            accounts.put(uuid, account);
        }
        return ok(new JSONObject().put("user_id", account.getString("user_id")).put("uuid", account.getString("uuid"))
                .put("status", created ? "1" : "0").put("alpha_test_auth", 1)
                .put("bind_uid", p.optString("bind_uid")).put("bind_type", p.optString("bind_type"))
                .put("bind_user", p.optString("bind_user")).put("guid", account.getString("uuid"))
                .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                .put("is_indulgence", account.optInt("is_indulgence"))
                .put("real_name_status", account.optInt("real_name_status"))
                .put("real_name", account.optString("real_name")).put("id_card", account.optString("id_card"))
                .put("remind_status", account.optInt("real_name_status") == 1 ? 0 : config.optInt("remind_status"))
                .put("real_name_cfg", config.optJSONObject("real_name_cfg"))
                .put("indulgence_notice", config.optJSONObject("indulgence_notice")));
    }

    /** Checks the id card (18 characters, birth date inside) and keeps the user's real name. */
    private Reply realNameAuth(JSONObject p) throws JSONException {
        String card = p.optString("id_card");
        JSONObject account = accounts.get(p.optString("uuid"));
        if (account == null) {
            return new Reply("1", "用户不存在", null);
        }
        if (!card.matches("\\d{17}[\\dXx]")) {
            return new Reply("1", "身份证号码格式错误", null);
        }
        int birthYear = Integer.parseInt(card.substring(6, 10));
        int indulgence = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - birthYear < 18 ? 1 : 0;
        account.put("real_name_status", 1).put("real_name", p.optString("real_name")).put("id_card", card)
                .put("is_indulgence", indulgence);
        return ok(new JSONObject().put("is_indulgence", indulgence)
                .put("indulgence_notice", config.optJSONObject("indulgence_notice")));
    }

    /**
     * Creates an order from the game's order; the YSDK game currency is ten to the yuan. The
     * config's order_ext false leaves the YSDK ext out.
     */
    private Reply order(JSONObject p) throws JSONException {
        String amount = p.optString("amount");
        double value;
        try {
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (!(value > 0)) {
            return new Reply("1", "金额错误", null);
        }
        String orderId = "R" + (nextOrder++);
        JSONObject order = new JSONObject().put("order_id", orderId).put("user_id", p.optString("user_id"))
                .put("uuid", p.optString("uuid")).put("cp_product_id", p.optString("cp_product_id"))
                .put("product_name", p.optString("product_name")).put("product_desc", p.optString("product_desc"))
                .put("amount", amount).put("amount_type", p.optString("amount_type")).put("type", "1")
                .put("callback_info", p.optString("callback_info")).put("role_id", p.optString("role_id"))
                .put("role_name", p.optString("role_name")).put("server_id", p.optString("server_id"))
                .put("server_name", p.optString("server_name"))
                .put("sdk_notify_url", "http://api-demo.example:82/?ct=pay&ac=notify");
        if (config.optBoolean("order_ext", true)) {
            order.put("ext", new JSONObject().put("zone_id", "1")
                    .put("yxb", String.valueOf(Math.round(value * 10))));
        }
        orders.put(orderId, order);
        return ok(order);
    }

    private Reply payCheck(String orderId) {
        JSONObject order = orders.get(orderId);
        if (order == null) {
            return new Reply("1", "订单不存在", null);
        }
        if (!paidOrders.contains(orderId)) {
            return new Reply("2", "订单未支付", null);
        }
        deliveredOrders.add(orderId);
        return ok(order);
    }

    private Reply payHistory(JSONObject p) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject order : orders.values()) {
            if (order.optString("uuid").equals(p.optString("uuid"))) {
                list.put(new JSONObject(order.toString()).put("paid", paidOrders.contains(order.getString("order_id"))));
            }
        }
        return ok(new JSONObject().put("list", list));
    }

    /** Delivers a paid order; the answer is the order. */
    private Reply confirmOrder(String orderId) {
        if (!paidOrders.contains(orderId) || deliveredOrders.contains(orderId)) {
            return new Reply("1", "订单未支付或已发货", null);
        }
        deliveredOrders.add(orderId);
        return ok(orders.get(orderId));
    }

    /** The more-games list, two games a page. */
    private Reply gameList(int page) throws JSONException {
        JSONArray games = config.getJSONArray("games");
        int totalPage = (games.length() + 1) / 2;
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * 2; i < Math.min(games.length(), page * 2); i++) {
            list.put(games.get(i));
        }
        return ok(new JSONObject().put("page", page).put("totalPage", totalPage).put("list", list));
    }

    /** The user's paid orders that were never delivered. */
    private Reply undelivered(JSONObject p) throws JSONException {
        JSONArray ids = new JSONArray();
        for (String orderId : paidOrders) {
            if (!deliveredOrders.contains(orderId) && orders.get(orderId).optString("uuid").equals(p.optString("uuid"))) {
                ids.put(orderId);
            }
        }
        return ok(new JSONObject().put("order_id", ids));
    }

    /**
     * YSDK's payment notice: the order is paid when the user's game currency (balances, kept by
     * openid as YSDK's billing would) covers actual_amount, which is taken off.
     */
    private Reply ysdkNotify(JSONObject p) throws JSONException {
        String orderId = p.optString("order_id");
        if (!orders.containsKey(orderId) || paidOrders.contains(orderId)) {
            return new Reply("1", "订单不存在或已支付", null);
        }
        String openId = p.optString("openid");
        int amount = p.optInt("actual_amount");
        int balance = balance(openId);
        if (amount <= 0 || balance < amount) {
            return new Reply("2", "余额不足，支付失败", null);
        }
        balances.put(openId, balance - amount);
        paidOrders.add(orderId);
        return ok(new JSONObject().put("order_id", orderId));
    }

    private int balance(String openId) {
        Integer balance = balances.get(openId);
        return balance == null ? 0 : balance;
    }

    /** A supply code is the id of a paid order of the user; it delivers that order. */
    private Reply supplyOrder(JSONObject p) {
        String code = p.optString("secret_code");
        JSONObject order = orders.get(code);
        if (order == null || !paidOrders.contains(code) || !order.optString("uuid").equals(p.optString("uuid"))) {
            return new Reply("1", "补单码无效", null);
        }
        deliveredOrders.add(code);
        return ok(order);
    }

    /** The game's own delivery notice: only a paid order of the user is acknowledged. */
    private Reply secretNotify(JSONObject p) throws JSONException {
        String orderId = p.optString("order_id");
        JSONObject order = orders.get(orderId);
        if (order == null || !paidOrders.contains(orderId) || !order.optString("uuid").equals(p.optString("uuid"))) {
            return new Reply("1", "订单不存在或未支付", null);
        }
        return ok(new JSONObject().put("order_id", orderId));
    }

    /** Adds the reported seconds to the user's day; a minor past the marks gets 2100, then 2001. */
    private Reply onlineTime(JSONObject p) throws JSONException {
        String uuid = p.optString("uuid");
        String day = uuid + ":" + java.time.LocalDate.now();
        int total = onlineSeconds.merge(day, p.optInt("online_time"), Integer::sum);
        JSONObject account = accounts.get(uuid);
        if (account != null && account.optInt("is_indulgence") == 1) {
            if (total > indulgenceLimitSeconds) {
                return new Reply("2001", "您今日的游戏时间已用完，请注意休息", null);
            }
            if (total > indulgenceWarnSeconds) {
                return new Reply("2100", "您今日的游戏时间即将用完", null);
            }
        }
        return ok(new JSONObject().put("online_time", total));
    }

    /** Keeps the role under its user, as entered or upgraded. */
    private Reply role(JSONObject p) throws JSONException {
        roles.put(p.optString("uuid") + ":" + p.optString("role_id"), p);
        return ok(new JSONObject().put("role_id", p.optString("role_id")));
    }

    private Reply gift(JSONObject p) throws JSONException {
        String code = p.optString("gift_code");
        if (!giftCodes.contains(code)) {
            return new Reply("1", "礼包码不存在或已过期", null);
        }
        if (!usedGifts.add(p.optString("uuid") + ":" + code)) {
            return new Reply("1", "该礼包码已领取", null);
        }
        return ok(new JSONObject().put("gift_code", code).put("role_id", p.optString("role_id")).put("reward", "钻石x100"));
    }

    private static String first(String... values) {
        for (String value : values) {
            if (value != null && !value.isEmpty() && !"0".equals(value)) {
                return value;
            }
        }
        return "";
    }

    private static JSONObject defaultConfig() {
        try {
            return new JSONObject()
                    .put("is_online", 0).put("is_server", 0).put("is_role", 0).put("visitor", 1)
                    .put("online_time_rule", 300).put("real_name_option", 1).put("remind_status", 0)
                    .put("package_cfg", new JSONObject().put("taptap_app_id", "10001"))
                    .put("pay_callback_rule", new JSONObject().put("times", new JSONArray().put(1).put(2).put(3)))
                    .put("xieyi_cfg", new JSONObject().put("xieyi_btn", 1)
                            .put("title", "用户协议").put("content", "请阅读并同意用户协议和隐私政策。")
                            .put("ok_text", "同意").put("cancel_text", "不同意")
                            .put("user_name", "用户协议").put("user", "http://api-demo.example:82/user.html")
                            .put("private_name", "隐私政策").put("private", "http://api-demo.example:82/privacy.html"))
                    .put("channel_cfg", new JSONObject().put("wechat_app_id", "wx_demo_app")
                            .put("wechat_app_secret", "wx_demo_secret").put("qq_app_id", "1100001"))
                    .put("real_name_cfg", new JSONObject().put("title", "实名认证")
                            .put("content", "根据国家规定，游戏用户需进行实名认证").put("btn_confirm", "提交").put("btn_cancel", "稍后"))
                    .put("is_open_age", 1).put("age", 12).put("age_url", "http://api-demo.example:82/age.html")
                    .put("ad_status", 1).put("expand", 1).put("ad_cfg", new JSONObject().put("app_id", "ysdk_ad_demo"))
                    .put("scene_cfg", new JSONArray().put(new JSONObject().put("cp_scene_id", "reward_1")
                            .put("scene_id", "ys_s1").put("ad_type", "1").put("orientation", 1)))
                    .put("kkk_cfg", new JSONObject()
                            .put("one_menu_cfg", new JSONArray().put(new JSONObject().put("name", "更多游戏").put("type", "more_game"))
                                    .put(new JSONObject().put("name", "账号").put("type", "account")))
                            .put("two_menu_cfg", new JSONArray().put(new JSONObject().put("name", "论坛").put("type", "forum"))
                                    .put(new JSONObject().put("name", "礼包").put("type", "gift")))
                            .put("share_cfg", new JSONArray().put(new JSONObject().put("channel", 1)).put(new JSONObject().put("channel", 3)))
                            .put("bind_cfg", new JSONArray().put(new JSONObject().put("id", 1)).put(new JSONObject().put("id", 2))
                                    .put(new JSONObject().put("id", 3)))
                            .put("player_notes_url", "http://api-demo.example:82/notes.html")
                            .put("attention_url", "http://api-demo.example:82/follow.html")
                            .put("evaluate_url", "http://api-demo.example:82/evaluate.html"))
                    .put("games", games())
                    .put("ad_config", new JSONObject().put("expand", 1).put("platforms", new JSONArray()
                            .put(adPlatform(2, "tt_demo", "tt_s1", ""))
                            .put(adPlatform(0, "", "kkk_s1", "http://api-demo.example:82/ad.html"))));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One ad platform of the KKK ad config, with one reward scene "reward_1". */
    public static JSONObject adPlatform(int id, String appId, String sceneId, String adUrl) throws JSONException {
        return new JSONObject().put("ad_config_id", id).put("app_id", appId).put("app_key", appId.isEmpty() ? "" : "key")
                .put("scene_cfg", new JSONArray().put(new JSONObject().put("cp_scene_id", "reward_1").put("scene_id", sceneId)
                        .put("ad_type", "1").put("ad_url", adUrl).put("ad_click_url", "http://api-demo.example:82/game.html")));
    }

    private static JSONArray games() throws JSONException {
        JSONArray games = new JSONArray();
        String[][] rows = {{"星海远征", "http://api-demo.example:82/star.html", "打开"},
                {"王城守卫", "http://api-demo.example:82/games/guard.apk", "下载"},
                {"幻境奇缘", "http://api-demo.example:82/fantasy.html", "打开"}};
        for (String[] row : rows) {
            games.put(new JSONObject().put("game_name", row[0]).put("download_url", row[1]).put("download_type", row[2])
                    .put("big_logo", "").put("small_logo", "").put("slogan_desc", row[0] + "，等你来战")
                    .put("location_desc", "角色扮演").put("game_type", "RPG"));
        }
        return games;
    }

    static String key(String ts) {
        String md5 = md5(ts);
        String twice = md5 + md5;
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < twice.length() && key.length() < 16; i += 3) {
            key.append(twice.charAt(i));
        }
        return key.toString();
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }

    static String encrypt(String text, String key) throws GeneralSecurityException {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(out);
    }

    static String decrypt(String text, String key) throws GeneralSecurityException {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getUrlDecoder().decode(text)),
                StandardCharsets.UTF_8);
    }
}
