package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * In-memory state of the backend stand-in: accounts, tokens, SMS codes, addresses, coupons, orders,
 * payments, riders, messages, points and feedback. Money is kept in fen (long). Callers hold the
 * store's lock while they use it.
 */
final class Store {

    /** A refused request: code 99 = token not valid, other codes carry a message for the user. */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class Account {
        int id;
        String mobile, password, payPassword = "", nickname, label = "", avatar = "", openid = "";
        long balance, inviteMoney;
        int points, inviterId, inviteCount, defaultAddressId;
        long payCheckedAt;
        final List<Map<String, Object>> messages = new ArrayList<>();
        final List<Map<String, Object>> pointRecords = new ArrayList<>();
        final List<Map<String, Object>> feedbacks = new ArrayList<>();
    }

    static final class Address {
        int id, accountId, tag;
        String address, completeAddress, addressNo = "", username, mobile, lat, lon;
    }

    static final class Coupon {
        int id, accountId;
        String name;
        long money, dueTime;
        boolean used;
    }

    static final class Rider {
        String riderNo, username, mobile;
        double lat, lon;
    }

    static final class Order {
        String orderNo, cateName = "", content = "", remark = "", goodsType = "", cancelReason = "";
        String start = "", startName = "", startMobile = "", end = "", endName = "", endMobile = "";
        double startLat, startLon, endLat, endLon;
        int accountId, type, state = 1, cancelState, couponId, payType, stars;
        long amount, createTime, serveTime, tips, goodsPaid;
        String comment = "", commentItems = "", queueText = "";
        Pricing.Quote quote;
        Rider rider;
        String flow = "";
        boolean commented;
    }

    /** A payment waiting for the payment service's notice (WeChat or Alipay). */
    static final class Payment {
        String tradeNo, kind, orderNo;
        int accountId, payType;
        long amount, bonus;
        boolean paid;
    }

    static final String[] TYPE_NAMES = {"", "帮我买", "帮我送", "帮我取", "帮我排队", "万能帮", "代驾"};
    static final String[] STATE_NAMES = {"", "待支付", "待接单", "进行中", "已完成", "已取消"};
    static final int PAGE_SIZE = 10;

    final JsonNode data;
    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String[]> sms = new HashMap<>();          // phone -> {purpose, code, sent at}
    final Map<String, String> lastCodes = new HashMap<>();      // phone -> last code sent
    final Map<Integer, Address> addresses = new LinkedHashMap<>();
    final Map<Integer, Coupon> coupons = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Payment> payments = new LinkedHashMap<>();
    final List<Rider> riders = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();           // served uploads, by path
    String version;
    private int mSeq = 1000;
    private final SecureRandom mRandom = new SecureRandom();

    Store() {
        try (InputStream in = Store.class.getResourceAsStream("/backend-data.json")) {
            data = new ObjectMapper().readTree(in);
        } catch (Exception e) {
            throw new IllegalStateException("backend-data.json missing from the classpath", e);
        }
        for (JsonNode n : data.get("riders")) {
            Rider r = new Rider();
            r.riderNo = n.get("rider_no").asText();
            r.username = n.get("username").asText();
            r.mobile = n.get("mobile").asText();
            r.lat = n.get("lat").asDouble();
            r.lon = n.get("lon").asDouble();
            riders.add(r);
        }
        version = data.get("version").get("promoter_no").asText();
    }

    int nextId() {
        return ++mSeq;
    }

    String newToken() {
        return Long.toHexString(mRandom.nextLong()) + Long.toHexString(mRandom.nextLong());
    }

