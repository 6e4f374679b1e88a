// Stands in for the shop's backend server: cart and buy-now basket, checkout, orders, balance payment,
// payment bookkeeping for the phone-side pay services (which never pay), receipt.
package shopserver;

import static shopserver.ShopServer.amt;
import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.m;
import static shopserver.ShopServer.price;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class Orders {
    private static final Map<String, String> TYPES = Map.of("await_pay", "unpaid", "await_ship", "paid", "shipped", "shipped", "finished", "finished");
    private static final Map<String, String[]> STATUS = Map.of("unpaid", new String[]{"0", "0", "0"}, "paid", new String[]{"1", "2", "0"},
            "shipped", new String[]{"5", "2", "1"}, "finished", new String[]{"5", "2", "2"}, "cancelled", new String[]{"2", "0", "0"});
    private final Store st;

    Orders(ShopServer s) {
        st = s.store;
        s.on("/cart/create1", 'A', r -> add(r, false, false));
        s.on("/cart/createOnce1", 'A', r -> add(r, true, false));
        s.on("/cart/create", 'A', r -> add(r, false, true));
        s.on("/cart/createOnce", 'A', r -> add(r, true, true));
        s.on("/cart/list", 'A', this::cart);
        s.on("/cart/update", 'A', r -> {
            Store.Line l = st.lines.stream().filter(x -> x.id.equals(r.s("rec_id")) && x.user.equals(r.me().id)).findFirst()
                    .orElseThrow(() -> fail("102", "购物车中没有该商品"));
            int n = ShopServer.intOr(r.s("new_number"), Integer.MIN_VALUE);
            if (n == Integer.MIN_VALUE) throw fail("101", "数量有误");
            if (n > l.sku.stock) throw fail("103", "库存不足");
            if (n <= 0) st.lines.remove(l); else l.qty = n;
            r.msg = "修改成功";
            return cart(r);
        });
        s.on("/cart/delete", 'A', r -> {
            List<String> ids = Arrays.asList(r.s("rec_id").split(","));
            if (!st.lines.removeIf(l -> l.user.equals(r.me().id) && ids.contains(l.id))) throw fail("102", "购物车中没有该商品");
            r.msg = "删除成功";
            return cart(r);
        });
        s.on("/cart/onsubmit", 'A', r -> {
            List<String> ids = Arrays.asList(r.s("rec_id").split(","));
            List<Store.Line> mine = st.lines.stream().filter(l -> l.user.equals(r.me().id) && !l.buyNow).collect(Collectors.toList());
            if (mine.stream().noneMatch(l -> ids.contains(l.id))) throw fail("101", "请选择商品");
            for (Store.Line l : mine) l.checked = ids.contains(l.id);
            return cart(r);
        });

        s.on("/flow/checkOrder", 'A', r -> {
            List<Store.Line> b = basket(r);
            long total = 0;
            int qty = 0;
            List<Object> rows = new ArrayList<>();
            for (Store.Line l : b) {
                Store.Goods g = l.sku.goods;
                total += l.sku.color.price * l.qty;
                qty += l.qty;
                rows.add(m("rec_id", l.id, "goods_id", g.id, "goods_name", g.name, "color", l.sku.color.name, "size", l.sku.size,
                        "goods_price", price(l.sku.color.price), "goods_number", String.valueOf(l.qty),
                        "stor_name", st.stores.getOrDefault(g.store, ""), "goods_img", g.img, "goods_thumb", g.img));
            }
            Map<String, Object> res = m("total", m("goods_price", ShopServer.num(total), "total_goods", String.valueOf(b.size()),
                    "total_number", String.valueOf(qty)));
            st.addresses.stream().filter(a -> a.user.equals(r.me().id)).sorted(Comparator.comparing(a -> !a.def)).findFirst()
                    .ifPresent(a -> res.put("consignee", m("id", a.id, "consignee", a.consignee, "tel", a.mobile,
                            "province_name", st.regionName(a.province), "city_name", st.regionName(a.city), "address", a.address)));
            res.put("shipping_list", st.shipping.stream().map(x -> m("shipping_id", x[0], "shipping_name", x[1],
                    "shipping_fee", amt(Long.parseLong(x[2])), "format_shipping_fee", price(Long.parseLong(x[2])))).collect(Collectors.toList()));
            res.put("goods_lists", rows);
            res.put("payment_list", st.payments.stream().map(x -> m("pay_id", x[0], "pay_code", x[1], "pay_name", x[2])).collect(Collectors.toList()));
            return res;
        });
        s.on("/flow/done", 'A', r -> {
            List<Store.Line> b = basket(r);
            Store.Address a = st.address(r.me().id, r.s("address_id"));
            if (a == null) throw fail("102", "收货地址不存在");
            String[] ship = st.shipping(r.s("shipping_id"));
            if (ship == null) throw fail("101", "请选择配送方式");
            Map<Store.Sku, Integer> need = new LinkedHashMap<>();
            for (Store.Line l : b) need.merge(l.sku, l.qty, Integer::sum);
            need.forEach((k, n) -> { if (n > k.stock) throw fail("103", "库存不足：" + k.goods.name); });
            Store.Order o = new Store.Order();
            o.id = st.next("order"); o.sn = st.sn(""); o.user = r.me().id; o.state = "unpaid";
            o.time = LocalDateTime.now().withNano(0); o.shipping = ship[0]; o.shippingFee = Long.parseLong(ship[2]);
            for (Store.Line l : b) { o.items.add(st.item(l.sku, l.qty)); l.sku.stock -= l.qty; }
            o.goodsAmount = o.items.stream().mapToLong(i -> i.price * i.qty).sum();
            st.consignee(o, a);
            st.orders.add(o);
            st.lines.removeAll(b);
            r.msg = "订单提交成功";
            return m("order_id", o.id, "order_sn", o.sn);
        });
        s.on("/flow/push_last", 'A', r -> {
            Store.Order o = bySn(r);
            return m("order_sn", o.sn, "order_id", o.id, "goods_amount", amt(o.goodsAmount), "shipping_fee", amt(o.shippingFee),
                    "order_amount", amt(o.amount()), "user_monry", amt(r.me().balance), "goods", subject(o));
        });
        s.on("/flow/last_done", 'A', r -> {
            Store.Order o = bySn(r);
            String code = r.s("pay_code"), name = st.payName(code);
            if (name == null) throw fail("101", "支付方式有误");
            if ("cancelled".equals(o.state)) throw fail("103", "订单已取消");
            if ("unpaid".equals(o.state)) {
                if ("balance".equals(code)) throw fail("103", "订单尚未支付");
                o.payCode = code; o.payName = name;
            }
            return m("order_sn", o.sn, "pay_status", STATUS.get(o.state)[1]);
        });
        s.on("/order/payment", 'A', r -> {
            Store.Order o = mine(r, r.s("order_id"));
            if (!"unpaid".equals(o.state)) throw fail("103", "订单已支付或已取消");
            Store.User u = r.me();
            if (u.balance < o.amount()) throw fail("103", "余额不足");
            u.balance -= o.amount();
            Store.Log l = new Store.Log();
            l.id = st.next("log"); l.user = u.id; l.amount = -o.amount(); l.desc = "订单支付 " + o.sn; l.type = "payment";
            l.paid = true; l.sn = o.sn; l.payCode = "balance"; l.time = LocalDateTime.now().withNano(0);
            st.log.add(l);
            o.state = "paid"; o.payCode = "balance"; o.payName = st.payName("balance") == null ? "余额支付" : st.payName("balance");
            for (Store.Item i : o.items) { Store.Goods g = st.goods.get(i.goods); if (g != null) g.sales += i.qty; }
            System.out.println("[PAY] order " + o.sn + " paid by balance " + amt(o.amount()) + ", user " + u.id + " balance " + amt(u.balance));
            r.msg = "支付成功";
            return m("order_sn", o.sn, "user_money", amt(u.balance));
        });
        s.on("/order/wx", 'A', r -> {
            String id = r.s("order_id");
            List<Store.Order> os = Arrays.stream(id.split(",", -1)).map(x -> st.order(r.me().id, x)).collect(Collectors.toList());
            Store.Log l = !os.contains(null) ? null : st.log.stream().filter(x -> x.id.equals(id) && x.user.equals(r.me().id)
                    && "recharge".equals(x.type)).findFirst().orElseThrow(() -> fail("102", "订单不存在"));
            if (l == null ? os.stream().anyMatch(o -> !"unpaid".equals(o.state)) : l.paid) throw fail("103", "订单已支付或已取消");
            long due = l == null ? os.stream().mapToLong(Store.Order::amount).sum() : l.amount;
            try {
                if (new BigDecimal(r.s("amount")).movePointRight(2).subtract(BigDecimal.valueOf(due)).abs().compareTo(BigDecimal.ONE) > 0)
                    throw fail("101", "支付金额有误");
            } catch (NumberFormatException e) {
                throw fail("101", "支付金额有误");
            }
            String appid = setting("wx_app_id", "YOUR_APP_ID"), partner = setting("wx_mch_id", "YOUR_MCH_ID");
            // The prepay id is built here from the current time and the order id, and no request
            // goes to WeChat Pay. In a WeChat Pay app payment, the prepay id comes from WeChat's
            // unified-order service, and the phone's pay call accepts only an id that WeChat
            // issued. The signed parameters returned here therefore cannot complete a real
            // payment, and no order changes state through this route.
            String prepay = "wx" + LocalDateTime.now().format(Store.SN) + id, nonce = ShopServer.hex(16);
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            if (l == null) os.forEach(o -> o.prepay = prepay); else l.prepay = prepay;
            String sign = md5("appid=" + appid + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partner
                    + "&prepayid=" + prepay + "&timestamp=" + ts + "&key=" + setting("wx_api_key", "YOUR_API_KEY"));
            return m("appid", appid, "partnerid", partner, "prepayid", prepay, "noncestr", nonce, "timestamp", ts,
                    "package_value", "Sign=WXPay", "sign", sign);
        });
        s.on("/app/payAppReturn.action", 'P', r -> {
            List<Store.Order> os = byNos(r.s("ordersNo"));
            for (Store.Order o : os) if (!"unpaid".equals(o.state)) throw fail("103", "订单已支付或已取消");
            String tn = LocalDateTime.now().format(Store.SN) + String.format("%07d", Integer.parseInt(os.get(0).id));
            for (Store.Order o : os) o.tn = tn;
            return tn;
        });
        s.on("/app/goodsPaySave.action", 'P', r -> {
            List<Store.Order> os = byNos(r.s("ordersNo"));
            for (Store.Order o : os) o.payInfo = r.s("payInfo");
            r.msg = "支付信息已记录";
            return m("order_sn", os.stream().map(o -> o.sn).collect(Collectors.joining(",")), "pay_status", STATUS.get(os.get(0).state)[1]);
        });
        s.on("/Handler/App.ashx", 'P', r -> {
            if (!"PayRecord".equals(r.s("Command"))) throw fail("101", "未知命令");
            String text = "PayRecord " + r.p.entrySet().stream().filter(e -> !"Command".equals(e.getKey()))
                    .map(e -> e.getKey() + "=" + e.getValue()).sorted().collect(Collectors.joining(" "));
            st.notes.add(new String[]{"", text, r.s("Mobile"), ShopServer.time(LocalDateTime.now())});
            System.out.println("[NOTE] " + text);
            r.msg = "已记录";
            return m();
        });

        s.on("/order/list", 'A', r -> {
            String type = r.s("type");
            String state = type.isEmpty() ? null : TYPES.getOrDefault(type, "-");
            List<Store.Order> l = newest(r.me().id, o -> state == null ? !"cancelled".equals(o.state) : o.state.equals(state));
            int[] pg = ShopServer.paging(r, "page", "count", 10);
            List<Object> out = ShopServer.slice(l, pg).stream().map(o -> row(r, o)).collect(Collectors.toList());
            r.top.put("page", ShopServer.pager(l.size(), pg, out.size()));
            return out;
        });
        s.on("/order/list_uncomments", 'P', r -> {
            String uid = r.s("uid");
            return newest(uid, o -> "finished".equals(o.state) && o.items.stream().anyMatch(i -> st.comments.stream()
                    .noneMatch(c -> c.user.equals(uid) && c.goods.equals(i.goods))))
                    .stream().map(o -> row(r, o)).collect(Collectors.toList());
        });
        s.on("/order/info", 'A', r -> {
            Store.Order o = mine(r, r.s("order_id"));
            String[] ss = STATUS.get(o.state);
            List<Object> items = o.items.stream().map(i -> m("goods_id", i.goods, "goods_name", i.name, "goods_thumb", i.thumb,
                    "color", i.color, "size", i.size, "goods_number", String.valueOf(i.qty), "goods_price", amt(i.price),
                    "stor_name", i.store)).collect(Collectors.toList());
            return m("order_id", o.id, "order_sn", o.sn, "order_status", ss[0], "shipping_status", ss[2], "pay_status", ss[1],
                    "consignee", o.consignee, "tel", o.tel, "province", o.province, "city", o.city, "district", o.district,
                    "address", o.address, "inv_content", o.inv, "total_fee", amt(o.amount()), "shipping_fee", amt(o.shippingFee),
                    "formated_add_time", ShopServer.time(o.time), "pay_name", o.payName, "goodslist", items);
        });
        s.on("/order/cancel", 'A', r -> cancel(r, mine(r, r.s("order_id"))));
        s.on("/app/goodsGroupDel.action", 'P', r -> {
            String owner = r.s("uid").isEmpty() ? r.s("usersId") : r.s("uid");
            Store.Order o = st.order(owner, r.s("groupId"));
            if (owner.isEmpty() || o == null) throw fail("102", "订单不存在");
            return cancel(r, o);
        });
        s.on("/order/affirmReceived", 'A', r -> {
            Store.Order o = mine(r, r.s("order_id"));
            if (!"shipped".equals(o.state)) throw fail("103", "订单当前状态不能确认收货");
            o.state = "finished";
            r.msg = "确认收货成功";
            return m("order_id", o.id);
        });
    }

    static boolean isPaid(Store.Order o) {
        return "2".equals(STATUS.get(o.state)[1]);
    }

    private Object add(ShopServer.Req r, boolean once, boolean legacy) {
        Store.Goods g = st.goods.get(r.s("goods_id"));
        if (g == null) throw fail("102", "商品不存在");
        String area = r.s("area_id").isEmpty() ? g.wh.get(0) : r.s("area_id");
        if (!g.wh.contains(area)) throw fail("101", "该仓库不发此商品");
        Map<Store.Sku, Integer> picks = new LinkedHashMap<>();
        if (legacy) {
            Store.Sku k = Store.findSku(g, r.s("color"), r.s("size"));
            if (k == null) throw fail("101", "所选规格不存在");
            int n = ShopServer.intOr(r.s("number"), 0);
            if (n > 0) picks.put(k, n);
        } else {
            JsonArray colors;
            try {
                colors = JsonParser.parseString(r.s("colors")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw fail("101", "请选择规格和数量");
            }
            for (JsonElement ce : colors) {
                JsonObject c = ce.getAsJsonObject();
                JsonArray sizes = c.has("size") && c.get("size").isJsonArray() ? c.getAsJsonArray("size") : new JsonArray();
                for (JsonElement se : sizes) {
                    JsonObject so = se.getAsJsonObject();
                    int n = ShopServer.intOr(str(so, "selectNumber"), 0);
                    if (n <= 0) continue;
                    Store.Sku k;
                    if (!str(so, "goods_attr_id").isEmpty()) {
                        k = st.skus.get(str(so, "goods_attr_id"));
                        if (k != null && k.goods != g) k = null;
                    } else {
                        String cn = str(so, "color_name").isEmpty() ? str(c, "color_name") : str(so, "color_name");
                        k = cn.isEmpty() || str(so, "size_name").isEmpty() ? null : Store.findSku(g, cn, str(so, "size_name"));
                    }
                    if (k == null) throw fail("101", "所选规格不存在");
                    picks.merge(k, n, Integer::sum);
                }
            }
        }
        if (picks.isEmpty()) throw fail("101", "请选择规格和数量");
        String uid = r.me().id;
        picks.forEach((k, n) -> {
            Store.Line l = once ? null : cartLine(uid, k);
            if (n + (l == null ? 0 : l.qty) > k.stock) throw fail("103", "库存不足");
        });
        if (once) st.lines.removeIf(l -> l.user.equals(uid) && l.buyNow);
        List<String> ids = new ArrayList<>();
        for (Map.Entry<Store.Sku, Integer> e : picks.entrySet()) {
            Store.Line l = once ? null : cartLine(uid, e.getKey());
            if (l == null) {
                l = new Store.Line();
                l.id = st.next("line"); l.user = uid; l.sku = e.getKey(); l.buyNow = once;
                st.lines.add(l);
            }
            l.qty += e.getValue(); l.area = area; l.checked = false;
            ids.add(l.id);
        }
        r.msg = once ? "请确认订单" : "加入购物车成功";
        return m("rec_id", String.join(",", ids));
    }

    private Store.Line cartLine(String uid, Store.Sku k) {
        for (Store.Line l : st.lines) if (l.user.equals(uid) && !l.buyNow && l.sku == k) return l;
        return null;
    }

    private Object cart(ShopServer.Req r) {
        List<Object> rows = new ArrayList<>();
        long amount = 0;
        int count = 0;
        for (Store.Line l : st.lines) {
            if (!l.user.equals(r.me().id) || l.buyNow) continue;
            Store.Goods g = l.sku.goods;
            amount += l.sku.color.price * l.qty;
            count += l.qty;
            rows.add(m("rec_id", l.id, "goods_id", g.id, "goods_attr_id", l.sku.id, "goods_name", g.name, "color", l.sku.color.name,
                    "size", l.sku.size, "goods_number", String.valueOf(l.qty), "goods_price", price(l.sku.color.price),
                    "goods_img", g.img, "goods_thumb", g.img));
        }
        return m("goods_list", rows, "total", m("goods_amount", ShopServer.num(amount), "goods_count", count));
    }

    /** Checkout's lines: type 1 = the buy-now basket, otherwise the checked cart lines. */
    private List<Store.Line> basket(ShopServer.Req r) {
        boolean once = "1".equals(r.s("type"));
        List<Store.Line> b = st.lines.stream().filter(l -> l.user.equals(r.me().id) && l.buyNow == once && (once || l.checked))
                .collect(Collectors.toList());
        if (b.isEmpty()) throw fail("103", "购物车中没有商品");
        return b;
    }

    private Store.Order mine(ShopServer.Req r, String id) {
        Store.Order o = st.order(r.me().id, id);
        if (o == null) throw fail("102", "订单不存在");
        return o;
    }

    private Store.Order bySn(ShopServer.Req r) {
        return st.orders.stream().filter(o -> o.sn.equals(r.s("order_sn")) && o.user.equals(r.me().id)).findFirst()
                .orElseThrow(() -> fail("102", "订单不存在"));
    }

    private List<Store.Order> byNos(String nos) {
        List<Store.Order> os = new ArrayList<>();
        for (String no : nos.split(",")) {
            Store.Order o = st.orders.stream().filter(x -> x.sn.equals(no.trim()) || x.id.equals(no.trim())).findFirst()
                    .orElseThrow(() -> fail("102", "订单不存在"));
            os.add(o);
        }
        return os;
    }

    private List<Store.Order> newest(String user, java.util.function.Predicate<Store.Order> p) {
        return st.orders.stream().filter(o -> o.user.equals(user) && p.test(o))
                .sorted(Comparator.comparing((Store.Order o) -> o.time).thenComparing(o -> Integer.parseInt(o.id)).reversed())
                .collect(Collectors.toList());
    }

    private Object cancel(ShopServer.Req r, Store.Order o) {
        if (!"unpaid".equals(o.state)) throw fail("103", "cancelled".equals(o.state) ? "订单已取消" : "已付款订单不能取消");
        o.state = "cancelled";
        for (Store.Item i : o.items) { Store.Sku k = st.skus.get(i.skuId); if (k != null) k.stock += i.qty; }
        r.msg = "订单已取消";
        return m("order_id", o.id);
    }

    private Map<String, Object> row(ShopServer.Req r, Store.Order o) {
        String[] ss = STATUS.get(o.state);
        List<Object> goods = o.items.stream().map(i -> m("goods_id", i.goods, "name", i.name, "goods_number", String.valueOf(i.qty),
                "img", m("url", r.abs(i.thumb), "thumb", r.abs(i.thumb)))).collect(Collectors.toList());
        return m("order_id", o.id, "order_sn", o.sn, "total_fee", amt(o.amount()), "formated_add_time", ShopServer.time(o.time),
                "order_status", ss[0], "pay_status", ss[1], "shipping_status", ss[2],
                "order_info", m("subject", subject(o), "order_sn", o.sn, "order_id", o.id, "total_fee", amt(o.amount())), "goods_list", goods);
    }

    private static String subject(Store.Order o) {
        return o.items.isEmpty() ? "" : o.items.get(0).name + (o.items.size() > 1 ? "等" + o.items.size() + "件商品" : "");
    }

    private String setting(String k, String def) {
        return st.settings.has(k) ? st.settings.get(k).getAsString() : def;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() && o.get(k).isJsonPrimitive() ? o.get(k).getAsString().trim() : "";
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
