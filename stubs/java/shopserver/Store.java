// Stands in for the shop's backend server: its in-memory state, seeded at start from one JSON file.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter SN = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    static final class User { String id, phone, password, name, rank; long balance; }
    static final class Cat { String id, parent, name, img, desc; }
    static final class Goods {
        String id, cat, name, brief, keywords, img, store, desc;
        long price, market; boolean hot, nw, bargain; int sales; LocalDateTime added;
        List<String> pics = new ArrayList<>(), wh = new ArrayList<>(), tags = new ArrayList<>();
        List<String[]> params = new ArrayList<>();
        List<Color> colors = new ArrayList<>();
    }
    static final class Color { String name, img; long price; List<Sku> skus = new ArrayList<>(); }
    static final class Sku { String id, size; Goods goods; Color color; int stock; }
    static final class Video { String id, cat, goods, name, img, url, desc; }
    static final class Comment { String id, goods, user, author, content; int rank; LocalDateTime time; }
    static final class Fav { String id, user, goods; LocalDateTime time; }
    static final class Address {
        String id, user, consignee, mobile, tel, email, zipcode, address, building, province, city, district; boolean def;
    }
    static final class Line { String id, user, area; Sku sku; int qty; boolean checked, buyNow; }
    static final class Item { String goods, skuId, name, color, size, thumb, store; long price; int qty; }
    static final class Order {
        String id, sn, user, state, shipping, payCode = "", payName = "", payInfo = "", prepay = "", tn = "", inv = "";
        String consignee, tel, province, city, district, address;
        long goodsAmount, shippingFee; LocalDateTime time; List<Item> items = new ArrayList<>();
        long amount() { return goodsAmount + shippingFee; }
    }
    static final class Log { String id, user, desc, type, sn = "", payCode = "", prepay = ""; long amount; boolean paid; LocalDateTime time; }
    static final class Sms { String code; long expires; boolean verified; }

    JsonObject settings;
    final LocalDateTime loaded = LocalDateTime.now().withNano(0);
    final Map<String, User> users = new LinkedHashMap<>();
    final List<String[]> regions = new ArrayList<>(), tags = new ArrayList<>(), banners = new ArrayList<>();
    final List<String[]> shipping = new ArrayList<>(), payments = new ArrayList<>(), notes = new ArrayList<>();
    final Map<String, Cat> cats = new LinkedHashMap<>();
    final Map<String, String> stores = new LinkedHashMap<>(), warehouses = new LinkedHashMap<>();
    final Map<String, Goods> goods = new LinkedHashMap<>();
    final Map<String, Sku> skus = new HashMap<>();
    final List<Video> videos = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Fav> favs = new ArrayList<>();
    final List<Address> addresses = new ArrayList<>();
    final List<Line> lines = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Log> log = new ArrayList<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>(Map.of("log", 90000));
    private int snSeq;

    String next(String kind) {
        int n = counters.merge(kind, 1, Integer::sum);
        return String.valueOf(n);
    }

    private void seen(String kind, String id) {
        counters.merge(kind, Integer.parseInt(id), Math::max);
    }

    String sn(String prefix) {
        return prefix + LocalDateTime.now().format(SN) + String.format("%02d", snSeq++ % 100);
    }

    static long cents(String s) {
        return new BigDecimal(s.trim()).movePointRight(2).longValueExact();
    }

    Store(Path seed) throws IOException {
        JsonObject o = JsonParser.parseString(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        settings = o.has("settings") ? o.getAsJsonObject("settings") : new JsonObject();
        for (JsonElement e : arr(o, "users")) {
            JsonObject j = e.getAsJsonObject();
            User u = new User();
            u.id = s(j, "id", null); u.phone = s(j, "phone", ""); u.password = s(j, "password", "");
            u.name = s(j, "name", u.phone); u.rank = s(j, "rank_name", "普通会员"); u.balance = cents(s(j, "balance", "0"));
            users.put(u.id, u); seen("user", u.id);
        }
        for (JsonElement e : arr(o, "account_log")) {
            JsonObject j = e.getAsJsonObject();
            Log l = new Log();
            l.id = next("log"); l.user = s(j, "user", ""); l.amount = cents(s(j, "amount", "0"));
            l.desc = s(j, "desc", ""); l.type = s(j, "type", "recharge"); l.paid = !"0".equals(s(j, "paid", "1"));
            l.time = ago(j); log.add(l);
        }
        for (JsonElement e : arr(o, "regions")) regions.add(strings(e));
        for (JsonElement e : arr(o, "categories")) {
            JsonObject j = e.getAsJsonObject();
            Cat c = new Cat();
            c.id = s(j, "id", null); c.parent = s(j, "parent", "0"); c.name = s(j, "name", "");
            c.img = s(j, "img", ""); c.desc = s(j, "desc", "");
            cats.put(c.id, c);
        }
        for (JsonElement e : arr(o, "stores")) stores.put(s(e.getAsJsonObject(), "id", ""), s(e.getAsJsonObject(), "name", ""));
        for (JsonElement e : arr(o, "warehouses")) warehouses.put(s(e.getAsJsonObject(), "id", ""), s(e.getAsJsonObject(), "name", ""));
        int attr = 1000;
        for (JsonElement e : arr(o, "goods")) {
            JsonObject j = e.getAsJsonObject();
            Goods g = new Goods();
            g.id = s(j, "id", null); g.cat = s(j, "cat", ""); g.name = s(j, "name", ""); g.brief = s(j, "brief", "");
            g.price = cents(s(j, "price", "0"));
            g.market = j.has("market") ? cents(s(j, "market", "0")) : Math.round(g.price * 1.2 / 100) * 100;
            g.img = s(j, "img", ""); g.keywords = s(j, "keywords", "");
            g.store = s(j, "store", stores.keySet().iterator().next());
            g.desc = s(j, "desc", "<p>" + g.brief + "</p>");
            g.hot = "1".equals(s(j, "hot", "0")); g.nw = "1".equals(s(j, "new", "0")); g.bargain = "1".equals(s(j, "bargain", "0"));
            g.sales = Integer.parseInt(s(j, "sales", "0")); g.added = j.has("days_ago") ? ago(j) : loaded.minusDays(30);
            for (JsonElement p : arr(j, "pics")) g.pics.add(p.getAsString());
            if (g.pics.isEmpty()) g.pics.add(g.img);
            for (JsonElement p : arr(j, "wh")) g.wh.add(p.getAsString());
            if (g.wh.isEmpty()) g.wh.addAll(warehouses.keySet());
            for (JsonElement p : arr(j, "tags")) g.tags.add(p.getAsString());
            for (JsonElement p : arr(j, "params")) g.params.add(strings(p));
            JsonArray cs = arr(j, "colors");
            if (cs.size() == 0) cs = JsonParser.parseString("[{\"name\":\"默认\",\"sizes\":[[\"均码\",99]]}]").getAsJsonArray();
            for (JsonElement ce : cs) {
                JsonObject cj = ce.getAsJsonObject();
                Color c = new Color();
                c.name = s(cj, "name", "默认"); c.img = s(cj, "img", g.img);
                c.price = cj.has("price") ? cents(s(cj, "price", "0")) : g.price;
                for (JsonElement se : arr(cj, "sizes")) {
                    JsonArray sa = se.getAsJsonArray();
                    Sku k = new Sku();
                    k.id = String.valueOf(++attr); k.goods = g; k.color = c; k.size = sa.get(0).getAsString(); k.stock = sa.get(1).getAsInt();
                    c.skus.add(k); skus.put(k.id, k);
                }
                g.colors.add(c);
            }
            goods.put(g.id, g);
        }
        for (JsonElement e : arr(o, "banners")) banners.add(new String[]{s(e.getAsJsonObject(), "goods", ""), s(e.getAsJsonObject(), "img", "")});
        for (JsonElement e : arr(o, "tags")) tags.add(strings(e));
        for (JsonElement e : arr(o, "videos")) {
            JsonObject j = e.getAsJsonObject();
            Video v = new Video();
            v.id = s(j, "id", null); v.cat = s(j, "cat", ""); v.goods = s(j, "goods", ""); v.name = s(j, "name", "");
            v.img = s(j, "img", ""); v.url = s(j, "url", ""); v.desc = s(j, "desc", "");
            videos.add(v);
        }
        for (JsonElement e : arr(o, "comments")) {
            JsonObject j = e.getAsJsonObject();
            Comment c = new Comment();
            c.id = next("comment"); c.goods = s(j, "goods", ""); c.user = s(j, "user", "");
            c.author = users.containsKey(c.user) ? users.get(c.user).name : s(j, "author", "");
            c.rank = Integer.parseInt(s(j, "rank", "5")); c.content = s(j, "content", ""); c.time = ago(j);
            comments.add(c);
        }
        for (JsonElement e : arr(o, "favorites")) {
            String[] f = strings(e);
            Fav v = new Fav();
            v.id = next("fav"); v.user = f[0]; v.goods = f[1]; v.time = loaded.minusMinutes(favs.size() + 1);
            favs.add(v);
        }
        for (JsonElement e : arr(o, "shipping")) {
            JsonObject j = e.getAsJsonObject();
            shipping.add(new String[]{s(j, "id", ""), s(j, "name", ""), String.valueOf(cents(s(j, "fee", "0")))});
        }
        for (JsonElement e : arr(o, "payments")) {
            JsonObject j = e.getAsJsonObject();
            payments.add(new String[]{s(j, "id", ""), s(j, "code", ""), s(j, "name", "")});
        }
        for (JsonElement e : arr(o, "addresses")) {
            JsonObject j = e.getAsJsonObject();
            Address a = new Address();
            a.id = j.has("id") ? s(j, "id", "") : next("address"); seen("address", a.id);
            a.user = s(j, "user", ""); a.consignee = s(j, "consignee", ""); a.mobile = s(j, "mobile", "");
            a.tel = s(j, "tel", ""); a.email = s(j, "email", ""); a.zipcode = s(j, "zipcode", ""); a.address = s(j, "address", "");
            a.building = ""; a.province = s(j, "province", ""); a.city = s(j, "city", ""); a.district = s(j, "district", "");
            a.def = "1".equals(s(j, "default", "0"));
            addresses.add(a);
        }
        for (JsonElement e : arr(o, "orders")) {
            JsonObject j = e.getAsJsonObject();
            Order d = new Order();
            d.id = next("order"); d.user = s(j, "user", ""); d.state = s(j, "state", "paid"); d.time = ago(j);
            d.sn = d.time.format(SN) + String.format("%02d", snSeq++ % 100);
            String pay = s(j, "pay", "unpaid".equals(d.state) || "cancelled".equals(d.state) ? "" : "alipay");
            if (!pay.isEmpty()) { d.payCode = pay; d.payName = payName(pay); }
            for (JsonElement ie : arr(j, "items")) {
                String[] it = strings(ie);
                Goods g = goods.get(it[0]);
                Sku k = findSku(g, it[1], it[2]);
                d.items.add(item(k, Integer.parseInt(it[3])));
            }
            String[] ship = shipping(s(j, "shipping", ""));
            d.shipping = ship[0]; d.shippingFee = Long.parseLong(ship[2]);
            d.goodsAmount = d.items.stream().mapToLong(i -> i.price * i.qty).sum();
            consignee(d, address(d.user, s(j, "address", "")));
            orders.add(d);
        }
    }

    // ---- lookups and helpers shared by the routes ----

    static Sku findSku(Goods g, String color, String size) {
        if (g == null) return null;
        for (Color c : g.colors) {
            if (!color.isEmpty() && !c.name.equals(color)) continue;
            for (Sku k : c.skus) if (size.isEmpty() || k.size.equals(size)) return k;
            if (!color.isEmpty()) return null;
        }
        return null;
    }

    Item item(Sku k, int qty) {
        Item i = new Item();
        i.goods = k.goods.id; i.skuId = k.id; i.name = k.goods.name; i.color = k.color.name; i.size = k.size;
        i.thumb = k.goods.img; i.store = stores.getOrDefault(k.goods.store, ""); i.price = k.color.price; i.qty = qty;
        return i;
    }

    void consignee(Order d, Address a) {
        d.consignee = a == null ? "" : a.consignee; d.tel = a == null ? "" : a.mobile;
        d.province = a == null ? "" : regionName(a.province); d.city = a == null ? "" : regionName(a.city);
        d.district = a == null ? "" : regionName(a.district); d.address = a == null ? "" : a.address;
    }

    Address address(String user, String id) {
        for (Address a : addresses) if (a.id.equals(id) && a.user.equals(user)) return a;
        return null;
    }

    String[] region(String id) {
        for (String[] r : regions) if (r[0].equals(id)) return r;
        return null;
    }

    String regionName(String id) {
        String[] r = region(id);
        return r == null ? "" : r[2];
    }

    String[] shipping(String id) {
        for (String[] s : shipping) if (s[0].equals(id)) return s;
        return null;
    }

    String payName(String code) {
        for (String[] p : payments) if (p[1].equals(code)) return p[2];
        return null;
    }

    /** True when category {@code cat} is {@code root} or lies under it; "" and "0" mean every category. */
    boolean under(String cat, String root) {
        if (root.isEmpty() || "0".equals(root)) return true;
        for (int guard = 0; cat != null && guard < 50; guard++) {
            if (cat.equals(root)) return true;
            Cat c = cats.get(cat);
            cat = c == null ? null : c.parent;
        }
        return false;
    }

    List<Cat> children(String parent) {
        List<Cat> r = new ArrayList<>();
        for (Cat c : cats.values()) if (c.parent.equals(parent)) r.add(c);
        return r;
    }

    User user(String id) { return id == null ? null : users.get(id); }

    Order order(String user, String id) {
        for (Order d : orders) if (d.id.equals(id) && (user == null || d.user.equals(user))) return d;
        return null;
    }

    Fav fav(String user, String goodsId) {
        for (Fav f : favs) if (f.user.equals(user) && f.goods.equals(goodsId)) return f;
        return null;
    }

    private LocalDateTime ago(JsonObject j) {
        return loaded.minusDays(Long.parseLong(s(j, "days_ago", "0")));
    }

    private static JsonArray arr(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    private static String s(JsonObject o, String k, String def) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : def;
    }

    private static String[] strings(JsonElement e) {
        JsonArray a = e.getAsJsonArray();
        String[] r = new String[a.size()];
        for (int i = 0; i < r.length; i++) r[i] = a.get(i).getAsString();
        return r;
    }
}