    String newCode() {
        return String.format(Locale.ROOT, "%06d", mRandom.nextInt(1000000));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String date(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    static Refusal no(String msg) {
        return new Refusal(0, msg);
    }

    static boolean isPhone(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    /** "12.5" -> 1250 fen; "" -> 0; anything else is refused. */
    static long cents(String s) {
        if (s == null || s.trim().isEmpty()) return 0;
        try {
            long v = new BigDecimal(s.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
            if (v < 0) throw no("请输入正确的金额");
            return v;
        } catch (NumberFormatException | ArithmeticException e) {
            throw no("请输入正确的金额");
        }
    }

    static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    Account byMobile(String mobile) {
        for (Account a : accounts.values()) {
            if (a.mobile.equals(mobile)) return a;
        }
        return null;
    }

    Account byToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : accounts.get(id);
    }

    /** Issues a new token; the account's older tokens stop working (one device at a time). */
    String login(Account a) {
        logout(a);
        String t = newToken();
        tokens.put(t, a.id);
        return t;
    }

    void logout(Account a) {
        tokens.values().removeIf(id -> id == a.id);
    }

    /** The SMS gateway stand-in: prints the code and keeps it for the check of the next call. */
    String sendCode(String phone, String purpose) {
        String code = newCode();
        sms.put(phone, new String[]{purpose, code, String.valueOf(now())});
        lastCodes.put(phone, code);
        System.out.println("[SMS] " + phone + " 验证码 " + code + " (" + purpose + ")");
        return code;
    }

    /** Checks the code sent to phone for purpose; consume uses it up. */
    void checkCode(String phone, String purpose, String code, boolean consume) {
        if (code == null || code.isEmpty()) throw no("请输入验证码");
        String[] sent = sms.get(phone);
        if (sent == null || !sent[0].equals(purpose) || !sent[1].equals(code)) throw no("验证码错误");
        if (now() - Long.parseLong(sent[2]) > 600) throw no("验证码已过期，请重新获取");
        if (consume) sms.remove(phone);
    }

    Account register(String mobile, String password) {
        Account a = new Account();
        a.id = nextId();
        a.mobile = mobile;
        a.password = password;
        a.nickname = "用户" + mobile.substring(mobile.length() - 4);
        accounts.put(a.id, a);
        message(a, 1, "注册成功", "欢迎加入跑腿服务，祝您使用愉快。");
        long total = 0;
        int count = 0;
        for (JsonNode k : data.get("coupon_kinds")) {
            for (int i = 0; i < k.get("count").asInt(); i++) {
                Coupon c = addCoupon(a, k.get("name").asText(), cents(k.get("money").asText()), k.get("valid_days").asInt());
                total += c.money;
                count++;
            }
        }
        if (count > 0) message(a, 3, "新人优惠券已到账", "您获得" + count + "张优惠券，共" + yuan(total) + "元，下单时可使用。");
        return a;
    }

    Coupon addCoupon(Account a, String name, long money, int validDays) {
        Coupon c = new Coupon();
        c.id = nextId();
        c.accountId = a.id;
        c.name = name;
        c.money = money;
        c.dueTime = now() + validDays * 86400L;
        coupons.put(c.id, c);
        return c;
    }

    boolean usable(Coupon c) {
        return !c.used && c.dueTime >= now();
    }

    /** The account's usable coupon named by id; "" or "0" = none. */
    Coupon couponFor(Account a, String id) {
        if (id == null || id.isEmpty() || "0".equals(id)) return null;
        Coupon c = coupons.get((int) number(id));
        if (c == null || c.accountId != a.id || !usable(c)) throw no("优惠券不可用");
        return c;
    }

    void message(Account a, int type, String title, String content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", String.valueOf(type));
        m.put("title", title);
        m.put("content", content);
        m.put("create_time", String.valueOf(now()));
        a.messages.add(0, m);
    }

    void addPoints(Account a, int point, String reason) {
        a.points += point;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("point", String.valueOf(point));
        m.put("reason", reason);
        m.put("create_time", String.valueOf(now()));
        a.pointRecords.add(0, m);
    }

    /** One page (1-based) of a newest-first list: {page_num, list}. */
    static Map<String, Object> page(List<?> all, int page, int size) {
        Map<String, Object> m = new LinkedHashMap<>();
        int pages = (all.size() + size - 1) / size;
        int from = Math.max(0, (page - 1) * size);
        m.put("page_num", pages);
        m.put("list", from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        return m;
    }

    Rider rider(String mobileOrNo) {
        for (Rider r : riders) {
            if (r.mobile.equals(mobileOrNo) || r.riderNo.equals(mobileOrNo)) return r;
        }
        return null;
    }

    Rider nearestRider(double lat, double lon) {
        Rider best = null;
        for (Rider r : riders) {
            if (best == null || km(lat, lon, r.lat, r.lon) < km(lat, lon, best.lat, best.lon)) best = r;
        }
        return best;
    }

    String newOrderNo() {
        return date(now(), "yyyyMMddHHmmss") + nextId();
    }

    /** Keeps an address used by an order in the account's saved list (tag 0), once per place and phone. */
    void saveAddress(Account a, String address, String mobile, String username, double lat, double lon) {
        if (address.isEmpty() || "0".equals(address) || Double.isNaN(lat + lon)) return;
        for (Iterator<Address> it = addresses.values().iterator(); it.hasNext(); ) {
            Address d = it.next();
            if (d.accountId == a.id && d.tag == 0 && d.address.equals(address) && d.mobile.equals(mobile)) it.remove();
        }
        Address d = new Address();
        d.id = nextId();
        d.accountId = a.id;
        d.address = address;
        d.completeAddress = address;
        d.username = username;
        d.mobile = mobile;
        d.lat = String.valueOf(lat);
        d.lon = String.valueOf(lon);
        addresses.put(d.id, d);
    }
}
