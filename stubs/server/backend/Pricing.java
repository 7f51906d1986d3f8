package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The price rules of the backend stand-in, all in this one place (amounts in fen):
 * base fee of the order kind, distance fee beyond the first 3 km (per started km), tip, service
 * money, estimated goods price (帮我买), insurance (level 0/5/10 = that many yuan), urgent fee,
 * queue fee per started 30 minutes, minus the coupon; the total never goes below 0.01.
 * Each part the order's inputs name becomes a row of the price detail.
 */
final class Pricing {

    /** 起步价 by order type: 1 帮我买, 2 帮我送, 3 帮我取, 4 帮我排队, 5 万能帮, 6 代驾. */
    static final long[] BASE = {0, 800, 800, 800, 1000, 500, 2000};
    /** The base fee covers this many km. */
    static final double FREE_KM = 3;
    /** 里程费 per started km beyond FREE_KM. */
    static final long PER_KM = 200;
    /** 加急费. */
    static final long URGENT = 500;
    /** 排队费 per started 30 minutes. */
    static final long QUEUE_HALF_HOUR = 800;
    /** Service money is at most 1000 yuan. */
    static final long SERVER_MONEY_MAX = 100000;
    static final long MIN_AMOUNT = 1;

    static final class Quote {
        long amount;
        long coupon;
        double km = -1;
        final List<Map<String, String>> rows = new ArrayList<>();

        private long add(String text, long fen) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("text", text);
            row.put("price", Store.yuan(fen));
            rows.add(row);
            return fen;
        }

        /** PriceDetailBean JSON: amount, info rows, and the distance when there are two points. */
        Map<String, Object> json() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("amount", Store.yuan(amount));
            m.put("info", rows);
            m.put("distance", km < 0 ? "" : String.format(Locale.ROOT, "%.1f", km));
            return m;
        }
    }

    /** Prices an order of the given type from its request params; coupon = the coupon's money or 0. */
    static Quote quote(int type, Map<String, String> p, long coupon) {
        Quote q = new Quote();
        long total = q.add("起步价", BASE[type]);
        double sLat = Store.number(get(p, "start_lat")), sLon = Store.number(get(p, "start_lon"));
        double eLat = Store.number(get(p, "end_lat")), eLon = Store.number(get(p, "end_lon"));
        // a point not chosen yet comes as "" or 0.0,0.0
        if (!Double.isNaN(sLat + sLon + eLat + eLon) && (sLat != 0 || sLon != 0) && (eLat != 0 || eLon != 0)) {
            q.km = Store.km(sLat, sLon, eLat, eLon);
            if (q.km > FREE_KM) {
                total += q.add(String.format(Locale.ROOT, "里程费（%.1f公里）", q.km), (long) Math.ceil(q.km - FREE_KM) * PER_KM);
            }
        }
        long serverMoney = Store.cents(get(p, "server_money"));
        if (serverMoney > SERVER_MONEY_MAX) throw Store.no("服务费用不能超过1000元");
        if (serverMoney > 0) total += q.add("服务费", serverMoney);
        long goods = Store.cents(get(p, "goods_price"));
        if (goods > 0) total += q.add("商品费用（预估）", goods);
        long tip = Store.cents(get(p, "tip"));
        if (tip > 0) total += q.add("小费", tip);
        String insured = get(p, "insured");
        if (!insured.isEmpty() && !"0".equals(insured)) {
            if (!"5".equals(insured) && !"10".equals(insured)) throw Store.no("保价等级不正确");
            total += q.add("保价费", Long.parseLong(insured) * 100);
        }
        if ("1".equals(get(p, "urgent"))) total += q.add("加急费", URGENT);
        int minutes = (int) Math.max(0, Store.number(get(p, "queue_minutes").isEmpty() ? "0" : get(p, "queue_minutes")));
        if (minutes > 0) total += q.add("排队费（" + minutes + "分钟）", (minutes + 29) / 30 * QUEUE_HALF_HOUR);
        if (coupon > 0) {
            q.coupon = Math.min(coupon, total - MIN_AMOUNT);
            q.add("优惠券", -q.coupon);
        }
        q.amount = Math.max(MIN_AMOUNT, total - q.coupon);
        return q;
    }

    private static String get(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }
}
