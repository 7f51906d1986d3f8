/*
 * Answers the app's HTTP calls from an in-memory Store. serve collapses repeated slashes, drops a
 * trailing slash and lowercases the path. It then looks the path up first among the stored files
 * (the APK, rider photos and uploaded avatars) and only then in the table that routes() fills.
 * parse gathers the query, form or multipart fields and the token header into a Req, and each
 * handler runs while holding the Store's monitor. A handler's return value becomes data, with
 * Req.msg as the message; a Refusal supplies its own code and message, and any other
 * RuntimeException gives HTTP 500. The public helper methods at the end take the same lock through
 * locked() and call the same order and payment steps.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import backend.Store.Account;
import backend.Store.Address;
import backend.Store.Coupon;
import backend.Store.Order;
import backend.Store.Payment;
import backend.Store.Refusal;
import backend.Store.Rider;

import static backend.Store.isPhone;
import static backend.Store.no;
import static backend.Store.yuan;

/**
 * Stand-in for the errand service's backend: a small HTTP server on 127.0.0.1 that serves the
 * paths the app calls (matched case-insensitively, "//" collapsed) with the app's form params and
 * replies {"code","msg","data"} (1 = success, 99 = token not valid, other codes = refused with a
 * message). All work is done in memory ({@link Store}); prices come from {@link Pricing}; the data
 * the backend is configured with comes from backend-data.json on the classpath. It also plays the
 * programs around the backend: the SMS gateway (prints and keeps each code), the rider app
 * (POST /Stub/rider) and the payment service's notice (POST /Stub/payNotice).
 */
public class BackendServer implements AutoCloseable {

    /** One request: its params (query, form or multipart fields), uploaded files and the token header. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String headerToken = "";
        String msg = "操作成功";

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        /** pay_type: 1 WeChat, 2 Alipay, 3 balance; 0 when missing. */
        int payType() {
            double n = Store.number(p("pay_type"));
            return Double.isNaN(n) ? 0 : (int) n;
        }

