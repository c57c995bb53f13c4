// Stand-in backend for tests and the start example: pay orders and the open-connect code of type-1 web pages.
package stubserver;

import java.math.BigDecimal;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

/**
 * PAY_ALI_ORDER_URL and PAY_WX_ORDER_URL create an order of the caller (coins, or real VIP when vip_buy_months is
 * given) and answer an OrderItem {order_id, request_string}; nothing is credited until the pay provider reports the
 * order paid ({@link #notifyPaid}, what a provider's notify call would do). OPEN_CONNECT hands out a one-time code
 * for the OPEN_AUTH page.
 */
public final class PayApi extends Api {
    /** Coins credited per yuan paid. */
    static final int COINS_PER_YUAN = 10;

    PayApi(State s) {
        super(s);
    }

    @Override
    void register(Map<String, Handler> r) {
        add(r, "PAY_ALI_ORDER_URL", req -> order(req, "alipayapp"));
        add(r, "PAY_WX_ORDER_URL", req -> order(req, "weixinapp"));
        add(r, "OPEN_CONNECT", this::openConnect);
    }

    /** The pay provider's notice that the order is paid: credits coins or VIP once. False for an unknown or paid order. */
    public static boolean notifyPaid(StubServer server, String orderId) {
        State s = server.state();
        synchronized (s) {
            JSONObject o = s.payOrders.get(orderId);
            if (o == null || o.getBooleanValue("paid")) {
                return false;
            }
            o.put("paid", true);
            o.put("paid_time", System.currentTimeMillis());
            State.User u = s.users.get(o.getString("uid"));
            if (o.getIntValue("vip_buy_months") > 0) {
                u.realVipLevel = Math.max(1, u.realVipLevel);
            } else {
                u.coins += o.getLongValue("coins");
            }
            return true;
        }
    }

    /** The id of uid's latest order, or null. */
    public static String lastOrder(StubServer server, String uid) {
        synchronized (server.state()) {
            String last = null;
            for (JSONObject o : server.state().payOrders.values()) {
                if (o.getString("uid").equals(uid)) {
                    last = o.getString("order_id");
                }
            }
            return last;
        }
    }

    /** service_type, channel_name, pay_money (yuan), device_id, tdid, vip_buy_months. */
    private Reply order(Req req, String channel) {
        State.User me = caller(req);
        if (me == null) {
            return needLogin(req);
        }
        BigDecimal money;
        try {
            money = new BigDecimal(req.p("pay_money"));
        } catch (NumberFormatException e) {
            return Reply.err(Reply.BAD_PARAM, "支付金额无效");
        }
        if (money.signum() <= 0 || !channel.equals(req.p("channel_name"))) {
            return Reply.err(Reply.BAD_PARAM, "订单无效");
        }
        String orderId = "P" + System.currentTimeMillis() + s.randomHex(3);
        JSONObject o = new JSONObject(true);
        o.put("order_id", orderId);
        o.put("uid", me.uid);
        o.put("channel", channel);
        o.put("service_type", req.p("service_type"));
        o.put("pay_money", money.toPlainString());
        o.put("vip_buy_months", req.intP("vip_buy_months", 0));
        o.put("coins", money.multiply(BigDecimal.valueOf(COINS_PER_YUAN)).longValue());
        o.put("paid", false);
        s.payOrders.put(orderId, o);

        JSONObject item = new JSONObject(true);
        item.put("order_id", orderId);
        if (channel.equals("weixinapp")) {
            JSONObject wx = new JSONObject(true);
            wx.put("appid", "wx-stand-in");
            wx.put("partnerid", "stand-in");
            wx.put("prepayid", orderId);
            wx.put("noncestr", s.randomHex(8));
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.put("sign", State.md5(orderId));
            item.put("request_string", wx.toJSONString());
        } else {
            item.put("request_string", "out_trade_no=\"" + orderId + "\"&total_fee=\"" + money.toPlainString() + "\"");
        }
        return Reply.ok(item);
    }

    /** OPEN_CONNECT state=&lt;uid&gt;, redirect_uri: a code for the OPEN_AUTH page. */
    private Reply openConnect(Req req) {
        State.User me = caller(req);
        if (me == null || !me.uid.equals(req.p("state"))) {
            return needLogin(req);
        }
        if (req.p("redirect_uri").isEmpty()) {
            return Reply.err(Reply.BAD_PARAM, "缺少跳转地址");
        }
        JSONObject o = new JSONObject(true);
        o.put("code", s.randomHex(8));
        return Reply.ok(o);
    }
}