        /** The page the app asks for ("p" or "page"), from 1. */
        int page() {
            double n = Store.number(p("p").isEmpty() ? p("page") : p("p"));
            return Double.isNaN(n) || n < 1 ? 1 : (int) n;
        }
    }

    interface Handler {
        Object run(Req r);
    }

    private static final String[] PAY_NAMES = {"", "微信", "支付宝", "余额"};
    private static final String[] PLACE_NAMES = {"", "购买地点", "取货地点", "取货地点", "排队地点", "服务地点", "出发地点"};

    private final Store mStore = new Store();
    private final Map<String, Handler> mRoutes = new HashMap<>();
    private final ObjectMapper mMapper = new ObjectMapper();
    private final HttpServer mServer;
    private final ExecutorService mPool;

    private BackendServer(int port) throws IOException {
        // The server binds only the loopback address, so only programs on the same machine can
        // reach it.
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mPool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mPool);
        routes();
        serveFiles();
        mServer.createContext("/", this::serve);
        mServer.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @Override
    public void close() {
        mServer.stop(0);
        mPool.shutdownNow();
    }

    /** Runs the server on the port given (default 8080) until the process is killed. */
    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in running at " + server.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::close));
        Thread.currentThread().join();
    }

    // ---- routing table ----

    private void routes() {
        route("SendCode/regCode", r -> sendCode(r, "reg"));
        route("SendCode/findCode", r -> sendCode(r, "find"));
        route("SendCode/payCode", r -> sendCode(r, "pay"));
        route("SendCode/editMobileCode", r -> sendCode(r, "mobile"));
        route("Register/register", this::register);
        route("Login/login", this::login);
        route("Login/WxLogin", this::wxLogin);
        route("Member/findPassword", this::findPassword);
        route("Member/memberInfo", r -> memberInfo(me(r)));
        route("Member/editNickname", this::editNickname);
        route("Member/editAvatar", this::editAvatar);
        route("Member/editPassword", this::editPassword);
        route("Member/reSetPayPassword", this::resetPayPassword);
        route("Member/editMobile", this::editMobile);
        route("Member/checkPassWord", this::checkPayPassword);
        route("Member/sharenum", r -> map("money", yuan(me(r).inviteMoney), "count", String.valueOf(me(r).inviteCount)));
        route("member/promoter", r -> {
            if (mStore.version == null || mStore.version.isEmpty()) throw no("暂无版本信息");
            return map("promoter_no", mStore.version,
                    "down_url", baseUrl() + "/download/" + mStore.data.get("version").get("apk_name").asText());
        });
        route("Member/riderList", this::riderList);
        route("HelpCate/getHelpBuy", r -> names("help_buy"));
        route("HelpCate/gethelplist", r -> names("help_queue"));
        route("HelpCate/gethelpuu", r -> names("help_uu"));
        route("Address/index", this::addressIndex);
        route("Address/create", r -> saveAddress(r, null));
        route("Address/edit", r -> saveAddress(r, address(r)));
        route("Address/delete", this::deleteAddresses);
        route("Address/setChang", this::setDefaultAddress);
        route("Coupon/getCouponOne", this::bestCoupon);
        route("Coupon/getCouponAll", this::coupons);
        String[][] kinds = {{"Buy", "1"}, {"Send", "2"}, {"Queue", "4"}, {"UU", "5"}, {"Drive", "6"}};
        for (final String[] k : kinds) {
            route("Cost/help" + k[0], r -> cost(r, Integer.parseInt(k[1])));
            route("Pay/atOncePayHelp" + k[0], r -> placeOrder(r, Integer.parseInt(k[1])));
        }
        route("Order/index", this::orders);
        route("Order/show", r -> orderJson(order(r), true));
        route("Order/AppCancel", this::cancelOrder);
        route("Order/complete", this::completeOrder);
        route("Rider/get", this::riderPosition);
        route("Member/comment", this::comment);
        route("Pay/appPay", this::appPay);
        route("Member/rechargeView", r -> mStore.data.get("recharge_options"));
        route("Member/MemberAppRecharge", this::recharge);
        route("Member/MemberAppReward", this::reward);
        route("Member/message", r -> Store.page(me(r).messages, r.page(), Store.PAGE_SIZE));
        route("Member/points", this::points);
        route("Member/feedBack", this::feedback);
        route("Member/feedBackList", r -> me(r).feedbacks);
        route("Text/getText", this::text);
        // the programs around the backend
        route("Stub/rider", r -> riderAction(mStore.orders.get(r.p("order_no")), r.p("action"), r.p("rider_no"), r.p("lat"), r.p("lon")));
        route("Stub/payNotice", r -> {
            String no = r.p("trade_no").isEmpty() ? (r.p("order_no").isEmpty() ? r.p("mobile") : r.p("order_no")) : r.p("trade_no");
            return settle(pendingPayment(no));
        });
    }

    private void route(String path, Handler h) {
        mRoutes.put("/" + path.toLowerCase(Locale.ROOT), h);
    }

    /** The APK download and the riders' photos; uploaded avatars join them. */
    private void serveFiles() {
        JsonNode v = mStore.data.get("version");
        byte[] apk = new byte[v.get("apk_size").asInt()];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31 + 7);
        }
        System.arraycopy(new byte[]{'P', 'K', 3, 4}, 0, apk, 0, 4);
        mStore.files.put(("/download/" + v.get("apk_name").asText()).toLowerCase(Locale.ROOT), apk);
        for (Rider r : mStore.riders) {
            mStore.files.put(riderPhotoPath(r).toLowerCase(Locale.ROOT), png(new Color(r.riderNo.hashCode() & 0xffffff)));
        }
    }

    private static String riderPhotoPath(Rider r) {
        return "/upload/rider/" + r.riderNo + ".png";
    }

    private static byte[] png(Color color) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            String key = path.toLowerCase(Locale.ROOT);
            byte[] file;
            synchronized (mStore) {
                file = mStore.files.get(key);
            }
            if (file != null) {
                String type = key.endsWith(".png") ? "image/png" : key.endsWith(".jpg") ? "image/jpeg" : "application/vnd.android.package-archive";
                send(ex, 200, type, file);
                return;
            }
            Handler h = mRoutes.get(key);
            if (h == null) {
                send(ex, 404, "application/json; charset=utf-8", reply(404, "接口不存在", null));
                return;
            }
            Req r = parse(ex);
            byte[] body;
            try {
                Object data;
                synchronized (mStore) {
                    data = h.run(r);
                }
                body = reply(1, r.msg, data);
            } catch (Refusal e) {
                body = reply(e.code, e.getMessage(), null);
            }
            String text = new String(body, StandardCharsets.UTF_8);
            System.out.println("[backend] " + path + " " + r.params.keySet() + " -> " + (text.length() > 200 ? text.substring(0, 200) + "…" : text));
            send(ex, 200, "application/json; charset=utf-8", body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", reply(500, "服务器错误", null));
        } finally {
            ex.close();
        }
    }

    private byte[] reply(int code, String msg, Object data) throws IOException {
        return mMapper.writeValueAsBytes(map("code", code, "msg", msg, "data", data));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r.params);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/") && boundary.find()) {
            multipart(buf.toByteArray(), boundary.group(1), r);
        } else {
            form(buf.toString("UTF-8"), r.params);
        }
        String token = ex.getRequestHeaders().getFirst("token");
        r.headerToken = token == null ? "" : token.trim();
        return r;
    }

    private static void form(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("\\bname=\"([^\"]*)\"");
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher m = name.matcher(split < 0 ? "" : part.substring(0, split));
            if (!m.find()) continue;
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, split).contains("filename=")) {
                r.files.put(m.group(1), bytes);
            } else {
                r.params.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Success with a message and no data. */
    private static Object done(Req r, String msg) {
        r.msg = msg;
        return null;
    }

    // ---- accounts ----

    private Account me(Req r) {
        Account a = mStore.byToken(r.p("token").isEmpty() ? r.headerToken : r.p("token"));
        if (a == null) throw new Refusal(99, "登录已失效，请重新登录");
        return a;
    }

    private Object sendCode(Req r, String purpose) {
        String phone = r.p("mobile");
        if (!isPhone(phone)) throw no("请输入正确的手机号");
        boolean known = mStore.byMobile(phone) != null;
        if ("reg".equals(purpose) && known) throw no("该手机号已注册");
        if (("find".equals(purpose) || "pay".equals(purpose)) && !known) throw no("该手机号未注册");
        mStore.sendCode(phone, purpose);
        return done(r, "验证码已发送");
    }

    private static void checkPassword(String password) {
        if (password.length() < 6 || password.length() > 12) throw no("请输入6-12位密码");
    }

    private Account byOpenid(String openid) {
        for (Account a : mStore.accounts.values()) {
            if (!openid.isEmpty() && openid.equals(a.openid)) return a;
        }
        return null;
    }

    private Object register(Req r) {
        String phone = r.p("mobile"), openid = r.p("wx_app_openid");
        if (!isPhone(phone)) throw no("请输入正确的手机号");
        if (mStore.byMobile(phone) != null) throw no("该手机号已注册");
        checkPassword(r.p("password"));
        if (byOpenid(openid) != null) throw no("该微信已绑定其他手机号");
        mStore.checkCode(phone, "reg", r.p("code"), true);
        Account a = mStore.register(phone, r.p("password"));
        a.label = r.p("label");
        a.openid = openid;
        // an invitee who came through the share link names the inviter
        Account inviter = mStore.accounts.get((int) Store.number(r.p("recommend_id").isEmpty() ? "0" : r.p("recommend_id")));
        if (inviter != null) {
            long reward = Store.cents(mStore.data.get("invite_reward").asText());
            inviter.inviteCount++;
            inviter.inviteMoney += reward;
            inviter.balance += reward;
            mStore.message(inviter, 2, "邀请奖励", "好友" + phone.substring(0, 3) + "****" + phone.substring(7) + "注册成功，奖励" + yuan(reward) + "元已存入余额。");
        }
        r.msg = openid.isEmpty() ? "注册成功" : "绑定成功";
        return null;
    }

    private Object loginReply(Account a, String device) {
        return map("token", mStore.login(a), "equipment_id", (device.isEmpty() ? "a" : device) + a.id,
                "mobile", a.mobile);
    }

    private Object login(Req r) {
        String phone = r.p("mobile").isEmpty() ? r.p("loginName") : r.p("mobile");
        String password = r.p("password").isEmpty() ? r.p("passWord") : r.p("password");
        if (!isPhone(phone)) throw no("请输入正确的手机号");
        if (password.isEmpty()) throw no("请输入密码");
        Account a = mStore.byMobile(phone);
        if (a == null) throw no("该手机号未注册");
        if (!a.password.equals(password)) throw no("密码错误");
        r.msg = "登录成功";
        return loginReply(a, r.p("shebei"));
    }

    private Object wxLogin(Req r) {
        if (r.p("openid").isEmpty()) throw no("微信授权失败，请重试");
        Account a = byOpenid(r.p("openid"));
        if (a == null) throw new Refusal(2, "该微信尚未绑定手机号，请先绑定");
        r.msg = "登录成功";
        return loginReply(a, r.p("shebei"));
    }

    private Object findPassword(Req r) {
        Account a = mStore.byMobile(r.p("mobile"));
        if (a == null) throw no(isPhone(r.p("mobile")) ? "该手机号未注册" : "请输入正确的手机号");
        checkPassword(r.p("password"));
        mStore.checkCode(a.mobile, "find", r.p("code"), true);
        a.password = r.p("password");
        mStore.logout(a);
        return done(r, "密码已重置，请重新登录");
    }

    private Object memberInfo(Account a) {
        return map("id", String.valueOf(a.id), "nickname", a.nickname, "label", a.label, "mobile", a.mobile,
                "avatar_url", a.avatar, "balance", yuan(a.balance), "points", String.valueOf(a.points),
                "pay_password", a.payPassword.isEmpty() ? "" : "已设置");
    }

    private Object editNickname(Req r) {
        Account a = me(r);
        String name = r.p("nickname");
        if (name.isEmpty()) throw no("请输入昵称");
        if (name.codePointCount(0, name.length()) > 16) throw no("请输入16位以内的昵称");
        a.nickname = name;
        return done(r, "修改成功");
    }

    private Object editAvatar(Req r) {
        Account a = me(r);
        byte[] img = r.files.get("file");
        if (img == null || img.length == 0) throw no("请选择头像图片");
        boolean png = img.length > 3 && img[1] == 'P' && img[2] == 'N' && img[3] == 'G';
        String path = "/upload/avatar/" + a.id + "-" + mStore.nextId() + (png ? ".png" : ".jpg");
        mStore.files.put(path.toLowerCase(Locale.ROOT), img);
        a.avatar = baseUrl() + path;
        r.msg = "上传成功";
        return a.avatar;
    }

    private Object editPassword(Req r) {
        Account a = me(r);
        if (!a.password.equals(r.p("old_password"))) throw no("原密码错误");
        checkPassword(r.p("new_password"));
        if (!r.p("new_password").equals(r.p("re_password"))) throw no("两次输入的密码不一致");
        a.password = r.p("new_password");
        mStore.logout(a);
        return done(r, "密码修改成功，请重新登录");
    }

    private Object resetPayPassword(Req r) {
        Account a = me(r);
        if (!a.mobile.equals(r.p("mobile"))) throw no("请使用本账号绑定的手机号");
        if (!r.p("pay_password").matches("\\d{6}")) {
            throw no("请设置6位数字的支付密码");
        }
        mStore.checkCode(a.mobile, "pay", r.p("code"), true);
        a.payPassword = r.p("pay_password");
        return done(r, "支付密码设置成功");
    }

    private Object editMobile(Req r) {
        Account a = me(r);
        String fresh = r.p("new_mobile");
        if (!a.mobile.equals(r.p("old_mobile"))) throw no("原手机号不正确");
        if (!isPhone(fresh)) throw no("请输入正确的新手机号");
        if (mStore.byMobile(fresh) != null) throw no(fresh.equals(a.mobile) ? "新手机号不能与原手机号相同" : "该手机号已注册");
        mStore.checkCode(a.mobile, "mobile", r.p("code"), false);
        mStore.checkCode(fresh, "mobile", r.p("code1"), true);
        mStore.checkCode(a.mobile, "mobile", r.p("code"), true);
        a.mobile = fresh;
        mStore.logout(a);
        return done(r, "手机号修改成功，请重新登录");
    }

    private Object checkPayPassword(Req r) {
        Account a = me(r);
        if (a.payPassword.isEmpty()) throw no("请先设置支付密码");
        if (!a.payPassword.equals(r.p("pay_password"))) throw no("支付密码错误");
        a.payCheckedAt = Store.now();
        return done(r, "验证成功");
    }

    // ---- home screen ----

    private Object riderList(Req r) {
        me(r);
        double lat = Store.number(r.p("lat")), lon = Store.number(r.p("lon"));
        if (Double.isNaN(lat) || Double.isNaN(lon)) throw no("定位失败，请稍后再试");
        double radius = mStore.data.get("rider_radius_km").asDouble();
        List<Object> near = new ArrayList<>();
        for (Rider d : mStore.riders) {
            if (Store.km(lat, lon, d.lat, d.lon) <= radius) near.add(map("latitude", d.lat, "longitude", d.lon));
        }
        r.msg = near.isEmpty() ? "附近暂无骑手" : "附近有" + near.size() + "位骑手";
        return near;
    }

    private Object names(String key) {
        List<Object> list = new ArrayList<>();
        for (JsonNode n : mStore.data.get(key)) {
            list.add(map("name", n.asText()));
        }
        return list;
    }

    // ---- addresses ----

    private Map<String, Object> addressJson(Account a, Address d) {
        String type = d.tag == 1 ? "家" : d.tag == 2 ? "公司" : "";
        if (d.id == a.defaultAddressId) type += "·常用";
        return map("id", String.valueOf(d.id), "address", d.address, "complete_address", d.completeAddress,
                "address_no", d.addressNo, "username", d.username, "mobile", d.mobile, "lat", d.lat, "lon", d.lon, "type", type);
    }

    private Address tagged(Account a, int tag) {
        for (Address d : mStore.addresses.values()) {
            if (d.accountId == a.id && d.tag == tag) return d;
        }
        return null;
    }

    /** tag 1 home, 2 company (one object or null); tag 0 all addresses: home, company, then saved newest first. */
    private Object addressIndex(Req r) {
        Account a = me(r);
        if ("1".equals(r.p("tag")) || "2".equals(r.p("tag"))) {
            Address d = tagged(a, Integer.parseInt(r.p("tag")));
            return d == null ? null : addressJson(a, d);
        }
        List<Object> list = new ArrayList<>();
        for (int tag = 1; tag <= 2; tag++) {
            if (tagged(a, tag) != null) list.add(addressJson(a, tagged(a, tag)));
        }
        List<Address> saved = new ArrayList<>(mStore.addresses.values());
        Collections.reverse(saved);
        for (Address d : saved) {
            if (d.accountId == a.id && d.tag == 0) list.add(addressJson(a, d));
        }
        return list;
    }

    /** The address the request's id names; with a token it must be the account's own. */
    private Address address(Req r) {
        Address d = mStore.addresses.get((int) Store.number(r.p("id").isEmpty() ? "0" : r.p("id")));
        if (d == null || (!(r.p("token") + r.headerToken).isEmpty() && d.accountId != me(r).id)) throw no("地址不存在");
        return d;
    }

    private Object saveAddress(Req r, Address d) {
        Account a = d == null ? me(r) : mStore.accounts.get(d.accountId);
        if (r.p("address").isEmpty()) throw no("请选择地址");
        if (!isPhone(r.p("mobile"))) throw no("请输入联系人手机号");
        if (d == null) {
            int tag = "1".equals(r.p("tag")) ? 1 : "2".equals(r.p("tag")) ? 2 : 0;
            d = tag == 0 ? null : tagged(a, tag);
            if (d == null) {
                d = new Address();
                d.id = mStore.nextId();
                d.accountId = a.id;
                d.tag = tag;
                mStore.addresses.put(d.id, d);
            }
        }
        double lat = Store.number(r.p("lat")), lon = Store.number(r.p("lon"));
        // nothing posted means the place was not picked again: the stored point stays
        if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
            d.lat = r.p("lat");
            d.lon = r.p("lon");
        } else if (d.lat == null) {
            throw no("请选择地址");
        }
        d.address = r.p("address");
        d.completeAddress = r.p("complete_address");
        d.addressNo = r.p("address_no");
        d.username = r.p("username");
        d.mobile = r.p("mobile");
        r.msg = "保存成功";
        return addressJson(a, d);
    }

    private Object deleteAddresses(Req r) {
        Account a = me(r);
        List<Address> gone = new ArrayList<>();
        for (String id : r.p("ids").split(",")) {
            Address d = mStore.addresses.get((int) Store.number(id.trim().isEmpty() ? "0" : id.trim()));
            if (d == null || d.accountId != a.id) throw no(id.trim().isEmpty() ? "请选择要删除的地址" : "地址不存在");
            gone.add(d);
        }
        for (Address d : gone) {
            mStore.addresses.remove(d.id);
            if (a.defaultAddressId == d.id) a.defaultAddressId = 0;
        }
        return done(r, "删除成功");
    }

    private Object setDefaultAddress(Req r) {
        Address d = address(r);
        if (d.tag == 0) throw no("只能将家或公司的地址设为常用地址");
        mStore.accounts.get(d.accountId).defaultAddressId = d.id;
        return done(r, "设置成功");
    }

    // ---- coupons ----

    private static Map<String, Object> couponJson(Coupon c) {
        return map("id", String.valueOf(c.id), "money", yuan(c.money).replaceAll("\\.?0+$", ""), "name", c.name,
                "due_time", Store.date(c.dueTime, "yyyy-MM-dd"));
    }

    private List<Coupon> couponsOf(Account a, int type) {
        List<Coupon> list = new ArrayList<>();
        for (Coupon c : mStore.coupons.values()) {
            boolean usable = mStore.usable(c);
            if (c.accountId == a.id && (type == 1 ? usable : type == 2 ? c.used : !usable && !c.used)) list.add(c);
        }
        list.sort((x, y) -> type == 1 ? Long.compare(y.money, x.money) : Long.compare(y.dueTime, x.dueTime));
        return list;
    }

    private Object bestCoupon(Req r) {
        List<Coupon> list = couponsOf(me(r), 1);
        return list.isEmpty() ? null : couponJson(list.get(0));
    }

    /** type 1 usable (best first), 2 used, 3 expired. */
    private Object coupons(Req r) {
        int type = "2".equals(r.p("type")) ? 2 : "3".equals(r.p("type")) ? 3 : 1;
        List<Object> list = new ArrayList<>();
        for (Coupon c : couponsOf(me(r), type)) {
            list.add(couponJson(c));
        }
        return list;
    }

    // ---- placing orders ----

    private static int kind(Req r, int type) {
        return type == 2 && "3".equals(r.p("type")) ? 3 : type;
    }

    private Object cost(Req r, int type) {
        Coupon c = mStore.couponFor(me(r), r.p("coupon_id"));
        return Pricing.quote(kind(r, type), r.params, c == null ? 0 : c.money).json();
    }

    private Object placeOrder(Req r, int type) {
        Account a = me(r);
        if (r.payType() < 1 || r.payType() > 3) throw no("请选择支付方式");
        Order o = createOrder(a, kind(r, type), r.params);
        return payOrder(r, a, o, r.payType());
    }

    private static String get(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    /** Creates an unpaid order priced by the server from the inputs of its kind (ORDERS.md). */
    private Order createOrder(Account a, int type, Map<String, String> p) {
        Coupon c = mStore.couponFor(a, get(p, "coupon_id"));
        Order o = new Order();
        o.quote = Pricing.quote(type, p, c == null ? 0 : c.money);
        boolean two = type != 4 && type != 5;
        boolean nearby = type == 1 && "1".equals(get(p, "is_jjgm"));
        o.start = nearby ? "0" : get(p, two ? "start_address" : "address");
        o.end = two ? get(p, "end_address") : "";
        if (o.start.isEmpty()) throw no(type == 1 ? "请选择购买地址" : type == 3 ? "请选择取货地址" : type == 2 ? "请选择发货地址" : "请选择地址");
        if (two && o.end.isEmpty()) throw no(type == 6 ? "请选择结束地址" : "请选择收货地址");
        o.startLat = Store.number(get(p, two ? "start_lat" : "lat"));
        o.startLon = Store.number(get(p, two ? "start_lon" : "lon"));
        o.endLat = Store.number(get(p, "end_lat"));
        o.endLon = Store.number(get(p, "end_lon"));
        if (type == 2 || type == 3) {
            o.startName = get(p, "start_username");
            o.startMobile = get(p, "start_mobile");
            o.endName = get(p, "end_username");
            o.endMobile = get(p, "end_mobile");
        } else if (type == 1) {
            o.endName = get(p, "username");
            o.endMobile = get(p, "mobile");
        } else {
            o.startName = get(p, "username");
            o.startMobile = get(p, "mobile");
        }
        o.orderNo = mStore.newOrderNo();
        o.accountId = a.id;
        o.type = type;
        o.amount = o.quote.amount;
        o.couponId = c == null ? 0 : c.id;
        o.cateName = get(p, "cate_name");
        o.content = get(p, "content");
        o.remark = get(p, "remark");
        o.goodsType = get(p, "goods_type");
        o.createTime = Store.now();
        for (String k : new String[]{"buy_time", "server_time", "uu_time"}) {
            double t = Store.number(get(p, k));
            if (!Double.isNaN(t) && o.serveTime == 0) o.serveTime = (long) t;
        }
        o.flow = "等待支付";
        mStore.orders.put(o.orderNo, o);
        mStore.saveAddress(a, o.start, o.startMobile, o.startName, o.startLat, o.startLon);
        mStore.saveAddress(a, o.end, o.endMobile, o.endName, o.endLat, o.endLon);
        return o;
    }

    // ---- paying ----

    /** A balance payment: takes amount off the balance after a recent Member/checkPassWord. */
    private static void balancePay(Account a, long amount) {
        if (a.balance < amount) throw no("您的余额不足，请使用其他支付方式");
        if (a.payPassword.isEmpty()) throw no("请先设置支付密码");
        if (Store.now() - a.payCheckedAt > 600) throw no("请先验证支付密码");
        a.balance -= amount;
        a.payCheckedAt = 0;
    }

    private Object payOrder(Req r, Account a, Order o, int payType) {
        Coupon c = mStore.coupons.get(o.couponId);
        if (c != null && !mStore.usable(c)) throw no("优惠券已失效，请重新下单");
        if (payType == 3) {
            balancePay(a, o.amount);
            paidOrder(o, 3);
            r.msg = "支付成功";
            return o.orderNo;
        }
        return payData(newPayment(a, "pay", o, o.amount, payType), Store.TYPE_NAMES[o.type] + "订单");
    }

    private Payment newPayment(Account a, String kind, Order o, long amount, int payType) {
        if (payType != 1 && payType != 2) throw no("请选择支付方式");
        Payment p = new Payment();
        p.tradeNo = Character.toUpperCase(kind.charAt(0)) + Store.date(Store.now(), "yyyyMMddHHmmss") + mStore.nextId();
        p.kind = kind;
        p.orderNo = o == null ? "" : o.orderNo;
        p.accountId = a.id;
        p.amount = amount;
        p.payType = payType;
        mStore.payments.put(p.tradeNo, p);
        return p;
    }

    /** What the app hands to WeChat (JSON object) or Alipay (order string) for a pending payment. */
    private Object payData(Payment p, String subject) {
        try {
            String nonce = Long.toHexString(Double.doubleToLongBits(Math.random()));
            String time = String.valueOf(Store.now());
            if (p.payType == 1) {
                // appid and partnerid are fixed strings here, and prepayid is the local trade
                // number. WeChat Pay's prepay id comes from its unified-order call, made with the
                // merchant's own app and merchant ids.
                Map<String, Object> m = map("appid", "wx_stand_in_app", "partnerid", "1900000001", "prepayid", p.tradeNo,
                        "package", "Sign=WXPay", "noncestr", nonce, "timestamp", time);
                // The sign is an uppercase MD5 of the map's toString form, in insertion order and
                // with no key. WeChat Pay's own sign is computed over the parameters sorted by
                // name as key=value pairs joined by & with the merchant key appended.
                m.put("sign", md5(m.toString()));
                return m;
            }
            String biz = mMapper.writeValueAsString(map("out_trade_no", p.tradeNo, "total_amount", yuan(p.amount), "subject", subject));
            // app_id is a fixed string, and the order string is built without sorting its
            // parameters.
            String order = "app_id=2021000000000001&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + time + "&version=1.0";
            // The order string claims sign_type=RSA2 but is signed with an uppercase MD5 hex of
            // the string itself. Alipay's RSA2 is a SHA256withRSA signature made with the
            // merchant's private key and Base64-encoded.
            return order + "&sign=" + md5(order);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The order is paid: it waits for a rider; its coupon is used up. */
    private Order paidOrder(Order o, int payType) {
        Account a = mStore.accounts.get(o.accountId);
        o.state = 2;
        o.payType = payType;
        o.flow = "等待骑手接单";
        Coupon c = mStore.coupons.get(o.couponId);
        if (c != null) c.used = true;
        mStore.message(a, 1, "订单支付成功", "您的" + Store.TYPE_NAMES[o.type] + "订单" + o.orderNo + "已支付" + yuan(o.amount) + "元，正在为您匹配骑手。");
        return o;
    }

    private Object appPay(Req r) {
        Account a = me(r);
        Order o = order(r);
        if (o.state == 1) return payOrder(r, a, o, r.payType());
        if (o.type != 1 || (o.state != 2 && o.state != 3)) throw no("订单当前状态无需支付");
        // the goods price of a 帮我买 order, once the rider knows it
        long goods = Store.cents(r.p("price"));
        if (goods == 0) throw no("请输入商品金额");
        if (r.payType() == 3) {
            balancePay(a, goods);
            o.goodsPaid += goods;
            r.msg = "支付成功";
            return o.orderNo;
        }
        return payData(newPayment(a, "goods", o, goods, r.payType()), "商品费用");
    }

    private Object recharge(Req r) {
        Account a = me(r);
        long money = Store.cents(r.p("money"));
        if (money == 0) throw no("请输入充值金额");
        if (money > 1000000) throw no("单次充值不能超过10000元");
        Payment p = newPayment(a, "recharge", null, money, r.payType());
        // the bonus of the largest recharge option not above the amount
        for (JsonNode n : mStore.data.get("recharge_options")) {
            if (Store.cents(n.get("key").asText()) <= money) {
                p.bonus = Math.max(p.bonus, Store.cents(n.get("value").asText()));
            }
        }
        return payData(p, "余额充值");
    }

    private Object reward(Req r) {
        Account a = me(r);
        Order o = order(r);
        if (o.state != 4 || o.rider == null) throw no("订单完成后才能打赏骑手");
        long money = Store.cents(r.p("money"));
        if (money == 0) throw no("请输入打赏金额");
        return payData(newPayment(a, "tip", o, money, r.payType()), "打赏骑手");
    }

    /** A pending payment by trade number, order number (its newest) or account phone (its newest). */
    private Payment pendingPayment(String no) {
        Payment found = mStore.payments.get(no);
        Account a = mStore.byMobile(no);
        for (Payment p : mStore.payments.values()) {
            if (!p.paid && (p.orderNo.equals(no) || (a != null && p.accountId == a.id))) found = p;
        }
        if (found == null || found.paid) throw no("没有待支付的交易");
        return found;
    }

    /** The payment service's notice: the payment succeeded. */
    private Object settle(Payment p) {
        Account a = mStore.accounts.get(p.accountId);
        Order o = mStore.orders.get(p.orderNo);
        if ("pay".equals(p.kind)) {
            if (o.state != 1) throw no("订单已不是待支付状态");
            paidOrder(o, p.payType);
        } else if ("recharge".equals(p.kind)) {
            a.balance += p.amount + p.bonus;
            mStore.message(a, 2, "充值成功", "充值" + yuan(p.amount) + "元" + (p.bonus > 0 ? "，赠送" + yuan(p.bonus) + "元" : "") + "，已存入余额。");
        } else if ("tip".equals(p.kind)) {
            o.tips += p.amount;
            mStore.message(a, 1, "打赏成功", "您向骑手" + o.rider.username + "打赏了" + yuan(p.amount) + "元，感谢您的支持。");
        } else {
            o.goodsPaid += p.amount;
            mStore.message(a, 1, "商品费用已支付", "订单" + o.orderNo + "的商品费用" + yuan(p.amount) + "元已支付。");
        }
        p.paid = true;
        return map("trade_no", p.tradeNo, "kind", p.kind, "order_no", p.orderNo, "amount", yuan(p.amount));
    }

    // ---- orders after placing ----

    private Order order(Req r) {
        Order o = mStore.orders.get(r.p("order_no"));
        if (o == null || o.accountId != me(r).id) throw no("订单不存在");
        return o;
    }

    private Object orders(Req r) {
        Account a = me(r);
        String state = r.p("state");
        List<Object> list = new ArrayList<>();
        List<Order> all = new ArrayList<>(mStore.orders.values());
        Collections.reverse(all);
        for (Order o : all) {
            if (o.accountId == a.id && (state.isEmpty() || "100".equals(state) || state.equals(String.valueOf(o.state)))) {
                list.add(orderJson(o, false));
            }
        }
        return Store.page(list, r.page(), Store.PAGE_SIZE);
    }

    private static void row(List<Object> info, String name, String value) {
        if (value != null && !value.isEmpty()) info.add(map("name", name, "value", value));
    }

    private static String place(String packed) {
        return "0".equals(packed) ? "骑手就近购买" : packed.replace('$', ' ');
    }

    private static String contact(String name, String mobile) {
        return (name + " " + mobile).trim();
    }

    /** ListOrderBean row, or with detail the CPCOrderDetailBean / OnGoingBean of Order/show. */
    private Map<String, Object> orderJson(Order o, boolean detail) {
        boolean booked = o.serveTime > o.createTime + 600;
        Map<String, Object> m = map("order_no", o.orderNo, "order_type", o.type, "order_type_name", Store.TYPE_NAMES[o.type],
                "type_name", Store.TYPE_NAMES[o.type], "state", o.state, "state_name", Store.STATE_NAMES[o.state],
                "start_address", o.start, "end_address", o.end, "is_yuyue", booked ? "1" : "0", "price", yuan(o.amount),
                "create_time", String.valueOf(o.createTime));
        if (!detail) return m;
        List<Object> info = new ArrayList<>();
        row(info, "订单编号", o.orderNo);
        row(info, "下单时间", Store.date(o.createTime, "yyyy-MM-dd HH:mm"));
        row(info, "服务时间", booked ? Store.date(o.serveTime, "yyyy-MM-dd HH:mm") + "（预约）" : "立即服务");
        row(info, "服务类型", o.cateName);
        row(info, o.type == 1 ? "商品内容" : "需求内容", o.content);
        row(info, new String[]{"", "购买地址", "发货地址", "取货地址", "排队地址", "服务地址", "出发地址"}[o.type], place(o.start));
        row(info, "联系人", contact(o.startName, o.startMobile));
        row(info, o.type == 6 ? "目的地址" : "收货地址", place(o.end));
        row(info, "收货人", contact(o.endName, o.endMobile));
        row(info, "物品类型", o.goodsType);
        row(info, "备注", o.remark);
        for (Map<String, String> p : o.quote.rows) {
            row(info, p.get("text"), p.get("price") + "元");
        }
        row(info, "订单金额", yuan(o.amount) + "元");
        row(info, "支付方式", PAY_NAMES[o.payType]);
        row(info, "已付商品费用", o.goodsPaid > 0 ? yuan(o.goodsPaid) + "元" : "");
        row(info, "打赏", o.tips > 0 ? yuan(o.tips) + "元" : "");
        row(info, "取消原因", o.cancelReason);
        row(info, "评价", o.commented ? (o.stars + "星 " + o.commentItems.replace('#', ' ') + " " + o.comment).trim() : "");
        m.put("info", info);
        m.put("is_comment", o.commented ? "1" : "0");
        m.put("cancel_state", String.valueOf(o.cancelState));
        m.put("flow", o.flow);
        m.put("rider", o.rider == null ? null : map("username", o.rider.username, "mobile", o.rider.mobile,
                "rider_no", o.rider.riderNo, "avatar_url", baseUrl() + riderPhotoPath(o.rider),
                "cancel_button_show", o.cancelState < 2 ? "1" : "0"));
        return m;
    }

    private Object cancelOrder(Req r) {
        Order o = order(r);
        Account a = mStore.accounts.get(o.accountId);
        if (o.state >= 4) throw no(o.state == 4 ? "订单已完成，无法取消" : "订单已取消");
        if (o.state == 3 && o.cancelState == 2) throw no("骑手已完成服务，请确认完成订单");
        // once the rider has arrived, cancelling costs a 3 yuan service fee
        long fee = o.state == 3 && o.cancelState == 1 ? 300 : 0;
        String refund = "";
        if (o.state >= 2) {
            long back = Math.max(0, o.amount - fee);
            if (o.payType == 3) {
                a.balance += back;
                refund = "，" + yuan(back) + "元已退回余额";
            } else {
                refund = "，" + yuan(back) + "元将原路退回";
            }
            Coupon c = mStore.coupons.get(o.couponId);
            if (c != null) c.used = false;
        }
        o.state = 5;
        o.flow = "订单已取消";
        o.cancelReason = r.p("cancel_reason");
        mStore.message(a, 1, "订单已取消", "您的" + Store.TYPE_NAMES[o.type] + "订单" + o.orderNo + "已取消"
                + (fee > 0 ? "，扣除服务费" + yuan(fee) + "元" : "") + refund + "。");
        return done(r, "取消成功");
    }

    private Object completeOrder(Req r) {
        finishOrder(order(r));
        return done(r, "订单已完成");
    }

    /** The customer confirms the rider's finished service: completed, with points for the amount paid. */
    private Order finishOrder(Order o) {
        if (o.state != 3 || o.cancelState != 2) throw no("骑手尚未完成服务，暂不能完成订单");
        Account a = mStore.accounts.get(o.accountId);
        o.state = 4;
        o.flow = "订单已完成";
        int points = (int) (o.amount / 100 * mStore.data.get("points_per_yuan").asInt());
        if (points > 0) mStore.addPoints(a, points, "完成" + Store.TYPE_NAMES[o.type] + "订单");
        mStore.message(a, 1, "订单已完成", "您的" + Store.TYPE_NAMES[o.type] + "订单" + o.orderNo + "已完成"
                + (points > 0 ? "，获得" + points + "积分" : "") + "，欢迎评价骑手。");
        return o;
    }

    private Object riderPosition(Req r) {
        me(r);
        Rider d = mStore.rider(r.p("mobile"));
        if (d == null) throw no("骑手不存在");
        return map("lat", d.lat, "lon", d.lon);
    }

    private Object comment(Req r) {
        Order o = order(r);
        if (o.state != 4) throw no("订单完成后才能评价");
        if (o.commented) throw no("该订单已评价");
        o.commentItems = r.p("item");
        o.stars = o.commentItems.isEmpty() ? 0 : o.commentItems.split("#").length;
        o.comment = r.p("content");
        o.commented = true;
        return done(r, "评价成功");
    }

    /** The rider app: accept a waiting order, arrive, finish the service (deliver), report a position. */
    private Object riderAction(Order o, String action, String riderNo, String lat, String lon) {
        if (o == null) throw no("订单不存在");
        Account a = mStore.accounts.get(o.accountId);
        if ("position".equals(action)) {
            Rider d = o.rider != null ? o.rider : mStore.rider(riderNo);
            if (d == null || Double.isNaN(Store.number(lat) + Store.number(lon))) throw no("请给出骑手和位置");
            d.lat = Store.number(lat);
            d.lon = Store.number(lon);
        } else if ("accept".equals(action)) {
            if (o.state != 2) throw no("订单不是待接单状态");
            o.rider = riderNo.isEmpty() ? mStore.nearestRider(Double.isNaN(o.startLat) ? o.endLat : o.startLat,
                    Double.isNaN(o.startLon) ? o.endLon : o.startLon) : mStore.rider(riderNo);
            if (o.rider == null) throw no("骑手不存在");
            o.state = 3;
            o.cancelState = 0;
            o.flow = "骑手已接单，正在赶往" + PLACE_NAMES[o.type];
            mStore.message(a, 1, "骑手已接单", "骑手" + o.rider.username + "（" + o.rider.riderNo + "）已接单，正在赶往" + PLACE_NAMES[o.type] + "。");
        } else if ("arrive".equals(action) || "deliver".equals(action)) {
            if (o.state != 3) throw no("订单不在进行中");
            boolean arrive = "arrive".equals(action);
            double pLat = arrive || Double.isNaN(o.endLat) ? o.startLat : o.endLat;
            double pLon = arrive || Double.isNaN(o.endLon) ? o.startLon : o.endLon;
            if (!Double.isNaN(pLat + pLon)) {
                o.rider.lat = pLat;
                o.rider.lon = pLon;
            }
            o.cancelState = arrive ? 1 : 2;
            o.flow = arrive ? "骑手已到达" + PLACE_NAMES[o.type] : "骑手已完成服务，请确认完成订单";
        } else {
            throw no("未知的骑手操作");
        }
        return map("order_no", o.orderNo, "state", o.state, "cancel_state", o.cancelState, "flow", o.flow);
    }

    // ---- messages, points, feedback, text pages ----

    private Object points(Req r) {
        Account a = me(r);
        Map<String, Object> m = Store.page(a.pointRecords, r.page(), Store.PAGE_SIZE);
        m.put("sum", String.valueOf(a.points));
        return m;
    }

    private Object feedback(Req r) {
        Account a = me(r);
        String content = r.p("content");
        if (content.isEmpty()) throw no("请输入您的建议与反馈");
        String reply = "";
        for (JsonNode rule : mStore.data.get("feedback_replies")) {
            if (reply.isEmpty() && content.contains(rule.get("keyword").asText())) reply = rule.get("reply").asText();
        }
        String now = String.valueOf(Store.now());
        a.feedbacks.add(0, map("content", content, "create_time", now, "reply", reply, "reply_time", reply.isEmpty() ? "" : now));
        return done(r, "反馈成功");
    }

    private Object text(Req r) {
        JsonNode t = mStore.data.get("texts").get(r.p("mark"));
        if (t == null) throw no("页面不存在");
        return map("title", t.get("title").asText(), "content", t.get("content").asText());
    }

    // ---- test hooks: the same work as the HTTP calls, under the same lock ----

    private <T> T locked(java.util.function.Supplier<T> work) {
        synchronized (mStore) {
            return work.get();
        }
    }

    private Account account(String phone) {
        Account a = mStore.byMobile(phone);
        if (a == null) throw new IllegalArgumentException("no account " + phone);
        return a;
    }

    private Order orderNo(String orderNo) {
        Order o = mStore.orders.get(orderNo);
        if (o == null) throw new IllegalArgumentException("no order " + orderNo);
        return o;
    }

    /** The last SMS code sent to phone, or null. */
    public String lastSmsCode(String phone) {
        return locked(() -> mStore.lastCodes.get(phone));
    }

    /** Registers an account (with the new-account coupons) and returns a fresh login token. */
    public String registerAccount(String phone, String password) {
        return locked(() -> {
            if (mStore.byMobile(phone) != null) throw new IllegalArgumentException("already registered " + phone);
            return mStore.login(mStore.register(phone, password));
        });
    }

    /** Logs the account in: a new token (older ones stop working). */
    public String login(String phone) {
        return locked(() -> mStore.login(account(phone)));
    }

    /** Deletes the account's messages (e.g. the ones registration left). */
    public void clearMessages(String phone) {
        locked(() -> {
            account(phone).messages.clear();
            return null;
        });
    }

    public void bindWeixin(String phone, String openid) {
        locked(() -> account(phone).openid = openid);
    }

    public void setPayPassword(String phone, String payPassword) {
        locked(() -> account(phone).payPassword = payPassword);
    }

    /** Adds yuan (e.g. "100") to the balance. */
    public void addBalance(String phone, String yuan) {
        locked(() -> account(phone).balance += Store.cents(yuan));
    }

    public String balance(String phone) {
        return locked(() -> yuan(account(phone).balance));
    }

    /** Gives a coupon of money yuan valid for validDays (negative = already expired); returns its id. */
    public String addCoupon(String phone, String money, int validDays) {
        return locked(() -> String.valueOf(mStore.addCoupon(account(phone), "测试券", Store.cents(money), validDays).id));
    }

    /** The version member/promoter offers (the app's own is 1.0); null or "" makes it refuse. */
    public void setAppVersion(String version) {
        locked(() -> mStore.version = version);
    }

    /** Replaces the top-up options that Member/rechargeView returns with the given JSON. */
    public void setRechargeOptions(String json) {
        locked(() -> {
            try {
                return ((com.fasterxml.jackson.databind.node.ObjectNode) mStore.data).set("recharge_options", new ObjectMapper().readTree(json));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** An unpaid order of type 1-6 made from the data file's sample inputs; returns its order_no. */
    public String placeOrder(String phone, int type) {
        return locked(() -> {
            Map<String, String> p = new HashMap<>();
            mStore.data.get("sample_order").fields().forEachRemaining(e -> p.put(e.getKey(), e.getValue().asText()));
            return createOrder(account(phone), type, p).orderNo;
        });
    }

    /** Marks an unpaid order paid (as by WeChat): it waits for a rider. */
    public void payOrder(String orderNo) {
        locked(() -> {
            if (orderNo(orderNo).state != 1) throw no("订单已不是待支付状态");
            return paidOrder(orderNo(orderNo), 1);
        });
    }

    public void riderAccept(String orderNo) {
        locked(() -> riderAction(orderNo(orderNo), "accept", "", "", ""));
    }

    public void riderArrive(String orderNo) {
        locked(() -> riderAction(orderNo(orderNo), "arrive", "", "", ""));
    }

    /** The rider has finished the service: the customer may now complete the order. */
    public void riderDeliver(String orderNo) {
        locked(() -> riderAction(orderNo(orderNo), "deliver", "", "", ""));
    }

    public void riderPosition(String orderNo, double lat, double lon) {
        locked(() -> riderAction(orderNo(orderNo), "position", "", String.valueOf(lat), String.valueOf(lon)));
    }

    /** The customer's confirmation (Order/complete) of an order the rider has delivered. */
    public void completeOrder(String orderNo) {
        locked(() -> finishOrder(orderNo(orderNo)));
    }

    /** The payment service's notice for a trade number, an order number or an account phone (its newest pending payment). */
    public void payNotice(String no) {
        locked(() -> settle(pendingPayment(no)));
    }

    /** The newest pending WeChat/Alipay trade number of the account, or null. */
    public String lastTradeNo(String phone) {
        return locked(() -> {
            String last = null;
            for (Payment p : mStore.payments.values()) {
                if (!p.paid && p.accountId == account(phone).id) last = p.tradeNo;
            }
            return last;
        });
    }

    /** The newest order of the account, or null. */
    public String lastOrderNo(String phone) {
        return locked(() -> {
            String last = null;
            for (Order o : mStore.orders.values()) {
                if (o.accountId == account(phone).id) last = o.orderNo;
            }
            return last;
        });
    }

    /** 1 unpaid, 2 waiting for a rider, 3 in progress, 4 completed, 5 cancelled. */
    public int orderState(String orderNo) {
        return locked(() -> orderNo(orderNo).state);
    }
}
